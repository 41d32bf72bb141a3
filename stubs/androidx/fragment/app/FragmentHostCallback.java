// Stand-in for androidx.fragment.app.FragmentHostCallback: the fragment's host, mContext its context.
package androidx.fragment.app;

import android.content.Context;

public class FragmentHostCallback {
    public final Context mContext;

    public FragmentHostCallback(Context context) {
        this.mContext = context;
    }
}
