// Stand-in for androidx.fragment.app.Fragment, over the framework Fragment: its lifecycle calls the methods subclasses override (G onActivityResult, H onAttach, I onCreate, J onCreateView, S onResume).
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment extends android.app.Fragment {
    /** mView: the view J returned. */
    public View V;
    /** mArguments. */
    public Bundle w;
    public FragmentHostCallback mHost;

    /** onActivityResult. */
    public void G(int requestCode, int resultCode, Intent data) {
    }

    /** onAttach. */
    public void H(Context context) {
    }

    /** onCreate. */
    public void I(Bundle savedInstanceState) {
    }

    /** onCreateView. */
    public View J(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onResume. */
    public void S() {
    }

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
        H(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        I(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        V = J(inflater, container);
        return V;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        V = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        S();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        G(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mHost = null;
    }
}
