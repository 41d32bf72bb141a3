package app.crashlytics.bridge;

import android.util.Log;

import com.google.android.gms.internal.ads.lg1;

import command.NativeOpenSessionCommand;

import dispatch.EventDispatcher;

import handler.DelegateHandler;

import java.util.concurrent.atomic.AtomicReference;

import provider.DeferredProvider;

import session.SessionCallback;

import strings.LogMessages;

/**
 * Forwards to a delegate held in delegateRef; while that is empty, every query answers with a
 * no-op session or false.
 */
public final class DeferredNativeBridge implements NativeSessionSource
{
    public static final lg1 NO_OP_SESSION = new lg1(0);
    public final DeferredProvider deferredProvider;
    public final AtomicReference delegateRef = new AtomicReference(null);

    public DeferredNativeBridge(DeferredProvider deferredprovider)
    {
        deferredProvider = deferredprovider;
        // The handler dispatched here receives this bridge.
        DelegateHandler delegatehandler = new DelegateHandler(9, this);
        ((EventDispatcher)deferredProvider).dispatch(delegatehandler);
    }

    public final lg1 getNativeSession(String s)
    {
        NativeSessionSource nativesessionsource = (NativeSessionSource)delegateRef.get();
        if (nativesessionsource == null)
        {
            // Before a delegate exists, callers get the shared NO_OP_SESSION instead of null.
            return NO_OP_SESSION;
        } else
        {
            return nativesessionsource.getNativeSession(s);
        }
    }

    public final boolean isEnabled()
    {
        NativeSessionSource nativesessionsource = (NativeSessionSource)delegateRef.get();
        return nativesessionsource != null && nativesessionsource.isEnabled();
    }

    public final boolean hasSession(String s)
    {
        NativeSessionSource nativesessionsource = (NativeSessionSource)delegateRef.get();
        return nativesessionsource != null && nativesessionsource.hasSession(s);
    }

    /**
     * The open is not performed here; it is queued as a command on the provider's dispatcher, so
     * this returns before any session opens.
     */
    public final void openNativeSession(String s, String s1, long l, SessionCallback sessioncallback)
    {
        String s2 = LogMessages.concat("Deferring native open session: ", s);
        // Level 2 is Log.VERBOSE; the message is built every time but logged only when that level
        // is enabled for the tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2))
        {
            Log.v("FirebaseCrashlytics", s2, null);
        }
        NativeOpenSessionCommand opensessioncommand = new NativeOpenSessionCommand(s, s1, l, sessioncallback);
        ((EventDispatcher)deferredProvider).dispatch(opensessioncommand);
    }

}
