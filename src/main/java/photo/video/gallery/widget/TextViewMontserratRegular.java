/*
 * TextView that applies the font3.ttf asset in every constructor, loading a fresh Typeface for
 * each view, so XML-inflated and code-created instances render alike.
 */
package photo.video.gallery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMontserratRegular extends TextView {

    public TextViewMontserratRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public TextViewMontserratRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewMontserratRegular(Context context) {
        super(context);
        applyFont();
    }

    public void applyFont() {
        Typeface montserratRegularFont = Typeface.createFromAsset(getContext().getAssets(), "font3.ttf");
        // Passing NORMAL applies no synthetic bold or italic and leaves the file's own face
        // unchanged.
        setTypeface(montserratRegularFont, Typeface.NORMAL);
    }
}
