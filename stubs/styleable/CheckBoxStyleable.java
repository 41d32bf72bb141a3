// Stand-in for Material's R.styleable.MaterialCheckBox: {buttonTint, centerIfNoTextEnabled, useMaterialThemeColors}; the app declares no attrs for the last two, so they read their defaults.
package styleable;

public final class CheckBoxStyleable {
    public static final int[] MATERIAL_CHECK_BOX = {android.R.attr.buttonTint, 0, 0};
}
