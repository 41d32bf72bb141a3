/*
 * Builds the month grid of a work-time calendar out of Android views, plus a row of weekday
 * headers and a small AM/PM legend. populate clears the given container, stores the month's lookup
 * maps in fields, then adds rows of seven equal cells, resolving each cell's background, day
 * number colour, shift times or abbreviations, note lines and a hidden list of calendar events.
 * createNotesView reads the templatesById field that populate sets, so populate must run before
 * it. The backgrounds, event overlays, day-number badges and moon icons it creates are collected
 * in four lists and attached to the container as tags, where other code can reach them after the
 * grid is built.
 */
package app.calendar;

import static android.content.res.Configuration.ORIENTATION_LANDSCAPE;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static app.format.TimeFormatUtils.dpToPx;
import static app.format.TimeFormatUtils.generateViewId;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.data.CalendarEvent;
import app.data.DayNote;
import app.data.FreeDay;
import app.data.Holiday;
import app.data.ShiftPattern;
import app.data.Worktime;
import app.format.ColorPalette;
import app.format.DeviceSizeHelper;
import app.format.FontComponent;
import app.ui.stroke.StrokeTextView;
import app.util.TimeRange;
import app.util.WorkTimeTracker2;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

public final class CalendarGridBuilder {
    /**
     * Context for every view, string, colour and font created here; all listeners get this builder
     * and reach it through this field.
     */
    public Activity activity;
    /**
     * Preference file opened once in the constructor; populate, addWeekdayHeaders and
     * createNotesView read colours, abbreviations, week-number and marquee settings from it on
     * every call.
     */
    public SharedPreferences prefs;
    /**
     * First day of the displayed month; only its month and year are read later, to build the date
     * keys for holidays, notes and events.
     */
    public Calendar monthStart;
    /**
     * Moved to each cell's day inside populate; its millis become the date handed to the cell's
     * click listeners and are compared with today for the blink.
     */
    public Calendar dayCursor;
    /**
     * Captured once per populate call, so a grid left on screen past midnight keeps blinking the
     * previous day until it is rebuilt.
     */
    public Calendar today;
    public boolean showHeader = false;
    /**
     * When true, cells are white, only overtime entries and ZEITAUSGLEICH are shown in the centre,
     * and the note lines are built but not attached.
     */
    public boolean readOnly = false;
    public boolean showFooter = false;
    public boolean compactNotes = false;
    public DateSelectCallback dateSelectCallback;
    /**
     * Keyed by the plain day-of-month integer, each value a list of Worktime entries for that day.
     */
    public HashMap worktimesByDay;
    /**
     * Keyed by WorkTimeTracker.formatDateKey(day, 0-based month, year), like holidaysByDate and
     * notesByDate.
     */
    public HashMap eventsByDate;
    public HashMap holidaysByDate;
    public HashMap notesByDate;
    /**
     * ShiftPattern values keyed by template id; createNotesView resolves a day note's templateId
     * through it.
     */
    public HashMap templatesById;
    public Uri worktimeUri;
    /**
     * Four lists, replaced with new empty lists at the start of every populate call and stored as
     * tags on the container at its end.
     */
    public ArrayList colorViews;
    public ArrayList calendarEventViews;
    public ArrayList topLeftLayouts;
    public ArrayList moonViews;
    /**
     * Decided once in the constructor: any orientation other than landscape, including undefined,
     * counts as portrait, and a builder kept across a rotation keeps the old choice.
     */
    public final boolean isPortrait;
    /**
     * Guards against a second AM/PM legend in one grid; set by whichever cell takes the legend
     * first, leading or trailing.
     */
    public boolean amPmAdded = false;

