// Stand-in for androidx.appcompat.widget.ActionMenuView, over the framework ActionMenuView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.MenuBuilder;

public class ActionMenuView extends android.widget.ActionMenuView {
    public OnMenuItemClickListener mOnMenuItemClickListener;
    public MenuBuilder.Callback mMenuBuilderCallback;

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Used as a type only. */
    public interface OnMenuItemClickListener {
    }
}
