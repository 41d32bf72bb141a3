/*
 * Hosts a horizontal ViewPager2 of working-time entry fragments. onCreate sets up the pager, ads
 * and a non-cancelable spinner dialog. It then starts a WorkTimeTask with the "date" extra in
 * millis, cancelling any earlier task held in loadTask. Time-picker results and the back button
 * are both passed to the fragment on the current page.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.textfield.TextInputEditText;

import androidx.appcompat.app.AppCompatActivity;

import app.worktime.async.WorkTimeTask;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.EnterWorkingtimePageListener;
import app.listeners.MonthPagerAdapter;

import app.data.Worktime;

import app.dialog.EnterWorktimeListener;
import app.dialog.EnterWorkingtimeFragment;
import app.dialog.TimeSetCallback;

public class EnterWorkingtimeActivity extends AppCompatActivity implements EnterWorktimeListener, TimeSetCallback {
    public ViewPager2 viewPager;
    public ProgressDialog progressDialog;
    public MonthPagerAdapter pagerAdapter;
    public WorkTimeTask loadTask;
    public SharedPreferences prefs;

    /**
     * Forwards the picked time to the fragment on the page now shown; the cast assumes every page
     * in the adapter is an EnterWorkingtimeFragment.
     */
    @Override
    public final void onTimeSelected(final TimePicker view, final int hour, final int minute, final boolean is24HourView,
                               final Integer customColumnIndex, final Worktime worktime) {
        ((EnterWorkingtimeFragment) this.pagerAdapter.fragments.get(viewPager.getCurrentItem())).onTimeSelected(view, hour, minute, is24HourView,
            customColumnIndex, worktime);
    }

    @Override
    public final void onBackPressed() {
        // Each press of back closes one open panel, checked in a fixed order: break time,
        // abbreviations, notes (also clearing the note text), add attachment, attachment menu,
        // rename, delete confirmation. The activity finishes only when none of them is shown, and
        // back does nothing while the fragment has no view.
        EnterWorkingtimeFragment fragment = (EnterWorkingtimeFragment) pagerAdapter.fragments.get(viewPager.getCurrentItem());
        if (fragment.V == null) {
            return;
        }
        if (fragment.V != null && fragment.V.findViewById(R.id.breaktime_layout).isShown()) {
            fragment.V.findViewById(R.id.breaktime_layout).setVisibility(View.GONE);
        } else if (fragment.V != null && fragment.V.findViewById(R.id.workingtime_abbreviations_layout).isShown()) {
            fragment.V.findViewById(R.id.workingtime_abbreviations_layout).setVisibility(View.GONE);
        } else if (fragment.V != null && fragment.V.findViewById(R.id.notes_edit_layout).isShown()) {
            fragment.V.findViewById(R.id.notes_edit_layout).setVisibility(View.GONE);
            ((TextInputEditText) fragment.V.findViewById(R.id.notes_edittext)).setText("");
        } else if (fragment.V != null && fragment.V.findViewById(R.id.add_attachment_layout).isShown()) {
            fragment.V.findViewById(R.id.add_attachment_layout).setVisibility(View.GONE);
        } else if (fragment.V != null && fragment.V.findViewById(R.id.attachment_menu).isShown()) {
            fragment.V.findViewById(R.id.attachment_menu).setVisibility(View.GONE);
        } else if (fragment.V != null && fragment.V.findViewById(R.id.rename_attachment_layout).isShown()) {
            fragment.V.findViewById(R.id.rename_attachment_layout).setVisibility(View.GONE);
        } else if (fragment.V != null && fragment.V.findViewById(R.id.delete_confirmation_layout).isShown()) {
            fragment.V.findViewById(R.id.delete_confirmation_layout).setVisibility(View.GONE);
        } else {
            if (fragment.getActivity() != null) {
                fragment.getActivity().finish();
            }
            return;
        }
        // Reached only after a panel has been hidden, so pager swiping is switched back on.
        fragment.enablePagerSwipe();
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_workingtime);

        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.progressDialog.setCancelable(false);

        this.prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        final WorkTimeTracker application = (WorkTimeTracker) getApplicationContext();
        application.loadAdsIfEnabled(this.findViewById(R.id.ad_layout));

        this.viewPager = findViewById(R.id.view_pager);
        this.viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        this.pagerAdapter = new MonthPagerAdapter(this);
        this.viewPager.setAdapter(this.pagerAdapter);
        // The page listener is appended to the pager's external callback list, so it receives page
        // changes.
        this.viewPager.mExternalPageChangeCallbacks.mCallbacks.add(new EnterWorkingtimePageListener(this));

        // A task still held in loadTask is cancelled before a new one replaces it.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new WorkTimeTask(this);
        //noinspection ConstantConditions
        this.loadTask.execute(getIntent().getExtras().getLong("date"));
    }
}
