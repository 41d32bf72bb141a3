// Stand-in for androidx.core.content.ContextCompat.checkSelfPermission (0 = granted).
package compat;

import android.content.Context;

public final class PermissionHelper {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
