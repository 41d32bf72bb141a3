package app.view;

import android.view.View;

public final class ViewAttachListener
implements View.OnAttachStateChangeListener {
    @Override
    public final void onViewAttachedToWindow(final View view) {
        // Removed on first attach so requestApplyInsets runs once per registration, not on each reattach.
        view.removeOnAttachStateChangeListener(this);
        view.requestApplyInsets();
    }
    
    @Override
    public final void onViewDetachedFromWindow(final View view) {
    }
}
