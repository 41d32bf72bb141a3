/*
 * Base adapter that supplies pages to a pager and tells listeners when its data changes.
 * notifyDataSetChanged signals the single pager observer first, then every observer registered on
 * the shared DataSetObservable.
 */
package app.ui.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

public abstract class PagerAdapter {
    /**
     * Collects the general observers that are notified after the pager's own observer.
     */
    public final DataSetObservable observable = new DataSetObservable();
    public DataSetObserver viewPagerObserver;

    public abstract int getCount();
    public abstract void destroyItem(ViewGroup container, int position);

    /**
     * Adds the page for position to the container and returns the object that stands for it.
     */
    public Object instantiateItem(ViewGroup container, int position) {
        // Subclasses must override this method, because the default only throws.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    public boolean isViewFromObject(View view, Object object) {
        // The default identity check works only when instantiateItem returns the page view itself.
        return view == object;
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public final void notifyDataSetChanged() {
        // The observer is read and called while holding the lock, so a concurrent
        // setViewPagerObserver cannot swap it in the middle of the call. A null observer is
        // skipped.
        synchronized(this) {
            DataSetObserver observer = viewPagerObserver;
            if(observer != null) observer.onChanged();
        }
        this.observable.notifyChanged();
    }
    public final void setViewPagerObserver(ViewPager.PagerObserver observer) {
        // Locks on the same monitor as notifyDataSetChanged, so a notification sees either the old
        // observer or the new one.
        synchronized(this) {
            this.viewPagerObserver = observer;
        }
    }
}
