// Stand-in for androidx.viewpager2.adapter.FragmentStateAdapter: the pages of a ViewPager2 as fragments of the activity.
package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class FragmentStateAdapter {
    public final FragmentActivity activity;
    /** Set by the pager showing this adapter: takes the pages up again. */
    public Runnable observer;

    public FragmentStateAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();

    /**
     * Runs only the single observer the pager set, whereas the library adapter notifies every
     * registered adapter data observer.
     */
    public final void notifyDataSetChanged() {
        if (observer != null) observer.run();
    }
}
