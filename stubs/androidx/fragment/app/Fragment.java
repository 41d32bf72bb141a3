// Stand-in for androidx.fragment.app.Fragment, over the framework Fragment: V is the view onCreateView made (set in onViewCreated), w the arguments.
package androidx.fragment.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

public class Fragment extends android.app.Fragment {
    /** mView: the view onCreateView returned. */
    public View V;
    /** mArguments. */
    public Bundle w;
    public FragmentHostCallback mHost;

    public final FragmentActivity s() {
        return (FragmentActivity) getActivity();
    }

    public final FragmentActivity W() {
        FragmentActivity activity = s();
        if (activity == null) throw new IllegalStateException("Fragment " + this + " not attached to an activity.");
        return activity;
    }

    public final Resources y() {
        return getResources();
    }

    public final String z(int resId) {
        return getString(resId);
    }

    public final void V(String[] permissions) {
        requestPermissions(permissions, 1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHost = new FragmentHostCallback(context);
        w = getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set only once this super call runs. AndroidX sets mView before calling onViewCreated, so
        // an earlier read of V gives null here.
        V = view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHost = null;
    }
}
