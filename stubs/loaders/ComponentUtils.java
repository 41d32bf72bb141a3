// Stand-in for androidx.loader.app.LoaderManager.getInstance: a fragment's framework LoaderManager.
package loaders;

import android.app.Fragment;
import android.app.LoaderManager;

public final class ComponentUtils {
    public static LoaderManager getLoaderManager(Fragment owner) {
        return owner.getLoaderManager();
    }
}
