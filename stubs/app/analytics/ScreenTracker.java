// Stand-in for the Firebase measurement SDK's link to the remote measurement service.
package app.analytics;

import android.content.ComponentName;

public class ScreenTracker {
    public RemoteService service;
    public Object host;

    public void onScreenSent() {
    }

    public static void handleComponent(ScreenTracker tracker, ComponentName name) {
        tracker.service = null;
    }
}
