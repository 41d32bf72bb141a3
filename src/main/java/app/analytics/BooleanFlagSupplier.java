/*
 * Supplies a config value: it calls e7_2.s.a() and then returns g7_2.b.b() cast to Boolean, so a
 * non-Boolean value throws ClassCastException.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.e7_2;
import com.google.android.gms.internal.measurement.g7_2;

import java.util.List;

public final class BooleanFlagSupplier implements ConfigValueSupplier {
    public static final BooleanFlagSupplier INSTANCE = new BooleanFlagSupplier();

    @Override
    public final Object get() {
        List flags = ConfigFlags.ALL;
        e7_2.s.a();
        return ((Boolean) g7_2.b.b()).booleanValue();
    }
}
