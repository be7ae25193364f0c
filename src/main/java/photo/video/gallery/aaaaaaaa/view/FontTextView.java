/*
 * A TextView that loads a typeface from the app's assets in each of its three constructors, so
 * XML-inflated and code-built instances render alike. Drawing is left entirely to TextView.
 */
package photo.video.gallery.aaaaaaaa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class FontTextView extends TextView {

	public FontTextView(Context context) {
		super(context);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf");
		setTypeface(tf);
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf");
		setTypeface(tf);
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Typeface tf = Typeface.createFromAsset(context.getAssets(), "PTN57F.ttf");
		setTypeface(tf);
	}

	/**
	 * Only delegates, so rendering matches a plain TextView.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
