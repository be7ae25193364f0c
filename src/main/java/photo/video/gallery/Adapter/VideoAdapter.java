package photo.video.gallery.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import photo.video.gallery.Model.AlbumData;
import photo.video.gallery.R;

/**
 * Rows of video folders: the first video's thumbnail, the folder title and how many videos it
 * holds. whiteTheme picks dark text for the White theme's light background, light text otherwise.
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
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_folder_row, parent, false);
        }
        ImageView thumb = (ImageView) convertView.findViewById(R.id.iv_folder_thumb);
        TextView title = (TextView) convertView.findViewById(R.id.tv_folder_name);
        TextView count = (TextView) convertView.findViewById(R.id.tv_folder_count);
        int textColor = Color.parseColor(whiteTheme ? "#222222" : "#f5f5f5");
        title.setTextColor(textColor);
        count.setTextColor(textColor);

        AlbumData folder = folders.get(position);
        title.setText(folder.getTitle());
        count.setText(String.valueOf(folder.getPaths().size()));
        thumb.setImageBitmap(folder.getBitmaps().get(0));
        return convertView;
    }
}
