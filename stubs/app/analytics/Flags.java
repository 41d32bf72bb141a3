// Stand-in for the Firebase measurement SDK's session feature flags.
package app.analytics;

public final class Flags {
    public static final Object SESSION_AIB = new Object();
    public static final Object SESSION_SSR = new Object();
    public static final Object SESSION_STATE_RESET = new Object();
}
