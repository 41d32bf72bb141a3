/*
 * Lists saved shift patterns, loaded from the shift pattern content URI through loader 1, as one
 * tappable title row per pattern, and handles adding and deleting them. onCreate starts the
 * loader; onLoadFinished rebuilds the rows, tagging each with its pattern id and attaching click
 * and long-click listeners. selectedPatternId holds the pattern awaiting deletion: the delete
 * button removes that pattern and its value rows, while cancel or a finished delete clears it and
 * hides the confirmation panel. RESULT_OK for request 19 is passed on to the caller and closes
 * this screen.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.data.WorktimeContract;
import app.format.FontComponent;
import app.format.TimeFormatUtils;
import app.listeners.ActivityClickListener;
import app.listeners.LongClickDeleteListener;

public class ShiftPatternActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {

    /**
     * Null means no deletion is pending; the delete branch returns early in that case.
     */
    public Long selectedPatternId;

    /**
     * Reference to this activity, passed to initLoader as the loader callbacks.
     */
    public final ShiftPatternActivity activity = this;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Only request code 19 with RESULT_OK is passed on; any other result goes only to the
        // superclass.
        if (requestCode == 19 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onButtonClick(View v) {

        if (v.getId() == R.id.image_add) {

            Intent intent = new Intent(ShiftPatternActivity.this, ShiftPatternEditActivity.class);
            // REORDER_TO_FRONT brings an existing editor instance forward instead of stacking a
            // new one; -1 is passed as the id for the add action rather than a real row id.
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("PARAM_SHIFT_PATTERN_ID", -1L);
            startActivity(intent);

        } else if (v.getId() == R.id.cancel) {

            findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);

            selectedPatternId = null;

        } else if (v.getId() == R.id.delete) {

            // Guards against a delete tap when no pattern is selected or cancel has already
            // cleared it; otherwise the pattern row and its value rows are removed in two separate
            // provider calls, each filtered by the selected id.
            if (selectedPatternId == null) {
                return;
            }

            // Delete shift pattern
            getContentResolver().delete(WorktimeContract.shiftPatternUri, "_id=" + selectedPatternId, null);
            // Delete all entries of the shift pattern
            getContentResolver().delete(WorktimeContract.shiftPatternValuesUri, "SHIFT_PATTERN_ID=" + selectedPatternId, null);

            findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);

            selectedPatternId = null;

        } else if (v.getId() == R.id.image_close) {

            findViewById(R.id.beta_info_layout).setVisibility(View.GONE);

        } else if (v.getId() == R.id.beta_info_layout) {

            Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
            intent.setData(Uri.parse("mailto:")); // only email apps should handle this
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@mail.example"});
            // resolveActivity returns null when no app handles mailto, so the intent is not
            // started and startActivity cannot throw ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) == null) {
                return;
            } else {
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shift_pattern);

        ((WorkTimeTracker) getApplicationContext()).loadAdsIfEnabled((FrameLayout) findViewById(R.id.ad_layout));

        // Destroying loader 1 first makes initLoader create a new loader and run a fresh query,
        // instead of reusing an earlier loader's cursor.
        getLoaderManager().destroyLoader(1);
        getLoaderManager().initLoader(1, null, activity);
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        if (id == 1) {
            return new CursorLoader(this, WorktimeContract.shiftPatternUri,
                    null,                     // projection
                    null,                  // selection clause
                    null,                  // selection arguments
                    "_id ASC ");  // sort order
        }

        // Any other id gets no loader.
        return null;
    }

    @Override
    public final void onLoadFinished(Loader loader, Object o) {

        Cursor cursor = (Cursor) o;

        if (loader.getId() == 1) {

            // An empty cursor shows the placeholder panel; the container is still cleared below,
            // so no stale rows remain.
            if (cursor.getCount() == 0) {
                findViewById(R.id.no_shift_pattern_yet_layout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.no_shift_pattern_yet_layout).setVisibility(View.GONE);
            }

            // Dynamically create a view for each shift pattern
            ((LinearLayout) findViewById(R.id.shift_pattern_container)).removeAllViews();
            // A newly loaded cursor starts before the first row, so moveToNext visits each row
            // from the first.
            while (cursor.moveToNext()) {

                // Get Id
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                String remark = cursor.getString(cursor.getColumnIndex("TITLE"));

                LinearLayout layout = findViewById(R.id.shift_pattern_container);
                FontComponent font = FontComponent.getInstance(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // dpToPx converts density-independent pixels for this device: 10 dp of margin
                // above and below each row.
                layoutParams.setMargins(TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(10), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(10));
                TextView remarkView = new TextView(this);
                remarkView.setLayoutParams(layoutParams);
                remarkView.setPadding(TimeFormatUtils.dpToPx(10), TimeFormatUtils.dpToPx(15), TimeFormatUtils.dpToPx(10), TimeFormatUtils.dpToPx(15));
                remarkView.setGravity(Gravity.LEFT);
                remarkView.setTypeface((Typeface) font.avenirBook);
                remarkView.setTextColor(getColor(R.color.text_black));
                remarkView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // Limit the title to two lines
                remarkView.setMaxLines(2);
                remarkView.setBackgroundResource(R.drawable.button_white_no_border_state);
                remarkView.setEllipsize(TextUtils.TruncateAt.END);

                remarkView.setText(remark);
                remarkView.setClickable(true);
                remarkView.setFocusable(true);
                // Tag the view with the shift pattern id
                remarkView.setTag(id);

                // The row's tag holds its pattern id as a Long, which the click and long-click
                // listeners receive with the view.
                remarkView.setOnClickListener(new ActivityClickListener(this, 2));

                remarkView.setOnLongClickListener(new LongClickDeleteListener(this, 0));

                layout.addView(remarkView);

            }
        }
    }

    /**
     * No cursor is kept after onLoadFinished, so there is nothing to release here.
     */
    @Override
    public final void onLoaderReset(Loader loader) {

    }

}
