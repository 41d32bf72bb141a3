/*
 * Maps an ARGB color to a replacement from a fixed table, or adjusts it when the table does not
 * know it. COLOR_MAP is filled once when the class loads. mapColor first looks the color up as a
 * key, then returns it unchanged if it is already one of the table's targets, and only otherwise
 * recomputes it in HSV. The map is static and mutable, and every caller shares it.
 */
package app.format;

import android.graphics.Color;

import java.util.HashMap;

public abstract class ColorPalette
{
    /**
     * Keys are source colors and values are their replacements; several keys share one value, so
     * the mapping is many-to-one and cannot be inverted.
     */
    public static final HashMap COLOR_MAP;

    static 
    {
        // A plain HashMap that is filled here in the static initializer and afterwards only read,
        // by mapColor.
        COLOR_MAP = new HashMap();
        COLOR_MAP.put(Integer.valueOf(-509406), Integer.valueOf(-2818048));
        COLOR_MAP.put(Integer.valueOf(-370884), Integer.valueOf(-765666));
        COLOR_MAP.put(Integer.valueOf(-35529), Integer.valueOf(-1086464));
        COLOR_MAP.put(Integer.valueOf(-21178), Integer.valueOf(-1010944));
        COLOR_MAP.put(Integer.valueOf(-339611), Integer.valueOf(-606426));
        COLOR_MAP.put(Integer.valueOf(-267901), Integer.valueOf(-1784767));
        COLOR_MAP.put(Integer.valueOf(-4989844), Integer.valueOf(-4142541));
        COLOR_MAP.put(Integer.valueOf(-8662712), Integer.valueOf(-8604862));
        COLOR_MAP.put(Integer.valueOf(-15292571), Integer.valueOf(-16023485));
        COLOR_MAP.put(Integer.valueOf(-12396910), Integer.valueOf(-16738680));
        COLOR_MAP.put(Integer.valueOf(-7151168), Integer.valueOf(-13388167));
        COLOR_MAP.put(Integer.valueOf(-6299161), Integer.valueOf(-16540699));
        COLOR_MAP.put(Integer.valueOf(-6306073), Integer.valueOf(-12417548));
        COLOR_MAP.put(Integer.valueOf(-11958553), Integer.valueOf(-12627531));
        COLOR_MAP.put(Integer.valueOf(-6644481), Integer.valueOf(-8812853));
        COLOR_MAP.put(Integer.valueOf(-4613377), Integer.valueOf(-5005861));
        COLOR_MAP.put(Integer.valueOf(-5997854), Integer.valueOf(-6395473));
        COLOR_MAP.put(Integer.valueOf(-3312410), Integer.valueOf(-7461718));
        COLOR_MAP.put(Integer.valueOf(-3365204), Integer.valueOf(-5434281));
        COLOR_MAP.put(Integer.valueOf(-618062), Integer.valueOf(-2614432));
        COLOR_MAP.put(Integer.valueOf(-3118236), Integer.valueOf(-1672077));
        COLOR_MAP.put(Integer.valueOf(-5475746), Integer.valueOf(-8825528));
        COLOR_MAP.put(Integer.valueOf(-4013374), Integer.valueOf(-10395295));
        COLOR_MAP.put(Integer.valueOf(-3490369), Integer.valueOf(-5792882));
        // Same target as the first entry: -509406, -2350809 and -2883584 all map to -2818048.
        COLOR_MAP.put(Integer.valueOf(-2350809), Integer.valueOf(-2818048));
        COLOR_MAP.put(Integer.valueOf(-18312), Integer.valueOf(-765666));
        COLOR_MAP.put(Integer.valueOf(-272549), Integer.valueOf(-606426));
        COLOR_MAP.put(Integer.valueOf(-11421879), Integer.valueOf(-16023485));
        COLOR_MAP.put(Integer.valueOf(-8722497), Integer.valueOf(-13388167));
        COLOR_MAP.put(Integer.valueOf(-12134693), Integer.valueOf(-16540699));
        COLOR_MAP.put(Integer.valueOf(-11238163), Integer.valueOf(-12627531));
        COLOR_MAP.put(Integer.valueOf(-5980676), Integer.valueOf(-8812853));
        COLOR_MAP.put(Integer.valueOf(-2380289), Integer.valueOf(-7461718));
        COLOR_MAP.put(Integer.valueOf(-30596), Integer.valueOf(-1672077));
        COLOR_MAP.put(Integer.valueOf(-1973791), Integer.valueOf(-10395295));
        COLOR_MAP.put(Integer.valueOf(-2883584), Integer.valueOf(-2818048));
        COLOR_MAP.put(Integer.valueOf(-831459), Integer.valueOf(-765666));
        COLOR_MAP.put(Integer.valueOf(-1152256), Integer.valueOf(-1086464));
        COLOR_MAP.put(Integer.valueOf(-1076736), Integer.valueOf(-1010944));
        COLOR_MAP.put(Integer.valueOf(-672219), Integer.valueOf(-606426));
        COLOR_MAP.put(Integer.valueOf(-1914036), Integer.valueOf(-1784767));
        COLOR_MAP.put(Integer.valueOf(-4208334), Integer.valueOf(-4142541));
        COLOR_MAP.put(Integer.valueOf(-8670655), Integer.valueOf(-8604862));
        COLOR_MAP.put(Integer.valueOf(-16089278), Integer.valueOf(-16023485));
        COLOR_MAP.put(Integer.valueOf(-16738937), Integer.valueOf(-16738680));
        COLOR_MAP.put(Integer.valueOf(-16606492), Integer.valueOf(-16540699));
        COLOR_MAP.put(Integer.valueOf(-12483341), Integer.valueOf(-12417548));
        COLOR_MAP.put(Integer.valueOf(-12624727), Integer.valueOf(-12627531));
        COLOR_MAP.put(Integer.valueOf(-8878646), Integer.valueOf(-8812853));
        COLOR_MAP.put(Integer.valueOf(-5071654), Integer.valueOf(-5005861));
        COLOR_MAP.put(Integer.valueOf(-7527511), Integer.valueOf(-7461718));
        COLOR_MAP.put(Integer.valueOf(-5500074), Integer.valueOf(-5434281));
        COLOR_MAP.put(Integer.valueOf(-2680225), Integer.valueOf(-2614432));
        COLOR_MAP.put(Integer.valueOf(-1737870), Integer.valueOf(-1672077));
        COLOR_MAP.put(Integer.valueOf(-8891321), Integer.valueOf(-8825528));
        COLOR_MAP.put(Integer.valueOf(-10263709), Integer.valueOf(-10395295));
    }

