/*
 * Shows the settings screen, where the user picks a page animation and a colour theme from two
 * dialog lists. Each choice is stored through AppUtils as a list index plus a "done" marker
 * string. initViews reads both back to label the rows, and applyTheme reads the theme pair to
 * colour this screen and the activity's shared toolbar. A saved index only means something against
 * the order of the name lists built in initViews, so those lists and the stored indices must stay
 * in step. Picking a theme repaints at once; picking an animation only updates the label.
 */
package photo.video.gallery.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Adapter.AnimationAdapter;
import photo.video.gallery.R;
import photo.video.gallery.utils.AppUtils;

public class SettingsFragment extends Fragment{

    LinearLayout settingsBackground;
    /**
     * Found in initViews. applyTheme and the dialog click handlers write to these, so they must be
     * assigned before either runs.
     */
    TextView animationHeader,themeHeader,themeText,animationText;
    LinearLayout animationLayout,themeLayout;
    /**
     * Rebuilt in initViews. A saved animation index is read as a position in this list, so index 3
     * shows Default and 2 shows Cube.
     */
    ArrayList<String> animationNames;
    ArrayList<String> themeNames;
    View rootView;
    private CardView settingsCard;

    /**
     * The name lists are created once per instance here and filled afresh in initViews, which runs
     * again each time the view is made, such as on return from the back stack.
     */
    public SettingsFragment() {
        animationNames = new ArrayList<String>();
        themeNames = new ArrayList<String>();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState){

        rootView=inflater.inflate(R.layout.fragment_settings,container,false);
        // The dashboard's delete button is a static view shared by the fragments, so each screen
        // sets its visibility when it is created; settings has nothing to delete.
        DaseBordActivity.deleteButton.setVisibility(View.GONE);
        // Must be found before initViews, because initViews ends with applyTheme, which colours
        // this layout.
        settingsBackground=(LinearLayout)rootView.findViewById(R.id.linear_fragment_setting);
        settingsCard=(CardView)rootView.findViewById(R.id.cvSetting);
        initViews(rootView);

        return rootView;
    }

    public void initViews(View view) {
        animationHeader=(TextView)view.findViewById(R.id.setting_animation_header);
        themeHeader=(TextView)view.findViewById(R.id.setting_theme_header);
        themeText=(TextView)view.findViewById(R.id.settings_theme);
        animationText=(TextView)view.findViewById(R.id.settings_animation);
        animationLayout=(LinearLayout)view.findViewById(R.id.lin_animation);
        themeLayout=(LinearLayout)view.findViewById(R.id.lin_theme);

        // Cleared first so that a second onCreateView on the same instance does not append a
        // second copy of the names, which would double the dialog list.
        animationNames.clear();
        animationNames.add("Accordian");
        animationNames.add("Background to Foreground");
        animationNames.add("Cube");
        animationNames.add("Default");
        animationNames.add("Foreground to Background");
        animationNames.add("Rotate Down");
        animationNames.add("Rotate Up");
        animationNames.add("Stack");
        animationNames.add("Tablet");
        animationNames.add("Zoom in");
        animationNames.add("Zoom Outside");
        animationNames.add("Zoom Out");


        // Index 0 is White and 1 is Black; applyTheme tests for 0 to pick the light background.
        themeNames.clear();
        themeNames.add("White");
        themeNames.add("Black");

        // An absent or empty marker means no animation was ever picked, so the label shows Default
        // without reading the stored int. Once a pick is saved, the stored int indexes
        // animationNames.
        if(AppUtils.getString(getActivity(),"animation_position_done")==null||AppUtils.getString(getActivity(),"animation_position_done").equalsIgnoreCase("")){
            animationText.setText("Default");
        }else{
            int position=AppUtils.getInt(getActivity(),"animation_position");
            animationText.setText(animationNames.get(position));
        }

        // Same scheme for the theme, but an unset theme is labelled Black, which matches the dark
        // colours applyTheme uses when the marker is missing.
        if(AppUtils.getString(getActivity(),"theme_position_done")==null||AppUtils.getString(getActivity(),"theme_position_done").equalsIgnoreCase("")){
            themeText.setText("Black");
        }else{
            int position=AppUtils.getInt(getActivity(),"theme_position");
            themeText.setText(themeNames.get(position));
        }

        // Runs after the views above are found, because applyTheme writes to them.
        applyTheme();
        setClickListeners();

    }

