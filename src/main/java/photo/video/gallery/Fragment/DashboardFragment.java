/*
 * Lists the media folders held in SplashActivity.images and lets the user open one. A tap saves
 * the folder index and shows an InnerViewFragment with that index as its argument. The floating
 * button starts the camera app. applyThemeColors colors the background and the shared toolbar from
 * saved settings, and passes a light-theme flag to the list adapter. The views are rebuilt on
 * every resume, and the fragment backs out when no folders remain.
 */
package photo.video.gallery.Fragment;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Adapter.DashboardAdapter;
import photo.video.gallery.R;
import photo.video.gallery.aaaaaaaa.activities.SplashActivity;
import photo.video.gallery.utils.AppUtils;

public class DashboardFragment extends Fragment {

    DashboardAdapter folderAdapter;
    ListView folderList;
    ImageView floatingCameraButton;
    View rootView;
    LinearLayout dashboardBackground;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept so that onResume can run setupViews on it again.
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        setupViews(rootView);

        return rootView;
    }


    // setuping the views
    public void setupViews(View rootView) {

        floatingCameraButton = rootView.findViewById(R.id.camera_floating_btn);
        // The activity's static delete button is hidden each time the dashboard views are set up.
        DaseBordActivity.deleteButton.setVisibility(View.GONE);

        // This must be found before applyThemeColors runs further down, because that method colors
        // this layout.
        dashboardBackground = rootView.findViewById(R.id.dashboard_background);
        folderList = (ListView) rootView.findViewById(R.id.gv_folder);

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // bundle the position id and replace the InnerViewFragment
                Bundle bundle = new Bundle();
                // The folder index is passed as the fragment's "value" argument and also saved
                // under "page_position".
                bundle.putInt("value", position);
                AppUtils.saveInt(getActivity(), position, "page_position");

                Fragment fragment = new InnerViewFragment();
                // The same index chooses the folder whose name is shown as the title.
                fragment.setArguments(bundle);           // passing bundle to fragment

                ((DaseBordActivity) getActivity()).showFragment(fragment, SplashActivity.images.get(position).getName());
                ((DaseBordActivity) getActivity()).showAdMobInterstitial();
            }
        });

        floatingCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCamera();
            }
        });

        // The adapter is rebuilt from the static folder list each time, and applyThemeColors runs
        // as part of building it.
        folderAdapter = new DashboardAdapter(getActivity().getApplicationContext(), SplashActivity.images, applyThemeColors());

        if (SplashActivity.images.size() > 0) {
            folderList.setAdapter(folderAdapter);
            folderAdapter.notifyDataSetChanged();
        }

    }


    /**
     * below method opens the activity that handles the image capture intent as a launcher entry
     */
    public void launchCamera() {
        try {
            // The activity that handles image capture is found first. It is then started by
            // package and class as a MAIN/LAUNCHER entry, so the camera opens on its own and
            // returns no captured photo. If nothing handles capture, resolveActivity gives null,
            // and the exception that follows is caught and logged.
            Intent pmIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ResolveInfo resolveInfo = getActivity().getPackageManager().resolveActivity(pmIntent, 0);

            Intent intent = new Intent();
            intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            // Request code 1001 gets no special handling, because onActivityResult only passes the
            // call to super.
            startActivityForResult(intent, 1001);
            ((DaseBordActivity) getActivity()).showAdMobInterstitial();

        } catch (Exception e) {
            Log.e("TAG", "Unable to launch camera: " + e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // setupViews runs here as well as in onCreateView, so the list, adapter and listeners are
        // rebuilt from the current folder list on each resume.
        setupViews(rootView);
        // When no folders are left, the activity's static instance is sent a back press.
        if (SplashActivity.images.size() <= 0) {
            DaseBordActivity.instance.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean applyThemeColors() {
        // Dark is the default. The method returns true only when a theme has been saved and
        // theme_position is 0. For example, a saved position of 1 gives the dark colors and false.
        boolean isLightTheme = false;

        if (AppUtils.getString(getActivity(), "theme_position_done") == null || AppUtils.getString(getActivity(), "theme_position_done").equalsIgnoreCase("")) {

            dashboardBackground.setBackgroundColor(Color.parseColor("#222222"));
            DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));

        } else {

            if (AppUtils.getInt(getActivity(), "theme_position") == 0) {

                dashboardBackground.setBackgroundColor(Color.parseColor("#F5F5F5"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#F5F5F5"));
                isLightTheme = true;
            } else {

                dashboardBackground.setBackgroundColor(Color.parseColor("#222222"));
                DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            }
        }
        return isLightTheme;
    }
}
