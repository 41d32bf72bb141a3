// Stand-in for the ads SDK's IMobileAdsSettingManager binder interface.
package app.ads.client;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzff;

public interface AdManagerClient {
    void setRequestConfigurationParcel(zzff parcel) throws RemoteException;
}
