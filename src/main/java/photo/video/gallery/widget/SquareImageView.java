/*
 * ImageView whose height always equals its measured width, giving square cells.
 */
package photo.video.gallery.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {
	
	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyle){
	    super(context, attrs, defStyle);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // The height spec is ignored: a view measured at 300 by 120 pixels ends up 300 by 300.
	    setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
