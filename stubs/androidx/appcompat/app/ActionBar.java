// Stand-in for androidx.appcompat.app.ActionBar, over the framework ActionBar.
package androidx.appcompat.app;

import android.view.View;
import android.view.Window;

/**
 * A concrete wrapper over the framework bar, whereas androidx's ActionBar is abstract.
 */
public class ActionBar {
    public final android.app.ActionBar bar;
    /** The activity's window callback, which toolbar menu clicks reach. */
    public final Window.Callback windowCallback;

    public ActionBar(android.app.ActionBar bar, Window.Callback windowCallback) {
        this.bar = bar;
        this.windowCallback = windowCallback;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayShowTitleEnabled(boolean showTitle) {
        bar.setDisplayShowTitleEnabled(showTitle);
    }

    public void setDisplayShowCustomEnabled(boolean showCustom) {
        bar.setDisplayShowCustomEnabled(showCustom);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }
}
