/*
 * Shows one day as an hourly grid and draws each stored working-time range as a vertical bar over
 * it. onCreate takes the day from the intent or from saved state. It builds 25 hour rows (00:00
 * through the following midnight), plus 24 overnight rows when the intent flag endTimeOnNextDay is
 * set, and records each row's horizontal line in timeSlotViews. A cursor loader queries the day's
 * entries from the intent's URI. onLoadFinished turns the rows into TimeRange objects and places
 * bars by reading on-screen coordinates of those grid lines, so it depends on the grid being laid
 * out first. A range that runs past midnight while the overnight grid is absent makes the activity
 * finish with a reload result instead.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import app.listeners.DayEntryClickListener;
import androidx.core.widget.NestedScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import app.listeners.LoaderInitLayoutListener;
import app.format.CustomTypefaceSpan;
import app.format.FontComponent;
import app.format.TimeFormatUtils;
import quanovex.ae.worktimetracker.R;
import app.util.TimeRange;
import app.util.WorkTimeTracker2;

public class DayViewActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Zero is both the "no minutes" marker for start and end minutes and the offset added when
     * picking a grid line index.
     */
    public static final int DEFAULT_VALUE = 0;
    public final DayViewActivity activity = this;
    /**
     * Holds the horizontal line of every grid row in creation order, so index n is the line n
     * hours after midnight of the shown day; indices 0 to 24 come from the day grid and 25 to 48
     * from the overnight grid.
     */
    public final ArrayList<View> timeSlotViews = new ArrayList<>();
    public final ArrayList<TimeRange> timeRanges = new ArrayList<>();
    /**
     * Vertical line of the first row built; its window location gives the grid's left and top
     * origin, and its height is the height of one hour row.
     */
    public LinearLayout gridLine = null;
    /**
     * Set in onCreateOptionsMenu; onLoadFinished and onOptionsItemSelected use it without a null
     * check, so the menu must exist before they run.
     */
    public MenuItem addWorkingtimeItem;
    /**
     * The day being shown; its time-of-day fields keep whatever Calendar.getInstance returned.
     */
    public Calendar calendar;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_day_view);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        // load an ad.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());

        // A fresh start reads the year, month and day extras, with month in Calendar's zero-based
        // numbering since it is set directly. On recreation the calendar stored by
        // onSaveInstanceState is used and the intent's date is not read again.
        if (savedInstanceState == null) {
            this.calendar = Calendar.getInstance();
            this.calendar.set(Calendar.YEAR, getIntent().getExtras().getInt("year"));
            this.calendar.set(Calendar.MONTH, getIntent().getExtras().getInt("month"));
            this.calendar.set(Calendar.DAY_OF_MONTH, getIntent().getExtras().getInt("day"));
        } else {
            this.calendar = (Calendar) savedInstanceState.getSerializable("mCalendar");
        }

        // Title formatting
        final SpannableString s = new SpannableString(DateFormat.getDateInstance(DateFormat.FULL).format(this.calendar.getTime()));
        // The span covers the whole formatted date, so the full title is drawn with the custom
        // typeface.
        s.setSpan(new CustomTypefaceSpan(this), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        final ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(s);
        }

        ((LinearLayout) this.findViewById(R.id.day_grid)).removeAllViews();
        ((LinearLayout) this.findViewById(R.id.overnight_grid)).removeAllViews();
        // Clearing the views and the index list together keeps timeSlotViews indices aligned with
        // the rows about to be built.
        this.timeSlotViews.clear();

        // default grid (from 00 to 24)
        LinearLayout dayRow;
        // Starts at midnight; each iteration labels a row with the current hour and then advances
        // one hour, so the day rows read 00:00 to the next 00:00 and calendarGrid ends at 01:00 of
        // the next day.
        final Calendar calendarGrid = Calendar.getInstance();
        calendarGrid.set(Calendar.HOUR_OF_DAY, 0);
        calendarGrid.set(Calendar.MINUTE, 0);
        final FontComponent fontComponent = FontComponent.getInstance(this);
        final int hoursPerDay = 24;
        // hoursPerDay + 1 rows add a closing line at midnight (index 24), which ranges ending at
        // 24:00 and the next-day label rely on.
        for (int i = 0; i < hoursPerDay + 1; i++) {
            dayRow = this.createDayRow(fontComponent, calendarGrid);
            ((LinearLayout) this.findViewById(R.id.day_grid)).addView(dayRow);
            calendarGrid.add(Calendar.HOUR_OF_DAY, 1);
        }
        // Overnight rows continue from 01:00 of the next day and fill indices 25 to 48, so an end
        // hour h on the next day maps to index h + 24.
        if (getIntent().getExtras().getBoolean("endTimeOnNextDay")) {
            final int hoursOvernight = 24;
            for (int i = 0; i < hoursOvernight; i++) {
                dayRow = createDayRow(fontComponent, calendarGrid);
                ((LinearLayout) this.findViewById(R.id.overnight_grid)).addView(dayRow);
                calendarGrid.add(Calendar.HOUR_OF_DAY, 1);
            }
        }
        final NestedScrollView mainLayout = ((NestedScrollView) findViewById(R.id.main_layout));
        // onLoadFinished reads window coordinates and heights of these rows, which only hold real
        // values once the layout pass has completed.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LoaderInitLayoutListener(this, mainLayout));
    }

    @Override
    public final Loader onCreateLoader(final int id, final Bundle args) {
        // Argument order must match the placeholders (month, year, day); the values are read as
        // strings from the loader bundle.
        final String[] selectionArgs = {args.getString("monat"), args.getString("jahr"), args.getString("tag")};
        return new CursorLoader(this, Uri.parse(getIntent().getExtras().getString("uri")), null, "MONAT=? AND JAHR=? AND TAG=?", selectionArgs, null);
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.day_view_activity_menu, menu);
        this.addWorkingtimeItem = menu.findItem(R.id.action_add_workingtime);
        return true;
    }

    @SuppressWarnings({"deprecation", "ConstantConditions"})
    @Override
    public final void onLoadFinished(final Loader loader, final Object data) {
        final Cursor cursor = (Cursor) data;
        final Calendar calendar = Calendar.getInstance();
        this.timeRanges.clear();
        boolean backToMainActivity = false;
        TimeRange timeRange;
        long start;
        long end;
        // A row needs both START_ZEIT and END_ZEIT to be nonzero; a row with either at zero is
        // skipped and does not hide the add item.
        while (cursor.moveToNext()) {
            timeRange = new TimeRange(this);
            start = cursor.getLong(cursor.getColumnIndex("START_ZEIT"));
            end = cursor.getLong(cursor.getColumnIndex("END_ZEIT"));
            if (start == 0 || end == 0) {
                continue;
            }
            // Any usable entry hides the add action, so a day with at least one entry offers no
            // add button on this screen.
            this.addWorkingtimeItem.setVisible(false);
            timeRange.setTimes(start, end);
            // The grid was built without overnight rows, so a range for which isEndAfterStart is
            // true cannot be drawn here. The activity instead returns RESULT_OK with reload set
            // and the day of month, finishes, and stops reading the cursor.
            if (WorkTimeTracker2.isEndAfterStart(timeRange) && !getIntent().getExtras().getBoolean("endTimeOnNextDay")) {
                final Intent result = new Intent();
                result.putExtra("reload", true);
                result.putExtra("day", this.calendar.get(Calendar.DAY_OF_MONTH));
                this.setResult(Activity.RESULT_OK, result);
                backToMainActivity = true;
                this.finish();
                break;
            }
            this.timeRanges.add(timeRange);
        }

        if (!backToMainActivity) {
            final int[] gridOffset = new int[2];
            final int[] dayContainerPos = new int[2];
            final int[] startPos = new int[2];
            final int[] endPos = new int[2];
            // gridOffset is the origin that bar top margins are measured from; dayContainerPos
            // becomes the bottom edge of the day container, which bottom margins are measured
            // from.
            this.gridLine.getLocationInWindow(gridOffset);
            final LinearLayout dayView = this.findViewById(R.id.day_view_container);
            dayView.getLocationInWindow(dayContainerPos);
            dayContainerPos[1] += dayView.getHeight();
            final RelativeLayout outerContainer = this.findViewById(R.id.outer_container);

            // The bar layer spans the full width, starts at the grid line's x position and is as
            // tall as the outer container's bottom coordinate.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, outerContainer.getBottom());
            layoutParams.setMargins(gridOffset[0], 0, 0, 0);
            final LinearLayout timeBarLayout = this.findViewById(R.id.timeBarLayout);
            timeBarLayout.setLayoutParams(layoutParams);
            timeBarLayout.setBackgroundColor(Color.argb(10, 0, 0, 0));
            // Clearing first stops bars from an earlier load from piling up with the new ones.
            timeBarLayout.removeAllViews();

            for (int i = 0; i < this.timeRanges.size(); i++) {
                // The start edge is the start hour's line. The end edge uses the end hour's line,
                // moved 24 rows into the overnight grid when isEndAfterStart is true; for example,
                // an end of 02:30 on the next day picks index 26.
                this.timeSlotViews.get(this.timeRanges.get(i).startHour24).getLocationInWindow(startPos);
                this.timeSlotViews.get((WorkTimeTracker2.isEndAfterStart(this.timeRanges.get(i)) ? this.timeRanges.get(i).endHour24 + DEFAULT_VALUE + 24 : this.timeRanges.get(i).endHour24 + DEFAULT_VALUE)).getLocationInWindow(endPos);

                if (this.timeRanges.get(i).startMinute != DEFAULT_VALUE) {
                    // Adds the elapsed part of the hour: height / (60 / minute) equals height ×
                    // minute / 60, so with 120 px rows and a start minute of 15 the edge moves
                    // down 30 px. The float keeps 60 / minute from being truncated.
                    final float startOffset = this.gridLine.getHeight() / (((float) 60) / this.timeRanges.get(i).startMinute);
                    startPos[1] += (int) startOffset;
                }
                if (this.timeRanges.get(i).endMinute != DEFAULT_VALUE) {
                    final float endOffset = this.gridLine.getHeight() / (((float) 60) / this.timeRanges.get(i).endMinute);
                    endPos[1] += (int) endOffset;
                }

                final LinearLayout.LayoutParams bar = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                // The top margin is the start edge relative to the grid origin and the bottom
                // margin is the distance from the end edge to the bottom of the day container, so
                // the bar stretches between the two edges. Zero width with weight 1 splits the
                // width evenly among all bars.
                bar.setMargins(TimeFormatUtils.dpToPx(10), startPos[1] - gridOffset[1], TimeFormatUtils.dpToPx(10), dayContainerPos[1] - endPos[1]);
                bar.weight = 1;

                LinearLayout workingtimeState = new LinearLayout(this);
                workingtimeState.setLayoutParams(bar);
                workingtimeState.setBackground(
                    getResources().getDrawable(R.drawable.rounded_rect_workingtime_state)
                );
                workingtimeState.setOrientation(LinearLayout.VERTICAL);
                workingtimeState.setClickable(true);
                workingtimeState.setOnClickListener(new DayEntryClickListener(6, this));
                timeBarLayout.addView(workingtimeState);

                // Add a placeholder to force the only element to be rendered smaller
                if (this.timeRanges.size() == 1) {
                    final LinearLayout placeholder = new LinearLayout(this);
                    placeholder.setLayoutParams(bar);
                    placeholder.setVisibility(View.INVISIBLE);
                    timeBarLayout.addView(placeholder);
                }
            }

            final Calendar nextDay = Calendar.getInstance();
            nextDay.setTimeInMillis(this.calendar.getTimeInMillis());
            // Adding one day rolls the month and year over as needed; for example, 31 January
            // becomes 1 February.
            nextDay.add(Calendar.DAY_OF_MONTH, 1);

            if (getIntent().getExtras().getBoolean("endTimeOnNextDay")) {
                final int[] loc = new int[2];
                TextView nextDayLabel;
                // Index 24 is the midnight line that closes the day grid, so the next-day label
                // sits where the overnight rows begin and lines up with the grid's left offset.
                this.timeSlotViews.get(24).getLocationInWindow(loc);
                RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rParams.setMargins(gridOffset[0], loc[1] - gridOffset[1], TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));
                nextDayLabel = new TextView(this);
                nextDayLabel.setTypeface((Typeface) FontComponent.getInstance(this).avenirBook);
                nextDayLabel.setBackgroundColor(this.getResources().getColor(R.color.info_text));
                nextDayLabel.setGravity(Gravity.CENTER);
                nextDayLabel.setTextColor(this.getResources().getColor(R.color.text_black));
                nextDayLabel.setText(DateFormat.getDateInstance(DateFormat.FULL).format(nextDay.getTime()));
                nextDayLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
                nextDayLabel.setLayoutParams(rParams);
                nextDayLabel.setSingleLine(true);
                nextDayLabel.setFreezesText(true);
                outerContainer.addView(nextDayLabel);
            }
        }
    }

    @Override
    public final void onLoaderReset(final Loader loader) {

    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_workingtime:
                this.addWorkingtimeItem.setEnabled(false); // prevent the item for being clicked multiple times
                // The day's time in millis and the same content URI are passed on, so the entry
                // screen works on this day and data source.
                final Intent intent = new Intent(this, EnterWorkingtimeActivity.class);
                intent.putExtra("date", this.calendar.getTimeInMillis());
                intent.putExtra("uri", getIntent().getExtras().getString("uri"));
                startActivityForResult(intent, 2);
                return true;
            default:
                return true;
        }
    }

    @Override
    public final void onResume() {
        // Re-enables the add item that onOptionsItemSelected disabled before opening the entry
        // screen; the null check covers a resume before the menu has been created.
        if (this.addWorkingtimeItem != null) {
            this.addWorkingtimeItem.setEnabled(true);
        }
        super.onResume();
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate under the same key when the activity is recreated.
        outState.putSerializable("mCalendar", this.calendar);
    }

    /**
     * Builds one grid row made of a time label, a 1 dp vertical line and a 1 dp horizontal line.
     * Each call appends its horizontal line to timeSlotViews, so the order of calls fixes the hour
     * index of each row.
     */
    public final LinearLayout createDayRow(final FontComponent fontComponent, final Calendar calendar) {
        final LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final LinearLayout dayRow = new LinearLayout(this);
        dayRow.setLayoutParams(mainParams);
        dayRow.setOrientation(LinearLayout.HORIZONTAL);

        // row's first cell contains the time
        final LinearLayout.LayoutParams dateParams = new LinearLayout.LayoutParams(TimeFormatUtils.dpToPx(80), LinearLayout.LayoutParams.WRAP_CONTENT);
        dateParams.setMargins(TimeFormatUtils.dpToPx(8), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(0));
        final TextView date = new TextView(this);
        date.setTypeface((Typeface) fontComponent.avenirBook);
        date.setGravity(Gravity.CENTER);
        date.setTextColor(this.getResources().getColor(R.color.text_black));
        // FORMAT_SHOW_TIME prints only the time of day, in the device's 12- or 24-hour style.
        date.setText(DateUtils.formatDateTime(this, calendar.getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME));
        date.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_med));
        date.setLayoutParams(dateParams);
        date.setSingleLine(true);
        date.setFreezesText(true);
        dayRow.addView(date);

        // row's second cell is empty and contains vertical left line
        final LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(TimeFormatUtils.dpToPx(1), LinearLayout.LayoutParams.MATCH_PARENT);
        final LinearLayout gridLineLeft = new LinearLayout(this);
        gridLineLeft.setLayoutParams(params3);
        gridLineLeft.setBackgroundColor(Color.argb(100, 0, 0, 0));
        dayRow.addView(gridLineLeft);
        // Only the first row's line is kept, as the reference for the grid origin and the row
        // height.
        if (this.gridLine == null) {
            this.gridLine = gridLineLeft;
        }

        // row's third cell with horizontal line
        final LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, TimeFormatUtils.dpToPx(1));
        params2.gravity = Gravity.CENTER;
        // The negative left margin starts the horizontal line a little to the left of the vertical
        // line, so the two overlap.
        params2.setMargins(TimeFormatUtils.dpToPx(-8), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(0));
        final LinearLayout gridLineHorizontal = new LinearLayout(this);
        gridLineHorizontal.setLayoutParams(params2);
        gridLineHorizontal.setBackgroundColor(Color.argb(100, 0, 0, 0));
        dayRow.addView(gridLineHorizontal);
        this.timeSlotViews.add(gridLineHorizontal);
        return dayRow;
    }
}
