/*
 * Binds each FolderCount to a drawer row: the icon comes from the item's icon resource id and the
 * text from its name. Rows are reused whenever the list hands one back.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.gallery.Model.FolderCount;
import photo.video.gallery.R;

/**
 * Drawer rows: each entry's name beside its icon.
 */
public class GroupAdapter extends ArrayAdapter<FolderCount> {

    public GroupAdapter(Context context, ArrayList<FolderCount> items) {
        super(context, R.layout.list_drawer_row, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated without attaching, so the list view adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_drawer_row, parent, false);
        }
        // getItem reads from the list given to the constructor; icon is taken as a drawable
        // resource id.
        FolderCount item = getItem(position);
        ((ImageView) convertView.findViewById(R.id.iv_drawer_icon)).setImageResource(item.icon);
        ((TextView) convertView.findViewById(R.id.tv_drawer_name)).setText(item.name);
        return convertView;
    }
}
