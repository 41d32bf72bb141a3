package app.ui.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.core.view.NestedScrollingParent;

/**
 * Abstract base for constraint layouts that also implement NestedScrollingParent.
 */
public abstract class BaseLayout extends ConstraintLayout implements NestedScrollingParent {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BaseLayout() {
        super(null, null);
    }
}
