// Stand-in for the Firebase measurement SDK's remote service interface.
package app.analytics;

import android.os.RemoteException;

public interface RemoteService {
    void sendCurrentScreen(long id, String screenName, String screenClass, String packageName) throws RemoteException;
}
