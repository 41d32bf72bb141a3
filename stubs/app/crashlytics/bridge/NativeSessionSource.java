// Stand-in for com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent.
package app.crashlytics.bridge;

import com.google.android.gms.internal.ads.lg1;

import session.SessionCallback;

public interface NativeSessionSource {
    lg1 getNativeSession(String s);

    boolean isEnabled();

    boolean hasSession(String s);

    void openNativeSession(String s, String s1, long l, SessionCallback sessioncallback);
}
