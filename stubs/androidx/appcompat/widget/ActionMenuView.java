// Stand-in for androidx.appcompat.widget.ActionMenuView, over the framework ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import menu.MenuCallback;

public class ActionMenuView extends android.widget.ActionMenuView {
    /** The item click listener. */
    public q_2 R;
    /** The menu builder callback. */
    public MenuCallback M;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
