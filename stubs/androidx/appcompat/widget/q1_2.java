// Stand-in for androidx.viewpager.widget.ViewPager.PagerObserver (shrunk q1_2): rebuilds the pager's pages when its adapter's data change.
package androidx.appcompat.widget;

import android.database.DataSetObserver;

import app.ui.pager.ShareAndPrintList;

public class q1_2 extends DataSetObserver {
    public final ShareAndPrintList pager;

    public q1_2(ShareAndPrintList pager) {
        this.pager = pager;
    }

    @Override
    public void onChanged() {
        pager.populate();
    }
}
