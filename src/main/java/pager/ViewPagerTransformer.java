package pager;

import android.view.View;

import app.ui.pager.PageTransformer;

/**
 * Fades pages as they slide away from the centre.
 */
public final class ViewPagerTransformer implements PageTransformer {
    @Override
    public void transform(View view, float position) {
        view.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
