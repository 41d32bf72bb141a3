/*
 * Builds a plain-text month report from maps passed in the intent, shows it across two pager
 * pages, and shares or prints that same text. onCreate does all the work in order. It reads the
 * extras, fixes year and month in a cleared Calendar, builds the per-day block and the totals,
 * joins them into report, and fills the pager. onButtonClick only reads title and report. Printing
 * goes through an anonymous PrintDocumentAdapter whose onLayout stores the attributes that onWrite
 * then uses to size the PDF pages.
 */
package quanovex.ae.worktimetracker.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import app.data.DayNote;
import app.data.Worktime;
import app.format.TimeFormatUtils;
import app.listeners.CalendarPagerAdapter;
import app.listeners.ScrollAnimatorUpdateListener;
import app.listeners.ScrollStartAnimatorListener;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

/**
 * Shares and prints a month (drawer entry share_and_print). Page 0 lists the month's days, page 1
 * its totals; image_more offers share (ACTION_SEND text) and print (PrintManager). The slide-peek
 * hint (ScrollStartAnimatorListener, ScrollAnimatorUpdateListener, DeferredTask) plays on viewPager
 * until DeferredTask sets SHARE_AND_PRINT_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN.
 */
public class ShareAndPrintActivity extends AppCompatActivity {
    public ViewPager viewPager;
    public CalendarPagerAdapter pagerAdapter;
    public SharedPreferences prefs;
    /**
     * Maps the Integer day of the month to an ArrayList of Worktime; a day without a key has no
     * entries.
     */
    public HashMap dbData;
    public HashMap holidaysList;
    /**
     * Maps WorkTimeTracker.formatDateKey(day, month, year) to that day's DayNote.
     */
    public HashMap notesList;
    public int year;
    /**
     * Calendar's zero-based month, used as it is both in Calendar.set and in the note keys; -1
     * when the extra is absent.
     */
    public int month;
    /**
     * The long month name in the default locale plus the year; it serves as the share subject, the
     * print job name and the PDF file name.
     */
    public String title;
    // The whole report as shared and printed: title, days, totals.
    public String report;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_and_print);

        dbData = (HashMap) getIntent().getSerializableExtra("PARAM_DB_DATA");
        holidaysList = (HashMap) getIntent().getSerializableExtra("PARAM_HOLIDAYS_LIST");
        notesList = (HashMap) getIntent().getSerializableExtra("PARAM_NOTES_LIST");
        year = getIntent().getIntExtra("PARAM_YEAR", -1);
        month = getIntent().getIntExtra("PARAM_MONTH", -1);
        prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time, so each later getTime() gives midnight of that day and
        // getActualMaximum sees only the set month.
        calendar.clear();
        calendar.set(year, month, 1);
        // For example, month 0 gives January's long name followed by a space and the year.
        title = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " + year;
        ((TextView) findViewById(R.id.date)).setText(title);

        // One block per day with entries or a note: the date, each entry's times (or its type)
        // and duration, then the day's break and note.
        java.text.DateFormat timeFormat = DateFormat.getTimeFormat(this);
        StringBuilder days = new StringBuilder();
        // Runs to the month's real length through getActualMaximum, e.g. 28 or 29 for February and
        // 31 for month 0.
        for (int day = 1; day <= calendar.getActualMaximum(Calendar.DAY_OF_MONTH); day++) {
            // The autoboxed day matches dbData's Integer keys.
            ArrayList entries = (ArrayList) dbData.get(day);
            DayNote dayNote = (DayNote) notesList.get(WorkTimeTracker.formatDateKey(day, month, year));
            // A day with neither entries nor a note adds nothing, not even its date line.
            if (entries == null && dayNote == null) {
                continue;
            }
            // Setting only the day keeps month and year, so the date line shows this exact day.
            calendar.set(Calendar.DAY_OF_MONTH, day);
            days.append(DateFormat.getDateFormat(this).format(calendar.getTime())).append('\n');
            if (entries != null) {
                for (Object entry : entries) {
                    Worktime worktime = (Worktime) entry;
                    // A start of 0 marks an entry without clock times; its type name is printed
                    // where the times would go.
                    days.append("  ").append(worktime.start != 0L
                            ? timeFormat.format(new Date(worktime.start)) + " - " + timeFormat.format(new Date(worktime.end))
                            : WorkTimeTracker.getTypeName(this, worktime.type));
                    // A non-zero stored duration wins, otherwise end minus start is used; e.g. a
                    // start of 9:00 and an end of 17:30 give 8.5 hours in milliseconds.
                    days.append("  ").append(TimeFormatUtils.formatDuration(worktime.duration != 0L ? worktime.duration : worktime.end - worktime.start, this));
                    if (worktime.notes != null && !worktime.notes.isEmpty()) {
                        days.append("  ").append(worktime.notes);
                    }
                    days.append('\n');
                }
            }
            // The break line appears only for a non-zero pauseTime, and the notes line only for
            // non-empty text.
            if (dayNote != null && dayNote.pauseTime != 0L) {
                days.append("  ").append(getString(R.string.break_)).append(": ").append(TimeFormatUtils.formatDuration(dayNote.pauseTime, this)).append('\n');
            }
            if (dayNote != null && dayNote.notes != null && !dayNote.notes.isEmpty()) {
                days.append("  ").append(getString(R.string.notes_)).append(": ").append(dayNote.notes).append('\n');
            }
        }

        // The totals as the main screen shows them: worked, target, and the balance only when
        // both are non-zero.
        long worked = WorkTimeTracker.getWorkedTime(dbData, notesList);
        // Month and year go in as strings, and the holidays are copied into a LinkedHashMap for
        // this call.
        long target = WorkTimeTracker.getTargetHours(String.valueOf(month), String.valueOf(year), new LinkedHashMap(holidaysList));
        String totals = getString(R.string.total) + ": " + TimeFormatUtils.formatDuration(worked, this) + "\n"
                + getString(R.string.target_hours) + ": " + TimeFormatUtils.formatDuration(target, this) + "\n"
                + getString(R.string.balance) + ": " + TimeFormatUtils.formatDuration(worked != 0L && target != 0L ? worked - target : 0L, this);
        // The title, a blank line, the day block and then the totals; this one string is both
        // shared and printed.
        report = title + "\n\n" + days + "\n" + totals;

        viewPager = findViewById(R.id.viewPager);
        pagerAdapter = new CalendarPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Both pages inflate the same layout and differ only in text; a null parent leaves layout
        // params to the pager.
        View daysPage = getLayoutInflater().inflate(R.layout.share_and_print_page, null);
        ((TextView) daysPage.findViewById(R.id.report_text)).setText(days);
        View totalsPage = getLayoutInflater().inflate(R.layout.share_and_print_page, null);
        ((TextView) totalsPage.findViewById(R.id.report_text)).setText(totals);
        pagerAdapter.addView(daysPage);
        pagerAdapter.addView(totalsPage);
        // The pages are added after setAdapter, so they appear only after this notification.
        pagerAdapter.notifyDataSetChanged();

        // The peek hint, as on the enter-working-time screen: drag 80 dp towards the totals page
        // and back; image_more stays unclickable until DeferredTask ends the drag.
        if (!prefs.getBoolean("SHARE_AND_PRINT_ACTIVITY_VIEWPAGER_SLIDE_PEEK_SHOWN", false)) {
            findViewById(R.id.image_more).setClickable(false);
            // Values run from 0 to minus the pixel width of 80 dp at this screen's density, and
            // ScrollAnimatorUpdateListener kind 1 applies each one.
            ValueAnimator animator = ValueAnimator.ofFloat(0.0F, -(float) TimeFormatUtils.dpToPx(80));
            animator.setDuration(700L);
            // With a 700 ms delay and a 700 ms run, the drag ends about 1.4 s after the animator
            // starts.
            animator.setStartDelay(700L);
            animator.setInterpolator(new FastOutSlowInInterpolator());
            animator.addUpdateListener(new ScrollAnimatorUpdateListener(this, 1));
            animator.addListener(new ScrollStartAnimatorListener(this, 1));
            animator.start();
        }
    }

    public void onButtonClick(View view) {
        View menu = findViewById(R.id.overflow_menu);
        if (view.getId() == R.id.image_more) {
            // image_more toggles the overflow menu; share and print hide it before acting.
            menu.setVisibility(menu.isShown() ? View.GONE : View.VISIBLE);
        } else if (view.getId() == R.id.share) {
            menu.setVisibility(View.GONE);
            Intent send = new Intent(Intent.ACTION_SEND);
            // The ACTION_SEND text/plain intent lets any text-receiving app take the report, and
            // the chooser is titled with the share string.
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, title);
            send.putExtra(Intent.EXTRA_TEXT, report);
            startActivity(Intent.createChooser(send, getString(R.string.share)));
        } else if (view.getId() == R.id.print) {
            menu.setVisibility(View.GONE);
            ((PrintManager) getSystemService(Context.PRINT_SERVICE)).print(title, new PrintDocumentAdapter() {
                // Written by onLayout and read by onWrite; the print framework lays out before it
                // writes, so onWrite sees the latest attributes.
                PrintAttributes attributes;

                @Override
                public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
                    attributes = newAttributes;
                    // No page count is set, so the count comes from the written file, and true
                    // reports the layout as changed on every call.
                    callback.onLayoutFinished(new PrintDocumentInfo.Builder(title + ".pdf").setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build(), true);
                }

                // The report's lines, 16 pt apart inside a 36 pt margin, as many pages as they fill.
                @Override
                public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
                    PrintedPdfDocument document = new PrintedPdfDocument(ShareAndPrintActivity.this, attributes);
                    Paint paint = new Paint();
                    paint.setTextSize(12f);
                    String[] lines = report.split("\n");
                    int perPage = (document.getPageHeight() - 72) / 16;
                    // For example, 100 lines at 45 per page make pages 0, 1 and 2 holding 45, 45
                    // and 10 lines.
                    for (int first = 0; first < lines.length; first += perPage) {
                        // first is always a multiple of perPage, so first / perPage is the page
                        // number.
                        PdfDocument.Page page = document.startPage(first / perPage);
                        for (int i = first; i < Math.min(lines.length, first + perPage); i++) {
                            // The baseline sits at 36 pt plus 16 pt per line, so the first line
                            // lands at 52 pt, with text 36 pt from the left edge.
                            page.getCanvas().drawText(lines[i], 36f, 36f + (i - first + 1) * 16, paint);
                        }
                        // Each page must be finished before the next startPage.
                        document.finishPage(page);
                    }
                    // The document is closed in finally whether the write fails or not; on failure
                    // the callback gets the exception text and onWriteFinished is skipped.
                    try {
                        document.writeTo(new FileOutputStream(destination.getFileDescriptor()));
                    } catch (IOException e) {
                        callback.onWriteFailed(e.toString());
                        return;
                    } finally {
                        document.close();
                    }
                    // The pages argument is not read: every page is written and reported as
                    // ALL_PAGES.
                    callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                }
            }, null);
        }
    }
}
