/*
 * Shows the images of one folder from the shared static folder list SplashActivity.images, chosen
 * by the saved "page_position" index, in a grid, and lets the user delete the checked images or
 * move them into another folder. Selection is kept in each folder's checked list, index-aligned
 * with its paths and rotations lists; setItemSelected and selectItem write it, and hasSelection
 * reads it to drive the bottom bar and the button handlers. Deleting runs one background task per
 * image that removes the media store row and then drops that index from the three lists on the
 * main thread. Moving copies each checked file, registers the copy, deletes the original through
 * deleteImage in move mode, then reloadImages rescans the media store with loadImages and
 * navigates back. The grid, bars and page index are static, so every instance, including the fresh
 * ones handed to each adapter, works on the views and folder of the last created view.
 */
package photo.video.gallery.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Adapter.ImageGridAdapter;
import photo.video.gallery.Adapter.TitleAdapter;
import photo.video.gallery.Model.FolderInfo;
import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.R;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.utils.AppUtils;

public class InnerViewFragment extends Fragment {

    View rootView;
    /**
     * Scratch flag written for each cursor row in loadImages; it is true only when that row's
     * bucket name matched an existing folder.
     */
    boolean folderFound;

    /**
     * Alias of SplashActivity.images taken in initViews and read by prepareFolderList. After
     * loadImages clears the old list and assigns a new one, this field still points at the old,
     * now empty, list until initViews runs again.
     */
    ArrayList<ModelImages> images = new ArrayList<>();
    ImageGridAdapter adapter;
    /**
     * True only for the light theme, as computed by applyTheme; it is passed to every adapter
     * built here.
     */
    public boolean isLightTheme;

    ImageView deleteButton,addToAlbumButton;
    /**
     * Static, so code running in any InnerViewFragment instance reaches the views inflated by the
     * most recent onCreateView.
     */
    private static GridView folderGrid;
    static LinearLayout backgroundLayout;
    static LinearLayout bottomBar;
    /**
     * Index into SplashActivity.images of the folder on screen; every selection, delete and move
     * call reads it.
     */
    static int pagePosition;
    /**
     * Reset to 0 on each view creation.
     */
    public static int currentIndex = 0;

