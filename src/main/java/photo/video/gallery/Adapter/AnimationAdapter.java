/*
 * Shows each given string as one row in the platform's single-text row layout, adding nothing to
 * ArrayAdapter.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * Rows of the settings dialogs, each showing one name.
 */
public class AnimationAdapter extends ArrayAdapter<String> {

    public AnimationAdapter(Context context, ArrayList<String> names) {
        super(context, android.R.layout.simple_list_item_1, names);
    }
}
