// Stand-in for androidx.loader.app.LoaderManager.LoaderCallbacks (also called app.worktime.AdController), over the framework's.
package app.worktime;

import android.app.LoaderManager;

public interface LoaderCallbacks extends LoaderManager.LoaderCallbacks {
}
