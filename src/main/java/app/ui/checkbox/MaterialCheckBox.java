/*
 * Checkbox that can tint its button from Material theme colors and can draw the button centered
 * when there is no label. The constructor reads three styled attributes into a tint and two flags.
 * onAttachedToWindow applies the theme colors only if no tint is set by then, and
 * setUseMaterialThemeColors installs or clears that tint. The theme tint list is built on first
 * use and cached in materialTintList.
 */
package app.ui.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;

import colors.ThemeColorUtils;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

import common.ComponentUtils;

import quanovex.ae.worktimetracker.R;

import styleable.CheckBoxStyleable;

public final class MaterialCheckBox extends AppCompatCheckBox
{
    /**
     * Rows pair by index with the colors built in getMaterialThemeColorsTintList: enabled checked,
     * enabled unchecked, disabled checked, disabled unchecked. A ColorStateList uses the first row
     * that matches, so the order matters.
     */
    public static final int[][] CHECKED_STATES = new int[][]{{android.R.attr.state_enabled, android.R.attr.state_checked}, {android.R.attr.state_enabled, -android.R.attr.state_checked}, {-android.R.attr.state_enabled, android.R.attr.state_checked}, {-android.R.attr.state_enabled, -android.R.attr.state_checked}};
    public boolean centerIfNoText;
    public ColorStateList materialTintList;
    public boolean useMaterialThemeColors;

    public MaterialCheckBox(Context context, AttributeSet attrs)
    {
        super(MaterialThemeOverlay.wrap(context, attrs, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox), attrs, R.attr.checkboxStyle);
        // Re-read so the attributes below resolve against the theme overlay applied in the super
        // call, not against the caller's context.
        context = getContext();
        TypedArray typedarray = ComponentUtils.obtainStyledAttributes(context, attrs, CheckBoxStyleable.MATERIAL_CHECK_BOX, R.attr.checkboxStyle, R.style.Widget_MaterialComponents_CompoundButton_CheckBox);
        // A tint is set only when index 0 is actually present; otherwise the button keeps its
        // default tint, which onAttachedToWindow later checks.
        if (typedarray.hasValue(0))
        {
            CompoundButtonCompat.setButtonTintList(this, MaterialResources.getColorStateList(context, typedarray, 0));
        }
        useMaterialThemeColors = typedarray.getBoolean(2, false);
        centerIfNoText = typedarray.getBoolean(1, true);
        // The array must be recycled once read; nothing reads it afterwards.
        typedarray.recycle();
    }

    private ColorStateList getMaterialThemeColorsTintList()
    {
        // Built only once, so theme colors that change later are not picked up.
        if (materialTintList == null)
        {
            int ai[] = new int[4];
            int i = ThemeColorUtils.resolveColor(this, R.attr.colorControlActivated);
            int j = ThemeColorUtils.resolveColor(this, R.attr.colorSurface);
            int k = ThemeColorUtils.resolveColor(this, R.attr.colorOnSurface);
            // The checked state uses colorControlActivated at full strength with colorSurface; the
            // unchecked state uses colorOnSurface at 0.54, and both disabled states use it at
            // 0.38.
            ai[0] = ThemeColorUtils.layerColors(j, 1.0F, i);
            ai[1] = ThemeColorUtils.layerColors(j, 0.54F, k);
            ai[2] = ThemeColorUtils.layerColors(j, 0.38F, k);
            ai[3] = ThemeColorUtils.layerColors(j, 0.38F, k);
            materialTintList = new ColorStateList(CHECKED_STATES, ai);
        }
        return materialTintList;
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // An explicit tint, from the attribute or set earlier in code, takes precedence over the
        // theme colors.
        if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null)
        {
            setUseMaterialThemeColors(true);
        }
    }

    @Override
    public final void onDraw(Canvas canvas)
    {
        // Without label text, the button drawable is drawn centered horizontally.
        if (centerIfNoText && TextUtils.isEmpty(getText()))
        {
            Drawable drawable = CompoundButtonCompat.getButtonDrawable(this);
            if (drawable != null)
            {
                int i;
                int k;
                int l;
                if (ViewUtils.isLayoutRtl(this))
                {
                    i = -1;
                } else
                {
                    i = 1;
                }
                // Halving comes before the sign: width 120 with a drawable 48 wide shifts by 36,
                // or by -36 in right-to-left layouts.
                k = (getWidth() - drawable.getIntrinsicWidth()) / 2 * i;
                // The saved count lets the translation be undone, so it does not affect later
                // drawing.
                l = canvas.save();
                canvas.translate(k, 0.0F);
                super.onDraw(canvas);
                canvas.restoreToCount(l);
                if (getBackground() != null)
                {
                    Rect rect = drawable.getBounds();
                    // Moves the background's hotspot by the same offset, so touch feedback lines
                    // up with the shifted button.
                    DrawableCompat.setHotspotBounds(getBackground(), rect.left + k, rect.top, rect.right + k, rect.bottom);
                }
                // Returning here avoids the second, unshifted super.onDraw below.
                return;
            }
        }
        super.onDraw(canvas);
    }

    public void setCenterIfNoTextEnabled(boolean flag)
    {
        centerIfNoText = flag;
    }

    public void setUseMaterialThemeColors(boolean flag)
    {
        useMaterialThemeColors = flag;
        ColorStateList colorstatelist;
        if (flag)
        {
            colorstatelist = getMaterialThemeColorsTintList();
        } else
        {
            // Passing null removes any tint, including one read from attributes in the
            // constructor.
            colorstatelist = null;
        }
        CompoundButtonCompat.setButtonTintList(this, colorstatelist);
    }
}
