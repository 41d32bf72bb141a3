/*
 * Turns a picked colour into hex, shows it, and stores it on the day's Notes row through the
 * content resolver. The row is created once and its id is reused afterwards. The fragment's
 * notesRowId is the shared state: null means the day has no Notes row yet.
 */
package callbacks;

import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;

import java.util.Calendar;

import app.data.WorktimeContract;
import app.dialog.EnterWorkingtimeFragment;
import colorpicker.ColorPickedListener;

/**
 * The colour picker result of the day page (kind 28): the colour becomes "#RRGGBB" (black as
 * "#ffffff", as for templates), is shown on the colour indicator and stored as the day's Notes
 * FARBE, inserting the day's Notes row when it has none.
 */
public final class IndexedCallback implements ColorPickedListener {
    public final int kind;
    public final EnterWorkingtimeFragment fragment;

    public IndexedCallback(int kind, EnterWorkingtimeFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onColorPicked(int color) {
        // Masking drops the alpha byte, so 0xFF3366CC becomes "#3366CC"; %06X pads to six
        // upper-case hex digits.
        String hex = String.format("#%06X", color & 0xffffff);
        if (hex.equals("#000000")) {
            hex = "#ffffff";
        }
        fragment.setColorIndicator(hex);
        // Without a host activity only the indicator changes and nothing is stored.
        if (fragment.s() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("FARBE", hex);
        if (fragment.notesRowId == null) {
            Calendar day = Calendar.getInstance();
            day.setTimeInMillis(fragment.selectedDateMillis);
            // A new row needs its date columns; the month is zero-based from Calendar.MONTH.
            values.put("TAG", day.get(Calendar.DAY_OF_MONTH));
            values.put("MONAT", day.get(Calendar.MONTH));
            values.put("JAHR", day.get(Calendar.YEAR));
            Uri inserted = fragment.s().getContentResolver().insert(WorktimeContract.notesUri, values);
            if (inserted != null) {
                // Remembers the new row's id, so the next pick updates this row instead of
                // inserting a second one.
                fragment.notesRowId = ContentUris.parseId(inserted);
            }
        } else {
            // Only FARBE changes on an existing row.
            fragment.s().getContentResolver().update(WorktimeContract.notesUri, values, "_id=?",
                    new String[] {fragment.notesRowId.toString()});
        }
    }

    @Override
    public void onDismissed() {
    }
}
