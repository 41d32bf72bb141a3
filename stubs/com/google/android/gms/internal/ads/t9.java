// Stand-in for the ads SDK's activity tracker: remembers the resumed activity.
package com.google.android.gms.internal.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class t9 implements Application.ActivityLifecycleCallbacks {
    public Activity r;
    public Application s;
    public boolean z;
    public Long A;

    public void a(u9 listener) {
    }

    public void b(vw listener) {
    }

    public void c(Activity activity) {
        r = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        c(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle state) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
