/*
 * Given a page's offset from the centre, sets its opacity and, for transition 2, its scale.
 */
package pager;

import android.view.View;

import app.ui.pager.PageTransformer;

/**
 * Fades pages as they slide away from the centre; transition 2 (the settings' Zoom) also shrinks
 * them.
 */
public final class ViewPagerTransformer implements PageTransformer {
    public final int transition;

    public ViewPagerTransformer() {
        this(1);
    }

    public ViewPagerTransformer(int transition) {
        this.transition = transition;
    }

    @Override
    public void transform(View view, float position) {
        // Offset 0 gives full opacity, 0.5 gives half, and 1 or beyond gives 0.
        view.setAlpha(Math.max(0f, 1f - Math.abs(position)));
        if (transition == 2) {
            // Scale falls from 1 at the centre to 0.5 at offset 1 and never goes below 0.5.
            view.setScaleX(Math.max(0.5f, 1f - Math.abs(position) / 2));
            view.setScaleY(view.getScaleX());
        }
    }
}
