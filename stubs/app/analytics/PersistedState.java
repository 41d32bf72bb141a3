// Stand-in for the Firebase measurement SDK's persisted session state (kept in memory).
package app.analytics;

public class PersistedState {
    public final LongPref lastSessionTime = new LongPref();
    public final BooleanPref startNewSession = new BooleanPref();
    public final StringPref ffrPreference = new StringPref();

    /**
     * Fixed at 30 minutes here, while the SDK uses the app's session timeout, which defaults to 30
     * minutes.
     */
    public boolean isSessionTimedOut(long nowMillis) {
        return nowMillis - lastSessionTime.get() > 30 * 60 * 1000L;
    }

    public static class LongPref {
        private long value;

        public long get() {
            return value;
        }

        public void set(long value) {
            this.value = value;
        }
    }

    public static class BooleanPref {
        private boolean value;

        public boolean get() {
            return value;
        }

        public void set(boolean value) {
            this.value = value;
        }
    }

    public static class StringPref {
        public String get() {
            return null;
        }
    }
}
