// Stand-in for androidx.appcompat.app.ActionBar (shrunk e4.a_2; the code also calls it appbar.TitleBar and controller.AdController), over the framework ActionBar.
package e4;

import android.app.ActionBar;
import android.view.View;
import android.view.Window;

public class a_2 {
    public final ActionBar bar;
    /** The activity's window callback, which toolbar menu clicks reach. */
    public final Window.Callback windowCallback;

    public a_2(ActionBar bar, Window.Callback windowCallback) {
        this.bar = bar;
        this.windowCallback = windowCallback;
    }

    /** setTitle. */
    public void R(CharSequence title) {
        bar.setTitle(title);
    }

    public void setTitleText(CharSequence title) {
        bar.setTitle(title);
    }

    /** setDisplayShowTitleEnabled(false). */
    public void L() {
        bar.setDisplayShowTitleEnabled(false);
    }

    public void hideDefaultTitle() {
        bar.setDisplayShowTitleEnabled(false);
    }

    /** setDisplayShowCustomEnabled(true). */
    public void M() {
        bar.setDisplayShowCustomEnabled(true);
    }

    public void enableCustomView() {
        bar.setDisplayShowCustomEnabled(true);
    }

    /** setCustomView. */
    public void I(View view) {
        bar.setCustomView(view);
    }

    public void setCustomView(View view) {
        bar.setCustomView(view);
    }
}
