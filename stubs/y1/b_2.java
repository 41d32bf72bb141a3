// Stand-in for androidx.viewpager2.widget.FakeDrag (shrunk y1.b_2; the code also calls it pager.PagerDragHelper, with readable field names that sync copies into the shrunk ones).
package y1;

import android.view.VelocityTracker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class b_2 {
    public final ViewPager2 a;
    public final e_2 b;
    public final RecyclerView c;
    public VelocityTracker d;
    public int e;
    public float f;
    public int g;
    public long h;
    public final ViewPager2 viewPager;
    public final e_2 scrollController;
    public final RecyclerView recyclerView;
    public VelocityTracker velocityTracker;
    public int maximumVelocity;
    public float requestedDistance;
    public int draggedDistance;
    public long dragStartTime;

    public b_2(ViewPager2 pager, e_2 events, RecyclerView recyclerView) {
        a = viewPager = pager;
        b = scrollController = events;
        c = this.recyclerView = recyclerView;
    }

    /** Called when a fake drag begins: the values set under the readable names become the shrunk ones. */
    void sync() {
        d = velocityTracker;
        e = maximumVelocity;
        f = requestedDistance;
        g = draggedDistance;
        h = dragStartTime;
    }
}
