package app.ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.graphics.ColorUtils;

/**
 * Utils that provide convenience functions to process colors for Ripple
 */
public abstract class RippleColors {

  /**
   * Shared arrays; each lists the states a ripple color is looked up for.
   */
  public static final int[] PRESSED_STATE = new int[]{android.R.attr.state_pressed};
  public static final int[] SELECTED_PRESSED_STATE =
          new int[]{android.R.attr.state_selected, android.R.attr.state_pressed};
  public static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
  public static final int[] ENABLED_PRESSED_STATE =
          new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
  public static final String TAG = RippleColors.class.getSimpleName();

  /**
   * Gets the Ripple color from the ColorStateList for the provided StateSet
   *
   * @param colorStateList the ColorStateList to check
   * @param stateSet the StateSet for which a matching color is requested
   * @return the color for the StateSet with its alpha doubled (at most 255)
   */
  public static int getStateColor(ColorStateList colorStateList, int[] stateSet) {
    int alpha = 0;
    if (colorStateList != null) {
      alpha =
              colorStateList.getColorForState(stateSet, colorStateList.getDefaultColor());
    }

    // Alpha doubles and caps at 255: 0x40 (64) gives 128, 0xA0 (160) gives 255. A null list leaves
    // the color at 0, so its alpha stays 0.
    return ColorUtils.setAlphaComponent(alpha, Math.min(Color.alpha(alpha) * 2, 255));
  }

  public static ColorStateList sanitizeColorStateList(ColorStateList colorStateList) {
    if (colorStateList != null) {
      // Warns only up to API 27, when the default color is fully transparent but the enabled and
      // pressed color is not; the list is returned unchanged either way.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1
              && Color.alpha(colorStateList.getDefaultColor()) == 0
              && Color.alpha(colorStateList.getColorForState(ENABLED_PRESSED_STATE, 0)) != 0) {
        Log.w(
                TAG,
                "Use a non-transparent color for the default color as it will be used to finish"
                        + " ripple animations.");
      }

      return colorStateList;
    } else {
      // A null list becomes one fully transparent color, so callers never get null.
      return ColorStateList.valueOf(Color.TRANSPARENT);
    }
  }

  /** Whether any elements in {@code stateSet} indicate an active state for the Ripple drawable. */
  public static boolean hasActiveStates(int[] stateSet) {
    boolean enabled = false;
    boolean focusedHoveredOrPressed = false;

    // Order does not matter; an empty set gives false and a null one throws.
    for (int state : stateSet) {
      if (state == android.R.attr.state_enabled) {
        enabled = true;
      } else if (state == android.R.attr.state_focused
              || state == android.R.attr.state_pressed
              || state == android.R.attr.state_hovered) {
        focusedHoveredOrPressed = true;
      }
    }

    return enabled && focusedHoveredOrPressed;
  }
}
