// Stand-in for the page transformer ZoomOutsideTransformer of the com.viewpager.transforms
// package, which ToxicBakery's library does not have: a page zooms outward and fades as it leaves.
package com.viewpager.transforms;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

public class ZoomOutsideTransformer extends ABaseTransformer {

    @Override
    protected void onTransform(View view, float position) {
        float away = Math.min(Math.abs(position), 1f);
        view.setPivotX(view.getWidth() * 0.5f);
        view.setPivotY(view.getHeight() * 0.5f);
        view.setScaleX(1f + away);
        view.setScaleY(1f + away);
        view.setAlpha(1f - away);
    }
}