    public InnerViewFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_inner_view, container, false);

        Bundle extras = getArguments();
        if (extras != null) {
            // This argument value is overwritten just below by the saved preference, and again in
            // initViews, so the preference decides which folder is shown.
            pagePosition = extras.getInt("value");
        }

        currentIndex = 0;

        // Hides the activity's own delete button; this screen uses its own button in the bottom
        // bar.
        DaseBordActivity.deleteButton.setVisibility(View.GONE);
        pagePosition = AppUtils.getInt(DaseBordActivity.instance, "page_position");
        initViews(rootView);
        return rootView;
    }

    public void initViews(View rootView) {
        deleteButton = (ImageView)rootView.findViewById(R.id.btn_delete_inner_view);
        addToAlbumButton = (ImageView)rootView.findViewById(R.id.btn_add_to_album);
        backgroundLayout = (LinearLayout)rootView.findViewById(R.id.inner_view_background);
        bottomBar = (LinearLayout)rootView.findViewById(R.id.linear_bottom_bar_inner_view);
        // The bar starts hidden and is shown only when the selection methods find a checked image;
        // bringToFront keeps it drawn above the grid.
        bottomBar.setVisibility(View.GONE);
        bottomBar.bringToFront();
        folderGrid = (GridView)rootView.findViewById(R.id.gv_folder);
        // applyTheme colors backgroundLayout, so it must run after that view has been found above.
        isLightTheme = applyTheme();
        pagePosition = AppUtils.getInt(DaseBordActivity.instance, "page_position");

        try {
            // The adapter receives the whole folder list plus pagePosition, not only this folder's
            // paths, along with a new, unattached instance of this class.
            adapter = new ImageGridAdapter(DaseBordActivity.instance, SplashActivity.images, pagePosition, isLightTheme, new InnerViewFragment(), false);
            folderGrid.setAdapter(adapter);
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
        // Taken after the adapter is built, so the picker later lists the folders the grid was
        // built from.
        images = SplashActivity.images;

        setClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter is rebuilt on every resume because reloadImages can replace
        // SplashActivity.images with a new list object, which an older adapter would not see.
        try {
            adapter = new ImageGridAdapter(DaseBordActivity.instance, SplashActivity.images, pagePosition, isLightTheme, new InnerViewFragment(), false);
            folderGrid.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            // With no folders left there is nothing to show, so the screen closes itself.
            if (SplashActivity.images.size() <= 0) {
                DaseBordActivity.instance.onBackPressed();
            }

        }
        catch (Exception e){
            adapter.notifyDataSetChanged();
            if (SplashActivity.images.size() <= 0) {
                DaseBordActivity.instance.onBackPressed();
            }
        }



    }

    private void setClickListeners(){

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks only the folder at pagePosition; selections in other folders don't count.
                if (hasSelection()) {
                    deleteSelected();
                    return;
                }
                else
                Toast.makeText(DaseBordActivity.instance, "Please select image", Toast.LENGTH_SHORT).show();
            }
        });

        addToAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the folder picker only when at least one image of this folder is checked;
                // the move starts from the picker.
                if (hasSelection()){
                    prepareFolderList();
                }else {
                    Toast.makeText(DaseBordActivity.instance, "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // Rebuilds the folder list from the media store, grouping images by bucket name.
    @SuppressLint("Recycle")
    public ArrayList<ModelImages> loadImages() {

        // Clearing first also empties the old list object, so any other holder of that reference
        // sees it empty before the new list is assigned.
        SplashActivity.images.clear();
        SplashActivity.images = new ArrayList<>();
        ModelImages newfolder;
        String path, folder;
        int folder_position=0;

        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest first by DATE_TAKEN, so within each folder paths are ordered newest
        // first and folders appear in the order of their newest image.
        Cursor cursor = DaseBordActivity.instance.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_TAKEN+ " DESC");

        if (cursor != null) {
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int column_bucket_name = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            while (cursor.moveToNext()) {

                path = cursor.getString(column_index_data);

                // Linear search by bucket name: with folders [Camera, Screenshots] and a row in
                // Screenshots, folder_position becomes 1 and folderFound true; a row in Downloads
                // leaves folderFound false and a new folder is appended.
                if (SplashActivity.images.size()>0) {
                    for (int i = 0; i < SplashActivity.images.size(); i++) {
                        if (SplashActivity.images.get(i).getName().equals(cursor.getString(column_bucket_name))) {
                            folderFound = true;
                            folder_position = i;
                            break;
                        } else {
                            folderFound = false;
                        }
                    }
                }else {
                    folderFound = false;
                }

                if (folderFound) {
                    ArrayList<String> paths = new ArrayList<>();
                    // A fresh list is built and set, so the folder's previous paths list object is
                    // not changed in place.
                    paths.addAll(SplashActivity.images.get(folder_position).getPaths());
                    paths.add(path);

                    // Adding a path resets every selection in that folder to false. For example, a
                    // folder with 2 paths gets 3 paths, checked [false, false, false] and rotations
                    // [0, 0, 0].
                    ArrayList<Boolean> checks = new ArrayList<>();
                    // Runs over the old path count, then one more false is added, so checked ends
                    // with the same length as the new paths list.
                    for (int j=0;j<SplashActivity.images.get(folder_position).getPaths().size();j++) {
                        checks.add(false);
                    }
                    checks.add(false);
                    SplashActivity.images.get(folder_position).setChecked(checks);


                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int j=0;j<paths.size();j++) {
                        rotations.add(0f);
                    }
                    SplashActivity.images.get(folder_position).setRotations(rotations);

                    // paths is set last; checked and rotations above were sized from paths before
                    // this assignment.
                    SplashActivity.images.get(folder_position).setPaths(paths);

                } else {

                    // A new folder starts with one path, one unchecked flag and one zero rotation,
                    // keeping all three lists the same length.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    newfolder = new ModelImages();
                    folder = cursor.getString(column_bucket_name);
                    newfolder.setName(folder);
                    newfolder.setPaths(paths);

                    ArrayList<Boolean> checks = new ArrayList<>();
                    checks.add(false);
                    ArrayList<Float> rotations = new ArrayList<>();
                    for (int i=0;i<paths.size();i++) {
                        rotations.add(0f);
                    }

                    newfolder.setRotations(rotations);

                    newfolder.setChecked(checks);

                    SplashActivity.images.add(newfolder);


                }
            }
            cursor.close();
        }

        // An empty result returns null, so reloadImages then sets SplashActivity.images to null.
        if (SplashActivity.images.size()>0)
            return SplashActivity.images;
        else return null;
    }

    /**
     * Light only when "theme_position_done" holds a non-empty string and "theme_position" is 0;
     * otherwise the background and the activity's toolbar are black and the result is false.
     */
    public boolean applyTheme() {

        boolean isLightTheme = false;
        if ((AppUtils.getString(DaseBordActivity.instance,"theme_position_done") != null) && !AppUtils.getString(DaseBordActivity.instance,"theme_position_done").equalsIgnoreCase("")){

            if (AppUtils.getInt(DaseBordActivity.instance,"theme_position") == 0){
                isLightTheme = true;
                backgroundLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
            }else {
                backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
        }else {

            backgroundLayout.setBackgroundColor(Color.parseColor("#000000"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));

        }

        return isLightTheme;
    }


    /**
     * position is the image index and childposition the folder index. The bar is then driven by
     * hasSelection, which looks at the pagePosition folder, not at childposition.
     */
    public void setItemSelected(boolean selected,int position,int childposition){

        SplashActivity.images.get(childposition).getChecked().set(position, selected);

        if (hasSelection())
            bottomBar.setVisibility(View.VISIBLE);
        else
            bottomBar.setVisibility(View.GONE);

    }

    /**
     * Unlike setItemSelected, this shows the bar even when selected is false.
     */
    public void selectItem(boolean selected,int position,int child){

        SplashActivity.images.get(child).getChecked().set(position, selected);

        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Scans indices below the paths size only, so the checked list must be at least as long as
     * paths; returns true at the first checked image.
     */
    public boolean hasSelection() {
        if (SplashActivity.images.get(pagePosition).getPaths().size() > 0) {
            for (int i = 0; i < SplashActivity.images.get(pagePosition).getPaths().size(); i++) {
                if (SplashActivity.images.get(pagePosition).getChecked().get(i))
                    return true;
            }
            return false;
        } else return false;
    }

    /**
     * Walks from the last index down so that each queued removal leaves the lower indices still to
     * be removed valid: with images 1 and 3 of 5 checked, index 3 is removed before index 1; the
     * other order would shift the image at 3 to 2.
     */
    public void deleteSelected() {

        if (SplashActivity.images.get(pagePosition).getPaths().size() >0) {
            for (int i=(SplashActivity.images.get(pagePosition).getPaths().size()-1);i>=0;i--) {
                if (SplashActivity.images.get(pagePosition).getChecked().get(i)) {
                    deleteImage(SplashActivity.images.get(pagePosition).getPaths().get(i), i, false);
                    adapter.notifyDataSetChanged();
                }
            }

            // The bar is hidden at once, before the queued background deletes have finished.
            bottomBar.setVisibility(View.GONE);
        }
    }

    // Removes the image from the media store and from the current folder; fromMove skips the grid refresh.
    public void deleteImage(final String path, final int position, final boolean fromMove) {

        // The path and position come from the method's parameters captured by the task; the empty
        // String array passed to execute carries nothing used.
        new AsyncTask() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return doDelete((String[]) params);
            }

            @Override
            protected void onPostExecute(Object object) {
                finishDelete((String) object);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                updateDeleteProgress((String[]) values);
            }

            protected String doDelete(final String... args) {

                String filePath = path;

                Log.e("string Path", ":" + filePath);
                File file = new File(filePath);

                // Looks up the media store row whose DATA equals the file's absolute path, to get
                // its _ID for the content Uri.
                String[] projection = new String[]{MediaStore.Images.Media._ID};
                String selection = MediaStore.Images.Media.DATA + " = ?";
                String[] selectionArgs = new String[]{file.getAbsolutePath()};
                Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = DaseBordActivity.instance.getContentResolver();

                Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

                if (c != null) {
                    // doInBackground runs off the main thread, so the toast is posted with
                    // runOnUiThread.
                    if (!c.moveToFirst()) {
                        DaseBordActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DaseBordActivity.instance, "Image Not Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        if (SplashActivity.images.get(pagePosition).getPaths().size() >0) {
                            // Deletion goes through the content Uri built from the _ID, so the
                            // media store row is what gets removed.
                            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                            contentResolver.delete(deleteUri, null, null);
                            // paths, checked and rotations are removed at the same index so they stay
                            // aligned. They are removed on the main thread, which reads them,
                            // before this task's finishDelete, and from this folder even if a
                            // move's reload has replaced the list.
                            final ModelImages folder = SplashActivity.images.get(pagePosition);
                            DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    folder.getPaths().remove(position);
                                    folder.getChecked().remove(position);
                                    folder.getRotations().remove(position);
                                }
                            });
                        }else {
                            DaseBordActivity.instance.onBackPressed();
                        }
                    }
                }

                // A null cursor means the query itself failed; that case also reports the image as
                // not found.
                if (c != null) {
                    c.close();
                } else {
                    DaseBordActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DaseBordActivity.instance, "Image Not Found", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // Always null, so finishDelete receives null as its result.
                return null;
            }

            protected void updateDeleteProgress(String... progress) {
                super.onProgressUpdate(progress);
            }

            // Runs on the main thread after doDelete. In move mode nothing is refreshed here,
            // because moveSelectedToFolder reloads all folders afterwards.
            protected void finishDelete(String result) {
                super.onPostExecute(result);
                if (!fromMove) {

                    // If the folder still holds images the grid is rebuilt with a new adapter;
                    // otherwise the folder is empty and the screen closes.
                    if (SplashActivity.images.get(pagePosition).getPaths().size() >0) {

                        DaseBordActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    adapter.notifyDataSetChanged();
                                    adapter = new ImageGridAdapter(DaseBordActivity.instance, SplashActivity.images, pagePosition, isLightTheme, new InnerViewFragment(), false);
                                    folderGrid.setAdapter(adapter);
                                } catch (Exception e) {
                                    adapter.notifyDataSetChanged();
                                    adapter = new ImageGridAdapter(DaseBordActivity.instance, SplashActivity.images, pagePosition, isLightTheme, new InnerViewFragment(), false);
                                    folderGrid.setAdapter(adapter);
                                }
                            }
                        });

                    } else {
                        try {
                            adapter.notifyDataSetChanged();
                            adapter = new ImageGridAdapter(DaseBordActivity.instance, SplashActivity.images, pagePosition, isLightTheme, new InnerViewFragment(), false);
                            // The new adapter is attached only if some folder remains; the screen
                            // is closed either way.
                            if (SplashActivity.images.size() > 0)
                                folderGrid.setAdapter(adapter);
                        } catch (Exception e) {
                            adapter.notifyDataSetChanged();
                        }

                        DaseBordActivity.instance.onBackPressed();
                    }
                }
            }
        }.execute(new String[0]);
    }

    /**
     * One entry per folder, located by the directory of its first path:
     * "/storage/emulated/0/DCIM/Camera/a.jpg" gives "/storage/emulated/0/DCIM/Camera". Folders
     * whose first path is null, empty or has no slash are skipped.
     */
    public void prepareFolderList() {
        ArrayList<FolderInfo> folders = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPaths().get(0) == null || images.get(i).getPaths().get(0).length() <= 0)
                continue;

            int lastIndex = images.get(i).getPaths().get(0).lastIndexOf("/");
            if (lastIndex == -1)
                continue;

            String folderPath = images.get(i).getPaths().get(0).substring(0, lastIndex);
            FolderInfo folder = new FolderInfo();
            folder.setName(images.get(i).getName());
            folder.setPath(folderPath);
            folders.add(folder);
        }

        showFolderPicker(folders);
    }

    /**
     * Folders are sorted case-insensitively by name before display; the same sorted list is used
     * to resolve a tapped row into the name and path passed to the move.
     */
    public void showFolderPicker(final ArrayList<FolderInfo> folders) {
        Collections.sort(folders, new Comparator<FolderInfo>() {
            @Override
            public int compare(FolderInfo lhs, FolderInfo rhs) {
                return lhs.getName().compareToIgnoreCase(rhs.getName());
            }
        });

        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialog_folder_list, null);

        TextView headerTextView = (TextView) convertView.findViewById(R.id.bank_list_header);
        headerTextView.setText("Select Folder");
        ListView listview = (ListView) convertView.findViewById(R.id.list_bank);

        LinearLayout createFolderButton = (LinearLayout) convertView.findViewById(R.id.bank_list_create_folder);

        // With no folders the list gets no adapter and only the create-folder row is usable.
        if (folders.size() > 0) {
            TitleAdapter titleAdapter = new TitleAdapter(getActivity(), folders);
            listview.setAdapter(titleAdapter);
        }

        createFolderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is dismissed before the naming dialog opens; that dialog reopens the
                // picker when it is confirmed or cancelled.
                dialog.dismiss();
                showCreateFolderDialog();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                moveSelectedToFolder(folders.get(position).getName(), folders.get(position).getPath());
            }
        });
        dialog.setView(convertView);
        // The window animation must be set before show for it to apply to the opening.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();

    }

    /**
     * Asks for a folder name and creates that directory under the external storage root, then
     * returns to the picker.
     */
    public void showCreateFolderDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View convertView = inflater.inflate(R.layout.dialog_create_folder, null);
        CardView cancelButton = (CardView) convertView.findViewById(R.id.create_folder_cancel);

        final EditText folderNameInput = (EditText) convertView.findViewById(R.id.create_folder_name);
        CardView okButton = (CardView) convertView.findViewById(R.id.create_folder_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name that is blank after trimming is rejected with an error on the field, and
                // the dialog stays open.
                if (folderNameInput.getText().toString().trim().equalsIgnoreCase("")) {
                    folderNameInput.setError("Please Enter Name");
                } else {
                    String path = Environment.getExternalStorageDirectory().toString();
                    File folder = new File(path + "/" + folderNameInput.getText().toString());
                    // Both File objects name the same directory, so once the first mkdir succeeds
                    // the second finds it present and is skipped.
                    File folderThumbnail = new File(path + "/" + folderNameInput.getText().toString());
                    if (!folder.exists()) {
                        folder.mkdir();
                    }

                    if (!folderThumbnail.exists()) {
                        folderThumbnail.mkdir();
                    }

                    hideKeyboard();
                    // The picker is rebuilt from the images field, so it lists folders that hold
                    // images.
                    prepareFolderList();
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareFolderList();
                dialog.dismiss();
            }
        });

        dialog.setView(convertView);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation2;
        dialog.show();

    }

    /**
     * Uses the window token of the focused view; when nothing has focus there is no keyboard to
     * hide and nothing happens.
     */
    public void hideKeyboard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Walks from the last index down, as deleteSelected does, and copies each checked image; each
     * copy deletes its original through a queued task that removes its index.
     */
    public void moveSelectedToFolder(String folderToName, String toFolderPath) {
        if (SplashActivity.images.get(pagePosition).getPaths().size() >0) {
            int counter = SplashActivity.images.get(pagePosition).getPaths().size()-1;
            for (int i=(SplashActivity.images.get(pagePosition).getPaths().size()-1);i>=0;i--) {
                if (SplashActivity.images.get(pagePosition).getChecked().get(i)) {
                    File file = new File(SplashActivity.images.get(pagePosition).getPaths().get(i));
                    String fileName = file.getPath().substring(file.getPath().lastIndexOf("/") + 1);

                    // toFolderPath already starts with a slash, so the target begins with "//";
                    // java.io.File collapses the repeated slash, giving
                    // "/storage/emulated/0/Pictures/a.jpg" for a.jpg moved to
                    // "/storage/emulated/0/Pictures".
                    File newFile = new File("/" + toFolderPath + "/" + fileName);
                    copyFile(SplashActivity.images.get(pagePosition).getPaths().get(i), "", "/" + toFolderPath + "/" + fileName, i);
                    Log.e("fromFolder", ":: " + file.getAbsolutePath());
                    Log.e("toFolder", ":: " + newFile.getAbsolutePath());
                }

                // counter takes every value of i, so after the loop it is 0 whenever the folder
                // has paths: with 3 paths it goes 2, 1, 0. reloadImages then runs once, after all
                // copies have been queued.
                counter = i;
                Log.e("forLoop", ":: i " + i);
                Log.e("forLoop", ":: counter " + counter);
            }
            Log.e("forLoop", ":: counter " + counter);
            if (counter == 0) {
                reloadImages();
            }
        }
    }

    // Copies the file to the target, registers the copy in the media store and deletes the original.
    // A file already at the target, the original itself included, is neither overwritten nor lost:
    // that image is not moved.
    private void copyFile(String sourceFolder, String fileName, String targetFolder, final int position) {
        // fileName is passed as "" by moveSelectedToFolder, so each concatenation here is just the
        // full source or target path.
        if (new File(targetFolder + fileName).exists()) {
            Toast.makeText(DaseBordActivity.instance, "File already exists", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            InputStream input = new FileInputStream(sourceFolder + fileName);
            OutputStream output = new FileOutputStream(targetFolder + fileName);

            // Copies in 1 KB chunks until read returns -1 at end of file, writing only the read
            // count so the last partial chunk isn't padded.
            byte[] buffer = new byte[1024];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            try {
                output.flush();
                output.close();
                ContentValues values = new ContentValues();
                // The row is registered with the target path and a fixed image/jpeg type, whatever
                // the file's extension.
                values.put(MediaStore.Images.Media.DATA, new File(targetFolder).getAbsolutePath());
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // fromMove is true so this delete skips the grid refresh; the reload after the
                // loop rebuilds the folders.
                deleteImage(sourceFolder, position, true);
                adapter.notifyDataSetChanged();
            } catch (FileNotFoundException ex) {
                Log.e("tag", ex.getMessage());
            } catch (Exception ex) {
                Log.e("tag", ex.getMessage());
            }
        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception ex) {
            Log.e("tag", ex.getMessage());
        }
    }

    /**
     * Rescans the media store in the background with a progress dialog, then closes this screen.
     */
    public void reloadImages() {

        new AsyncTask() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // onPreExecute already runs on the main thread, so runOnUiThread runs the progress
                // call at once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showProgress(DaseBordActivity.instance, "Please wait while loading..");
                    }
                });

            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadImagesInBackground((String[]) params);
            }

            @Override
            protected void onPostExecute(Object object) {
                onImagesLoaded((ArrayList<ModelImages>) object);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                updateLoadProgress((String[]) values);
            }

            protected ArrayList<ModelImages> loadImagesInBackground(final String... args) {
                // loadImages replaces SplashActivity.images itself; assigning its result again
                // stores the same list, or null when the store has no images.
                SplashActivity.images = loadImages();
                return SplashActivity.images;
            }

            protected void onImagesLoaded(ArrayList<ModelImages> result) {
                super.onPostExecute(result);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgress(DaseBordActivity.instance);
                    }
                });
                // The screen closes after the reload, so the moved images appear when the folder
                // is next opened from the refreshed list.
                getActivity().onBackPressed();
            }

            protected void updateLoadProgress(String... progress) {
                super.onProgressUpdate(progress);
            }
        }.execute(new String[0]);
    }

}
