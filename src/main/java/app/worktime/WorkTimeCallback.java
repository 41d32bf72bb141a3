/*
 * Bundles several unrelated callback roles into one class, chosen by the constructor, with the
 * shared fields target, data and flag holding different types in each role. Its largest role
 * handles cursor results for the working-time entry screen: onChanged updates the fragment's views
 * and then starts the next loader, so results arrive in the chain 1, 4, 5, 6, 7 and, from API 29
 * with attachments present, 8, while actions 2 and 3 write rest-day changes and stop. Other roles
 * append comma-separated numbers to a StringBuilder, run a lock-guarded queue of Task callbacks,
 * keep a lazily created t9 that initialize sets up once, and report success or failure of a dq0 to
 * a gq0. In the locked roles target is a plain monitor object, and each method there touches data
 * only inside synchronized (target).
 */
package app.worktime;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import indexing.IndexWriter;
import indexing.Tracker;
import indexing.ValueFormatter;

import loaders.ComponentUtils;

import com.google.android.gms.internal.ads.am1;
import com.google.android.gms.internal.ads.d10;
import com.google.android.gms.internal.ads.dq;
import com.google.android.gms.internal.ads.dq0;
import com.google.android.gms.internal.ads.fm1;
import com.google.android.gms.internal.ads.gj;
import com.google.android.gms.internal.ads.gq0;
import com.google.android.gms.internal.ads.md;
import com.google.android.gms.internal.ads.ol1;
import com.google.android.gms.internal.ads.qd;
import com.google.android.gms.internal.ads.rv0;
import com.google.android.gms.internal.ads.rw0;
import com.google.android.gms.internal.ads.t9;
import com.google.android.gms.internal.ads.tz0;
import com.google.android.gms.internal.ads.u9;
import com.google.android.gms.internal.ads.ul1;
import com.google.android.gms.internal.ads.vw;
import com.google.android.gms.internal.ads.xl1;
import com.google.android.gms.internal.ads.xv0;
import com.google.android.gms.internal.ads.xy0;
import com.google.android.gms.internal.ads.z31;
import com.google.android.gms.tasks.Task;

import query.Key;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.Executor;

import adsettings.SettingsProvider;

import logging.AppLog;

import views.Resettable;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import tasks.Callback;

import app.util.WorkTimeTracker2;

import app.data.Attachment;
import app.data.Holiday;
import app.data.Worktime;

import app.dialog.EnterWorkingtimeFragment;
import app.dialog.ViewClickListener;

import app.format.StringUtils;
import app.format.TimeFormatUtils;

/**
 * A method is meant only for instances built by the constructor of its role, since its casts of
 * target and data assume that role's layout.
 */
