// Stand-in for Material's ClearTextEndIconDelegate: its text watcher and end-icon visibility.
package textfield;

import android.text.TextWatcher;

public class TextChangeDelegate {
    public TextWatcher textWatcher;
    public boolean iconVisible;

    public void setIconVisible(boolean visible) {
        iconVisible = visible;
    }
}
