/*
 * Ties two fade animators to a view's attach state. Attaching starts the pair if neither has run
 * yet, then resumes both. Detaching pauses both.
 */
package app.calendar;

import android.animation.ValueAnimator;
import android.view.View;

/**
 * Runs the blink of today's cell only while the cell is on the window. A grid that is taken down
 * or replaced pauses its pair, which the animation handler then lets go; showing it again resumes
 * the pair.
 */
public final class BlinkAttachListener implements View.OnAttachStateChangeListener {
    public final ValueAnimator fadeOut;
    public final ValueAnimator fadeIn;

    public BlinkAttachListener(ValueAnimator fadeOut, ValueAnimator fadeIn) {
        this.fadeOut = fadeOut;
        this.fadeIn = fadeIn;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // fadeOut starts only when neither animator has started, so a reattach continues the
        // running cycle instead of restarting it; resume has no effect unless the animator was
        // paused.
        if (!fadeOut.isStarted() && !fadeIn.isStarted()) {
            fadeOut.start();
        }
        fadeOut.resume();
        fadeIn.resume();
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        fadeOut.pause();
        fadeIn.pause();
    }
}
