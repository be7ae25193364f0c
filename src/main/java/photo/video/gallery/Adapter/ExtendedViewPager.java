/*
 * A plain ViewPager with no added behaviour; of the two constructors, layout inflation uses the
 * one taking attributes, and code uses the other.
 */
package photo.video.gallery.Adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The viewer's pager, inflated from activity_image_view.
 */
public class ExtendedViewPager extends ViewPager {

    public ExtendedViewPager(Context context) {
        super(context);
    }

    public ExtendedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
