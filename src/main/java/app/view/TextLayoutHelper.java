/*
 * Caches the width of text drawn with a TextPaint whose measure and draw state come from a
 * TextAppearance. setAppearance pushes a new appearance into the paint, marks the width stale and
 * notifies the weakly held TextStateListener. measureWidth then measures once and returns the
 * cached value until the next appearance change. Because the listener is held weakly, the helper
 * does not keep it alive.
 */
package app.view;

import android.content.Context;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public final class TextLayoutHelper {
    public TextAppearance appearance;
    public final TextPaint paint = new TextPaint(1);
    public float textWidth;
    public final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback(1, this);
    /**
     * Starts true so the first measureWidth call measures instead of returning 0.
     */
    public boolean widthStale = true;
    public WeakReference<TextStateListener> viewRef = new WeakReference<>(null);

    public TextLayoutHelper(TextStateListener state) {
        this.viewRef = new WeakReference<>(state);
    }

    // Returns the cached width unless the appearance changed since the last measurement.
    public final float measureWidth(String text) {
        float width;
        if (!widthStale) {
            return textWidth;
        }
        if (text == null) {
            width = 0.0f;
        } else {
            width = paint.measureText(text, 0, text.length());
        }
        textWidth = width;
        widthStale = false;
        return width;
    }

    public final void setAppearance(TextAppearance newAppearance, Context context) {
        // Passing the same instance does nothing. Passing null clears the appearance and notifies
        // the listener, but leaves widthStale and the paint unchanged.
        if (appearance != newAppearance) {
            appearance = newAppearance;
            if (newAppearance != null) {
                final TextPaint state = paint;
                TextAppearanceFontCallback callback = fontCallback;
                newAppearance.updateMeasureState(context, state, callback);
                final TextStateListener view3 = viewRef.get();
                if (view3 != null) {
                    // The drawable state is set on the paint between the updateMeasureState and
                    // updateDrawState calls; keep this order.
                    state.drawableState = view3.getState();
                }
                newAppearance.updateDrawState(context, state, callback);
                widthStale = true;
            }
            final TextStateListener view2 = viewRef.get();
            if (view2 != null) {
                view2.invalidateText();
                view2.onStateChange(view2.getState());
            }
        }
    }
}
