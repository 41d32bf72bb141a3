// Stand-in for androidx.interpolator.view.animation.FastOutSlowInInterpolator (the swipe-hint easing), over the framework PathInterpolator.
package app.animation;

import android.view.animation.PathInterpolator;

public class SlideInterpolator extends PathInterpolator {
    public SlideInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
