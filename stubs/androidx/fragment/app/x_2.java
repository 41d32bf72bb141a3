// Stand-in for androidx.fragment.app.FragmentHostCallback (shrunk x_2): the fragment's host, t its context.
package androidx.fragment.app;

import android.content.Context;

public class x_2 {
    public final Context t;

    public x_2(Context context) {
        this.t = context;
    }
}
