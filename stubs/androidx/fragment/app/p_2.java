// Stand-in for androidx.fragment.app.DialogFragment (shrunk p_2), over the framework DialogFragment: d0 builds the dialog.
package androidx.fragment.app;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

public class p_2 extends android.app.DialogFragment {
    /** mArguments. */
    public Bundle w;

    /** onCreateDialog. */
    public Dialog d0() {
        return super.onCreateDialog(null);
    }

    /** onAttach. */
    public void H(Context context) {
    }

    public final FragmentActivity s() {
        return (FragmentActivity) getActivity();
    }

    /** isAdded. */
    public final boolean C() {
        return isAdded();
    }

    /** show. */
    public final void f0(FragmentManager manager, String tag) {
        show(manager, tag);
    }

    /** setArguments. */
    public final void b0(Bundle args) {
        setArguments(args);
        w = args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        w = getArguments();
        H(context);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return d0();
    }
}
