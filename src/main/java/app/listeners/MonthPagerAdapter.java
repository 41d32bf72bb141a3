package app.listeners;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Serves prebuilt fragments by position, and the page count always equals items.size().
 */
public final class MonthPagerAdapter extends FragmentStateAdapter {
    public final ArrayList items = new ArrayList<>();

    public MonthPagerAdapter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public Fragment createFragment(int position) {
        return (Fragment) items.get(position);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }
}
