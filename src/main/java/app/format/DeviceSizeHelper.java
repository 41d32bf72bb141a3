/*
 * Computes the screen's width, height and smallest side in dp from the system display metrics,
 * then picks a set of integer size constants from the smallest side. initialize stores all results
 * in static fields, so it must run before any of them are read. Calling it again recomputes
 * everything from the current metrics. The instance created under LOCK plays no part in the size
 * logic.
 */
package app.format;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;

public final class DeviceSizeHelper
{

    public static DeviceSizeHelper instance;
    public static final Object LOCK = new Object();
    public static float heightDp;
    public static float smallestWidthDp;
    public static float widthDp;
    public static int sizeDefault;
    public static int sizeHuge;
    public static int sizeLarge;
    public static int sizeMedium;
    public static int sizeMega;
    public static int sizeSmall;
    public static int sizeTiny;
    public static int sizeXLarge;
    public static int sizeXXLarge;

    public static void initialize()
    {
        synchronized (LOCK)
        {
            if (instance == null)
            {
                instance = new DeviceSizeHelper();
            }
        }
        DisplayMetrics displaymetrics = Resources.getSystem().getDisplayMetrics();
        // Pixels divided by density give dp; for example, 1080 px at density 3.0 is 360 dp.
        widthDp = (float)displaymetrics.widthPixels / displaymetrics.density;
        displaymetrics = Resources.getSystem().getDisplayMetrics();
        heightDp = (float)displaymetrics.heightPixels / displaymetrics.density;
        if (widthDp < heightDp)
        {
            smallestWidthDp = widthDp;
        } else
        {
            smallestWidthDp = heightDp;
        }
        // Example: a 320 x 568 dp screen takes this branch. A 360 x 640 dp screen does not,
        // because its height reaches 600, and it gets the second set. heightDp follows the current
        // orientation, so in landscape that 360 x 640 screen reports a height of 360 and takes
        // this branch.
        if (smallestWidthDp < 365F && heightDp < 600F)
        {
            sizeSmall = 7;
            sizeMedium = 9;
            sizeLarge = 10;
            sizeXLarge = 11;
            sizeXXLarge = 12;
            sizeHuge = 13;
            sizeMega = 14;
            sizeTiny = 8;
            sizeDefault = 29;
        } else
        if (smallestWidthDp < 500F)
        {
            sizeSmall = 8;
            sizeMedium = 10;
            sizeLarge = 11;
            sizeXLarge = 13;
            sizeXXLarge = 14;
            sizeHuge = 15;
            sizeMega = 16;
            sizeTiny = 9;
            sizeDefault = 32;
        } else
        if (smallestWidthDp >= 500F && smallestWidthDp < 800F)
        {
            sizeSmall = 9;
            sizeMedium = 11;
            sizeLarge = 12;
            sizeXLarge = 14;
            sizeXXLarge = 14;
            sizeHuge = 17;
            sizeMega = 18;
            sizeTiny = 10;
            sizeDefault = 35;
        } else
        {
            sizeSmall = 10;
            sizeMedium = 12;
            sizeLarge = 15;
            sizeXLarge = 17;
            sizeXXLarge = 18;
            sizeHuge = 20;
            sizeMega = 21;
            sizeTiny = 12;
            sizeDefault = 40;
        }
        Log.d("DeviceSizeHelper", (new StringBuilder("Device Width in DP:  ")).append(widthDp).toString());
        Log.d("DeviceSizeHelper", (new StringBuilder("Device Height in DP:  ")).append(heightDp).toString());
        Log.d("DeviceSizeHelper", (new StringBuilder("Device SmallestWidth in DP:  ")).append(smallestWidthDp).toString());
    }
}
