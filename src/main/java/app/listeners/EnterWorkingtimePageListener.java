/*
 * Watches the working-time pager to decide when to reload data. Scroll state changes track whether
 * the current page change came from a user drag that moved into settling. Page selection then
 * starts a new WorkTimeTask for the selected fragment's date when the last page is reached, or the
 * first page after such a drag. Any task still running is cancelled before it is replaced.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import app.dialog.EnterWorkingtimeFragment;
import app.worktime.async.WorkTimeTask;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;

public final class EnterWorkingtimePageListener extends ViewPager2.OnPageChangeCallback {

    public final EnterWorkingtimeActivity activity;
    /**
     * Previous scroll state, compared with each new one to detect a transition.
     */
    public int state;
    /**
     * Set when a drag turns into settling and cleared once settling reaches idle.
     */
    public boolean dragged = false;

    public EnterWorkingtimePageListener(EnterWorkingtimeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Example: DRAGGING then SETTLING sets dragged; SETTLING then IDLE clears it; other
        // transitions leave it as it was.
        if (this.state == ViewPager2.SCROLL_STATE_DRAGGING && state == ViewPager2.SCROLL_STATE_SETTLING) {
            dragged = true;
        } else if (this.state == ViewPager2.SCROLL_STATE_SETTLING && state == ViewPager2.SCROLL_STATE_IDLE) {
            dragged = false;
        }
        // Stored last, so the next call compares against this state.
        this.state = state;
    }

    @Override
    public final void onPageSelected(int position) {
        // Reload when the last page is reached, or the first page after a user drag
        if (position == activity.pagerAdapter.getItemCount() - 1) {
            // Any running load is cancelled before a new task is stored in loadTask and started
            // with the page's date in millis.
            if (activity.loadTask != null) activity.loadTask.cancel(true);
            (activity.loadTask = new WorkTimeTask(activity))
                    .execute(new Long[]{((EnterWorkingtimeFragment) activity.pagerAdapter.fragments.get(position)).selectedDateMillis});
        } else if (position == 0 && dragged) {
            if (activity.loadTask != null) activity.loadTask.cancel(true);
            (activity.loadTask = new WorkTimeTask(activity))
                    .execute(new Long[]{((EnterWorkingtimeFragment) activity.pagerAdapter.fragments.get(position)).selectedDateMillis});
        }
    }
}
