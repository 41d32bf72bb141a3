// Stand-in for androidx.core.view.ViewCompat (shrunk m0.h0_2): c is requestApplyInsets.
package m0;

import android.view.View;

public final class h0_2 {
    public static void c(View view) {
        view.requestApplyInsets();
    }
}
