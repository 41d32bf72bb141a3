// Stand-in for androidx.core.graphics.ColorUtils.setAlphaComponent.
package graphics;

public final class ColorHelper {
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
