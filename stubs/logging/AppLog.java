// Stand-in for the ads SDK's logger (com.google.android.gms.ads.internal.util.client): writes to logcat under "Ads".
package logging;

import android.util.Log;

public final class AppLog {
    public static void debug(String message) {
        Log.d("Ads", message);
    }

    public static void log(String message) {
        Log.i("Ads", message);
    }

    public static void error(String message, Throwable error) {
        Log.e("Ads", message, error);
    }
}
