// Stand-in for the Firebase measurement SDK's logger; messages go nowhere.
package app.analytics;

public class Logger {
    public final Channel error = new Channel();

    public static class Channel {
        public void log(String message) {
        }

        public void log(String message, Object arg) {
        }

        public void log(String message, Object arg, Object arg2) {
        }
    }
}
