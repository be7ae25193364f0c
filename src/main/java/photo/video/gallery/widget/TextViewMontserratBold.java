/*
 * TextView that applies a bold asset font in every constructor, so XML-inflated and code-created
 * views share the same face.
 */
package photo.video.gallery.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewMontserratBold extends TextView {

    public TextViewMontserratBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFont();
    }

    public TextViewMontserratBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont();
    }

    public TextViewMontserratBold(Context context) {
        super(context);
        applyFont();
    }

    /**
     * Loads the bold face Montserrat-Bold.otf. A new Typeface is created for each view.
     */
    public void applyFont() {
        Typeface montserratBoldFont = Typeface.createFromAsset(getContext().getAssets(), "Montserrat-Bold.otf");
        // NORMAL adds no synthetic bold or italic on top, since the weight comes from the font
        // file itself.
        setTypeface(montserratBoldFont, Typeface.NORMAL);
    }
}