    private void setClickListeners() {
        animationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both handlers pass the field lists, so the dialogs show what initViews last
                // built.
                showAnimationDialog(animationNames);
            }
        });

        themeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThemeDialog(themeNames);
            }
        });
    }

    /**
     * Builds a dialog from the shared list layout with the given names in an AnimationAdapter. A
     * tap stores the tapped position and closes the dialog.
     */
    public void showAnimationDialog(final ArrayList<String> animations) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_spinner_list, null);

        TextView header = (TextView) dialogLayout.findViewById(R.id.bank_list_header);
        header.setText("Select Animation");

        ListView listView = (ListView) dialogLayout.findViewById(R.id.list_bank);
        final AnimationAdapter adapter = new AnimationAdapter(getActivity(), animations);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Both values are needed: initViews reads the index only when this marker is
                // present and non-empty.
                AppUtils.saveString(getActivity(),"done","animation_position_done");
                AppUtils.saveInt(getActivity(),position, "animation_position");
                animationText.setText(animations.get(position));
                dialog.dismiss();
            }
        });
        dialog.setView(dialogLayout);
        // The window animation is set on the created dialog's attributes before show, so the style
        // applies when it appears.
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Same dialog as showAnimationDialog, reusing its layout and adapter type, but for the theme
     * list.
     */
    public void showThemeDialog(final ArrayList<String> themes){
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.dialog_spinner_list, null);

        TextView header = (TextView) dialogLayout.findViewById(R.id.bank_list_header);
        header.setText("Select Theme");

        ListView listView = (ListView) dialogLayout.findViewById(R.id.list_bank);
        final AnimationAdapter adapter = new AnimationAdapter(getActivity(), themes);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                AppUtils.saveString(getActivity(),"done", "theme_position_done");
                AppUtils.saveInt(getActivity(),position, "theme_position");
                themeText.setText(themes.get(position));
                dialog.dismiss();
                // Called after saving so this screen and the toolbar take the new colours at once:
                // #ffffff for position 0, #222222 otherwise.
                applyTheme();
            }
        });
        dialog.setView(dialogLayout);
        dialog.getWindow().getAttributes().windowAnimations=R.style.DialogAnimation2;
        dialog.show();
    }

    /**
     * Picks colours from the same marker and index as initViews. With no saved theme, or any index
     * other than 0, the background and toolbar get #222222; index 0 gives #ffffff. All four labels
     * get #f5f5f5 in every branch. The toolbar is a static view, so its colour stays until another
     * screen sets it, as the video screens do in their own applyTheme.
     */
    public void applyTheme(){
        if(AppUtils.getString(getActivity(),"theme_position_done")==null||AppUtils.getString(getActivity(),"theme_position_done").equalsIgnoreCase("")){
            animationHeader.setTextColor(Color.parseColor("#f5f5f5"));themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
            themeText.setTextColor(Color.parseColor("#f5f5f5"));animationText.setTextColor(Color.parseColor("#f5f5f5"));
            settingsBackground.setBackgroundColor(Color.parseColor("#222222"));DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
        }else {
            if (AppUtils.getInt(getActivity(), "theme_position") == 0) {

                animationHeader.setTextColor(Color.parseColor("#f5f5f5"));themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeText.setTextColor(Color.parseColor("#f5f5f5"));animationText.setTextColor(Color.parseColor("#f5f5f5"));
                settingsBackground.setBackgroundColor(Color.parseColor("#ffffff"));DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                animationHeader.setTextColor(Color.parseColor("#f5f5f5"));themeHeader.setTextColor(Color.parseColor("#f5f5f5"));
                themeText.setTextColor(Color.parseColor("#f5f5f5"));animationText.setTextColor(Color.parseColor("#f5f5f5"));
                settingsBackground.setBackgroundColor(Color.parseColor("#222222"));DaseBordActivity.toolbar.setBackgroundColor(Color.parseColor("#222222"));
            }
        }
    }
}
