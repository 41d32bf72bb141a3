// Stand-in for androidx.appcompat.widget.Toolbar, over the framework Toolbar (set as the action bar through setActionBar).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.MenuHostHelper;

public class Toolbar extends android.widget.Toolbar {
    public final MenuHostHelper mMenuHostHelper = new MenuHostHelper();
    public OnMenuItemClickListener mOnMenuItemClickListener;

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Used as a type only. */
    public interface OnMenuItemClickListener {
    }
}
