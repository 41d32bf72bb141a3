// Stand-in for ViewPager2's ScrollEventAdapter (shrunk y1.e_2; the code also calls it pager.ScrollController): scroll state and page events for the pager's callbacks.
package y1;

import androidx.viewpager2.widget.ViewPager2;

public class e_2 {
    public final ViewPager2 pager;
    /** mFakeDragging. */
    public boolean m;
    /** mScrollState, also read as scrollState. */
    public int f;
    public int scrollState;
    public int adapterState;
    /** mScrollValues. */
    public final d_2 g = new d_2();
    /** mDragStartPosition. */
    public int h = -1;

    public e_2(ViewPager2 pager) {
        this.pager = pager;
    }

    public void startDrag(boolean fakeDrag) {
        m = fakeDrag;
        adapterState = fakeDrag ? 4 : 1;
        h = pager.getCurrentItem();
        if (fakeDrag) pager.E.sync();
        b(ViewPager2.SCROLL_STATE_DRAGGING);
    }

    /** dispatchSelected. */
    public void a(int position) {
        pager.select(position);
        for (k_2 callback : new java.util.ArrayList<>(pager.t.b)) callback.c(position);
    }

    /** dispatchStateChanged. */
    public void b(int state) {
        if (f == state) return;
        f = scrollState = state;
        for (k_2 callback : new java.util.ArrayList<>(pager.t.b)) callback.a(state);
    }

    /** resetState. */
    public void c() {
        adapterState = 0;
        f = scrollState = 0;
        m = false;
        h = -1;
        g.a = g.c = 0;
    }

    /** updateScrollEventValues. */
    public void e() {
        int width = Math.max(1, pager.A.getWidth());
        g.a = pager.A.getScrollX() / width;
        g.c = pager.A.getScrollX() - g.a * width;
    }
}
