// Stand-in for androidx.core.graphics.ColorUtils.setAlphaComponent.
package androidx.core.graphics;

public final class ColorUtils {
    public static int setAlphaComponent(int color, int alpha) {
        // No range check here. AndroidX throws for an alpha outside 0 to 255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
