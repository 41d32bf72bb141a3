/*
 * ViewPager that ignores touches, so the user cannot swipe pages, while pagingLocked is TRUE. It
 * also ignores them while it is on page 0 and has no child views. Otherwise both touch methods
 * defer to the standard ViewPager behaviour.
 */
package quanovex.ae.worktimetracker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager implementation with paging control. */
public class CustomViewPager extends ViewPager {

  /**
   * Set from outside to lock or unlock swiping. It must stay non-null, because both touch methods
   * unbox it.
   */
  public Boolean pagingLocked;

  /** Constructor. */
  public CustomViewPager(final Context context, final AttributeSet attrs) {
    super(context, attrs);

    this.pagingLocked = Boolean.FALSE;
  }

  @Override
  public final boolean onInterceptTouchEvent(final MotionEvent event) {
    if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
      // disallow viewpager paging
      return false;
    }
    // Returning false here lets child views receive the gesture instead of the pager.
    return !this.pagingLocked.booleanValue() && super.onInterceptTouchEvent(event);
  }

  @Override
  public final boolean onTouchEvent(final MotionEvent event) {
    if (this.getCurrentItem() == 0 && this.getChildCount() == 0) {
      // Disallow viewpager paging.
      return false;
    }
    return !this.pagingLocked.booleanValue() && super.onTouchEvent(event);
  }
}
