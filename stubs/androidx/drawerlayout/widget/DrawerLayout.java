// Stand-in for androidx.drawerlayout.widget.DrawerLayout: children with a horizontal layout_gravity are drawers, shown over the content when open.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) != 0) getChildAt(i).setVisibility(GONE);
        }
    }

    private int sideOf(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == -1 ? 0 : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    private View drawer(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            if (sideOf(getChildAt(i)) == side) return getChildAt(i);
        }
        return null;
    }

    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        // With no drawer on that side this throws NullPointerException. AndroidX throws
        // IllegalArgumentException.
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    public void closeDrawer(int gravity, boolean animate) {
        View drawer = drawer(gravity);
        // Ignores animate and skips a missing drawer. AndroidX animates when asked and throws
        // IllegalArgumentException when no drawer is found.
        if (drawer != null) drawer.setVisibility(GONE);
    }

    public boolean isDrawerOpen(int gravity) {
        View drawer = drawer(gravity);
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** A touch beside an open drawer closes it. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && sideOf(child) != 0 && child.getVisibility() == VISIBLE
                    && (event.getX() < child.getLeft() || event.getX() >= child.getRight())) {
                child.setVisibility(GONE);
                return true;
            }
        }
        return super.onInterceptTouchEvent(event);
    }
}
