/*
 * Connects the btn_setting_menu1 view in the activity's layout to onClickMenu through a debouncing
 * listener, so rapid repeated taps are collapsed. unbind clears the listener and both references,
 * and calling it a second time throws.
 */
package photo.video.gallery.Activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import photo.video.gallery.R;

public class DaseBordActivity_ViewBinding implements Unbinder {
    private DaseBordActivity target;
    private View menuView;

    public DaseBordActivity_ViewBinding(final DaseBordActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the layout has no view with this id, and the description
        // string is used in that error message.
        View view = Utils.findRequiredView(source, R.id.btn_setting_menu1, "method 'onClickMenu'");
        this.menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onClickMenu();
            }
        });
    }

    @Override
    public void unbind() {
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.menuView.setOnClickListener(null);
        this.menuView = null;
    }
}
