// Stand-in for androidx.core.content.ContextCompat.startActivity.
package compat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityHelper {
    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
