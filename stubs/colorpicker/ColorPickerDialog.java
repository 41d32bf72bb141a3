// Stand-in for a colour-picker dialog library: a grid of colour swatches; a tap hands the colour to listener, cancelling calls its onDismissed.
package colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ColorPickerDialog {
    public static final int[] COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4,
            0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFF795548};
    public final Activity activity;
    /** Either flag lets back or a touch outside cancel the dialog. */
    public boolean enabled;
    public boolean cancelable;
    public String title;
    public TextView cancelButton;
    public ColorPickedListener listener;
    public Dialog dialog;
    private LinearLayout content;
    private TextView titleView;

    public ColorPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        int unit = Math.round(activity.getResources().getDisplayMetrics().density * 8);
        content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(2 * unit, 2 * unit, 2 * unit, unit);
        titleView = new TextView(activity);
        titleView.setTextSize(20);
        content.addView(titleView);
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        for (int color : COLORS) {
            View swatch = new View(activity);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) listener.onColorPicked(color);
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = 6 * unit;
            params.setMargins(unit / 2, unit / 2, unit / 2, unit / 2);
            grid.addView(swatch, params);
        }
        content.addView(grid);
        cancelButton = new TextView(activity);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setPadding(unit, 2 * unit, unit, unit);
        cancelButton.setOnClickListener(v -> dialog.cancel());
        content.addView(cancelButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        titleView.setText(title);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCancelable(enabled || cancelable);
        dialog.setOnCancelListener(d -> {
            if (listener != null) listener.onDismissed();
        });
        dialog.show();
    }
}
