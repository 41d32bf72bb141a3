// Stand-in for Crashlytics' background worker (shrunk name): its "is executor thread" marker.
package g2;

public class h_2 {
    public final ThreadLocal<Boolean> d = new ThreadLocal<>();
}
