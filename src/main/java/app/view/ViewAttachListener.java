package app.view;

import android.view.View;

import m0.h0_2;

public final class ViewAttachListener
implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(final View view) {
        // Removed on first attach so h0_2.c runs once per registration, not on each reattach.
        view.removeOnAttachStateChangeListener(this);
        h0_2.c(view);
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
    }
}
