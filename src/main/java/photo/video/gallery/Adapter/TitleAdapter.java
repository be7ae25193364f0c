/*
 * Lists FolderInfo entries by getName() rather than by toString(), reusing the platform's one-line
 * row.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.gallery.Model.FolderInfo;

/**
 * Rows of the folder picker, each showing the folder's name.
 */
public class TitleAdapter extends ArrayAdapter<FolderInfo> {

    public TitleAdapter(Context context, ArrayList<FolderInfo> folders) {
        super(context, android.R.layout.simple_list_item_1, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The superclass inflates or reuses simple_list_item_1, whose root is a TextView, so the
        // cast holds; the toString text it set is then replaced.
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
