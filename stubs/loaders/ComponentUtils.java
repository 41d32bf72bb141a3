// Stand-in for androidx.loader.app.LoaderManager.getInstance (also called components.ComponentUtils): a fragment's framework LoaderManager.
package loaders;

import android.app.Fragment;
import android.app.LoaderManager;

public final class ComponentUtils {
    public static LoaderManager of(Fragment owner) {
        return owner.getLoaderManager();
    }

    public static LoaderManager getLoaderManager(Fragment owner) {
        return owner.getLoaderManager();
    }
}
