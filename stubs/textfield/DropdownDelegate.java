// Stand-in for Material's DropdownMenuEndIconDelegate: its text watcher and popup state.
package textfield;

import android.text.TextWatcher;

public class DropdownDelegate {
    public TextWatcher textWatcher;
    public boolean popupShowing;

    public void onPopupShowingChanged(boolean showing) {
    }
}
