/*
 * Builds one row per ModelImages folder. getView takes the folder at the position and has the
 * static folderRow inflate or reuse the row and set its name, count and text colour. It then loads
 * the folder's first path into the thumbnail with Glide. VideoAdapter also calls folderRow, so
 * image and video folder lists share one row layout and one colour rule.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.R;

/**
 * Rows of image folders: the folder's first image, its name and how many images it holds.
 * whiteTheme picks dark text for the White theme's light background, light text otherwise.
 */
public class DashboardAdapter extends ArrayAdapter<ModelImages> {
    /**
     * The same list object handed to the superclass; getView reads positions from it directly.
     */
    ArrayList<ModelImages> folders;
    boolean whiteTheme;

    public DashboardAdapter(Context context, ArrayList<ModelImages> folders, boolean whiteTheme) {
        super(context, R.layout.list_folder_row, folders);
        this.folders = folders;
        this.whiteTheme = whiteTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ModelImages folder = folders.get(position);
        // The count is the size of the paths list, so it reflects the list's contents each time
        // the row is bound.
        convertView = folderRow(getContext(), convertView, parent, folder.getName(), folder.getPaths().size(), whiteTheme);
        // A folder emptied by deletes stays listed, with no thumbnail, until the folders are reloaded.
        if (folder.getPaths().size() > 0) {
            Glide.with(getContext()).load("file://" + folder.getPaths().get(0)).into((ImageView) convertView.findViewById(R.id.iv_folder_thumb));
        }
        return convertView;
    }

    /**
     * A folder row, image and video folders alike, showing the name and the count in the theme's
     * text colour; the caller sets the thumbnail.
     */
    static View folderRow(Context context, View convertView, ViewGroup parent, String name, int count, boolean whiteTheme) {
        // A row handed back by the list is reused as is; only a null convertView costs an
        // inflation, done without attaching so the list adds the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_folder_row, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.tv_folder_name);
        TextView countView = (TextView) convertView.findViewById(R.id.tv_folder_count);
        // Applied to both text views on every call, whichever adapter is binding the row.
        int textColor = Color.parseColor(whiteTheme ? "#222222" : "#f5f5f5");
        nameView.setTextColor(textColor);
        countView.setTextColor(textColor);
        nameView.setText(name);
        countView.setText(String.valueOf(count));
        return convertView;
    }
}
