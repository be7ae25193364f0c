/*
 * Lists video folders built from the device's MediaStore video rows, grouped by bucket name, and
 * opens VideoInnerFragment for a tapped folder. A LoadVideosTask, started 250 ms after the views
 * are set up, fills the static videoFolders on a background thread while a progress dialog shows,
 * then binds it to the list on the main thread. videoFolders is shared with VideoInnerFragment,
 * which reads and trims it. It is only queried again when empty, so later visits reuse the lists,
 * including any deletions made there. Pressing back cancels the task.
 */
package photo.video.gallery.Fragment;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Adapter.VideoAdapter;
import photo.video.gallery.Model.AlbumData;
import photo.video.gallery.R;
import photo.video.gallery.utils.AppUtils;

public class VideosFragment extends Fragment {

    LinearLayout background;
    ListView folderList;
    /**
     * Each AlbumData holds a bucket title and three lists indexed alike: paths, thumbnails and
     * selected flags. Being static, it outlives recreation of this fragment.
     */
    public static ArrayList<AlbumData> videoFolders = new ArrayList<AlbumData>();
    VideoAdapter adapter;
    TextView noDataText;
    View rootView;
    /**
     * Scratch flag for loadVideoFolders, set again for every cursor row before it is read.
     */
    boolean bucketFound = false;
    LoadVideosTask loadTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_videos, container, false);
        DaseBordActivity.deleteButton.setVisibility(View.GONE);

        initViews(rootView);
        // Created here but executed only after the delay set up in initViews, so the back handler
        // below can cancel it before it starts.
        loadTask = new LoadVideosTask();


        // The root view must be focusable and hold focus to receive key events through the
        // OnKeyListener.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {

                if( keyCode == KeyEvent.KEYCODE_BACK )
                {
                    // Only the key press, not the release, cancels the task. cancel(true) also
                    // interrupts the worker thread if it is running.
                    if( event.getAction() == KeyEvent.ACTION_DOWN )
                    {
                        Log.e("asynctask"," :: cancelled");
                        if (loadTask != null) {
                            loadTask.cancel(true);
                        }
                    }
                    // Returning false leaves the key unconsumed, so the activity still handles
                    // back as usual.
                    return false;
                }
                return false;
            }
        } );

        return rootView;
    }

    public void initViews(View view) {
        background = (LinearLayout) view.findViewById(R.id.videos_background);
        folderList = (ListView) view.findViewById(R.id.video_folder);
        noDataText=(TextView) view.findViewById(R.id.videosf_no_data_found);

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Bundle bundle = new Bundle();
                bundle.putInt("value", position);
                // VideoInnerFragment reads the folder index from this stored value, so it must be
                // saved before showFragment. The folder title is passed to showFragment with the
                // new screen.
                AppUtils.saveInt(getActivity(),position,"video_page_position");
                Fragment fragment = new VideoInnerFragment();
                fragment.setArguments(bundle);

                ((DaseBordActivity) getActivity()).showFragment(fragment,videoFolders.get(position).getTitle());
            }
        });

        // Colours the screen now; showResult calls applyTheme again to get the white flag for the
        // adapter.
        applyTheme();

        new Handler().postDelayed(new Runnable() {
            public void run() {
                // doInBackground casts its parameters to String[], so execute must be given a
                // String array. A task that back cancelled before this can no longer be executed.
                if (!loadTask.isCancelled()) {
                    loadTask.execute(new String[0]);
                }
            }
        }, 250L);


    }


    /**
     * Runs on the task's worker thread. It walks rows newest first by datetaken and groups them by
     * bucket_display_name, using a linear search over the folders found so far. Folders appear in
     * the order of their newest video. For example, rows A/v1, B/v2, A/v3 give folder A with v1
     * and v3, then folder B with v2. A thumbnail is decoded for every row, so the cost grows with
     * the number of videos.
     */
    @SuppressLint("Recycle")
    public ArrayList<AlbumData> loadVideoFolders() {
        videoFolders.clear();
        videoFolders = new ArrayList<AlbumData>();
        // Only the file path and bucket name are read. The path is both the thumbnail source and
        // the key VideoInnerFragment later uses to find the MediaStore row to delete.
        Cursor cursor = getActivity().getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow("_data");
            int column_index_folder_name = cursor.getColumnIndexOrThrow("bucket_display_name");
            while (cursor.moveToNext()) {
                String path = cursor.getString(columnIndex);
                Bitmap thumbnail = createThumbnail(path);
                int folderListPosition = 0;
                if (videoFolders.size() > 0) {
                    for (int i = 0; i < videoFolders.size(); i++) {
                        if (videoFolders.get(i).getTitle().equals(cursor.getString(column_index_folder_name))) {
                            bucketFound = true;
                            folderListPosition = i;
                            break;
                        } else {
                            bucketFound = false;
                        }
                    }
                } else {
                    bucketFound = false;
                }
                // An existing folder gets new copies of its lists with this row appended, and
                // these replace the old ones.
                if (bucketFound) {
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<Bitmap> thumbList = new ArrayList<>();
                    thumbList.addAll(videoFolders.get(folderListPosition).getBitmaps());
                    thumbList.add(thumbnail);
                    paths.addAll(videoFolders.get(folderListPosition).getPaths());
                    paths.add(path);
                    videoFolders.get(folderListPosition).setPaths(paths);
                    videoFolders.get(folderListPosition).setBitmaps(thumbList);
                    ArrayList<Boolean> selectedList = new ArrayList<>();
                    for (int j = 0; j < videoFolders.get(folderListPosition).getPaths().size(); j++) {
                        selectedList.add(false);
                    }
                    selectedList.add(false);
                    videoFolders.get(folderListPosition).setSelected(selectedList);
                } else {
                    // The first row of a bucket starts a folder with one path, one thumbnail and
                    // one false selected flag.
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    ArrayList<Bitmap> thumbList = new ArrayList<>();
                    thumbList.add(thumbnail);
                    AlbumData folder = new AlbumData();
                    folder.setTitle(cursor.getString(column_index_folder_name));
                    folder.setPaths(paths);
                    folder.setBitmaps(thumbList);
                    ArrayList<Boolean> selectedList = new ArrayList<>();
                    selectedList.add(false);
                    folder.setSelected(selectedList);
                    videoFolders.add(folder);
                }
            }
            // Closed after the loop. With a null cursor videoFolders stays empty, and showResult
            // then shows the no-data text.
            cursor.close();
        }
        return videoFolders;
    }

    public Bitmap createThumbnail(String path) {
        // MICRO_KIND asks for the small thumbnail size; the frame is decoded from the file at
        // path.
        return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MICRO_KIND);
    }

    /**
     * Same scheme as the other screens: #f5f5f5 for the white theme (saved index 0), and #222222
     * otherwise or when no theme was saved. Returns true only for white.
     */
    public boolean applyTheme(){
        boolean white=false;

        if(AppUtils.getString(getActivity(), "theme_position_done")==null||
                AppUtils.getString(getActivity(), "theme_position_done").equalsIgnoreCase("")){
            background.setBackgroundColor(Color.parseColor("#222222"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
        }else {
            if (AppUtils.getInt(getActivity(), "theme_position") == 0) {
                background.setBackgroundColor(Color.parseColor("#f5f5f5"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#f5f5f5"));
                white=true;
            } else {
                background.setBackgroundColor(Color.parseColor("#222222"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            }
        }
        return white;

    }

    /**
     * An inner class, not static, so it reaches the fragment's views, getActivity() and
     * loadVideoFolders.
     */
    public class LoadVideosTask extends AsyncTask {

        /**
         * The simple name of this task's class, used as a log prefix.
         */
        String tag = getClass().getSimpleName();

        @Override
        protected Object doInBackground(Object[] params) {

            return loadVideos((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showResult((ArrayList<AlbumData>) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            progressUpdate((String[]) values);
        }

        @Override
        protected void onPreExecute() {
            try {
                // onPreExecute already runs on the main thread; the call is wrapped so a failure
                // to show the dialog is only logged.
                DaseBordActivity.instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showProgress(getActivity(), "Please wait...");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e(tag + " PreExceute", "On pre Exceute......");
        }

        protected ArrayList<AlbumData> loadVideos(String... strings) {
            Log.e(tag + " DoINBackGround", "On doInBackground...");

            // A non-empty list is reused as it is, so reopening this screen skips the query and
            // the thumbnail work.
            if(videoFolders.size()>0){
                Log.e("sizeOfVideoList",":: "+videoFolders.size());
            }else{
                videoFolders=loadVideoFolders();
            }

            return videoFolders;

        }

        protected void progressUpdate(String... strings) {
            // Logs the first value, so it needs at least one.
            Log.e(tag + " onProgressUpdate", "You are in progress update ... " + strings[0]);
        }

        /**
         * Runs from onPostExecute on the main thread. Either result dismisses the progress dialog. A
         * non-empty result builds the adapter with applyTheme()'s white flag. An empty one hides the
         * list and shows the no-data text.
         */
        protected void showResult(ArrayList<AlbumData> result) {
            // loadVideos returned videoFolders as result, so the size checked here is that of the
            // list the adapter below binds.
            if (result.size() > 0) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgress(getActivity());
                        // applyTheme runs here on the main thread, and its white flag tells the
                        // adapter which colours to use.
                        adapter=new VideoAdapter(getActivity().getApplicationContext(), videoFolders, applyTheme());
                        folderList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                });
            }else{
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.dismissProgress(getActivity());
                        noDataText.setVisibility(View.VISIBLE);
                        folderList.setVisibility(View.GONE);
                    }
                });

            }

            Log.e(tag + " onPostExecute", "" + result);
        }
    }
}