public final class WorkTimeCallback
        implements Observer, xy0, am1, Resettable, Tracker {
    /**
     * Role tag fixed at construction; after the constructors, toString is the only code here that
     * reads it, delegating for kind 0.
     */
    public final int kind;
    /**
     * Meaning depends on role: the loader Key for kind 0, the StringBuilder for the appender, a
     * list of tz0 for kind 4, a gq0 for h and s, an fm1 for d, and a fresh Object used only as a
     * lock for the queue and t9 roles.
     */
    public Object target;
    /**
     * Likewise role-dependent: the fragment for kind 0, an Executor for kind 2, the ValueFormatter
     * for the appender, an xl1 for d, a dq0 for h and s, and a lazily created Queue or t9 for the
     * locked roles.
     */
    public Object data;
    /**
     * Role-dependent switch: "next value is the first" for appendValue, "drain in progress" for
     * dispatchResult, "already initialized" for initialize, and "call g after reporting" for h and
     * s; onChanged sets it true after every result.
     */
    public boolean flag;

    /**
     * Role kind 2 with work started at once: a gj task built from this instance and the context is
     * handed to the Executor stored in data.
     */
    public WorkTimeCallback(Context context) {
        this.kind = 2;
        this.data = dq.b;
        ((Executor) this.data).execute(new gj(4, this, context));
    }


    /**
     * Appender role: flag starts true so the first appendValue writes no separator; target must be
     * the StringBuilder to write into.
     */
    public WorkTimeCallback(ValueFormatter descendingFormatter, StringBuilder stringBuilder) {
        this.kind = 8;
        this.data = descendingFormatter;
        this.target = stringBuilder;
        this.flag = true;
    }

    /**
     * Role used by b(): target holds the loader Key, and data holds the fragment, which b()
     * treats as an EnterWorkingtimeFragment.
     */
    public WorkTimeCallback(Key key, LoaderCallbacks fragment) {
        // flag starts false and onChanged sets it true once any result has been handled.
        this.kind = 0;
        this.target = key;
        this.data = fragment;
        this.flag = false;
    }

    /**
     * Sets all four fields as given; the caller must supply target, data and flag in the layout
     * its role's methods cast to, for example a gq0 and a dq0 for h and s, with flag choosing
     * whether g is called.
     */
    public WorkTimeCallback(int kind, Object obj, Object obj2, boolean z) {
        this.kind = kind;
        this.target = obj;
        this.data = obj2;
        this.flag = z;
    }

    /**
     * Picks initial field values by kind: kind 2 only stores the Executor dq.b without starting
     * work, kind 4 gets an empty list in target and z31.b in data, and every other kind gets a
     * fresh lock object with data left null so enqueue, addListener or initialize can create it
     * lazily.
     */
    public WorkTimeCallback(int integer) {
        this.kind = integer;
        switch (integer) {
            case 2:
                this.data = dq.b;
                return;
            case 4:
                this.target = new ArrayList();
                this.data = z31.b;
                this.flag = false;
                return;
            case 6:
                this.target = new Object();
                return;
            default:
                // The new Object serves as the monitor for the synchronized blocks of the queue
                // and t9 methods.
                this.target = new Object();
                this.data = null;
                this.flag = false;
        }
    }


    /**
     * Writes index into target, preceded by ", " on every call after the first; with flag
     * initially true, calls with 3, 5 and 9 build "3, 5, 9". The IndexWriter argument is not read.
     */
    @Override
    public void appendValue(IndexWriter newWriter, int index) {
        if (this.flag) {
            this.flag = false;
        } else {
            ((StringBuilder) this.target).append(", ");
        }
        ((StringBuilder) this.target).append(index);
    }

    // Handles the result of a finished query, dispatched by the loader id.
    @Override
    public void onChanged(Object v) {
        // Results are chained: action 1 starts loader 4, 4 starts 5, 5 starts 6, 6 starts 7, and 7
        // may start 8. Action 5 reads savedTimeMillis and wasRestored, which action 1 sets, so
        // this order matters.
        Key key1 = (Key) this.target;
        // The fragment passed to the Key constructor is cast to EnterWorkingtimeFragment here, so
        // it must be one.
        EnterWorkingtimeFragment fragment = (EnterWorkingtimeFragment) this.data;
        Cursor newCursor = (Cursor) v;

        // When fragment.V or fragment.s() is null, no view work happens and no next loader starts,
        // so the chain stops at this step; flag is still set at the end.
        if (fragment.V != null && fragment.s() != null) {
            // Passed to every initLoader below, so the next step's result is delivered through the
            // same fragment's callbacks.
            EnterWorkingtimeFragment loaderCallbacks = fragment.loaderCallbacks;
            // Action 1 rebuilds the form from all rows of the selected day: everything is reset
            // first, then each row either adds a shift to the list and the sum or sets the day
            // type.
            if (key1.action == 1) {
                // pendingCount records the row count of this result, day type rows included.
                fragment.pendingCount = newCursor.getCount();

                // Reset: the list is emptied, ids cleared, break and color controls greyed and
                // made non-clickable and overtime enabled; a shift row found below turns break and
                // color back on.
                fragment.clearRadioSelection();
                ((LinearLayout) fragment.V.findViewById(R.id.worktime_list_container)).removeAllViews();
                fragment.workingtimeRowId = null;
                fragment.pendingDeleteIds.clear();
                fragment.overtimeDeleteIds.clear();
                ((TextView)fragment.V.findViewById(R.id.breaktime)).setClickable(false);
                ((TextView)fragment.V.findViewById(R.id.breaktime)).setTextColor(fragment.s().getColor(R.color.primary_grey));
                fragment.V.findViewById(R.id.layout_color).setClickable(false);
                ((TextView)fragment.V.findViewById(R.id.color_text)).setTextColor(fragment.s().getColor(R.color.primary_grey));
                fragment.V.findViewById(R.id.layout_overtime).setClickable(true);
                ((TextView)fragment.V.findViewById(R.id.overtime)).setTextColor(fragment.s().getColor(R.color.primary));
                // An empty result skips the scan and checks the FREI radio button instead.
                if (newCursor.getCount() != 0) {
                    ArrayList<Worktime> allWorktimeList = new ArrayList<>();
                    // Starts the sum at zero and assumes restored time; a day type row or a
                    // non-positive sum after the loop turns wasRestored back off.
                    fragment.savedTimeMillis = 0L;
                    fragment.wasRestored = true;

                    while (newCursor.moveToNext()) {
                        Worktime sep = Worktime.fromCursor(newCursor);
                        // Only these three types count as worked time; any other type is treated
                        // as the day's type.
                        if (sep.type.equals("TAGDIENST") || sep.type.equals("NACHTDIENST") ||sep.type.equals("ARBEITSZEIT_DAUER")) {
                            allWorktimeList.add(sep);
                            ((TextView)fragment.V.findViewById(R.id.breaktime)).setClickable(true);
                            ((TextView)fragment.V.findViewById(R.id.breaktime)).setTextColor(fragment.s().getColor(R.color.primary));
                            fragment.V.findViewById(R.id.layout_color).setClickable(true);
                            ((TextView)fragment.V.findViewById(R.id.color_text)).setTextColor(fragment.s().getColor(R.color.primary));

                            long duration;
                            // Duration entries contribute their stored duration and go to
                            // pendingDeleteIds, shifts contribute end minus start and go to
                            // overtimeDeleteIds; a TAGDIENST from 08:00 to 16:30 adds 30,600,000
                            // ms, which is 8.5 hours.
                            if (sep.type.equals("ARBEITSZEIT_DAUER")) {
                                duration = sep.duration;
                                fragment.pendingDeleteIds.add(sep.workId);
                            } else {
                                duration = sep.end - sep.start;
                                fragment.overtimeDeleteIds.add(sep.workId);
                            }
                            fragment.savedTimeMillis += duration;

                            // The pickers are preset here only when the whole result is a single
                            // duration entry; otherwise action 5 may set them later from the net
                            // time.
                            if (newCursor.getCount() == 1 && sep.type.equals("ARBEITSZEIT_DAUER")) {
                                WorkTimeTracker.setupTimePickers(fragment.savedTimeMillis, (NumberPicker)fragment.V.findViewById(R.id.number_picker_hours), (NumberPicker)fragment.V.findViewById(R.id.number_picker_minutes));
                            }
                        } else {
                            // A day type row checks its radio button; only ZEITAUSGLEICH also
                            // greys and disables the overtime control.
                            String dayType = sep.type;
                            if (fragment.V != null) {
                                if (fragment.s() != null) {
                                    fragment.clearRadioSelection();
                                    if (dayType.equals("FREI")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_frei)).setChecked(true);
                                    } else if (dayType.equals("RUHETAG")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_ruhetag)).setChecked(true);
                                    } else if (dayType.equals("FORTBILDUNG")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_fortbildung)).setChecked(true);
                                    } else if (dayType.equals("TAGDIENST")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_tagdienst)).setChecked(true);
                                    } else if (dayType.equals("NACHTDIENST")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_nachtdienst)).setChecked(true);
                                    } else if (dayType.equals("KRANK")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_krank)).setChecked(true);
                                    } else if (dayType.equals("URLAUB")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_urlaub)).setChecked(true);
                                    } else if (dayType.equals("BEREITSCHAFT")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_bereitschaft)).setChecked(true);
                                    } else if (dayType.equals("ZEITAUSGLEICH")) {
                                        ((RadioButton)fragment.V.findViewById(R.id.radio_zeitausgleich)).setChecked(true);
                                        fragment.V.findViewById(R.id.layout_overtime).setClickable(false);
                                        ((TextView) fragment.V.findViewById(R.id.overtime)).setTextColor(fragment.s().getColor(R.color.primary_grey));
                                    }
                                }
                            }

                            // The day type replaces any break and records its row id, and
                            // wasRestored goes off so action 5 shows no net time; the row is
                            // listed only if it carries a nonzero duration, and rows after it are
                            // not read.
                            fragment.clearBreaktime();
                            fragment.workingtimeRowId = sep.workId;
                            fragment.wasRestored = false;
                            if (sep.duration.longValue() != 0L) {
                                allWorktimeList.add(sep);
                            }
                            // a day type entry ends the scan
                            break;
                        }
                    }

                    // aktuelle Workingtime Daten anzeigen
                    if (fragment.savedTimeMillis <= 0L) {
                        // Shifts whose durations sum to zero or less leave nothing to restore, so
                        // action 5 skips the net working-time display.
                        fragment.wasRestored = false;
                    }
                    // Each listed entry becomes a row tagged with its workId, holding a clear icon
                    // on the right and either its duration or its start and end times.
                    if (!allWorktimeList.isEmpty()) {
                        for (Worktime entry : allWorktimeList) {
                            if (fragment.V != null && fragment.s() != null) {
                                TextView view5;
                                LinearLayout worktimeListContainer = (LinearLayout) fragment.V.findViewById(R.id.worktime_list_container);
                                // -1 is MATCH_PARENT, so rows span the container width at a fixed
                                // 49 dp height.
                                LinearLayout.LayoutParams linearLayoutParamsForWorktimeRowLayout = new LinearLayout.LayoutParams(-1, TimeFormatUtils.dpToPx(49));
                                RelativeLayout worktimeRowLayout = new RelativeLayout(fragment.s());
                                worktimeRowLayout.setLayoutParams(linearLayoutParamsForWorktimeRowLayout);
                                worktimeRowLayout.setBackgroundResource(R.drawable.rounded_rect_worktimes_list);
                                worktimeRowLayout.setTag(entry.workId);
                                DateFormat.is24HourFormat(fragment.s().getApplicationContext());
                                long start = entry.start;
                                long end = entry.end;
                                Calendar calendarVar = Calendar.getInstance();
                                int startHour;
                                int startMinute;
                                int endHour;
                                int endMinute;
                                // Hours and minutes come only from entries with both start and end
                                // set; otherwise all four stay 0 for the isAfter check below.
                                if (start != 0L && end != 0L) {
                                    calendarVar.setTimeInMillis(start);
                                    startHour = calendarVar.get(Calendar.HOUR_OF_DAY);
                                    calendarVar.get(Calendar.HOUR);
                                    calendarVar.get(Calendar.AM_PM);
                                    startMinute = calendarVar.get(Calendar.MINUTE);
                                    calendarVar.setTimeInMillis(end);
                                    endHour = calendarVar.get(Calendar.HOUR_OF_DAY);
                                    calendarVar.get(Calendar.HOUR);
                                    calendarVar.get(Calendar.AM_PM);
                                    endMinute = calendarVar.get(Calendar.MINUTE);
                                } else {
                                    startMinute = 0;
                                    endHour = 0;
                                    endMinute = 0;
                                    startHour = 0;
                                }
                                RelativeLayout.LayoutParams closeOptionsLayoutParams = new RelativeLayout.LayoutParams(TimeFormatUtils.dpToPx(54), -1);
                                // Rule 11 is ALIGN_PARENT_RIGHT, pinning the 54 dp clear icon to
                                // the row's right edge.
                                closeOptionsLayoutParams.addRule(11);
                                closeOptionsLayoutParams.leftMargin = TimeFormatUtils.dpToPx(12);
                                ImageView closeOptionsIcon = new ImageView(fragment.s());
                                closeOptionsIcon.setLayoutParams(closeOptionsLayoutParams);
                                closeOptionsIcon.setImageResource(R.drawable.ic_round_clear_24);
                                closeOptionsIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                // The generated id lets the time container be placed left of the
                                // icon by that id.
                                closeOptionsIcon.setId(TimeFormatUtils.generateViewId());
                                closeOptionsIcon.setTag(entry.workId);
                                closeOptionsIcon.setOnClickListener(new ViewClickListener(fragment, 1));
                                worktimeRowLayout.addView(closeOptionsIcon);
                                RelativeLayout.LayoutParams timeContainerLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
                                // Rule 0 is LEFT_OF, so the times fill the width left of the clear
                                // icon.
                                timeContainerLayoutParams.addRule(0, closeOptionsIcon.getId());
                                LinearLayout timeContainer = new LinearLayout(fragment.s());
                                timeContainer.setLayoutParams(timeContainerLayoutParams);
                                // 0 is HORIZONTAL, laying the moon icon and the texts out in one
                                // line.
                                timeContainer.setOrientation(0);
                                worktimeRowLayout.addView(timeContainer);

                                LinearLayout.LayoutParams nightIconLayoutParams = new LinearLayout.LayoutParams(TimeFormatUtils.dpToPx(14), -2);
                                nightIconLayoutParams.gravity = Gravity.CENTER_VERTICAL;
                                nightIconLayoutParams.leftMargin = TimeFormatUtils.dpToPx(6);
                                nightIconLayoutParams.rightMargin = TimeFormatUtils.dpToPx(6);
                                ImageView nightIcon = new ImageView(fragment.s());
                                nightIcon.setLayoutParams(nightIconLayoutParams);
                                nightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                                nightIcon.setImageResource(R.drawable.moon);
                                // The moon stays visible only when isAfter returns true for the
                                // start and end times and the type is none of the six listed
                                // below; INVISIBLE rather than GONE keeps its 14 dp slot, so texts
                                // line up in each row.
                                if (!WorkTimeTracker2.isAfter(startHour, startMinute, endHour, endMinute)) {
                                    nightIcon.setVisibility(View.INVISIBLE);
                                } else {
                                    if (entry.type.equals("ARBEITSZEIT_DAUER") || entry.type.equals("KRANK") || entry.type.equals("FORTBILDUNG") || entry.type.equals("BEREITSCHAFT") || entry.type.equals("ZEITAUSGLEICH") || entry.type.equals("URLAUB")) {
                                        nightIcon.setVisibility(View.INVISIBLE);
                                    }
                                }
                                timeContainer.addView(nightIcon);

                                // A nonzero duration is shown as one centered text: hours "0"
                                // shows minutes only, minutes "0" shows hours only, otherwise
                                // both, with any '-' stripped from the minutes so in the combined
                                // text a minus sign can only come from the hours part.
                                if (entry.duration.longValue() != 0L) {
                                    String hours = TimeFormatUtils.formatHours(entry.duration, fragment.s());
                                    String minutes = TimeFormatUtils.formatMinutes(entry.duration, fragment.s());
                                    if (hours.equals("0")) {
                                        hours = minutes;
                                    } else if (!minutes.equals("0")) {
                                        hours = StringUtils.concat(hours, " ", minutes.replace("-", ""));
                                    }

                                    LinearLayout.LayoutParams params7 = new LinearLayout.LayoutParams(-1, -1);
                                    params7.gravity = Gravity.CENTER_VERTICAL;
                                    view5 = new TextView(fragment.s());
                                    view5.setTextAppearance(R.style.TextView_SingleLine_small);
                                    view5.setTextColor(fragment.y().getColor(R.color.primary));
                                    view5.setGravity(Gravity.CENTER);
                                    view5.setLayoutParams(params7);
                                    view5.setText(hours);
                                } else {
                                    // Start and end texts share these weight-3 params around a
                                    // weight-1 "to" label, giving a 3:1:3 split of the width.
                                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(0, -1);
                                    params3.weight = 3.0f;
                                    params3.gravity = Gravity.CENTER_VERTICAL;
                                    TextView view = new TextView(fragment.s());
                                    view.setTextAppearance(R.style.TextView_SingleLine_small);
                                    view.setTextColor(fragment.y().getColor(R.color.primary));
                                    view.setGravity(Gravity.CENTER);
                                    view.setLayoutParams(params3);
                                    view.setText(WorkTimeTracker2.formatDate(entry.start.longValue()));
                                    view.setTag(entry);
                                    // Tapping the start text uses listener mode 2 and the end text
                                    // mode 3, each view carrying the whole entry as its tag.
                                    view.setOnClickListener(new ViewClickListener(fragment, 2));
                                    timeContainer.addView(view);

                                    LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(0, -1);
                                    params6.weight = 1.0f;
                                    params6.gravity = Gravity.CENTER_VERTICAL;
                                    TextView view2 = new TextView(fragment.s());
                                    view2.setTextAppearance(R.style.TextView_SingleLine_med);
                                    view2.setTextColor(fragment.s().getColor(R.color.text_black));
                                    view2.setGravity(Gravity.CENTER);
                                    view2.setLayoutParams(params6);
                                    view2.setText(fragment.z(R.string.to));
                                    timeContainer.addView(view2);

                                    view5 = new TextView(fragment.s());
                                    view5.setTextAppearance(R.style.TextView_SingleLine_small);
                                    view5.setTextColor(fragment.s().getColor(R.color.primary));
                                    view5.setGravity(Gravity.CENTER);
                                    view5.setLayoutParams(params3);
                                    view5.setText(WorkTimeTracker2.formatDate(entry.end.longValue()));
                                    view5.setTag(entry);
                                    view5.setOnClickListener(new ViewClickListener(fragment, 3));
                                }
                                // Adds view5 in either branch: the duration text or the end text.
                                timeContainer.addView(view5);
                                worktimeListContainer.addView(worktimeRowLayout);
                            }
                        }
                    }

                } else {
                    ((RadioButton)fragment.V.findViewById(R.id.radio_frei)).setChecked(true);
                    // No rows for the day: FREI is checked, break and template are cleared, and
                    // wasRestored goes off so action 5 shows no net time.
                    fragment.wasRestored = false;
                    fragment.clearBreaktime();
                    fragment.clearTemplateId();
                }
                // Whatever action 1 found, loader 4 starts for the same date; destroyLoader first
                // makes initLoader create a new loader with this bundle instead of reusing an
                // existing id 4 loader and its old result.
                long selectedDateMillis = fragment.selectedDateMillis;
                if (fragment.s() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("BUNDLE_KEY_TIME_IN_MILLIS", selectedDateMillis);
                    ComponentUtils.getLoaderManager(fragment).destroyLoader(4);
                    ComponentUtils.getLoaderManager(fragment).initLoader(4, bundle, loaderCallbacks);
                }

            } else if (key1.action == 2) {
                // a rest day becomes a free day again
                if (newCursor.moveToNext() && newCursor.getString(newCursor.getColumnIndex("TYPE")).equals("RUHETAG")) {
                    // Action 2 turns the day's first row from RUHETAG into FREI, updating by _id
                    // at the content URI taken from the activity's "uri" intent extra; other types
                    // are left as they are, and the chain ends here.
                    ContentValues cv = new ContentValues(1);
                    cv.put("TYPE", "FREI");
                    fragment.s().getContentResolver().update(Uri.parse(fragment.s().getIntent().getExtras().getString("uri")), cv, "_id=" + newCursor.getLong(newCursor.getColumnIndex("_id")), null);
                }
                ComponentUtils.getLoaderManager(fragment).destroyLoader(key1.action);
            } else if (key1.action == 3) {
                // insert or update the rest day
                Calendar calendar = Calendar.getInstance();
                // Action 3 marks the date of restDayTimeMillis as RUHETAG; TAG, MONAT and JAHR
                // come from Calendar, so MONAT is zero-based with January as 0. An existing FREI
                // row is updated, an existing row of another type is left alone, and no row leads
                // to an insert.
                calendar.setTimeInMillis(fragment.restDayTimeMillis);
                ContentValues cv2 = new ContentValues();
                cv2.put("TAG", Integer.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                cv2.put("MONAT", Integer.valueOf(calendar.get(Calendar.MONTH)));
                cv2.put("JAHR", Integer.valueOf(calendar.get(Calendar.YEAR)));
                cv2.put("TYPE", "RUHETAG");
                if (newCursor.moveToNext()) {
                    if (newCursor.getString(newCursor.getColumnIndex("TYPE")).equals("FREI")) {
                        fragment.s().getContentResolver().update(Uri.parse(fragment.s().getIntent().getExtras().getString("uri")), cv2, "_id=" + newCursor.getLong(newCursor.getColumnIndex("_id")), null);
                    }
                } else {
                    fragment.s().getContentResolver().insert(Uri.parse(fragment.s().getIntent().getExtras().getString("uri")), cv2);
                }
                ComponentUtils.getLoaderManager(fragment).destroyLoader(key1.action);
            } else if (key1.action == 4) {
                //getHoliday
                fragment.V.findViewById(R.id.holiday_layout).setVisibility(View.GONE);
                // The holiday box is hidden first and shown with the first holiday's name only
                // when the result has a row; the Holiday object goes into the view's tag.
                if (newCursor.moveToFirst()) {
                    Holiday holiday = Holiday.fromCursor(newCursor);
                    fragment.V.findViewById(R.id.holiday_layout).setVisibility(View.VISIBLE);
                    TextView holidayView = (TextView)fragment.V.findViewById(R.id.holiday);
                    holidayView.setText(holiday.name);
                    holidayView.setTag(holiday);
                }
                // Frees loader 4, then starts loader 5 for the same date.
                ComponentUtils.getLoaderManager(fragment).destroyLoader(key1.action);

                long selectedDateMillis = fragment.selectedDateMillis;
                if (fragment.s() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("BUNDLE_KEY_TIME_IN_MILLIS", selectedDateMillis);
                    ComponentUtils.getLoaderManager(fragment).destroyLoader(5);
                    ComponentUtils.getLoaderManager(fragment).initLoader(5, bundle, loaderCallbacks);
                }
            } else if (key1.action == 5) {
                //GETNOTES
                fragment.notesRowId = null;
                // -1 means no template until a notes row supplies WORKTIME_TEMPLATE_COLUMNS_ID.
                fragment.templateColumnsId = -1L;
                long breaktime;
                if (newCursor.moveToFirst()) {
                    fragment.notesRowId = newCursor.getLong(newCursor.getColumnIndex("_id"));
                    String notes = newCursor.getString(newCursor.getColumnIndex("NOTIZEN"));
                    fragment.notes = notes;
                    // Null or empty notes show the notes_ placeholder in primary color; other
                    // notes are shown trimmed, while fragment.notes keeps them untrimmed.
                    if (notes != null && !notes.equals("")) {
                        ((TextView)fragment.V.findViewById(R.id.notes_textview)).setText(fragment.notes.trim());
                        ((TextView)fragment.V.findViewById(R.id.notes_textview)).setTextColor(fragment.s().getColor(R.color.secondary_text));
                    } else {
                        ((TextView)fragment.V.findViewById(R.id.notes_textview)).setText(fragment.s().getString(R.string.notes_));
                        ((TextView)fragment.V.findViewById(R.id.notes_textview)).setTextColor(fragment.s().getColor(R.color.primary));
                    }
                    // PAUSEN_ZEIT is the break subtracted below; 0 shows the bare break_ label,
                    // otherwise the label plus hours and minutes built as in the list rows but
                    // keeping any minus sign.
                    breaktime = newCursor.getLong(newCursor.getColumnIndex("PAUSEN_ZEIT"));
                    if (breaktime == 0L) {
                        ((TextView)fragment.V.findViewById(R.id.breaktime)).setText(fragment.z(R.string.break_));
                    } else {
                        String hours = TimeFormatUtils.formatHours(breaktime, fragment.s());
                        String minutes = TimeFormatUtils.formatMinutes(breaktime, fragment.s());
                        if (hours.equals("0")) {
                            hours = minutes;
                        } else if (!minutes.equals("0")) {
                            hours = StringUtils.concat(hours, " ", minutes);
                        }
                        String breakText = fragment.z(R.string.break_) + " " + hours;
                        ((TextView)fragment.V.findViewById(R.id.breaktime)).setText(breakText);
                    }
                    ((TextView)fragment.V.findViewById(R.id.breaktime)).setTextSize(0, fragment.s().getResources().getDimensionPixelSize(R.dimen.text_size_large_dp));
                    String colorStr = newCursor.getString(newCursor.getColumnIndex("FARBE"));
                    // An empty FARBE value falls back to white, "#ffffff".
                    fragment.setColorIndicator(colorStr.equals("") ? "#ffffff" : colorStr);
                    fragment.templateColumnsId = newCursor.getLong(newCursor.getColumnIndex("WORKTIME_TEMPLATE_COLUMNS_ID"));
                } else {
                    // Without a notes row the break counts as zero, so the net value below is the
                    // full sum.
                    breaktime = 0L;
                }

                fragment.V.findViewById(R.id.workingtime_value_container).setVisibility(View.GONE);
                // Only when action 1 left wasRestored true is the net time shown: savedTimeMillis
                // minus the break, e.g. 30,600,000 ms minus a 1,800,000 ms break gives 28,800,000
                // ms, 8 hours, which also goes into the pickers.
                if (fragment.wasRestored) {
                    // working time minus break
                    long j = fragment.savedTimeMillis - breaktime;
                    // Zero net time keeps the container hidden; otherwise each of the two parts is
                    // hidden when its text is "0 " or "0".
                    if (j != 0L && fragment.s() != null) {
                        View rootView = fragment.V;
                        if (rootView != null) {
                            TextView changeText = (TextView) rootView.findViewById(R.id.workingtime_value1);
                            TextView changeText2 = (TextView) fragment.V.findViewById(R.id.workingtime_value2);
                            changeText.setVisibility(View.VISIBLE);
                            changeText2.setVisibility(View.VISIBLE);
                            changeText.setText(TimeFormatUtils.formatHours(Long.valueOf(j), fragment.s()) + " ");
                            changeText2.setText(TimeFormatUtils.formatMinutes(Long.valueOf(j), fragment.s()));
                            if (changeText.getText().equals("0 ")) {
                                changeText.setVisibility(View.GONE);
                            }
                            if (changeText2.getText().equals("0")) {
                                changeText2.setVisibility(View.GONE);
                            }
                            fragment.V.findViewById(R.id.workingtime_value_container).setVisibility(View.VISIBLE);
                            WorkTimeTracker.setupTimePickers(j, (NumberPicker) fragment.V.findViewById(R.id.number_picker_hours), (NumberPicker) fragment.V.findViewById(R.id.number_picker_minutes));
                        }
                    }
                }
                // Starts loader 6 for the same date.
                long selectedDateMillis = fragment.selectedDateMillis;
                if (fragment.s() != null) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putLong("BUNDLE_KEY_TIME_IN_MILLIS", selectedDateMillis);
                    ComponentUtils.getLoaderManager(fragment).destroyLoader(6);
                    ComponentUtils.getLoaderManager(fragment).initLoader(6, bundle3, loaderCallbacks);
                }
            } else if (key1.action == 6) {
                //getOvertime
                fragment.overtimeRowId = null;
                // With a row, its id becomes overtimeRowId and the value and clear icon are shown;
                // without one both are hidden and overtimeRowId stays null.
                if (newCursor.moveToFirst()) {
                    Worktime overtime = Worktime.fromCursor(newCursor);
                    fragment.overtimeRowId = overtime.workId;
                    fragment.V.findViewById(R.id.overtime_value).setVisibility(View.VISIBLE);
                    fragment.V.findViewById(R.id.image_overtime_clear).setVisibility(View.VISIBLE);
                    // OVERTIME_DAY and OVERTIME_NIGHT rows show a start-to-end range; other types
                    // show a duration formatted like the list rows.
                    if (!overtime.type.equals("OVERTIME_DAY") && !overtime.type.equals("OVERTIME_NIGHT")) {
                        String hours = TimeFormatUtils.formatHours(overtime.duration, fragment.s());
                        String minutes = TimeFormatUtils.formatMinutes(overtime.duration, fragment.s());
                        if (hours.equals("0")) {
                            hours = minutes;
                        } else if (!minutes.equals("0")) {
                            hours = StringUtils.concat(hours, " ", minutes.replace("-", ""));
                        }
                        ((TextView)fragment.V.findViewById(R.id.overtime_value)).setText(hours);
                    } else {
                        ((TextView)fragment.V.findViewById(R.id.overtime_value)).setText(WorkTimeTracker2.formatDate(overtime.start.longValue()) + " " + fragment.z(R.string.to) + " " + WorkTimeTracker2.formatDate(overtime.end.longValue()));
                    }
                } else {
                    fragment.V.findViewById(R.id.overtime_value).setVisibility(View.GONE);
                    fragment.V.findViewById(R.id.image_overtime_clear).setVisibility(View.GONE);
                }
                // Loader 7 starts whether or not overtime was found.
                Bundle bundle2 = new Bundle();
                bundle2.putLong("BUNDLE_KEY_TIME_IN_MILLIS", fragment.selectedDateMillis);

                ComponentUtils.getLoaderManager(fragment).destroyLoader(7);
                ComponentUtils.getLoaderManager(fragment).initLoader(7, bundle2, loaderCallbacks);
            } else {
                // attachmentFiles serves as a set of attachment ids whose files exist; every value
                // stored is null.
                HashMap hashMap = fragment.attachmentFiles;
                if (key1.action == 7) {
                    //get Attachments
                    fragment.attachments.clear();
                    ((LinearLayout)fragment.V.findViewById(R.id.attachments_container)).removeAllViews();
                    ((RelativeLayout.LayoutParams)fragment.V.findViewById(R.id.attachment_textview).getLayoutParams()).addRule(15);
                    // The list and scroll view are cleared and hidden before rows are read, so a
                    // result with no rows leaves attachments empty and hidden.
                    fragment.V.findViewById(R.id.attachments_scrollview).setVisibility(View.GONE);
                    while (newCursor.moveToNext()) {
                        long id = newCursor.getLong(newCursor.getColumnIndex("_id"));
                        String filePath = newCursor.getString(newCursor.getColumnIndex("FILE_NAME"));
                        String mDownloadUri = newCursor.getString(newCursor.getColumnIndex("URI"));
                        Attachment fileModel = new Attachment();
                        fileModel.attachmentId = id;
                        fileModel.filePath = filePath;
                        // filePath takes the FILE_NAME column and fileName the URI column; the
                        // file check below goes by filePath.
                        fileModel.fileName = mDownloadUri;

                        fragment.attachments.add(fileModel);
                    }

                    // With no attachment rows nothing further happens and the chain ends here.
                    if (fragment.attachments.size() > 0) {
                        // From API 29 existence is resolved by loader 8. Below that, it is
                        // resolved by checking for the file in megashiftPictureDir.
                        if (Build.VERSION.SDK_INT >= 29) {
                            // Destroying first makes loader 8 run anew for each action 7 result;
                            // it takes no arguments.
                            ComponentUtils.getLoaderManager(fragment).destroyLoader(8);
                            ComponentUtils.getLoaderManager(fragment).initLoader(8, null, loaderCallbacks);
                        } else {
                            // The map is rebuilt from scratch with the id of each attachment whose
                            // file exists at megashiftPictureDir/filePath, then the list is shown
                            // at once.
                            hashMap.clear();
                            Iterator iterator = fragment.attachments.iterator();

                            while (iterator.hasNext()) {
                                Attachment attachment = (Attachment) iterator.next();
                                if (new File(EnterWorkingtimeFragment.megashiftPictureDir + File.separator + attachment.filePath).exists()) {
                                    hashMap.put(attachment.attachmentId, null);
                                }
                            }
                            fragment.showAttachmentList();
                        }
                    }
                } else if (key1.action == 8) {
                    // Action 8 rebuilds the map from the result, marking each returned _id as
                    // present, then shows the list and frees loader 8, ending the chain.
                    hashMap.clear();
                    while (newCursor.moveToNext()) {
                        long id = newCursor.getLong(newCursor.getColumnIndex("_id"));
                        newCursor.getString(newCursor.getColumnIndex("_display_name"));
                        hashMap.put(id, null);
                    }
                    fragment.showAttachmentList();
                    ComponentUtils.getLoaderManager(fragment).destroyLoader(key1.action);
                }
            }
        }
        // Set after every call, including calls skipped by the null checks.
        this.flag = true;
    }

    /**
     * Returns the r field of the t9 in data under the lock, or null before addListener or
     * initialize has created it.
     */
    public Activity getActivity() {
        synchronized (this.target) {
            t9 lifecycleTracker = (t9) this.data;
            if (lifecycleTracker == null) {
                return null;
            }
            return lifecycleTracker.r;
        }
    }

    /**
     * The loop runs once, for k = 0, so exactly one ul1 is built from buts[0] and buts needs at
     * least one element; the four-slot array never grows, and xv0.q receives the count 1 with the
     * array.
     */
    @Override
    public rw0 d(int loadUrl, d10 urlResponse, int[] buts) {
        fm1 fl = (fm1) this.target;
        xl1 xl = (xl1) this.data;
        boolean flag = this.flag;
        ol1 ol = new ol1(fl);
        Object[] objs = new Object[4];

        int j = 0;
        for (int k = 0; k <= 0; k++) {
            int next = j + 1;
            int length = objs.length;
            if (length < next) {
                objs = Arrays.copyOf(objs, rv0.d(length, next));
            }
            objs[j] = new ul1(loadUrl, urlResponse, k, xl, buts[k], flag, ol);
            j = next;
        }
        return xv0.q(j, objs);
    }




    @Override
    public boolean handleView(View view) {
        StringUtils.ignore(this.target);
        throw null;
    }

    /**
     * Delivers task to queued callbacks one at a time. flag marks a running drain, so a call made
     * while one runs, including from inside a callback, returns at once and the running drain
     * picks up anything queued meanwhile. Each callback is polled under the lock but run outside
     * it, so a callback can enqueue more without blocking, and flag is cleared only when poll
     * finds the queue empty under the lock.
     */
    public void dispatchResult(Task task) {
        synchronized (this.target) {
            if (((Queue) this.data) == null || this.flag) {
                return;
            }
            this.flag = true;
        }
        while (true) {
            Callback callback;
            synchronized (this.target) {
                callback = (Callback) ((Queue) this.data).poll();
                if (callback == null) {
                    this.flag = false;
                    return;
                }
            }
            callback.onComplete(task);
        }
    }

    /**
     * Adds under the lock, creating the ArrayDeque on first use; nothing is delivered here, so
     * callbacks wait for the next dispatchResult.
     */
    public void enqueue(Callback callback) {
        synchronized (this.target) {
            if (((Queue) this.data) == null) {
                this.data = new ArrayDeque();
            }
            ((Queue) this.data).add((Object) callback);
        }
    }

    /**
     * Returns the s field of the t9, which initialize sets, or null when no t9 exists yet.
     */
    public Application getApplication() {
        synchronized (this.target) {
            t9 lifecycleTracker = (t9) this.data;
            if (lifecycleTracker != null) {
                return lifecycleTracker.s;
            }
            return null;
        }
    }

    /**
     * Creates the t9 on first use and hands the listener to its a method, so listeners can be
     * added before initialize.
     */
    public void addListener(u9 listener) {
        synchronized (this.target) {
            if (((t9) this.data) == null) {
                this.data = new t9();
            }
            ((t9) this.data).a(listener);
        }
    }

    /**
     * Runs its setup once: flag turns true only after a successful pass, so a Context that does
     * not resolve to an Application only logs and a later call can try again. The application
     * context is preferred, falling back to the given context when it is null.
     */
    public void initialize(Context context) {
        synchronized (this.target) {
            if (this.flag) {
                return;
            }
            Context applicationContext = context.getApplicationContext();
            if (applicationContext == null) {
                applicationContext = context;
            }
            Application asApplication = null;
            if (applicationContext instanceof Application) {
                asApplication = (Application) applicationContext;
            }
            if (asApplication == null) {
                AppLog.log("Can not cast Context to Application");
                return;
            }
            // Reuses the t9 that addListener may have created; its z field keeps it from being
            // registered and configured twice.
            t9 lifecycleTracker = (t9) this.data;
            if (lifecycleTracker == null) {
                this.data = new t9();
                lifecycleTracker = (t9) this.data;
            }
            if (!lifecycleTracker.z) {
                // The t9 is registered for activity lifecycle callbacks of the whole application,
                // and a context that is itself an Activity is also passed to its c method.
                asApplication.registerActivityLifecycleCallbacks(lifecycleTracker);
                if (context instanceof Activity) {
                    lifecycleTracker.c((Activity) context);
                }
                lifecycleTracker.s = asApplication;
                md setting = qd.G0;
                // The value read through SettingsProvider for setting qd.G0 is stored in A as a
                // Long.
                lifecycleTracker.A = (Long) SettingsProvider.INSTANCE.flagReader.read(setting);
                lifecycleTracker.z = true;
            }
            this.flag = true;
        }
    }

    /**
     * Sets a to false on each tz0 in the target list, without locking; for kind 4 the list starts
     * empty.
     */
    public void resetFlags() {
        for (tz0 entry : (List<tz0>) this.target) {
            entry.a = false;
        }
    }

    /**
     * Passes listener to the t9's b method under the lock; with no t9 yet the call does nothing.
     */
    public void dispatchEvent(vw listener) {
        synchronized (this.target) {
            t9 lifecycleTracker = (t9) this.data;
            if (lifecycleTracker == null) {
                return;
            }
            lifecycleTracker.b(listener);
        }
    }

    /**
     * Success path: the dq0 in data gets e0(true) and is passed to the gq0's a, followed by g when
     * flag is set.
     */
    @Override
    public void h(Object obj) {
        gq0 group = (gq0) this.target;
        dq0 result = (dq0) this.data;
        result.e0(true);
        group.a(result);
        if (this.flag) {
            ((gq0) this.target).g();
        }
    }


    /**
     * Failure path, acting only when result.i() is true: the throwable goes to g0, e0 gets false
     * and the result is passed to a, with g following when flag is set; otherwise the call does
     * nothing.
     */
    @Override
    public void s(Throwable th) {
        dq0 result = (dq0) this.data;
        if (result.i()) {
            gq0 group = (gq0) this.target;
            result.g0(th);
            result.e0(false);
            group.a(result);
            if (this.flag) {
                ((gq0) this.target).g();
            }
        }
    }

    @Override
    public String toString() {
        // Kind 0 uses the fragment's own toString; every other kind uses Object's.
        switch (this.kind) {
            case 0:
                // For kind 0 the fragment in data describes this object.
                return ((LoaderCallbacks) this.data).toString();
            default:
                return super.toString();
        }
    }

}
