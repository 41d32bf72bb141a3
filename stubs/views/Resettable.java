// Stand-in for an SDK view-handler interface.
package views;

import android.view.View;

public interface Resettable {
    boolean handleView(View view);
}
