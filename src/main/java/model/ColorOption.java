/*
 * Wraps one packed ARGB colour int, used as a swatch's background.
 */
package model;

/**
 * One entry of the colour palette (WorkTimeTracker.colorItems), shown by the colour spinners.
 */
public final class ColorOption {
    public final int color;

    public ColorOption(int color) {
        this.color = color;
    }
}
