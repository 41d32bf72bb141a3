// Stand-in for the ads SDK's flag reader: every flag reads its default.
package adsettings;

import com.google.android.gms.internal.ads.md;

public final class SettingsProvider {
    public static final SettingsProvider INSTANCE = new SettingsProvider();
    public final FlagReader flagReader = new FlagReader();

    public static final class FlagReader {
        public Object read(md flag) {
            return flag.value;
        }
    }
}
