/*
 * Shows the videos of one album, picked by folderPosition, as grid cells. Each cell uses a
 * thumbnail bitmap prepared ahead of time, with a check overlay from a selected list that runs
 * parallel to the paths. A tap always opens the video in an outside player through a FileProvider
 * content URI. A long press checks the cell and reports it through setItemChecked. The album
 * objects are held by reference, so selection changes are seen by the fragment that owns the list.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import photo.video.gallery.Fragment.VideoInnerFragment;
import photo.video.gallery.Model.AlbumData;
import photo.video.gallery.R;

public class VideoGridAdapter extends ArrayAdapter<AlbumData> {
    /**
     * Holds every album, but only the entry at folderPosition is shown.
     */
    ArrayList<AlbumData> folders = new ArrayList<>();
    Context context;
    boolean selectionMode = false;
    VideoInnerFragment selectionListener;
    boolean lightTheme;
    int folderPosition;
    ViewHolder holder;

    public VideoGridAdapter(Context context, ArrayList<AlbumData> folders, int position, boolean lightTheme, VideoInnerFragment selectionListener, boolean selectionMode) {
        super(context, R.layout.list_video_inner_fragment, folders);
        this.folders = folders;
        this.lightTheme = lightTheme;
        this.context = context;
        this.folderPosition = position;
        this.selectionListener = selectionListener;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        // The count is the path list size. The bitmap and selected lists are read at the same
        // positions, so they must be at least as long.
        return folders.get(folderPosition).getPaths().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a recycled view is only offered back for that
        // same position.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (folders.get(folderPosition).getPaths().size() > 0) {
            return folders.get(folderPosition).getPaths().size();
        } else {
            // An empty album gives 1, the least a grid accepts.
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // ViewHolder view value
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_video_inner_fragment, parent, false);
            holder.folderName = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_video_view);
            holder.checkedIcon = (LinearLayout) convertView.findViewById(R.id.checked_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The folder label is hidden, because the cells show only thumbnails.
        holder.folderName.setVisibility(View.GONE);

        if (folders.get(folderPosition).getSelected().get(position)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.GONE);
        }

        // Thumbnails come from the album's bitmap list, so nothing is decoded or loaded here.
        holder.image.setImageBitmap(folders.get(folderPosition).getBitmaps().get(position));

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the video in an external player through the FileProvider
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);

                // The path is read when the tap happens, not when the cell is bound.
                String path = folders.get(folderPosition).getPaths().get(position);

                Log.e("vv", path);
                File file = new File(path);
                // The file path becomes a content URI under this authority. FileProvider throws
                // IllegalArgumentException if the file is outside its configured paths, and
                // nothing here catches it.
                Uri videoURI = FileProvider.getUriForFile(context, "photo.video.gallery.provider", file);
                intent.setDataAndType(videoURI, "video/*");
                // NEW_TASK lets the start work from a context that is not an activity. The read
                // grant lets the chosen player open the content URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
        holder.image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                try {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(300);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A long press always marks the cell selected; it never clears it.
                selectionMode = true;
                folders.get(folderPosition).getSelected().set(position, selectionMode);
                VideoGridAdapter.this.notifyDataSetChanged();
                VideoGridAdapter.this.selectionListener.setItemChecked(selectionMode, position, folderPosition);
                // Returning true consumes the press, so the click listener does not also run on
                // release and open the video.
                return true;
            }
        });
        return convertView;
    }

    /**
     * Caches the three child views of an inflated cell.
     */
    private static class ViewHolder {
        TextView folderName;
        ImageView image;
        LinearLayout checkedIcon;
    }
}
