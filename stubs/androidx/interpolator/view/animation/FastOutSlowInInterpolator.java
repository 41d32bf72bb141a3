// Stand-in for androidx.interpolator.view.animation.FastOutSlowInInterpolator (the swipe-hint easing), over the framework PathInterpolator.
package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

public class FastOutSlowInInterpolator extends PathInterpolator {
    public FastOutSlowInInterpolator() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
