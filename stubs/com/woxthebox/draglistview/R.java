// Stand-in for com.woxthebox.draglistview.R: the library's ids, which in the app's merged resources are the app's own.
package com.woxthebox.draglistview;

public final class R {
    public static final class id {
        public static final int title = quanovex.ae.worktimetracker.R.id.title;
        public static final int info = quanovex.ae.worktimetracker.R.id.info;
        public static final int text2 = quanovex.ae.worktimetracker.R.id.text2;
    }
}