    /**
     * Reading the preferences and the orientation here means the caller must pass an activity
     * whose resources are ready, and a new builder is needed to pick up a new orientation.
     */
    public CalendarGridBuilder(Activity act) {
        this.activity = act;
        this.prefs = activity.getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);
        // Comparing only against landscape means ORIENTATION_UNDEFINED also lays cells out in the
        // portrait style.
        isPortrait = activity.getResources().getConfiguration().orientation != ORIENTATION_LANDSCAPE;
    }

    /** Erstellt einen Container mit AM/PM-Labels */
    public final LinearLayout createAmPmLabels() {
        // Hauptlayout
        RelativeLayout.LayoutParams mainLink = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // CENTER_IN_PARENT is a RelativeLayout rule, so the legend only centres when placed in a
        // RelativeLayout, as populate does with the cell wrapper.
        mainLink.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout btnLinearLayout = new LinearLayout(activity);
        btnLinearLayout.setLayoutParams(mainLink);
        btnLinearLayout.setPadding(dpToPx(6), dpToPx(0), dpToPx(6), dpToPx(0));
        btnLinearLayout.setOrientation(LinearLayout.VERTICAL);
        // text "AM":
        LinearLayout.LayoutParams amLink = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        TextView amTextView = new TextView(activity);
        // Both labels use the same book weight font and the same size as the time lines in the
        // cells, so the legend matches what it explains.
        Typeface avenirLight = (Typeface) FontComponent.getInstance(activity).avenirBook;
        amTextView.setTypeface(avenirLight);
        amTextView.setGravity(Gravity.CENTER);
        amTextView.setTextColor(activity.getResources().getColor(R.color.text_black));
        amTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
        amTextView.setLayoutParams(amLink);
        amTextView.setMaxLines(1);
        // rounded_rect_am and rounded_rect_pm are the same backgrounds populate puts behind start
        // and end times in 12-hour mode, so the legend shows which colour means which half of the
        // day.
        amTextView.setBackgroundResource(R.drawable.rounded_rect_am);
        amTextView.setEllipsize(TextUtils.TruncateAt.END);
        amTextView.setText(activity.getString(R.string.am));
        btnLinearLayout.addView(amTextView);
        // text "PM":
        LinearLayout.LayoutParams pmLink = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        // The 8dp top margin only on the PM label separates the two pills vertically.
        pmLink.setMargins(0, dpToPx(8), 0, dpToPx(0));
        TextView pmTextView = new TextView(activity);
        pmTextView.setTypeface((Typeface) FontComponent.getInstance(activity).avenirBook);
        pmTextView.setGravity(Gravity.CENTER);
        pmTextView.setTextColor(activity.getResources().getColor(R.color.text_black));
        pmTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
        pmTextView.setLayoutParams(pmLink);
        pmTextView.setMaxLines(1);
        pmTextView.setBackgroundResource(R.drawable.rounded_rect_pm);
        pmTextView.setEllipsize(TextUtils.TruncateAt.END);
        pmTextView.setText(activity.getString(R.string.pm));
        btnLinearLayout.addView(pmTextView);

        return btnLinearLayout;
    }

    /**
     * Rebuilds the whole grid for one month. worktimes is keyed by day of month; holidays, notes
     * and events are keyed by date key; templates by id. Any null map is replaced with an empty
     * one, so later lookups just return null. The uri is only stored. Each call starts from an
     * empty container and fresh view lists, so calling it again for another month does not stack
     * rows.
     */
    public final void populate(LinearLayout container, HashMap worktimes, Calendar month, Uri uri,
                         LinkedHashMap holidaysByDate, HashMap notesByDate, HashMap templatesById, HashMap eventsByDate) {
        // Clearing first and creating new lists below keeps the container and the tag lists in
        // step; without it old rows and stale views would remain.
        container.removeAllViews();
        colorViews = new ArrayList();
        calendarEventViews = new ArrayList();
        topLeftLayouts = new ArrayList();
        moonViews = new ArrayList();
        // Reset so that this pass may place its own legend, either in the first leading cell or in
        // the last trailing cell.
        amPmAdded = false;

        // Active calendar month
        monthStart = Calendar.getInstance();
        // Only the date fields are changed, so both calendars keep the current time of day; day,
        // month and year are all set before any read, so the lenient calendar resolves them
        // together.
        monthStart.set(Calendar.DAY_OF_MONTH, 1);
        monthStart.set(Calendar.MONTH, month.get(Calendar.MONTH));
        monthStart.set(Calendar.YEAR, month.get(Calendar.YEAR));
        dayCursor = Calendar.getInstance();
        dayCursor.set(Calendar.DAY_OF_MONTH, 1);
        dayCursor.set(Calendar.MONTH, month.get(Calendar.MONTH));
        dayCursor.set(Calendar.YEAR, month.get(Calendar.YEAR));
        // today is also a full Calendar.getInstance(), but only its DAY_OF_YEAR and YEAR are
        // compared later, so the time of day does not matter.
        today = Calendar.getInstance();
        // The ternary here and the if/else blocks below do the same thing: keep the caller's map
        // or substitute an empty HashMap.
        worktimesByDay = worktimes == null ? new HashMap() : worktimes;
        worktimeUri = uri;
        // The parameters shadow the fields of the same names, which is why these assignments use
        // this.
        if (eventsByDate == null) {
            this.eventsByDate = new HashMap();
        } else {
            this.eventsByDate = eventsByDate;
        }
        if (holidaysByDate == null) {
            this.holidaysByDate = new HashMap();
        } else {
            this.holidaysByDate = holidaysByDate;
        }
        if (notesByDate == null) {
            this.notesByDate = new HashMap();
        } else {
            this.notesByDate = notesByDate;
        }
        if (templatesById == null) {
            this.templatesById = new HashMap();
        } else {
            this.templatesById = templatesById;
        }

        /* Determine the days before the displayed month and the number of rows */
        int daysBefore = WorkTimeTracker.getDaysUntilFirstWeekday(monthStart.getTimeInMillis());
        int maxDaysInThisMonth = monthStart.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Cells needed for leading blanks plus days; this picks the row count. Example: a 28-day
        // February that starts on the first weekday gives 28 and 4 rows; a 31-day month with 3
        // leading cells gives 34 and 5 rows; a 30-day month with 6 leading cells gives 36 and 6
        // rows.
        int totalCellCount = maxDaysInThisMonth + daysBefore;
        int rowCount;
        // Since a month has at least 28 days, 28 is the smallest possible total, and only that
        // exact value fits in four rows.
        if (totalCellCount == 28) {
            rowCount = 4;
        } else if (totalCellCount > 35) {
            rowCount = 6;
        } else {
            rowCount = 5;
        }
        // Day number for the current cell; it stays at 1 through the leading cells and runs past
        // the month length in trailing cells of the last row.
        int currentDay = 1;

        /* Create the calendar layout */
        for (int i = 0; i < rowCount; i++) {
            // Height 0 with weight 1 makes all rows share the container's height equally, whatever
            // the row count.
            LinearLayout.LayoutParams rowLayoutParams = new LinearLayout.LayoutParams(MATCH_PARENT, 0);
            rowLayoutParams.weight = 1.0f;
            LinearLayout row = new LinearLayout(activity);
            row.setLayoutParams(rowLayoutParams);
            row.setOrientation(LinearLayout.HORIZONTAL);
            // The optional week-number column is 17dp wide with 1dp and 2dp side margins, 20dp in
            // all, placed before the seven weighted cells.
            if (prefs.getBoolean("PREF_KEY_SHOW_WEEK_NUMBER", false)) {
                FontComponent fc = FontComponent.getInstance(activity);
                // Week number
                Calendar c = Calendar.getInstance();
                // A copy is used so moving to the row's first day does not shift dayCursor. For
                // the first row currentDay is still 1, since leading cells do not advance it;
                // later rows start at their first shown day.
                c.setTimeInMillis(dayCursor.getTimeInMillis());
                c.set(Calendar.DAY_OF_MONTH, currentDay);
                LinearLayout.LayoutParams layoutParamsWeekNumber = new LinearLayout.LayoutParams(dpToPx(17), MATCH_PARENT);
                layoutParamsWeekNumber.gravity = Gravity.CENTER;
                layoutParamsWeekNumber.setMargins(dpToPx(1), dpToPx(1), dpToPx(2), dpToPx(1));
                TextView weekNumberTv = new TextView(activity);
                weekNumberTv.setTypeface((Typeface) fc.avenirNextCondensed);
                weekNumberTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXXLarge);
                weekNumberTv.setLayoutParams(layoutParamsWeekNumber);
                weekNumberTv.setGravity(Gravity.CENTER);
                weekNumberTv.setTextColor(Color.parseColor("#000000"));
                // WEEK_OF_YEAR follows the default locale's week rules of Calendar.getInstance(),
                // not the app's own first-day setting.
                weekNumberTv.setText(String.valueOf(c.get(Calendar.WEEK_OF_YEAR)));
                row.addView(weekNumberTv);
            }
            // Seven cells per row; each either stays as a leading blank or legend, or gets the
            // full cell build in the else branch below.
            for (int el = 0; el < 7; el++) {
                FontComponent fc = FontComponent.getInstance(activity);
                // Work times are looked up by the plain day-of-month integer, while holidays,
                // notes and events use the key built from day, 0-based month and year.
                ArrayList<Worktime> entries = (ArrayList) worktimesByDay.get(currentDay);
                // Holds the start and end times shown in the centre; it is filled only for
                // TAGDIENST and NACHTDIENST, or in read-only mode for overtime day or night
                // entries.
                TimeRange twt = new TimeRange(activity);
                // For trailing cells currentDay exceeds the month length and the lenient calendar
                // rolls into the next month; those cells are hidden or turned into the legend.
                dayCursor.set(Calendar.DAY_OF_MONTH, currentDay);
                final long dateTime = dayCursor.getTimeInMillis();
                // The same date key is built three times from monthStart, so all three maps must
                // use formatDateKey's format with a 0-based month.
                Holiday holiday = (Holiday) this.holidaysByDate.get(WorkTimeTracker.formatDateKey(currentDay, monthStart.get(Calendar.MONTH), monthStart.get(Calendar.YEAR)));
                DayNote dayNote = (DayNote) this.notesByDate.get(WorkTimeTracker.formatDateKey(currentDay, monthStart.get(Calendar.MONTH), monthStart.get(Calendar.YEAR)));
                ArrayList<CalendarEvent> list = (ArrayList) this.eventsByDate.get(WorkTimeTracker.formatDateKey(currentDay, monthStart.get(Calendar.MONTH), monthStart.get(Calendar.YEAR)));
                // The summary's type string chooses the background, the centre text and the note
                // lines for the cell.
                FreeDay summary = WorkTimeTracker2.summarize(entries);
                // Only these two shift types fill the time range in normal mode; other types show
                // an abbreviation or a duration instead.
                if (summary.type.equals("TAGDIENST") || summary.type.equals("NACHTDIENST")) {
                    twt.setTimes(summary.start, summary.end);
                }
                // wt becomes the first entry of the three overtime types in list order; later
                // overtime entries on the same day are ignored.
                Worktime wt = null;
                if (entries != null) {
                    for (Worktime w : entries) {
                        if (w.type.equals("OVERTIME_DAY") || w.type.equals("OVERTIME_NIGHT") || w.type.equals("OVERTIME_DURATION")) {
                            wt = w;
                            break;
                        }
                    }
                }
                // Read-only mode shows overtime only: an overtime day or night entry replaces the
                // time range, and any other case clears it so shift times do not appear.
                if (readOnly) {
                    if (wt != null) {
                        if (wt.type.equals("OVERTIME_DAY") || wt.type.equals("OVERTIME_NIGHT")) {
                            twt.setTimes(wt.start, wt.end);
                            // Setting paid on the local summary is what lets a night-overtime cell
                            // show the moon icon in portrait below.
                            if (wt.type.equals("OVERTIME_NIGHT")) {
                                summary.paid = true;
                            }
                        } else {
                            // Clearing isSet also suppresses the moon icon, which needs twt.isSet.
                            twt.isSet = false;
                        }
                    } else {
                        twt.isSet = false;
                    }
                }
                // Width 0 with weight 1 gives the seven cells equal widths of whatever the
                // optional week-number column leaves.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, MATCH_PARENT);
                layoutParams.weight = 1.0f;
                layoutParams.setMargins(dpToPx(1), dpToPx(1), dpToPx(1), dpToPx(1));
                RelativeLayout wrapper = new RelativeLayout(activity);
                wrapper.setLayoutParams(layoutParams);
                wrapper.setClickable(true);
                // Every cell gets both listeners here; the leading legend cell and the trailing
                // legend cell remove them again below.
                wrapper.setOnClickListener(new EnterWorkingtimeClickListener(this, dateTime));
                wrapper.setOnLongClickListener(new SelectTemplateLongClickListener(this, dateTime, entries, dayNote));
                // Stays empty unless the day note supplies a colour or read-only mode forces
                // white; later checks treat empty as no note colour.
                String color = "";
                // Leading cells: in 12-hour mode the very first cell of the first row becomes the
                // AM/PM legend; every other leading cell is INVISIBLE, which keeps its weight so
                // the columns stay aligned.
                if (daysBefore > 0) {
                    if (DateFormat.is24HourFormat(activity) ||
                            i != 0 || el != 0) {
                        // is24HourFormat is evaluated first, so in 24-hour mode no leading cell
                        // ever gets the legend.
                        wrapper.setVisibility(View.INVISIBLE);
                    } else {
                        // The legend cell loses its listeners and clickability so it does not open
                        // the entry screen for day 1.
                        amPmAdded = true;
                        wrapper.addView(createAmPmLabels());
                        wrapper.setOnClickListener(null);
                        wrapper.setOnLongClickListener(null);
                        wrapper.setClickable(false);
                    }
                    // Leading cells are added without any child views other than the optional
                    // legend, so they add nothing to the four view lists.
                    row.addView(wrapper);
                } else {
                    RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    FrameLayout layout = new FrameLayout(activity);
                    layout.setLayoutParams(relativeLayoutParams);
                    // In-month and trailing cells get a FrameLayout filling the wrapper as their
                    // background layer; it is the view collected in colorViews.
                    if (readOnly) {
                        layout.setBackgroundColor(Color.parseColor("#ffffff"));
                        color = "#ffffff";
                    } else {
                        // A non-empty note colour must be in a format Color.parseColor accepts,
                        // otherwise parseColor throws IllegalArgumentException and the grid is not
                        // built.
                        if (dayNote != null) {
                            color = dayNote.color;
                        }
                        // Priority: note colour, then green for URLAUB, then white.
                        layout.setBackgroundColor(!color.equals("") ? Color.parseColor(color) : summary.type.equals("URLAUB") ? Color.parseColor("#FF4CAF50") : Color.parseColor("#ffffff"));
                    }
                    wrapper.addView(layout);

                    // The background is always a ColorDrawable because setBackgroundColor was just
                    // called; its ARGB value is kept as the view's tag next to the view in
                    // colorViews.
                    ColorDrawable cd = (ColorDrawable) layout.getBackground();
                    layout.setTag(cd.getColor());
                    colorViews.add(layout);
                    LinearLayout topLeftLayout = new LinearLayout(activity);
                    // The white rounded badge behind the day number appears only on tinted cells
                    // in normal mode. White is matched only as "#ffffff" or "#FFFFFF", so another
                    // spelling such as "#FFFFFFFF" counts as tinted.
                    if (!readOnly && ((!color.equals("") && !color.equals("#ffffff") && !color.equals("#FFFFFF")) || summary.type.equals("URLAUB")))
                        topLeftLayout.setBackgroundResource(R.drawable.rounded_rect_white_viewbuilder_toplayout);
                    // This boolean tag records whether the badge background was set, stored on
                    // each badge view in topLeftLayouts.
                    topLeftLayout.setTag(R.id.tag_top_or_left_layout_background_visible, topLeftLayout.getBackground() != null);
                    topLeftLayouts.add(topLeftLayout);
                    // Portrait puts the badge centred across the top with day number and moon side
                    // by side; landscape pins it top-left and stacks its children vertically.
                    if (isPortrait) {
                        RelativeLayout.LayoutParams topLL = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        topLL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        topLL.addRule(RelativeLayout.CENTER_HORIZONTAL);
                        topLL.setMargins(dpToPx(4), dpToPx(3), dpToPx(4), 0);
                        topLeftLayout.setPadding(dpToPx(6), dpToPx(0), dpToPx(6), dpToPx(0));
                        // Generated ids are needed because mainLayout's RelativeLayout rules refer
                        // to the badge by id.
                        topLeftLayout.setId(generateViewId());
                        topLeftLayout.setLayoutParams(topLL);
                        topLeftLayout.setOrientation(LinearLayout.HORIZONTAL);
                    } else {
                        // In landscape the moon goes into the right column instead, so this badge
                        // holds only the day number.
                        RelativeLayout.LayoutParams topLL = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        topLL.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        topLL.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        topLL.setMargins(dpToPx(4), dpToPx(2), dpToPx(1), 0);
                        topLeftLayout.setId(generateViewId());
                        topLeftLayout.setLayoutParams(topLL);
                        topLeftLayout.setOrientation(LinearLayout.VERTICAL);
                    }
                    wrapper.addView(topLeftLayout);
                    // Right layout
                    LinearLayout rightLayout = new LinearLayout(activity);
                    if (!isPortrait) {
                        RelativeLayout.LayoutParams rightlayoutlink = new RelativeLayout.LayoutParams(WRAP_CONTENT, MATCH_PARENT);
                        rightlayoutlink.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        rightlayoutlink.setMargins(0, dpToPx(0), 0, 0);
                        rightLayout.setId(generateViewId());
                        rightLayout.setLayoutParams(rightlayoutlink);
                        rightLayout.setOrientation(LinearLayout.VERTICAL);
                        wrapper.addView(rightLayout);
                    }
                    // Main layout
                    RelativeLayout.LayoutParams main = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    int topLayoutId = topLeftLayout.getId();
                    if (isPortrait) {
                        main.addRule(RelativeLayout.BELOW, topLayoutId);
                    } else {
                        main.addRule(RelativeLayout.RIGHT_OF, topLayoutId);
                        main.addRule(RelativeLayout.LEFT_OF, rightLayout.getId());
                    }
                    RelativeLayout mainLayout = new RelativeLayout(activity);
                    mainLayout.setLayoutParams(main);
                    wrapper.addView(mainLayout);
                    // Center layout
                    RelativeLayout.LayoutParams centerLayoutLink = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    // The centre block with the two time or abbreviation lines is centred in
                    // mainLayout; the note areas are positioned relative to it by id.
                    centerLayoutLink.addRule(RelativeLayout.CENTER_IN_PARENT);
                    LinearLayout center = new LinearLayout(activity);
                    center.setLayoutParams(centerLayoutLink);
                    center.setId(generateViewId());
                    center.setOrientation(LinearLayout.VERTICAL);
                    mainLayout.addView(center);
                    // Middle layout
                    RelativeLayout.LayoutParams middleLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    middleLayoutParams.addRule(RelativeLayout.BELOW, center.getId());
                    LinearLayout middle = new LinearLayout(activity);
                    middle.setId(generateViewId());
                    middle.setLayoutParams(middleLayoutParams);
                    middle.setOrientation(LinearLayout.HORIZONTAL);
                    mainLayout.addView(middle);
                    // Bottom layout
                    RelativeLayout.LayoutParams bottomLayoutParams = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    bottomLayoutParams.addRule(RelativeLayout.ABOVE, center.getId());
                    LinearLayout bottomLayout = new LinearLayout(activity);
                    bottomLayout.setId(generateViewId());
                    bottomLayout.setOrientation(LinearLayout.HORIZONTAL);
                    bottomLayout.setLayoutParams(bottomLayoutParams);
                    mainLayout.addView(bottomLayout);
                    // ScrollView
                    RelativeLayout.LayoutParams sclv = new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    // The event list overlays the whole main area and starts INVISIBLE; being
                    // added last to mainLayout, it draws over the centre and note views when
                    // shown.
                    ScrollView scrollView = new ScrollView(activity);
                    scrollView.setBackgroundColor(Color.parseColor("#ffffff"));
                    // Other code reaches these overlays through calendarEventViews, which is
                    // stored as a container tag at the end of populate.
                    scrollView.setVisibility(View.INVISIBLE);
                    scrollView.setLayoutParams(sclv);
                    scrollView.setFillViewport(true);
                    FrameLayout.LayoutParams layoutParamsSV = new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
                    LinearLayout mainScrollViewLayout = new LinearLayout(activity);
                    mainScrollViewLayout.setLayoutParams(layoutParamsSV);
                    mainScrollViewLayout.setOrientation(LinearLayout.VERTICAL);
                    mainScrollViewLayout.setId(generateViewId());
                    mainScrollViewLayout.setClickable(true);
                    // Clicks on the event list go to CalendarEventsClickListener with the cell's
                    // date rather than to the cell's own entry listener.
                    mainScrollViewLayout.setOnClickListener(new CalendarEventsClickListener(this, dateTime));
                    scrollView.addView(mainScrollViewLayout);
                    mainLayout.addView(scrollView);
                    // Every in-month and trailing cell adds exactly one overlay, even with no
                    // events, so the list has one entry per such cell in grid order.
                    calendarEventViews.add(scrollView);
                    // Fill the scrollView
                    if (list != null) {
                        for (CalendarEvent calEvent : list) {
                            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
                            rowParams.setMargins(0, 0, 0, dpToPx(1));
                            rowParams.gravity = Gravity.LEFT;
                            TextView textView = new TextView(activity);
                            Typeface nCB = (Typeface) FontComponent.getInstance(activity).robotoCondensedRegular;
                            textView.setTypeface(nCB);
                            textView.setId(generateViewId());
                            // The event's colour value is converted through ColorPalette.mapColor
                            // before use as the row background; the text is always white.
                            textView.setBackgroundColor(ColorPalette.mapColor(calEvent.color));
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeMedium);
                            textView.setLayoutParams(rowParams);
                            textView.setTextColor(activity.getColor(R.color.text_white));
                            textView.setSingleLine(true);
                            // String.valueOf turns a null title into the text null rather than
                            // throwing.
                            textView.setText(String.valueOf(calEvent.title));
                            mainScrollViewLayout.addView(textView);
                        }
                    }
                    // Every badge gets a hardware layer, not only the blinking one on today's
                    // cell.
                    topLeftLayout.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                    // Comparing DAY_OF_YEAR and YEAR ignores the time of day that both calendars
                    // carry.
                    if (dayCursor.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) &&
                            dayCursor.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
                        // The blink for today fades to 5% alpha in 300 ms and back in 1000 ms.
                        // Each animator starts the other when it ends, so the pair alternates
                        // while the cell is on the window; it starts once the cell is attached.
                        ValueAnimator anim1 = ValueAnimator.ofFloat(1.0f, 0.05f);
                        ValueAnimator anim2 = ValueAnimator.ofFloat(0.05f, 1.0f);
                        anim1.setDuration(300);
                        anim1.addUpdateListener(new LayoutAlphaListener(topLeftLayout, 0));
                        anim1.addListener(new StartAnimatorListener(anim2, 0));
                        anim2.setDuration(1000);
                        anim2.addUpdateListener(new LayoutAlphaListener(topLeftLayout, 1));
                        anim2.addListener(new StartAnimatorListener(anim1, 1));
                        topLeftLayout.addOnAttachStateChangeListener(new BlinkAttachListener(anim1, anim2));
                    }

                    // Layout params of the day number
                    LinearLayout.LayoutParams layoutParamsTV;
                    // Only the side margins differ: 0dp in portrait, 2dp in landscape; the
                    // portrait moon branch below changes this same object again.
                    if (isPortrait) {
                        layoutParamsTV = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, WRAP_CONTENT);
                        layoutParamsTV.setMargins(dpToPx(0), dpToPx(0), dpToPx(0), 0);
                        layoutParamsTV.gravity = Gravity.CENTER;
                    } else {
                        layoutParamsTV = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParamsTV.setMargins(dpToPx(2), dpToPx(0), dpToPx(2), 0);
                        layoutParamsTV.gravity = Gravity.CENTER;
                    }
                    // Show the day number
                    StrokeTextView tvTop = new StrokeTextView(activity);
                    tvTop.setTypeface((Typeface) fc.avenirHeavy);
                    // Maps the first-day setting to the grid columns of Sunday and Saturday,
                    // matching Calendar.SUNDAY (1), MONDAY (2) and SATURDAY (7). Example: Monday
                    // first puts Sunday in column 6 and Saturday in 5. Any other value gives -1,
                    // so no column gets weekend colours.
                    int sun, sat, firstDayOfWeek = WorkTimeTracker.getFirstDayOfWeek();
                    if (firstDayOfWeek == 2) {
                        sun = 6;
                        sat = 5;
                    } else if (firstDayOfWeek == 1) {
                        sun = 0;
                        sat = 6;
                    } else if (firstDayOfWeek == 7) {
                        sun = 1;
                        sat = 0;
                    } else {
                        sun = -1;
                        sat = -1;
                    }
                    int dayNumberColor;
                    // A highlighted holiday overrides the weekday colour in every column;
                    // otherwise Sunday defaults to red, Saturday to black and other days to
                    // text_black.
                    if (el == sun) {
                        if (holiday != null && holiday.highlighted) {
                            dayNumberColor = prefs.getInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", WorkTimeTracker.colorRed);
                        } else {
                            dayNumberColor = prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed);
                        }
                    } else if (el == sat) {
                        if (holiday != null && holiday.highlighted) {
                            dayNumberColor = prefs.getInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", WorkTimeTracker.colorRed);
                        } else {
                            dayNumberColor = prefs.getInt("PREF_KEY_SETTINGS_SAT_COLOR", WorkTimeTracker.colorBlack);
                        }
                    } else {
                        if (holiday != null && holiday.highlighted) {
                            dayNumberColor = prefs.getInt("PREF_KEY_SETTINGS_HOLIDAY_COLOR", WorkTimeTracker.colorRed);
                        } else {
                            dayNumberColor = activity.getResources().getColor(R.color.text_black);
                        }
                    }
                    tvTop.setTextColor(dayNumberColor);
                    tvTop.setText(String.valueOf(currentDay));
                    tvTop.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                    tvTop.setLayoutParams(layoutParamsTV);
                    tvTop.setFreezesText(true);
                    // A yellow day number gets a 0.3dp black stroke; the check uses the resolved
                    // colour, so it applies to any setting that ends up yellow.
                    if (tvTop.getCurrentTextColor() == WorkTimeTracker.colorYellow) {
                        tvTop.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.3f, tvTop.getContext().getResources().getDisplayMetrics());
                        tvTop.setStrokeColor(Color.BLACK);
                    }
                    topLeftLayout.addView(tvTop);
                    // The test uses 31, not the month length, so in shorter months the first
                    // trailing cells still build these views before being hidden at the end of the
                    // cell build.
                    if (currentDay <= 31) {
                        // The moon needs a set time range; in portrait it also needs paid, while
                        // landscape always adds it and hides unpaid ones so the right column keeps
                        // its width.
                        if (twt.isSet && (summary.paid || !isPortrait)) {
                            LinearLayout.LayoutParams lpMoon;
                            if (isPortrait) {
                                lpMoon = new LinearLayout.LayoutParams(dpToPx(DeviceSizeHelper.sizeTiny), MATCH_PARENT);
                                lpMoon.gravity = Gravity.CENTER;
                                // Changing layoutParamsTV here also changes the day number, which
                                // already uses this object: a 4dp gap before the moon and tighter
                                // badge padding.
                                layoutParamsTV.setMargins(dpToPx(0), dpToPx(0), dpToPx(4), 0);
                                topLeftLayout.setPadding(dpToPx(3), dpToPx(0), dpToPx(3), dpToPx(0));
                                topLeftLayout.setGravity(Gravity.CENTER_VERTICAL);
                            } else {
                                lpMoon = new LinearLayout.LayoutParams(dpToPx(DeviceSizeHelper.sizeTiny), dpToPx(DeviceSizeHelper.sizeTiny));
                                lpMoon.setMargins(dpToPx(0), dpToPx(4), dpToPx(3), dpToPx(0));
                                lpMoon.gravity = Gravity.TOP;
                            }
                            ImageView moon = new ImageView(activity);
                            moon.setLayoutParams(lpMoon);
                            moon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            moon.setImageResource(R.drawable.moon);
                            // Only portrait moons go into moonViews; landscape moons live in the
                            // right column and are not collected.
                            if (isPortrait) {
                                topLeftLayout.addView(moon);
                                moonViews.add(moon);
                            } else {
                                rightLayout.addView(moon);
                                // INVISIBLE rather than GONE keeps the icon's space, so paid and
                                // unpaid cells line up.
                                if (!summary.paid) moon.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    /* Get the notes for this day */
                    TextView text1 = null;
                    if ((DeviceSizeHelper.heightDp >= 680) && isPortrait) {
                        text1 = createNotesView(fc, color, 1, dayNote, holiday, summary, wt);
                        if (!readOnly) bottomLayout.addView(text1);
                    }
                    TextView text2 = createNotesView(fc, color, 2, dayNote, holiday, summary, wt);
                    if (!readOnly) middle.addView(text2);
                    String textTime1;
                    if (currentDay <= 31) {
                        // The -3dp bottom margin pulls the second line closer to the first.
                        LinearLayout.LayoutParams layoutParamsTV1 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParamsTV1.setMargins(0, 0, 0, dpToPx(-3));
                        layoutParamsTV1.gravity = Gravity.CENTER;
                        TextView tvUnder1 = new TextView(activity);
                        Typeface nCM = (Typeface) fc.avenirBook;
                        tvUnder1.setTypeface(nCM);
                        tvUnder1.setId(generateViewId());
                        // White text is used only for the dark note colour "#3E3E3E" in 24-hour
                        // mode; in 12-hour mode the AM/PM pill backgrounds stay behind black text.
                        tvUnder1.setTextColor(color.equals("#3E3E3E") && DateFormat.is24HourFormat(activity) ?
                                activity.getResources().getColor(R.color.text_white) :
                                activity.getResources().getColor(R.color.text_black));
                        tvUnder1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        tvUnder1.setLayoutParams(layoutParamsTV1);
                        tvUnder1.setFreezesText(true);
                        tvUnder1.setMaxLines(1);
                        tvUnder1.setEllipsize(TextUtils.TruncateAt.END);
                        center.addView(tvUnder1);

                        LinearLayout.LayoutParams layoutParamsTV2 = new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                        layoutParamsTV2.gravity = Gravity.CENTER;
                        TextView tvUnder2 = new TextView(activity);
                        tvUnder2.setTypeface(nCM);
                        tvUnder2.setTextColor(color.equals("#3E3E3E") && DateFormat.is24HourFormat(activity) ?
                                activity.getResources().getColor(R.color.text_white) :
                                activity.getResources().getColor(R.color.text_black));
                        tvUnder2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeXLarge);
                        tvUnder2.setFreezesText(true);
                        tvUnder2.setMaxLines(1);
                        tvUnder2.setEllipsize(TextUtils.TruncateAt.END);
                        // In 12-hour mode a 4dp gap separates the two pill backgrounds.
                        if (DateFormat.is24HourFormat(activity))
                            layoutParamsTV2.setMargins(0, 0, 0, 0);
                        else
                            layoutParamsTV2.setMargins(0, dpToPx(4), 0, 0);
                        tvUnder2.setLayoutParams(layoutParamsTV2);
                        tvUnder2.setText("");
                        center.addView(tvUnder2);
                        // Normal mode: abbreviation types show the stored abbreviation, falling
                        // back to a string resource, in the first line and a non-zero duration in
                        // the second.
                        if (!readOnly) {
                            // URLAUB also forces the note lines black, since the cell background
                            // is green.
                            if (summary.type.equals("URLAUB")) {
                                tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_URLAUB", activity.getString(R.string.urlaub_short)));
                                if (summary.duration != 0) {
                                    tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                }
                                if (text1 != null) text1.setTextColor(activity.getResources().getColor(R.color.text_black));
                                text2.setTextColor(activity.getResources().getColor(R.color.text_black));
                            } else if (summary.type.equals("RUHETAG")) {
                                // RUHETAG shows only the abbreviation, never a duration.
                                textTime1 = prefs.getString("WORKINGTYPE_ABBREVIATIONS_RUHETAG", activity.getString(R.string.ruhetag_short));
                                tvUnder1.setText(textTime1);
                            } else if (summary.type.equals("FORTBILDUNG")) {
                                tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", activity.getString(R.string.ibf_short)));
                                if (summary.duration != 0) {
                                    tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                }
                            } else if (summary.type.equals("BEREITSCHAFT")) {
                                tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", activity.getString(R.string.bereitschaft_short)));
                                if (summary.duration != 0) {
                                    tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                }
                            } else if (summary.type.equals("ZEITAUSGLEICH")) {
                                tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_ZA", activity.getString(R.string.zeitausgleich_short)));
                                if (summary.duration != 0) {
                                    tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                }
                            } else if (summary.type.equals("KRANK")) {
                                tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_KRANK", activity.getString(R.string.krank_short)));
                                // KRANK is the only type whose abbreviation is coloured, always
                                // red.
                                tvUnder1.setTextColor(Color.RED);
                                if (summary.duration != 0) {
                                    tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                }
                            } else if (summary.type.equals("TAGDIENST")) {
                                // formatTime with true gives the start and false the end line; a
                                // startAmPm or endAmPm of 0 picks the AM background, 1 the PM one,
                                // and any other value none.
                                tvUnder1.setText(WorkTimeTracker2.formatTime(twt, true));
                                tvUnder2.setText(WorkTimeTracker2.formatTime(twt, false));
                                if (!DateFormat.is24HourFormat(activity)) {
                                    if (twt.startAmPm == 0) {
                                        tvUnder1.setBackgroundResource(R.drawable.rounded_rect_am);
                                    } else if (twt.startAmPm == 1) {
                                        tvUnder1.setBackgroundResource(R.drawable.rounded_rect_pm);
                                    }
                                    if (twt.endAmPm == 0) {
                                        tvUnder2.setBackgroundResource(R.drawable.rounded_rect_am);
                                    } else if (twt.endAmPm == 1) {
                                        tvUnder2.setBackgroundResource(R.drawable.rounded_rect_pm);
                                    }
                                }
                            } else if (summary.type.equals("NACHTDIENST")) {
                                tvUnder1.setText(WorkTimeTracker2.formatTime(twt, true));
                                tvUnder2.setText(WorkTimeTracker2.formatTime(twt, false));
                                if (!DateFormat.is24HourFormat(activity)) {
                                    if (twt.startAmPm == 0) {
                                        tvUnder1.setBackgroundResource(R.drawable.rounded_rect_am);
                                    } else if (twt.startAmPm == 1) {
                                        tvUnder1.setBackgroundResource(R.drawable.rounded_rect_pm);
                                    }
                                    if (twt.endAmPm == 0) {
                                        tvUnder2.setBackgroundResource(R.drawable.rounded_rect_am);
                                    } else if (twt.endAmPm == 1) {
                                        tvUnder2.setBackgroundResource(R.drawable.rounded_rect_pm);
                                    }
                                }
                            } else if (summary.type.equals("ARBEITSZEIT_DAUER")) {
                                // pauseTime here is the summary duration minus the note's pause.
                                // Example: 8 h worked (28,800,000 ms) with a 30 min pause
                                // (1,800,000 ms) passes 27,000,000 ms, 7 h 30 min, to
                                // formatDuration.
                                long pauseTime = summary.duration;
                                if (dayNote != null && dayNote.pauseTime != 0) {
                                    pauseTime -= dayNote.pauseTime;
                                }
                                textTime1 = WorkTimeTracker2.formatDuration(pauseTime);
                                tvUnder1.setText(textTime1);
                            }
                        } else {
                            // Read-only mode: an overtime day or night entry shows its start and
                            // end times, an OVERTIME_DURATION entry shows its duration, and
                            // without overtime only ZEITAUSGLEICH is shown.
                            if (wt != null) {
                                if (wt.type.equals("OVERTIME_DAY") || wt.type.equals("OVERTIME_NIGHT")) {
                                    tvUnder1.setText(WorkTimeTracker2.formatTime(twt, true));
                                    tvUnder2.setText(WorkTimeTracker2.formatTime(twt, false));
                                    if (!DateFormat.is24HourFormat(activity)) {
                                        if (twt.startAmPm == 0) {
                                            tvUnder1.setBackgroundResource(R.drawable.rounded_rect_am);
                                        } else if (twt.startAmPm == 1) {
                                            tvUnder1.setBackgroundResource(R.drawable.rounded_rect_pm);
                                        }
                                        if (twt.endAmPm == 0) {
                                            tvUnder2.setBackgroundResource(R.drawable.rounded_rect_am);
                                        } else if (twt.endAmPm == 1) {
                                            tvUnder2.setBackgroundResource(R.drawable.rounded_rect_pm);
                                        }
                                    }
                                } else if (wt.type.equals("OVERTIME_DURATION")) {
                                    long pauseTime = wt.duration;
                                    textTime1 = WorkTimeTracker2.formatDuration(pauseTime);
                                    tvUnder1.setText(textTime1);
                                }
                            } else {
                                if (summary.type.equals("ZEITAUSGLEICH")) {
                                    tvUnder1.setText(prefs.getString("WORKINGTYPE_ABBREVIATIONS_ZA", activity.getString(R.string.zeitausgleich_short)));
                                    if (summary.duration != 0) {
                                        tvUnder2.setText(WorkTimeTracker2.formatDuration(summary.duration));
                                    }
                                }
                            }
                        }
                    }
                    // Trailing legend: in 12-hour mode, if no leading cell took it, the last cell
                    // of the last row gets the legend when it is past the month end. Example: 30
                    // days starting on the first weekday fill 35 cells and the legend lands in day
                    // 35. With 28 days and no leading cells the last cell is day 28, and no legend
                    // appears.
                    if ((!DateFormat.is24HourFormat(activity)) &&
                            (rowCount - 1 == i && el == 6) && (currentDay > maxDaysInThisMonth) && (!amPmAdded)) {
                        amPmAdded = true;
                        // Everything built for the trailing cell is discarded, but its background,
                        // overlay and badge stay in the view lists.
                        wrapper.removeAllViews();
                        wrapper.addView(createAmPmLabels());
                        wrapper.setOnClickListener(null);
                        wrapper.setOnLongClickListener(null);
                        wrapper.setClickable(false);
                    } else if (currentDay > maxDaysInThisMonth) {
                        // Other trailing cells are INVISIBLE, keeping their weight so the last
                        // row's columns line up.
                        wrapper.setVisibility(View.INVISIBLE);
                    }
                    row.addView(wrapper);
                }
                // Cells before the first day of the month do not advance the day counter
                currentDay = (daysBefore > 0 ? currentDay - 1 : currentDay) + 1;
                daysBefore--;
            }
            container.addView(row);
        }

        // The four lists become tags on the container, keyed by resource ids, so other code
        // holding the container can find the views after the builder moves on.
        container.setTag(R.id.tag_color_layout_list, colorViews);
        container.setTag(R.id.tag_calendar_events_layout_list, calendarEventViews);
        container.setTag(R.id.tag_top_or_left_layout_list, topLeftLayouts);
        container.setTag(R.id.tag_top_or_left_layout_moon_list, moonViews);
    }

    /**
     * Adds seven weekday labels to the given layout, coloured with the same Sunday and Saturday
     * column mapping as the cells, but with no holiday check.
     */
    public final void addWeekdayHeaders(LinearLayout linearLayout, int textSize, boolean longDayName, boolean border) {
        // For short names the layout must already carry LinearLayout.LayoutParams, or the cast
        // throws. The 20dp margin equals populate's week-number column, 17dp plus 1dp and 2dp
        // margins.
        if (!longDayName) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.leftMargin = border ? dpToPx(20) : dpToPx(0);
        }
        // All seven labels share this one params object, so equal weights give equal widths.
        LinearLayout.LayoutParams layoutParamsTV = new LinearLayout.LayoutParams(0, MATCH_PARENT);
        layoutParamsTV.weight = 1.0f;
        // In landscape the -5dp top and bottom margins tighten the header row.
        if (activity.getResources().getConfiguration().orientation == ORIENTATION_LANDSCAPE) {
            layoutParamsTV.setMargins(dpToPx(0), dpToPx(-5), dpToPx(0), dpToPx(-5));
        }
        for (int i = 0; i < 7; i++) {
            StrokeTextView tv = new StrokeTextView(activity);
            Typeface nCM = (Typeface) FontComponent.getInstance(activity).avenirBook;
            tv.setTypeface(nCM);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(activity.getResources().getColor(R.color.text_black));
            // Columns not matched by the first-day mapping keep text_black; any first-day value
            // other than 1, 2 or 7 leaves all seven black.
            int firstDayOfWeek = WorkTimeTracker.getFirstDayOfWeek();
            if (firstDayOfWeek == 2) {
                if (i == 6) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed));
                } else if (i == 5) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SAT_COLOR", WorkTimeTracker.colorBlack));
                }
            } else if (firstDayOfWeek == 1) {
                if (i == 0) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed));
                } else if (i == 6) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SAT_COLOR", WorkTimeTracker.colorBlack));
                }
            } else if (firstDayOfWeek == 7) {
                if (i == 1) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SUN_COLOR", WorkTimeTracker.colorRed));
                } else if (i == 0) {
                    tv.setTextColor(prefs.getInt("PREF_KEY_SETTINGS_SAT_COLOR", WorkTimeTracker.colorBlack));
                }
            }
            tv.setText(WorkTimeTracker.getDayName(i, longDayName));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            tv.setMaxLines(1);
            tv.setLayoutParams(layoutParamsTV);
            tv.setFreezesText(true);
            // A yellow header gets a 0.4dp black stroke, slightly thicker than the 0.3dp used for
            // day numbers.
            if (tv.getCurrentTextColor() == WorkTimeTracker.colorYellow) {
                tv.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.4f, tv.getContext().getResources().getDisplayMetrics());
                tv.setStrokeColor(Color.BLACK);
            }
            linearLayout.addView(tv);
        }
    }

    public final TextView createNotesView(FontComponent fc, String color, int line, DayNote dayNote, Holiday holiday, FreeDay summary, Worktime wt) {
        int showIn;
        String keyMarqueeRepetitions;
        // Each line has its own preference for content and its own marquee repetition key;
        // compactNotes overrides only the content.
        if (line == 1) {
            if (compactNotes) {
                showIn = 1;
            } else {
                showIn = WorkTimeTracker.getShowInMonthViewTop();
            }
            keyMarqueeRepetitions = "PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS_TOP";
        } else {
            if (compactNotes) {
                showIn = 0;
            } else {
                showIn = WorkTimeTracker.getShowInMonthView();
            }
            keyMarqueeRepetitions = "PREF_KEY_SETTINGS_NOTES_MARQUEE_REPETITIONS";
        }
        LinearLayout.LayoutParams layoutParamsNotes = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        layoutParamsNotes.setMargins(dpToPx(2), dpToPx(0), dpToPx(2), dpToPx(0));
        layoutParamsNotes.gravity = Gravity.CENTER;
        TextView result = new TextView(activity);
        result.setTypeface((Typeface) fc.avenirNextCondensedMedium);
        // Unlike the time lines, the dark note colour turns the note text white in both 12- and
        // 24-hour mode.
        result.setTextColor(color.equals("#3E3E3E") ?
                activity.getResources().getColor(R.color.text_white) :
                activity.getResources().getColor(R.color.text_black));
        result.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DeviceSizeHelper.sizeLarge);
        result.setLayoutParams(layoutParamsNotes);
        result.setFreezesText(true);
        result.setGravity(Gravity.CENTER);
        result.setSingleLine(true);
        // The marquee only scrolls while the view is selected. A stored count equal to the last
        // index of notes_repetitions repeats forever, 0 deselects it so it never scrolls, and any
        // other value is the repeat count; with four entries, 3 means forever and 2 means twice.
        result.setSelected(true);
        result.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        if ((activity.getResources().getStringArray(R.array.notes_repetitions).length - 1) ==
                prefs.getInt(keyMarqueeRepetitions, 0))
            result.setMarqueeRepeatLimit(-1);
        else if (prefs.getInt(keyMarqueeRepetitions, 0) == 0) result.setSelected(false);
        else result.setMarqueeRepeatLimit(prefs.getInt(keyMarqueeRepetitions, 0));
        // GONE rather than INVISIBLE, so a hidden line takes no space.
        if (showIn == 0) {
            result.setVisibility(View.GONE);
        } else {
            String textNotes = "";
            if (showIn == 1) {
                // templatesById is only set by populate; before that call it is null and this
                // lookup would throw.
                if (dayNote != null && dayNote.templateId != null) {
                    ShiftPattern shiftPattern = (ShiftPattern) templatesById.get(dayNote.templateId);
                    if (shiftPattern != null) {
                        textNotes = shiftPattern.name;
                    }
                }
            } else if (showIn == 2) {
                if (dayNote != null) {
                    textNotes = dayNote.notes;
                }
            } else if (showIn == 3) {
                if (holiday != null && holiday.highlighted) {
                    textNotes = holiday.name;
                }
            } else if (showIn == 5) {
                // Hours and minutes are joined without padding. Example: a 65-minute pause
                // (3,900,000 ms) gives hours 1 and minutes 65 - 60 = 5, shown as 1:5.
                if (dayNote != null && dayNote.pauseTime != 0) {
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    long hours = unit.toHours(dayNote.pauseTime);
                    long min = unit.toMinutes(dayNote.pauseTime) - TimeUnit.HOURS.toMinutes(unit.toHours(dayNote.pauseTime));
                    textNotes = hours + ":" + min;
                }
            } else if (showIn == 6) {
                // Only TAGDIENST and NACHTDIENST days show a value; for them the text appears even
                // when the result is 0:0.
                long pauseTime = 0;
                if (summary.type.equals("TAGDIENST") ||
                        summary.type.equals("NACHTDIENST")) {
                    // The shift's accrued time minus the note's pause; a pause longer than the
                    // accrued time makes the value negative.
                    pauseTime = summary.accruedTime;
                    if (dayNote != null && dayNote.pauseTime != 0) {
                        pauseTime -= dayNote.pauseTime;
                    }
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    long hours = unit.toHours(pauseTime);
                    long min = unit.toMinutes(pauseTime) - TimeUnit.HOURS.toMinutes(unit.toHours(pauseTime));
                    textNotes = hours + ":" + min;
                }
            } else if (showIn == 7) {
                // wt is the first overtime entry found in populate; a zero length leaves the text
                // empty.
                if (wt != null) {
                    long pauseTime;
                    if (wt.type.equals("OVERTIME_DAY") || wt.type.equals("OVERTIME_NIGHT")) {
                        // For day and night overtime the length is end minus start in
                        // milliseconds; OVERTIME_DURATION uses the stored duration instead.
                        pauseTime = wt.end - wt.start;
                        if (pauseTime != 0) {
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            long hours = unit.toHours(pauseTime);
                            long min = unit.toMinutes(pauseTime) - TimeUnit.HOURS.toMinutes(unit.toHours(pauseTime));
                            textNotes = hours + ":" + min;
                        }
                    } else if (wt.type.equals("OVERTIME_DURATION")) {
                        pauseTime = wt.duration;
                        if (pauseTime != 0) {
                            TimeUnit unit = TimeUnit.MILLISECONDS;
                            long hours = unit.toHours(pauseTime);
                            long min = unit.toMinutes(pauseTime) - TimeUnit.HOURS.toMinutes(unit.toHours(pauseTime));
                            textNotes = hours + ":" + min;
                        }
                    }
                }
            }
            // Note text or holiday names may be null, so null is turned into empty text here.
            result.setText(textNotes != null ? textNotes : "");
        }
        return result;
    }
}
