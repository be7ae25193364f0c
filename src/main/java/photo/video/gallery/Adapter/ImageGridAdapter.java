/*
 * Shows the images of one folder, picked by folderPosition from a list of folders, as grid cells.
 * Each image file is loaded with Glide, and a check overlay is drawn from the folder's checked
 * list, which runs parallel to its paths. A long press turns selection mode on, checks the cell
 * and reports it to the fragment. While selection mode is on, a tap toggles the check and reports
 * it. Otherwise a tap opens the image viewer with the folder and image indices. The folder objects
 * are held by reference, so check changes made here are seen by every other holder of the same
 * list.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import photo.video.gallery.Activity.DaseBordActivity;
import photo.video.gallery.Activity.ImageViewActivity;
import photo.video.gallery.Fragment.InnerViewFragment;
import photo.video.gallery.Model.ModelImages;
import photo.video.gallery.R;

public class ImageGridAdapter extends ArrayAdapter<ModelImages> {
    /**
     * Holds every folder, but only the entry at folderPosition is read; the constructor replaces
     * this empty list with the caller's list.
     */
    ArrayList<ModelImages> folders = new ArrayList<>();
    Context context;
    /**
     * Decides what a tap does. A long press sets it, and unchecking the last checked cell clears
     * it.
     */
    boolean selectionMode = false;
    InnerViewFragment selectionListener;
    boolean lightTheme;
    int folderPosition;
    /**
     * One holder field is shared by all getView calls; each call reassigns it before use, and the
     * click listeners never read it.
     */
    ViewHolder holder;

    public ImageGridAdapter(Context context, ArrayList<ModelImages> folders, int position, boolean lightTheme, InnerViewFragment selectionListener, boolean selectionMode) {
        super(context, R.layout.list_inner_fragment, folders);
        this.folders = folders;
        this.context = context;
        this.selectionListener = selectionListener;
        this.folderPosition = position;
        this.lightTheme = lightTheme;
        this.selectionMode = selectionMode;
    }

    @Override
    public int getCount() {
        // Any exception while reading the folder, such as folderPosition out of range, is
        // swallowed and leaves the count at 0. The grid then shows nothing.
        int count = 0;
        try {
            if (folders.get(folderPosition).getPaths().size() > 0) {
                count = folders.get(folderPosition).getPaths().size();
            }
        } catch (Exception e) {
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a recycled view is only handed back for the same
        // position it was built for.
        return position;
    }

    /**
     * Kept equal to getCount, so every type returned by getItemViewType is in range. For example,
     * 5 paths give types 0 to 4. An empty folder gives 1, the least a grid accepts.
     */
    @Override
    public int getViewTypeCount() {
        if (folders.get(folderPosition).getPaths().size() > 0) {
            return folders.get(folderPosition).getPaths().size();
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so it is only stable while the path list keeps its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // ViewHolder view value
        if (convertView == null) {
            // A view is inflated only when none is recycled, and the holder is stored in its tag
            // so later calls skip the view lookups.
            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.list_inner_fragment, parent, false);
            holder.folderName = (TextView) convertView.findViewById(R.id.tv_folder);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checkedIcon = (LinearLayout) convertView.findViewById(R.id.checked_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The folder label from the shared cell layout is hidden, because this grid shows only
        // images.
        holder.folderName.setVisibility(View.GONE);

        // If the checked list is shorter than the path list, or any other step fails, the catch
        // asks for a redraw and the view is returned as it stands.
        try {
            // The checked list is indexed like the path list, so checked.get(position) belongs to
            // paths.get(position).
            if (folders.get(folderPosition).getChecked().get(position)) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.GONE);
            }

            Glide.with(context).load("file://" + folders.get(folderPosition).getPaths().get(position)).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This is true only when the tap checks a cell, and it is passed to
                    // setItemSelected as the first argument.
                    boolean changeHeaderSelection = false;
                    if (selectionMode) {
                        if (folders.get(folderPosition).getChecked().get(position)) {
                            folders.get(folderPosition).getChecked().set(position, false);
                            // After unchecking, the loop leaves selectionMode true if any cell is
                            // still checked, stopping at the first one. For example, with checks
                            // [false, true, false] and index 1 just unchecked, every check is
                            // false, so selectionMode becomes false and the next tap opens the
                            // viewer.
                            for (int i = 0; i < folders.get(folderPosition).getPaths().size(); i++) {
                                if (folders.get(folderPosition).getChecked().get(i)) {
                                    selectionMode = true;
                                    break;
                                } else {
                                    selectionMode = false;
                                }
                            }
                        } else {
                            changeHeaderSelection = true;
                            folders.get(folderPosition).getChecked().set(position, true);
                        }
                        // The redraw must happen so the overlay matches the new check; the
                        // listener then gets the position and the folder index.
                        ImageGridAdapter.this.notifyDataSetChanged();
                        ImageGridAdapter.this.selectionListener.setItemSelected(changeHeaderSelection, position, folderPosition);
                    } else {
                        // for onclick image, bundle the position id and open ImageViewActivity
                        Bundle bundle = new Bundle();
                        // The image index is sent under "value" and the folder index under
                        // "int_position".
                        bundle.putInt("value", position);
                        bundle.putInt("int_position", folderPosition);
                        Intent intent = new Intent(context, ImageViewActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // The interstitial is shown only when the adapter's context is that
                        // dashboard activity.
                        if (context instanceof DaseBordActivity) {
                            ((DaseBordActivity) context).showFbInterstitial();
                        }
                    }
                }
            });
            holder.image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        // The phone vibrates for 300 ms. Any failure here is caught, so selection
                        // still goes ahead.
                        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(300);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A long press always checks the cell, even one that is already checked; it
                    // never toggles.
                    selectionMode = true;
                    folders.get(folderPosition).getChecked().set(position, selectionMode);
                    ImageGridAdapter.this.notifyDataSetChanged();
                    ImageGridAdapter.this.selectionListener.selectItem(selectionMode, position, folderPosition);
                    // Returning true consumes the press, so the click listener does not run on
                    // release and uncheck the cell again.
                    return true;
                }
            });
        } catch (Exception e) {
            notifyDataSetChanged();
        }

        return convertView;
    }

    /**
     * Holds the three child views found once for each inflated cell.
     */
    private static class ViewHolder {
        TextView folderName;
        ImageView image;
        LinearLayout checkedIcon;
    }
}
