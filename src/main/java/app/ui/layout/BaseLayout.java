package app.ui.layout;

import androidx.constraintlayout.widget.ConstraintLayout;

import m0.r_2;

/**
 * Abstract base for constraint layouts that also implement r_2.
 */
public abstract class BaseLayout extends ConstraintLayout implements r_2 {
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    protected BaseLayout() {
        super(null, null);
    }
}
