package app.listeners;

import android.util.Log;

import com.google.android.ump.FormError;

import quanovex.ae.worktimetracker.activity.MainActivity;

/**
 * Logs a consent error, if any, and initializes ads
 * in MainActivity when they may be requested.
 */
public final class MainActivityErrorHandler
{
    public final MainActivity activity;

    /**
     * A null consentError means there is no error to log. Ads are still initialized after an error
     * whenever canRequestAds allows it.
     */
    public void handleResult(final FormError consentError)
    {
        if (consentError != null)
        {
            // Logged as a warning under the "MainActivity" tag, in the form "code: message".
            Log.w("MainActivity", String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }

        // initialize ads once they may be requested
        if (this.activity.consentHelper.canRequestAds())
        {
            this.activity.initAds();
        }

    }


    public MainActivityErrorHandler(final MainActivity activity)
    {
        this.activity = activity;
    }

}
