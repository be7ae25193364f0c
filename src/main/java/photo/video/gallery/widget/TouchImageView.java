/*
 * A plain ImageView subclass with no extra behaviour; layout inflation uses the attribute-taking
 * constructor, code uses the other.
 */
package photo.video.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image of one viewer page, inflated from pager_item.
 */
public class TouchImageView extends ImageView {

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
