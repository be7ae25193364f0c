/*
 * Builds the navigation drawer, which holds a list of four fixed entries, and wires the drawer
 * toggle. A tap on an entry goes to the listener set by the host, then closes the drawer.
 * setupDrawer stores the drawer layout and view in static fields that the tap handler uses, so it
 * must run before any tap. The toggle rebuilds the options menu whenever the drawer opens or
 * closes, and fades the toolbar while the drawer slides.
 */
package photo.video.gallery.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import photo.video.gallery.Adapter.GroupAdapter;
import photo.video.gallery.Model.FolderCount;
import photo.video.gallery.R;

public class FragmentDrawer extends Fragment {

    /**
     * These fields are static and shared by all instances. drawerView and drawerLayout are set
     * only in setupDrawer.
     */
    public static Context appContext;
    public static View drawerView;
    public static DrawerLayout drawerLayout;
    /**
     * The host must set this through setItemListener before any drawer item is tapped.
     */
    private DrawerItemListener itemListener;
    private ActionBarDrawerToggle toggle;

    public interface DrawerItemListener {
        void onDrawerItemClick(View view, int position);
    }

    public void setItemListener(DrawerItemListener listener) {
        this.itemListener = listener;
    }

    private ArrayList<FolderCount> createDrawerItems() {
        // List order sets the position passed to the listener: 0 is Images, 1 Videos, 2 Settings,
        // 3 Our App.
        ArrayList<FolderCount> list = new ArrayList<>();
        list.add(new FolderCount("Images", R.drawable.images));
        list.add(new FolderCount("Videos", R.drawable.videos));
        list.add(new FolderCount("Settings", R.drawable.settings));
        list.add(new FolderCount("Our App", R.drawable.our_apps));
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        ArrayList<FolderCount> items = createDrawerItems();
        // The hosting activity is stored as the static context each time the view is created.
        appContext = getActivity();
        ListView listView = (ListView) layout.findViewById(R.id.listView);
        listView.setAdapter(new GroupAdapter(getActivity(), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener runs first, and then the drawer closes.
                itemListener.onDrawerItemClick(view, position);
                drawerLayout.closeDrawer(drawerView);
            }
        });
        return layout;
    }

    public void setupDrawer(int fragmentId, DrawerLayout layout, final Toolbar toolbar) {
        // find the drawer's view by its id
        drawerView = getActivity().findViewById(fragmentId);
        drawerLayout = layout;

        // The two string resources are the accessibility descriptions for the open and closed
        // states.
        toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, null, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The options menu is rebuilt each time the drawer state changes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // Alpha is 1 - offset/2. Closed (0) gives 1, half open (0.5) gives 0.75 and fully
                // open (1) gives 0.5, so the toolbar never fades below half.
                super.onDrawerSlide(drawerView, slideOffset);
                // fade the toolbar while the drawer slides
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        // The toggle is registered so it receives the open, close and slide callbacks above.
        drawerLayout.setDrawerListener(toggle);

        // call the sync inside the runnable
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers syncState until the layout's pending work is done, so the
                // indicator matches the drawer's actual state.
                toggle.syncState();
            }
        });
    }
}
