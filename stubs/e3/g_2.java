// Stand-in for com.google.android.gms.ads.AdSize (shrunk name).
package e3;

import android.content.Context;

public class g_2 {
    public static final g_2 i = new g_2(320, 50);
    public static final g_2 o = new g_2(468, 60);
    public static final g_2 q = new g_2(0, 0);
    public final int width;
    public final int height;
    public boolean d;

    public g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }

    public int b(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }
}
