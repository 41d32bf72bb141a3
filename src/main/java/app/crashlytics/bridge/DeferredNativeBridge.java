/*
 * Forwards native crash-session queries to a CrashlyticsNativeComponent that arrives later through
 * a Firebase Deferred, and gives fallback answers while none is held. Each query reads delegateRef
 * once and delegates if it holds a component. Otherwise getSessionFileProvider returns
 * NO_OP_SESSION and both crash-data checks return false. Opening a session never reads
 * delegateRef; the request is queued on the Deferred and runs once the provider is available.
 */
package app.crashlytics.bridge;

import android.util.Log;

import com.google.android.gms.internal.ads.lg1;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;

import command.NativeOpenSessionCommand;

import handler.DelegateHandler;

import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeBridge implements CrashlyticsNativeComponent
{
    /**
     * Shared fallback returned for every session name while no delegate is held.
     */
    public static final lg1 NO_OP_SESSION = new lg1(0);
    public final Deferred deferredProvider;
    /**
     * Starts empty; the queries below cast whatever it holds to CrashlyticsNativeComponent.
     */
    public final AtomicReference delegateRef = new AtomicReference(null);

    public DeferredNativeBridge(Deferred deferredprovider)
    {
        deferredProvider = deferredprovider;
        // The handler is given this bridge and registered on the Deferred, so it runs when the
        // provider becomes available.
        DelegateHandler delegatehandler = new DelegateHandler(9, this);
        deferredProvider.whenAvailable(delegatehandler);
    }

    public final lg1 getSessionFileProvider(String s)
    {
        CrashlyticsNativeComponent nativesessionsource = (CrashlyticsNativeComponent)delegateRef.get();
        if (nativesessionsource == null)
        {
            return NO_OP_SESSION;
        } else
        {
            return nativesessionsource.getSessionFileProvider(s);
        }
    }

    public final boolean hasCrashDataForCurrentSession()
    {
        CrashlyticsNativeComponent nativesessionsource = (CrashlyticsNativeComponent)delegateRef.get();
        return nativesessionsource != null && nativesessionsource.hasCrashDataForCurrentSession();
    }

    public final boolean hasCrashDataForSession(String s)
    {
        CrashlyticsNativeComponent nativesessionsource = (CrashlyticsNativeComponent)delegateRef.get();
        return nativesessionsource != null && nativesessionsource.hasCrashDataForSession(s);
    }

    public final void prepareNativeSession(String s, String s1, long l, StaticSessionData sessiondata)
    {
        // Priority 2 is Log.VERBOSE, so the message appears only when verbose logging is on for
        // the tag; the string is built either way.
        String s2 = "Deferring native open session: " + s;
        if (Log.isLoggable("FirebaseCrashlytics", 2))
        {
            Log.v("FirebaseCrashlytics", s2, null);
        }
        // Captures all four arguments so the open can be replayed when the provider arrives, even
        // after this method has returned.
        NativeOpenSessionCommand opensessioncommand = new NativeOpenSessionCommand(s, s1, l, sessiondata);
        deferredProvider.whenAvailable(opensessioncommand);
    }

}
