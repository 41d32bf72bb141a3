package m3;

import android.content.DialogInterface;

/**
 * The app's dialog button listeners, merged by the shrinker. Kinds 3 and 4 are the Cancel buttons
 * of MonthYearPickerFragment and YearPickerFragment: they cancel the picker dialog.
 */
public final class f_2 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;

    public f_2(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
