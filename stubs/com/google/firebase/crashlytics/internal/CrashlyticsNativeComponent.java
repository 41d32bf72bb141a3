// Stand-in for com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent.
package com.google.firebase.crashlytics.internal;

import com.google.android.gms.internal.ads.lg1;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public interface CrashlyticsNativeComponent {
    lg1 getSessionFileProvider(String s);

    boolean hasCrashDataForCurrentSession();

    boolean hasCrashDataForSession(String s);

    void prepareNativeSession(String s, String s1, long l, StaticSessionData sessionData);
}
