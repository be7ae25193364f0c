/*
 * Feeds a grid with one cell per Info, showing its title and an icon that Glide loads from the
 * item's URL, with the launcher icon as placeholder. Cells handed back as convertView are reused
 * through a ViewHolder stored in the view tag, so inflation and view lookups happen only for new
 * cells.
 */
package photo.video.gallery.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.video.gallery.R;
import photo.video.gallery.app.data.Info;

public class AppListAdapter extends BaseAdapter {


    private Activity activity;
    private static LayoutInflater inflater = null;
    ArrayList<Info> items = new ArrayList<Info>();
    int screenWidth;
    boolean fullList;

    public AppListAdapter(Activity activity, ArrayList<Info> items, boolean fullList) {
        this.activity = activity;
        this.items = items;
        this.fullList = fullList;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The list passed to the constructor is used as is, so it must not be null.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position rather than the Info; callers such as ExitActivity index their own
        // list instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        ViewHolder holder = null;
        // A null convertView means no recycled cell is available, so a new one is inflated and
        // tagged; otherwise the tagged holder is reused.
        if (convertView == null) {

            convertView = LayoutInflater.from(activity).inflate(R.layout.list_appstore_splash, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.imglogo);
            holder.title = (TextView) convertView.findViewById(R.id.txtname);
            holder.title.setSelected(true);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(items.get(position).getTitle());

        // Glide tied to the activity follows its lifecycle, and loading into a reused ImageView
        // cancels that view's earlier request, so a recycled cell does not keep showing a stale
        // icon.
        Glide.with(activity).load(items.get(position).getUrl()).placeholder(R.mipmap.ic_launcher)
                .into(holder.icon);

        System.gc();
        return convertView;
    }

    /**
     * Caches the two child views of a cell so recycled cells skip findViewById.
     */
    static class ViewHolder {
        ImageView icon;
        TextView title;
    }

}