    public static int mapColor(int i)
    {
        // Key lookup comes first, so a color that was both a key and a target would be replaced,
        // not kept.
        if (COLOR_MAP.containsKey(Integer.valueOf(i)))
        {
            // Example: mapColor(-509406) returns -2818048.
            return ((Integer)COLOR_MAP.get(Integer.valueOf(i))).intValue();
        }
        // containsValue scans every entry, so this branch costs one pass over the whole table;
        // mapColor(-2818048) lands here and returns -2818048 unchanged.
        if (COLOR_MAP.containsValue(Integer.valueOf(i)))
        {
            return i;
        } else
        {
            // Unknown colors: bright ones get more saturation and less brightness.
            float af[] = new float[3];
            // af receives hue in degrees, then saturation and value, each in 0..1.
            Color.colorToHSV(i, af);
            // A value of exactly 0.79 is left alone. Example: saturation 0.5 and value 0.9 become
            // 0.65 and 0.72; a saturation of 0.9 would give 1.17, which is capped to 1.0.
            if (af[2] > 0.79F)
            {
                af[1] = Math.min(af[1] * 1.3F, 1.0F);
                af[2] = af[2] * 0.8F;
            }
            // Alpha is read from the input and put back, because the HSV array holds none; colors
            // at or below the threshold come back with the same HSV, up to conversion rounding.
            return Color.HSVToColor(Color.alpha(i), af);
        }
    }
}
