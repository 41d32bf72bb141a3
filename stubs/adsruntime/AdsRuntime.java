// Stand-in for the ads SDK runtime singleton: its crash reporter reports nothing.
package adsruntime;

public final class AdsRuntime {
    public static final AdsRuntime INSTANCE = new AdsRuntime();
    public final CrashReporter crashReporter = new CrashReporter();

    public static final class CrashReporter {
        public void report(String where, Throwable error) {
        }
    }
}
