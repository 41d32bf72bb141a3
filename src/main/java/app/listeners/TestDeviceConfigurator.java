/*
 * Builds an ad request configuration that lists a fixed set of test device ids and installs it as
 * the current configuration of the shared request configuration manager. The swap happens under
 * the manager's lock. The new configuration is also pushed to the ad client whenever one exists.
 */
package app.listeners;

import android.os.RemoteException;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.internal.client.zzff;

import java.util.ArrayList;
import java.util.List;

import app.ads.client.AdManagerClient;
import app.ads.client.RequestConfigManager;
import logging.AppLog;

public final class TestDeviceConfigurator {

    public static void applyTestDeviceIds() {
        List<String> testDevices = new ArrayList<>();
        testDevices.add("AA3DE4E2545412B383D5AB63B2F8AD9D");
        testDevices.add("0103FF3FEF6AB0A1241673006511AD48");
        testDevices.add("0F82A12DA36D40608161B3B9D47845F0");
        testDevices.add("C430DF2795BC23C7849806B58BA7315B");
        testDevices.add("B3EEABB8EE11C2BE770B684D95219ECB");

        // The ids are copied into a second list, and that list becomes part of the configuration.
        List<String> testDeviceIds = new ArrayList<>();
        testDeviceIds.clear();
        testDeviceIds.addAll(testDevices);

        // Both leading values are -1, the same value the check below compares the previous
        // configuration against.
        RequestConfiguration requestConfiguration = new RequestConfiguration(
                -1, -1,
                null, testDeviceIds);

        RequestConfigManager manager = RequestConfigManager.getInstance();
        // Reading the old configuration and storing the new one under the lock makes the exchange
        // a single step for any other code holding the same lock.
        synchronized (manager.lock) {
            RequestConfiguration currentConfig = (RequestConfiguration) manager.currentConfiguration;
            manager.currentConfiguration = requestConfiguration;

            if (manager.client != null) {
                // The client is updated only when the previous configuration had either value
                // other than -1. A RemoteException from the client is logged, and the new
                // configuration stays stored.
                if (currentConfig.childDirected != -1 ||
                        currentConfig.underAge != -1) {
                    try {
                        ((AdManagerClient) manager.client).setRequestConfigurationParcel(new zzff(requestConfiguration));
                    } catch (RemoteException e) {
                        AppLog.error("Unable to set request configuration parcel.", e);
                    }
                }
            }
        }
    }
}
