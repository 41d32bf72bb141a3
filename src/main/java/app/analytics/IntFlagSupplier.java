/*
 * Supplies an int config value: after y6_2.s.a(), it reads a7_2.A.b() as a Long and keeps only its
 * low 32 bits, so 4294967301 (2^32 + 5) yields 5.
 */
package app.analytics;

import com.google.android.gms.internal.measurement.a7_2;
import com.google.android.gms.internal.measurement.y6_2;

import java.util.List;

public final class IntFlagSupplier implements ConfigValueSupplier {
    public static final IntFlagSupplier INSTANCE = new IntFlagSupplier();

    @Override
    public final Object get() {
        List flags = ConfigFlags.ALL;
        y6_2.s.a();
        return (int) ((Long) a7_2.A.b()).longValue();
    }
}
