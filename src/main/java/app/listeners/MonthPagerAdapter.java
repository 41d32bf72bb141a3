/*
 * Backs a ViewPager2 with a list of fragments that are built elsewhere, where each page is the
 * list entry at that position.
 */
package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Serves prebuilt fragments by position, and the page count always equals fragments.size().
 */
public final class MonthPagerAdapter extends FragmentStateAdapter {
    public final ArrayList fragments = new ArrayList<>();

    public MonthPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance instead of building a new one, so the list must hold a
        // fragment for every position the pager requests.
        return (Fragment) fragments.get(position);
    }

    @Override
    public final int getItemCount() {
        return fragments.size();
    }
}
