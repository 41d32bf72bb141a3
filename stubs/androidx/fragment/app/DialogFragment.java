// Stand-in for androidx.fragment.app.DialogFragment, over the framework DialogFragment.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;

public class DialogFragment extends android.app.DialogFragment {
    public Bundle mArguments;

    public final FragmentActivity s() {
        return (FragmentActivity) getActivity();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mArguments = args;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mArguments = getArguments();
    }
}
