/*
 * Shows the videos of one folder from VideosFragment's shared static list in a grid and lets the
 * user delete the checked ones. The folder index comes from the int that VideosFragment saves
 * under "video_page_position" before it opens this screen, and is kept in the static
 * selectedFolder. Checked state lives in the folder's selected list: setItemChecked sets it, and
 * hasCheckedItems and deleteCheckedVideos scan it. Each deletion removes the MediaStore row on a
 * background thread, then trims the folder's parallel path, thumbnail and selected lists on the
 * main thread and rebuilds the grid.
 */
package photo.video.gallery.Fragment;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Adapter.VideoGridAdapter;
import photo.video.gallery.R;
import photo.video.gallery.utils.AppUtils;

public class VideoInnerFragment extends Fragment  {


    LinearLayout background;
    private GridView videoGrid;
    VideoGridAdapter adapter;
    TextView noDataText;
    boolean selecting=false;
    View rootView;
    /**
     * Static, like selectedFolder, so setItemChecked works on any instance of this class, such as
     * the new one handed to the adapter. It refers to the bar found in the most recent initViews.
     */
    public static LinearLayout bottomBar;
    ImageView deleteButton;
    /**
     * Index into VideosFragment.videoFolders; every read of the folder's lists in this class goes
     * through it.
     */
    public static int selectedFolder =0;
    public VideoInnerFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_video_inner_view, container, false);
        DaseBordActivity.deleteButton.setVisibility(View.GONE);

        initViews(rootView);
        return rootView;
    }

    public void initViews(View view) {
        background=(LinearLayout) view.findViewById(R.id.video_inner_background);
        // Read from the stored value rather than the fragment arguments. VideosFragment saves it
        // just before it opens this screen.
        selectedFolder=AppUtils.getInt(DaseBordActivity.instance,"video_page_position");

        videoGrid=(GridView) view.findViewById(R.id.gv_video_folder);
        noDataText=(TextView)view.findViewById(R.id.video_inner_no_data_found);

        // applyTheme() is evaluated here as an argument and writes to background, so background
        // must already be found. The returned white flag tells the adapter which colours to use.
        // The adapter gets the shared folder list and the folder index.
        adapter = new VideoGridAdapter(getActivity().getApplicationContext(), VideosFragment.videoFolders,selectedFolder,applyTheme(),new VideoInnerFragment(),false);
        videoGrid.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        noDataText.setVisibility(View.GONE);
        videoGrid.setVisibility(View.VISIBLE);

        bottomBar=(LinearLayout)view.findViewById(R.id.linear_bottom_bar_inner_view);
        // Hidden until an item is checked; bringToFront keeps it drawn above the grid.
        bottomBar.setVisibility(View.GONE);
        bottomBar.bringToFront();

        deleteButton=(ImageView)view.findViewById(R.id.btn_delete_inner_view);

        setupDeleteButton();


    }

    private void setupDeleteButton() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With nothing checked the delete loop would find nothing, so the user gets a
                // toast instead.
                if(hasCheckedItems()){

                    deleteCheckedVideos();

                }else{
                    Toast.makeText(DaseBordActivity.instance,"Please select Video",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Colours this screen's background and the shared toolbar black (#000000), unless a theme was
     * saved with index 0, which gives white (#ffffff). Returns true only in that white case.
     */
    public boolean applyTheme(){
        boolean white=false;

        if(AppUtils.getString(DaseBordActivity.instance, "theme_position_done")==null||
                AppUtils.getString(DaseBordActivity.instance, "theme_position_done").equalsIgnoreCase("")){
            background.setBackgroundColor(Color.parseColor("#000000"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
        }else {
            if (AppUtils.getInt(DaseBordActivity.instance, "theme_position") == 0) {
                background.setBackgroundColor(Color.parseColor("#ffffff"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
                white=true;
            } else {
                background.setBackgroundColor(Color.parseColor("#000000"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#000000"));
            }
        }
        return white;

    }

    /**
     * Sets one entry of the folder's selected list, so position must be within that list. The
     * bottom bar is shown on every call, including when an item is unchecked.
     */
    public void setItemChecked(boolean checked, int position, int folderPosition){
        VideosFragment.videoFolders.get(folderPosition).getSelected().set(position,checked);
        bottomBar.setVisibility(View.VISIBLE);

    }

    public boolean hasCheckedItems(){
        boolean hasChecked=false;
        // Stops at the first checked entry. The loop is bounded by the path count, so selected
        // must be at least as long as paths.
        if(VideosFragment.videoFolders.get(selectedFolder).getPaths().size()>0){
            for(int i = 0 ; i< VideosFragment.videoFolders.get(selectedFolder).getPaths().size(); i++){
                if(VideosFragment.videoFolders.get(selectedFolder).getSelected().get(i)){
                    hasChecked=true;
                    break;
                }
            }
        }
        return hasChecked;
    }

    public void deleteCheckedVideos(){

        if(VideosFragment.videoFolders.get(selectedFolder).getPaths().size()>0){
            // Walks from the last index down, so removing an item by position leaves the smaller
            // positions still pending unchanged. For checked items 1 and 4, deletion of 4 is
            // queued first, and index 1 still names the same video when its turn comes.
            for(int i = VideosFragment.videoFolders.get(selectedFolder).getPaths().size()-1;i>=0 ;i--){
                if(VideosFragment.videoFolders.get(selectedFolder).getSelected().get(i)){
                    deleteFile(VideosFragment.videoFolders.get(selectedFolder).getPaths().get(i),i,false);
                }
            }
            // Hidden as soon as the deletions are queued; the removals themselves finish later.
            bottomBar.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes one video: finds its MediaStore row by absolute path and deletes that row. It then
     * removes index position from paths, bitmaps and selected together, keeping the three lists
     * parallel. Unless skipRefresh is set, it rebuilds the grid, or leaves the screen once the folder is
     * empty. The removals and what follows them run on the main thread, which reads these lists.
     */
    public void deleteFile(final String path, final int position, final boolean skipRefresh) {
        // Raw AsyncTask. doInBackground casts its params to String[], which matches the empty
        // String array passed to execute. path, position and skipRefresh come from the enclosing
        // method instead.
        new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] params) {
                return deleteInBackground((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                postDelete((String)result);
                }

            @Override
            protected void onProgressUpdate(Object[] values) {
                progressUpdate((String[]) values);
                }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected String deleteInBackground(String... strings){
                Log.e("string Path", ":" + path);
                File file = new File(path);

                final String[] projection = {MediaStore.Video.Media._ID};
                // Matches rows whose DATA column equals the file's absolute path, which is passed
                // as a bound argument rather than joined into the selection string.
                final String selection = MediaStore.Video.Media.DATA + " = ?";
                final String[] selectionArgs = {file.getAbsolutePath()};
                final Uri queryUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                final ContentResolver contentResolver = DaseBordActivity.instance.getContentResolver();
                final Cursor c = contentResolver.query(queryUri,
                        projection,
                        selection,
                        selectionArgs,
                        null);

                if (c != null) {
                    // no media entry matches this path
                    if (!c.moveToFirst()) {
                        DaseBordActivity.instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DaseBordActivity.instance,"Image Not Found",Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        // The row is deleted only while the folder still lists paths.
                        if(VideosFragment.videoFolders.get(selectedFolder).getPaths().size()>0){
                            final long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                            // Appends the row id to the video content URI, which addresses that
                            // single row for delete.
                            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                            contentResolver.delete(deleteUri, null, null);
                            DaseBordActivity.instance.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // All three lists lose the same index, so path, thumbnail and
                                    // checked state stay aligned for the grid and for
                                    // hasCheckedItems.
                                    VideosFragment.videoFolders.get(selectedFolder).getPaths().remove(position);
                                    VideosFragment.videoFolders.get(selectedFolder).getBitmaps().remove(position);
                                    VideosFragment.videoFolders.get(selectedFolder).getSelected().remove(position);

                                    if(!skipRefresh) {
                                        if(VideosFragment.videoFolders.get(selectedFolder).getPaths().size()>0){
                                            // A fresh adapter is built because the lists changed
                                            // under the old one; applyTheme supplies the white
                                            // flag again.
                                            adapter = new VideoGridAdapter(DaseBordActivity.instance.getApplicationContext(), VideosFragment.videoFolders, selectedFolder, applyTheme(), new VideoInnerFragment(), false);
                                            videoGrid.setAdapter(adapter);
                                        }else{
                                            // With the last video gone, the folder screen is left.
                                            DaseBordActivity.instance.onBackPressed();
                                        }
                                    }
                                }
                            });
                        }else{
                            DaseBordActivity.instance.onBackPressed();
                        }
                    }
                }
                // The cursor is closed whenever the query returned one. A null cursor shows the
                // same not-found toast as an empty one.
                if (c != null) {
                    c.close();
                } else {
                    DaseBordActivity.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DaseBordActivity.instance,"Image Not Found",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The result is null, so postDelete receives null.
                return null;
            }

            protected void progressUpdate(String... strings){
                super.onProgressUpdate(strings);
            }
            protected void postDelete(String result){
                super.onPostExecute(result);
            }

        }.execute(new String[0]);
    }

}
