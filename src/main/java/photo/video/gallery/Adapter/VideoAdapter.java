/*
 * Binds AlbumData folders to the row layout shared with DashboardAdapter. folderRow sets the title
 * and a count taken from getPaths(). The thumbnail comes from the separate getBitmaps() list of
 * ready bitmaps, so no image is loaded here.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

import photo.video.gallery.Model.AlbumData;
import photo.video.gallery.R;

/**
 * Rows of video folders: the first video's thumbnail, the folder title and how many videos it
 * holds, in the text colour of the theme (whiteTheme true for the White theme).
 */
public class VideoAdapter extends ArrayAdapter<AlbumData> {
    ArrayList<AlbumData> folders;
    boolean whiteTheme;

    public VideoAdapter(Context context, ArrayList<AlbumData> folders, boolean whiteTheme) {
        super(context, R.layout.list_folder_row, folders);
        this.folders = folders;
        this.whiteTheme = whiteTheme;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumData folder = folders.get(position);
        convertView = DashboardAdapter.folderRow(getContext(), convertView, parent, folder.getTitle(), folder.getPaths().size(), whiteTheme);
        // A folder emptied by deletes stays listed, with no thumbnail, until the folders are reloaded.
        ((ImageView) convertView.findViewById(R.id.iv_folder_thumb)).setImageBitmap(folder.getBitmaps().isEmpty() ? null : folder.getBitmaps().get(0));
        return convertView;
    }
}
