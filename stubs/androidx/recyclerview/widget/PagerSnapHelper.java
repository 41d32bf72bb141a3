// Stand-in for androidx.recyclerview.widget.PagerSnapHelper: finds the page nearest the viewport and how far it is from it.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper {
    private RecyclerView recyclerView;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        // Only stores the view. AndroidX also installs scroll and fling listeners that snap on
        // their own.
        this.recyclerView = recyclerView;
    }

    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View nearest = null;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View page = recyclerView.getChildAt(i);
            if (nearest == null || Math.abs(page.getLeft() - recyclerView.getScrollX()) < Math.abs(nearest.getLeft() - recyclerView.getScrollX())) nearest = page;
        }
        return nearest;
    }

    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return new int[]{targetView.getLeft() - recyclerView.getScrollX(), 0};
    }
}
