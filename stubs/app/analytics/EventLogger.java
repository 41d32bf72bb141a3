// Stand-in for the Firebase measurement SDK's event and user-property logger; nothing is logged or sent.
package app.analytics;

import android.os.Bundle;

public class EventLogger {
    public void setUserProperty(long timeMillis, Object value, String origin, String name) {
    }

    public void logEvent(long timeMillis, Bundle params, String origin, String name) {
    }
}
