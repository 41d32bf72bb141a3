/*
 * Keeps an ordered list of page views and serves them to a view pager. Callers fill the list with
 * addView or insertView, and the pager then asks for views by position through getCount,
 * instantiateItem and destroyItem. bindToPager empties the list and reattaches the adapter. Every
 * switch on kind takes the same action in each branch, so the constructor chosen changes no
 * behaviour. The list is the only state, and every method shares it, with positions indexing it
 * directly.
 */
package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import app.util.AppUtils;

import java.util.ArrayList;

import app.ui.pager.PagerAdapter;
import quanovex.ae.worktimetracker.CustomViewPager;

public final class CalendarPagerAdapter extends PagerAdapter {

    // Which constructor variant created this adapter; all variants behave alike.
    public int kind;
    /**
     * Raw list of View objects. Positions used by the pager are indexes into it, so its order is
     * the page order.
     */
    public final ArrayList views = new ArrayList();

    public CalendarPagerAdapter() {
        this.kind = 0;
    }

    /**
     * The int argument is not read; only this constructor's signature selects kind 1.
     */
    public CalendarPagerAdapter(int x) {
        this.kind = 1;
    }

    /**
     * As with the int variant, the argument is not read. The parameter type alone selects kind 3,
     * and the Object variant below selects kind 2.
     */
    public CalendarPagerAdapter(AppUtils x) {
        this.kind = 3;
    }

    public CalendarPagerAdapter(Object x) {
        this.kind = 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position) {
        switch (this.kind) {
            case 0:
                container.removeView((View) this.views.get(position));
                break;
            case 1:
                container.removeView((View) this.views.get(position));
                break;
            case 2:
                container.removeView((View) this.views.get(position));
                break;
            default:
                container.removeView((View) this.views.get(position));
                break;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = this.getView(position);
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        switch (this.kind) {
            case 0:
                return this.views.size();
            case 1:
                return this.views.size();
            case 2:
                return this.views.size();
            default:
                return this.views.size();
        }
    }

    /**
     * Appends by inserting at the current size; for example, with three views the new one goes to
     * index 3.
     */
    public void addView(View view) {
        switch (this.kind) {
            case 0:
                this.insertView(view, this.views.size());
                break;
            case 1:
                this.insertView(view, this.views.size());
                break;
            case 2:
                this.insertView(view, this.views.size());
                break;
            default:
                this.insertView(view, this.views.size());
                break;
        }
    }

    /**
     * ArrayList.add shifts later views one place to the right. It throws IndexOutOfBoundsException
     * if position is below 0 or above the size.
     */
    public void insertView(View view, int position) {
        switch (this.kind) {
            case 0:
                this.views.add(position, view);
                break;
            case 1:
                this.views.add(position, view);
                break;
            case 2:
                this.views.add(position, view);
                break;
            default:
                this.views.add(position, view);
                break;
        }
    }

    public View getView(int position) {
        switch (this.kind) {
            case 0:
                return (View) this.views.get(position);
            case 2:
                return (View) this.views.get(position);
        }
        return (View) this.views.get(position);
    }

    /**
     * The pager is detached before the list empties, so it never sees the list shrink while this
     * adapter is bound. It is then reattached with a count of zero until views are added.
     */
    public void bindToPager(CustomViewPager pager) {
        switch (this.kind) {
            case 0:
                pager.setAdapter(null);
                this.views.clear();
                pager.setAdapter(this);
                break;
            case 1:
                pager.setAdapter(null);
                this.views.clear();
                pager.setAdapter(this);
                break;
            default:
                pager.setAdapter(null);
                this.views.clear();
                pager.setAdapter(this);
                break;
        }
    }
}
