/*
 * A Scroller whose startScroll ignores the caller's duration argument and uses the stored one, so
 * every page change takes the same time whatever its distance.
 */
package photo.video.gallery.Helper;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose page changes take the duration set by setScrollDuration, whatever duration the
 * pager asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * 500 ms until setScrollDuration changes it; a new value applies from the next startScroll.
     */
    private int duration = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
