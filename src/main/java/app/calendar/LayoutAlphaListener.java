/*
 * Copies each frame's animated value onto a LinearLayout's alpha, so a ValueAnimator running
 * between two floats fades the layout in step with it.
 */
package app.calendar;

import android.animation.ValueAnimator;
import android.widget.LinearLayout;

public final class LayoutAlphaListener implements ValueAnimator.AnimatorUpdateListener {
    public final int variant;
    public final LinearLayout layout;

    public LayoutAlphaListener(LinearLayout linearLayout, int variant) {
        this.variant = variant;
        this.layout = linearLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Both branches do the same thing, so variant does not change the result.
        switch (this.variant) {
            case 0:
                // The animator must produce Float values, for example from ValueAnimator.ofFloat,
                // or this cast throws ClassCastException.
                this.layout.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            default:
                this.layout.setAlpha(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
        }
    }
}
