/*
 * Drives the screen for entering one day's work record. It writes working time, overtime,
 * durations, break time, notes, template links, colour, type abbreviations and image attachments,
 * using the content URI in the hosting intent's "uri" extra and the WorktimeContract URIs. Button
 * clicks go through onClick, and results from the template, add-working-time, camera and
 * image-picker activities come back through onActivityResult and become inserts, updates or
 * deletes. After each change, loaders keyed by small integer ids re-query the day, and
 * WorkTimeCallback handles what they return. State shared between these paths lives in instance
 * fields: the row ids of existing rows, pending delete lists, the pending photo target and
 * selectedDateMillis. selectedDateMillis must be set from the arguments in onCreate before the
 * view is built or resumed.
 */
package app.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import app.listeners.DayEntryClickListener;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.data.Attachment;
import app.data.DayNote;
import app.data.Worktime;
import app.data.WorktimeContract;
import app.data.ShiftPattern;
import app.format.DeviceSizeHelper;
import app.format.FileNameInputFilter;
import app.format.FontComponent;
import app.format.StringUtils;
import app.format.TimeFormatUtils;
import app.util.ShiftType;
import app.util.WorkTimeTracker2;
import app.util.TimeRange;
import app.worktime.LoaderCallbacks;
import app.worktime.WorkTimeCallback;
import callbacks.IndexedCallback;
import colorpicker.ColorPickerDialog;
import loaders.ComponentUtils;
import loader.QueryLoader;
import query.Key;
import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.activity.AddWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.EnterWorkingtimeActivity;
import quanovex.ae.worktimetracker.activity.SelectTemplateActivity;

/**
 * Acts as its own click listener, loader callback and time-picker callback, so every overlay,
 * query and time edit in this screen ends up in a method of this class.
 */
public class EnterWorkingtimeFragment extends Fragment implements View.OnClickListener, LoaderCallbacks, TimeSetCallback {
    /**
     * Computed once when the class loads: the public Pictures directory plus a fixed subfolder.
     * Below API 29, photos are written here as plain files. On every API level, the rename path
     * checks this folder for name clashes.
     */
    public static final String megashiftPictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "Megashift";
    /**
     * Assigned in onAttach only when the context implements EnterWorktimeListener, otherwise left
     * null. The pager methods cast it to EnterWorkingtimeActivity, so the host must be that
     * activity for swipe locking to have any effect.
     */
    public EnterWorktimeListener activityListener;
    /**
     * Raw list of Attachment rows for the current day. showAttachmentList reads it to build chips,
     * and loader 8 reads it to match MediaStore images by id and display name.
     */
    public final ArrayList attachments = new ArrayList();
    /**
     * Map whose keys mark attachments whose files are present. showAttachmentList looks up the
     * MediaStore id parsed from Attachment.fileName on API 29 and later, and
     * Attachment.attachmentId below that.
     */
    public final HashMap attachmentFiles = new HashMap();
    /**
     * Alias of this, passed to restartLoader so that loader results come back to onCreateLoader
     * and onLoadFinished here.
     */
    public final EnterWorkingtimeFragment loaderCallbacks = this;
    public String notes;
    /**
     * Display name generated when the camera is launched. Request 105 stores it as FILE_NAME once
     * the capture succeeds.
     */
    public String pendingImageName;
    /**
     * Target URI for the camera or the saved gallery copy. It is written before the camera starts
     * and read back in onActivityResult, so it has to survive until the result arrives.
     */
    public Uri pendingPhotoUri;
    public SharedPreferences prefs;
    /**
     * One listener instance is shared by all seven working-type radio buttons.
     */
    public final DayEntryClickListener radioClickListener = new DayEntryClickListener(7, this);
    /**
     * End instant of the most recent night shift inserted by insertWorkingtime. It is stored at
     * the same time loader 3 is restarted with that instant.
     */
    public long restDayTimeMillis;
    /**
     * Boxed, so code that unboxes it before onCreate has read the arguments throws a
     * NullPointerException. A value of 0 is treated as "no date" by the insert paths, which then
     * only log.
     */
    public Long selectedDateMillis;
    /**
     * Only a positive value makes the plain-duration path call clearTemplateId.
     */
    public long templateColumnsId;
    /**
     * One watcher instance is shared by the six abbreviation edit texts. The rename field gets its
     * own TextChangeWatcher built with 0.
     */
    public final TextChangeWatcher textWatcher = new TextChangeWatcher(this, 1);
    /**
     * Both pickers are created lazily on first use and then reused.
     */
    public TimePickerFragment startTimePicker = null;
    public TimePickerFragment endTimePicker = null;
    public boolean wasRestored = false;
    /**
     * Row ids that insertWorkingtime deletes before it writes a clock-time range. Entries must be
     * Long values.
     */
    public final ArrayList pendingDeleteIds = new ArrayList();
    /**
     * Row ids that the plain-duration branch of onActivityResult deletes before it writes an
     * ARBEITSZEIT_DAUER row.
     */
    public final ArrayList overtimeDeleteIds = new ArrayList();
    /**
     * Null means no notes row is known for the day. Notes, break time, template and colour updates
     * then either insert a new row or do nothing, depending on the method.
     */
    public Long notesRowId = null;
    public Long overtimeRowId = null;
    public Long workingtimeRowId = null;
    public int pendingCount;
    public long savedTimeMillis;

    /**
     * Returns the tag string of the checked working-type radio button. It looks in radio_group1,
     * then radio_group2, then radio_group3 in landscape only. When nothing is checked the result
     * is "FREI", and it is null when the fragment has no view in V.
     */
    public static String getWorkingTypeFromRadio(EnterWorkingtimeFragment fragment) {
        if (fragment.V == null) {
            return null;
        }
        RadioGroup radioGroup1 = (RadioGroup) fragment.V.findViewById(R.id.radio_group1);
        RadioGroup radioGroup2 = (RadioGroup) fragment.V.findViewById(R.id.radio_group2);
        RadioGroup radioGroup3 = (RadioGroup) fragment.V.findViewById(R.id.radio_group3);
        RadioGroup checkedGroup = radioGroup1;
        // getCheckedRadioButtonId yields -1 when the group has no checked button, which moves the
        // search on to the next group.
        int selectedId = radioGroup1.getCheckedRadioButtonId();
        if (selectedId == -1) {
            selectedId = radioGroup2.getCheckedRadioButtonId();
            if (selectedId == -1) {
                // the third radio group only exists in landscape
                if (fragment.y().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    return "FREI";
                }
                selectedId = radioGroup3.getCheckedRadioButtonId();
                if (selectedId == -1) {
                    return "FREI";
                }
                checkedGroup = radioGroup3;
            } else {
                checkedGroup = radioGroup2;
            }
        }
        // Each radio button needs a non-null tag. Its toString is the value returned, so a button
        // without one throws here.
        return checkedGroup.findViewById(selectedId).getTag().toString();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri picturesUri;
        int startHour;
        int startMinute;
        int endHour;
        int endMinute;
        super.onActivityResult(requestCode, resultCode, data);
        if (this.V != null && s() != null) {
            // values2 is filled by whichever branch runs. Each branch puts only the columns it
            // needs, so no column carries over between branches.
            ContentValues values2 = new ContentValues(2);
            Calendar calendar = Calendar.getInstance();
            // A template result supplies the start and end clock times, which fall through to
            // insertWorkingtime at the end of the method.
            if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                ShiftPattern template = (ShiftPattern) data.getSerializableExtra("WorktimeTemplatesColumns");
                startHour = template.fromHour;
                startMinute = template.fromMinute;
                endHour = template.toHour;
                endMinute = template.toMinute;
            } else {
                // The inverted test means every case except request 13 with RESULT_OK is handled
                // inside this block and returns. Only request 13 reaches the TimeRange and
                // duration handling below it.
                if (requestCode != 13 || resultCode != Activity.RESULT_OK) {
                    // Request 15 writes a row of the returned TYPE with zero start and end times
                    // and the returned duration. It accepts both RESULT_OK and RESULT_CANCELED and
                    // aborts when no type came back.
                    if (requestCode == 15) {
                        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                            String type = data.getStringExtra("RETURN_PARAM_TYPE");
                            // getLongExtra yields 0 when no duration was sent, so a missing
                            // duration is stored as a zero-length entry.
                            Long duration = Long.valueOf(data.getLongExtra("RETURN_PARAM_DURATION", 0L));
                            if (type == null) {
                                return;
                            }
                            calendar.setTimeInMillis(this.selectedDateMillis.longValue());
                            values2.put("START_ZEIT", (Integer) 0);
                            values2.put("END_ZEIT", (Integer) 0);
                            // Calendar fields 5, 2 and 1 are DAY_OF_MONTH, MONTH and YEAR. MONTH
                            // is zero-based, so 5 March is stored as TAG 5, MONAT 2, JAHR of that
                            // year, and queries on these columns must use the same zero-based
                            // month.
                            values2.put("TAG", Integer.valueOf(calendar.get(5)));
                            values2.put("MONAT", Integer.valueOf(calendar.get(2)));
                            values2.put("JAHR", Integer.valueOf(calendar.get(1)));
                            values2.put("TYPE", type);
                            values2.put("ARBEITSZEIT_DAUER", duration);
                            s().getContentResolver().insert(Uri.parse(s().getIntent().getExtras().getString("uri")), values2);
                            return;
                        }
                        return;
                    }
                    // Camera result. On RESULT_OK the captured image is recorded as an attachment
                    // row. On RESULT_CANCELED the empty target created before launch is deleted
                    // through the resolver.
                    if (requestCode == 105) {
                        if (resultCode == Activity.RESULT_OK) {
                            calendar.setTimeInMillis(this.selectedDateMillis.longValue());
                            values2.put("TAG", Integer.valueOf(calendar.get(5)));
                            values2.put("MONAT", Integer.valueOf(calendar.get(2)));
                            values2.put("JAHR", Integer.valueOf(calendar.get(1)));
                            // pendingPhotoUri must still hold the target set in onClick. If it
                            // were null here, toString would throw.
                            values2.put("URI", this.pendingPhotoUri.toString());
                            values2.put("FILE_NAME", this.pendingImageName);
                            values2.put("DATE_ADDED", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                            s().getContentResolver().insert(WorktimeContract.attachmentsUri, values2);
                            return;
                        }
                        if (resultCode == Activity.RESULT_CANCELED) {
                            Uri uri = this.pendingPhotoUri;
                            if (s() != null && uri != null && s().getContentResolver().delete(uri, null, null) > 0) {
                                // The field is cleared only when the delete removed at least one
                                // row, so a failed delete leaves the URI in place.
                                this.pendingPhotoUri = null;
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Request 108 is the image picker. It requires RESULT_OK and a non-null intent
                    // carrying a data URI.
                    if (requestCode != 108) {
                        return;
                    }
                    if (resultCode != Activity.RESULT_OK || data == null) {
                        return;
                    }
                    Uri selectedFileUri = data.getData();
                    if (selectedFileUri != null) {
                        try {
                            // Decodes the whole chosen image into memory. A decode IOException is
                            // printed and the method returns without writing anything.
                            Bitmap selectedFile = MediaStore.Images.Media.getBitmap(s().getContentResolver(), selectedFileUri);
                            if (selectedFile == null) {
                                Toast.makeText(s(), z(R.string.select_image_file), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The copy is named with a fixed prefix, the current time in
                            // yyyyMMdd_HHmmss in the default locale, and a .jpeg suffix. The same
                            // name goes into FILE_NAME.
                            String fileName = "Megashift_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpeg";
                            // From API 29 on, the copy goes through MediaStore with a relative
                            // path. Older versions write a file into megashiftPictureDir.
                            if (Build.VERSION.SDK_INT >= 29) {
                                picturesUri = saveBitmapToMediaStore(selectedFile, fileName);
                            } else {
                                picturesUri = saveBitmapToFile(selectedFile, fileName);
                            }
                            // Overwritten even when saving failed, in which case no attachment row
                            // is inserted.
                            this.pendingPhotoUri = picturesUri;
                            if (picturesUri != null) {
                                calendar.setTimeInMillis(this.selectedDateMillis.longValue());
                                values2.put("TAG", Integer.valueOf(calendar.get(5)));
                                values2.put("MONAT", Integer.valueOf(calendar.get(2)));
                                values2.put("JAHR", Integer.valueOf(calendar.get(1)));
                                values2.put("URI", this.pendingPhotoUri.toString());
                                values2.put("FILE_NAME", fileName);
                                values2.put("DATE_ADDED", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
                                s().getContentResolver().insert(WorktimeContract.attachmentsUri, values2);
                                return;
                            }
                            return;
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                    return;
                }
                // Request 13 returns either a TimeRange under RETURN_PARAM_ARBEITSZEIT or, when
                // that is absent, a Long duration under RETURN_PARAM_DURATION. If neither is
                // present nothing is written.
                TimeRange workingtime2 = (TimeRange) data.getSerializableExtra("RETURN_PARAM_ARBEITSZEIT");
                if (workingtime2 == null) {
                    Long duration2 = (Long) data.getSerializableExtra("RETURN_PARAM_DURATION");
                    if (duration2 != null) {
                        // A PARAM_TYPE extra in the result marks overtime. The row held in
                        // overtimeRowId is deleted first, so the new OVERTIME_DURATION row takes
                        // its place.
                        if (data.getSerializableExtra("PARAM_TYPE") != null) {
                            long duration3 = duration2.longValue();
                            if (this.V != null && s() != null) {
                                s().getContentResolver().delete(Uri.parse(s().getIntent().getExtras().getString("uri")), "_id=" + this.overtimeRowId, null);
                                calendar = Calendar.getInstance();
                                // A selectedDateMillis of 0 means no day is known, so the branch
                                // only logs and inserts nothing.
                                if (this.selectedDateMillis.longValue() != 0) {
                                    calendar.setTimeInMillis(this.selectedDateMillis.longValue());
                                    values2.put("START_ZEIT", (Integer) 0);
                                    values2.put("END_ZEIT", (Integer) 0);
                                    values2.put("TAG", Integer.valueOf(calendar.get(5)));
                                    values2.put("MONAT", Integer.valueOf(calendar.get(2)));
                                    values2.put("JAHR", Integer.valueOf(calendar.get(1)));
                                    values2.put("TYPE", "OVERTIME_DURATION");
                                    values2.put("ARBEITSZEIT_DAUER", Long.valueOf(duration3));
                                    s().getContentResolver().insert(Uri.parse(s().getIntent().getExtras().getString("uri")), values2);
                                    return;
                                }
                                Log.d("EnterWorkingtimeFragment", "Überstunden Dauer konnte nicht eingefügt werden! Übergabe Parameter `date` war 0 !");
                                return;
                            }
                            return;
                        }
                        // Plain working-duration path. It removes the current working-time row,
                        // unlinks any template from the notes row, deletes the queued
                        // overtimeDeleteIds, and then inserts one ARBEITSZEIT_DAUER row with zero
                        // start and end times.
                        long duration4 = duration2.longValue();
                        if (this.V != null && s() != null) {
                            // workingtimeRowId is reset only when exactly one row was deleted, so
                            // a failed or multi-row delete keeps the old id.
                            if (this.workingtimeRowId != null && s().getContentResolver().delete(Uri.parse(s().getIntent().getExtras().getString("uri")), "_id=" + this.workingtimeRowId, null) == 1) {
                                this.workingtimeRowId = null;
                            }
                            if (this.templateColumnsId > 0) {
                                clearTemplateId();
                            }
                            deleteRows(this.overtimeDeleteIds);
                            calendar = Calendar.getInstance();
                            if (this.selectedDateMillis.longValue() != 0) {
                                calendar.setTimeInMillis(this.selectedDateMillis.longValue());
                                values2.put("START_ZEIT", (Integer) 0);
                                values2.put("END_ZEIT", (Integer) 0);
                                values2.put("TAG", Integer.valueOf(calendar.get(5)));
                                values2.put("MONAT", Integer.valueOf(calendar.get(2)));
                                values2.put("JAHR", Integer.valueOf(calendar.get(1)));
                                values2.put("TYPE", "ARBEITSZEIT_DAUER");
                                values2.put("ARBEITSZEIT_DAUER", Long.valueOf(duration4));
                                s().getContentResolver().insert(Uri.parse(s().getIntent().getExtras().getString("uri")), values2);
                                return;
                            }
                            Log.d("EnterWorkingtimeFragment", "Arbeitszeit Dauer konnte nicht eingefügt werden! Übergabe Parameter `date` war 0 !");
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Overtime given as a clock range. The previous overtime row is removed, and a new
                // row typed OVERTIME_DAY or OVERTIME_NIGHT is inserted.
                if (data.getSerializableExtra("PARAM_TYPE") != null) {
                    int overtimeStartHour = workingtime2.startHour24;
                    int overtimeStartMinute = workingtime2.startMinute;
                    int overtimeEndHour = workingtime2.endHour24;
                    int overtimeEndMinute = workingtime2.endMinute;
                    if (this.V != null && s() != null) {
                        s().getContentResolver().delete(Uri.parse(s().getIntent().getExtras().getString("uri")), "_id=" + this.overtimeRowId, null);
                        Calendar startStamp = Calendar.getInstance();
                        Calendar endStamp = Calendar.getInstance();
                        // This test uses the hosting intent's "date" extra, while the timestamps
                        // below are built from selectedDateMillis.
                        if (s().getIntent().getExtras().getLong("date") != 0) {
                            startStamp.setTimeInMillis(this.selectedDateMillis.longValue());
                            endStamp.setTimeInMillis(this.selectedDateMillis.longValue());
                            // Fields 11 and 12 are HOUR_OF_DAY and MINUTE. Both stamps start on
                            // the selected day and keep the seconds and milliseconds taken from
                            // selectedDateMillis.
                            startStamp.set(11, overtimeStartHour);
                            startStamp.set(12, overtimeStartMinute);
                            endStamp.set(11, overtimeEndHour);
                            endStamp.set(12, overtimeEndMinute);
                            ShiftType type2 = ShiftType.OVERTIME_DAY;
                            // When WorkTimeTracker2.isAfter reports true for these clock times,
                            // the end moves one day forward and the type becomes OVERTIME_NIGHT.
                            // TAG, MONAT and JAHR are still taken from the start stamp.
                            if (WorkTimeTracker2.isAfter(startStamp.get(11), startStamp.get(12), endStamp.get(11), endStamp.get(12))) {
                                endStamp.add(5, 1);
                                type2 = ShiftType.OVERTIME_NIGHT;
                            }
                            values2.put("START_ZEIT", Long.valueOf(startStamp.getTimeInMillis()));
                            values2.put("END_ZEIT", Long.valueOf(endStamp.getTimeInMillis()));
                            values2.put("TAG", Integer.valueOf(startStamp.get(5)));
                            values2.put("MONAT", Integer.valueOf(startStamp.get(2)));
                            values2.put("JAHR", Integer.valueOf(startStamp.get(1)));
                            values2.put("TYPE", type2.toString());
                            s().getContentResolver().insert(Uri.parse(s().getIntent().getExtras().getString("uri")), values2);
                            return;
                        }
                        Log.d("EnterWorkingtimeFragment", "Überstunden konnten nicht eingefügt werden! Übergabe Parameter `date` war 0 !");
                        return;
                    }
                    return;
                }
                // Only a TimeRange without PARAM_TYPE reaches this point. Its 24-hour fields fall
                // through to insertWorkingtime together with the template path.
                startHour = workingtime2.startHour24;
                startMinute = workingtime2.startMinute;
                endHour = workingtime2.endHour24;
                endMinute = workingtime2.endMinute;
            }
            insertWorkingtime(startHour, startMinute, endHour, endMinute);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.activityListener = (EnterWorktimeListener) context;
        } catch (ClassCastException e) {
            Log.e("EnterWorkingtimeFragment", "MainActivity didn't implement the OnFragmentInteractionListener interface");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the bundle held in w is present, the day is read from ARG_DATE_TIME_IN_MILLIS.
        // Bundle.getLong yields 0 for a missing key, which the insert paths treat as "no date".
        Bundle bundle = this.w;
        if (bundle != null) {
            this.selectedDateMillis = Long.valueOf(bundle.getLong("ARG_DATE_TIME_IN_MILLIS"));
        }
        // Mode 0 is a private preferences file. It holds the working-type abbreviations and the
        // PREF_KEY_SETTINGS_RESTING_DAY_AUTO switch read by insertWorkingtime.
        this.prefs = s().getSharedPreferences("WorkTimeTrackerPref1", 0);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout without attaching it to the container, shows selectedDateMillis as a
        // full date, applies the DeviceSizeHelper text sizes, and wires every control to this
        // fragment or its listeners.
        View view = inflater.inflate(R.layout.fragment_enter_workingtime, container, false);
        ((TextView) view.findViewById(R.id.enter_workingtime_date)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(this.selectedDateMillis));
        ((TextView) view.findViewById(com.woxthebox.draglistview.R.id.title)).setTextSize(DeviceSizeHelper.sizeMega);
        ((TextView) view.findViewById(com.woxthebox.draglistview.R.id.info)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.urlaub)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.urlaub_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.krank)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.krank_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.za)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.za_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.ruhetag)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.ruhetag_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.fortbildung)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.fortbildung_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.bereitschaft)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((TextView) view.findViewById(R.id.bereitschaft_edittext)).setTextSize(DeviceSizeHelper.sizeHuge);
        ((Button) view.findViewById(R.id.button_save_abbreviations)).setTextSize(DeviceSizeHelper.sizeHuge);
        // The break-time pickers cover 0–23 hours and 0–59 minutes and wrap around. The quick
        // buttons in onClick set only the minute picker.
        NumberPicker numberPickerHours = (NumberPicker) view.findViewById(R.id.number_picker_hours);
        NumberPicker numberPickerMinutes = (NumberPicker) view.findViewById(R.id.number_picker_minutes);
        numberPickerHours.setWrapSelectorWheel(true);
        numberPickerMinutes.setWrapSelectorWheel(true);
        numberPickerHours.setMinValue(0);
        numberPickerHours.setMaxValue(23);
        numberPickerMinutes.setMinValue(0);
        numberPickerMinutes.setMaxValue(59);
        ((EditText) view.findViewById(R.id.urlaub_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.krank_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.za_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.ruhetag_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.fortbildung_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.bereitschaft_edittext)).addTextChangedListener(this.textWatcher);
        ((EditText) view.findViewById(R.id.edittext_rename_attachment)).setFilters(new InputFilter[]{new FileNameInputFilter(), new InputFilter.LengthFilter(150)});
        ((EditText) view.findViewById(R.id.edittext_rename_attachment)).addTextChangedListener(new TextChangeWatcher(this, 0));
        // All of these views share this fragment as click listener, and onClick tells them apart
        // by view id.
        view.findViewById(R.id.breaktime).setOnClickListener(this);
        view.findViewById(R.id.enter_workingtime_select_template_layout).setOnClickListener(this);
        view.findViewById(R.id.add_workingtime).setOnClickListener(this);
        view.findViewById(R.id.layout_overtime).setOnClickListener(this);
        view.findViewById(R.id.fifteen).setOnClickListener(this);
        view.findViewById(R.id.thirty).setOnClickListener(this);
        view.findViewById(R.id.fourtyfive).setOnClickListener(this);
        view.findViewById(R.id.button_save_breaktime).setOnClickListener(this);
        view.findViewById(R.id.layout_color).setOnClickListener(this);
        view.findViewById(R.id.image_more_abbreviations).setOnClickListener(this);
        view.findViewById(R.id.button_save_abbreviations).setOnClickListener(this);
        view.findViewById(R.id.image_overtime_clear).setOnClickListener(this);
        view.findViewById(R.id.notes_layout).setOnClickListener(this);
        view.findViewById(R.id.button_save_notes).setOnClickListener(this);
        view.findViewById(R.id.attachment_textview).setOnClickListener(this);
        view.findViewById(R.id.add_attachment_from_camera).setOnClickListener(this);
        view.findViewById(R.id.add_attachment_from_file).setOnClickListener(this);
        view.findViewById(R.id.open_attachment).setOnClickListener(this);
        view.findViewById(R.id.rename_attachment).setOnClickListener(this);
        view.findViewById(R.id.remove_attachment).setOnClickListener(this);
        view.findViewById(R.id.button_save_attachment_name).setOnClickListener(this);
        view.findViewById(R.id.delete).setOnClickListener(this);
        view.findViewById(R.id.cancel).setOnClickListener(this);
        // The radio buttons use radioClickListener rather than onClick, so their ids do not appear
        // in onClick.
        view.findViewById(R.id.radio_frei).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_urlaub).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_krank).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_zeitausgleich).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_ruhetag).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_fortbildung).setOnClickListener(this.radioClickListener);
        view.findViewById(R.id.radio_bereitschaft).setOnClickListener(this.radioClickListener);
        return view;
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        // Restarting loader 1 on every resume re-queries the day after the screen returns from the
        // template, add, camera or picker activities.
        super.onResume();
        // selectedDateMillis is unboxed here, so it must already be set from the arguments in onCreate.
        long timeInMillis = this.selectedDateMillis;
        if (s() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("BUNDLE_KEY_TIME_IN_MILLIS", timeInMillis);
        // Destroying the loader before restartLoader makes sure the new bundle's time is used
        // instead of a cached loader's arguments.
        ComponentUtils.getLoaderManager(this).destroyLoader(1);
        ComponentUtils.getLoaderManager(this).restartLoader(1, bundle, this.loaderCallbacks);
    }

    @Override
    public final void onTimeSelected(TimePicker view, int hourOfDay, int minute, boolean startTimeButton, Integer workId, Worktime columns) {
        if (columns != null && s() != null) {
            Calendar calendarStart = Calendar.getInstance();
            calendarStart.setTimeInMillis(columns.start);
            Calendar calendarEnd = Calendar.getInstance();
            calendarEnd.setTimeInMillis(columns.end);
            // Copies the start's day, month and year onto the end. An end stored on the day after
            // the start is brought back to the start date, and the isAfter check below then
            // decides again whether it belongs to the next day.
            calendarEnd.set(5, calendarStart.get(5));
            calendarEnd.set(2, calendarStart.get(2));
            calendarEnd.set(1, calendarStart.get(1));
            if (startTimeButton) {
                calendarStart.set(11, hourOfDay);
                calendarStart.set(12, minute);
            } else {
                calendarEnd.set(11, hourOfDay);
                calendarEnd.set(12, minute);
            }
            // If isAfter reports true for, say, start 22:00 and a new end of 07:00, the end
            // becomes 07:00 on the following day. Otherwise both stamps stay on the start's date.
            if (WorkTimeTracker2.isAfter(calendarStart.get(11), calendarStart.get(12), calendarEnd.get(11), calendarEnd.get(12))) {
                calendarEnd.add(5, 1);
            }
            ContentValues values = new ContentValues(2);
            values.put("START_ZEIT", Long.valueOf(calendarStart.getTimeInMillis()));
            values.put("END_ZEIT", Long.valueOf(calendarEnd.getTimeInMillis()));
            // Only START_ZEIT and END_ZEIT change. Day, month, year and type columns keep the
            // values already in the row.
            s().getContentResolver().update(Uri.parse(s().getIntent().getExtras().getString("uri")), values, "_id=" + columns.workId, null);
        }
    }

    /**
     * Builds one fixed-size chip per entry in attachments inside attachments_container. Children
     * already in the container are not removed here. The attachment label loses its vertical
     * centring, and the scroll view is made visible.
     */
    public final void showAttachmentList() {
        if (this.V == null) {
            return;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.V.findViewById(R.id.attachment_textview).getLayoutParams();
        // Rule 15 is RelativeLayout.CENTER_VERTICAL. Passing 0 removes it, so the label no longer
        // sits centred once the list is shown.
        params.addRule(15, 0);
        this.V.findViewById(R.id.attachments_scrollview).setVisibility(0);
        int i = 0;
        for (Attachment attachment : (ArrayList<Attachment>) this.attachments) {
            if (this.V != null && s() != null) {
                LinearLayout parent = (LinearLayout) this.V.findViewById(R.id.attachments_container);
                boolean exists;
                // On API 29 and later the key is the numeric id at the end of the attachment's
                // content URI in fileName. Below that it is the row's attachmentId.
                if (Build.VERSION.SDK_INT >= 29) {
                    exists = this.attachmentFiles.containsKey(Long.valueOf(ContentUris.parseId(Uri.parse(attachment.fileName))));
                } else {
                    exists = this.attachmentFiles.containsKey(attachment.attachmentId);
                }
                LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(TimeFormatUtils.dpToPx(170), TimeFormatUtils.dpToPx(38));
                // The first chip gets a 5 dp left margin and each later chip 10 dp. The margins
                // are converted with TimeFormatUtils.dpToPx.
                paramsText.leftMargin = i == 0 ? TimeFormatUtils.dpToPx(5) : TimeFormatUtils.dpToPx(10);
                TextView attachmentName = new TextView(s());
                attachmentName.setLayoutParams(paramsText);
                attachmentName.setPadding(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(0), TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(0));
                attachmentName.setBackgroundResource(R.drawable.button_rounded_state);
                // filePath holds the name shown on the chip, while fileName holds the URI string
                // that gets parsed.
                attachmentName.setText(attachment.filePath);
                attachmentName.setMaxLines(1);
                attachmentName.setEllipsize(TextUtils.TruncateAt.END);
                attachmentName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
                attachmentName.setTypeface((Typeface) FontComponent.getInstance(s()).avenirNextCondensed);
                attachmentName.setTextColor(s().getColor(R.color.text_black));
                attachmentName.setGravity(Gravity.CENTER);
                // Each chip carries its availability flag and its Attachment row as view tags, so
                // the row data travels with the view.
                attachmentName.setTag(R.id.is_attachment_file_available, Boolean.valueOf(exists));
                attachmentName.setTag(R.id.tag_db_data, attachment);
                // A missing file is shown with a block icon shrunk by 10 dp in each dimension and
                // grey text instead of black.
                if (!exists) {
                    Drawable imgError = ContextCompat.getDrawable(s(), R.drawable.ic_baseline_block_24);
                    if (imgError != null) {
                        imgError.setBounds(0, 0, imgError.getMinimumWidth() - TimeFormatUtils.dpToPx(10), imgError.getMinimumHeight() - TimeFormatUtils.dpToPx(10));
                        attachmentName.setCompoundDrawables(null, null, imgError, null);
                    }
                    attachmentName.setTextColor(s().getColor(R.color.primary_grey));
                }
                attachmentName.setOnClickListener(new ViewClickListener(this, 0));
                parent.addView(attachmentName);
            }
            // i counts every attachment, including ones skipped because V or s() was null, so the
            // 5 dp margin goes only to the first entry in the list.
            i++;
        }
    }

    /**
     * Unlinks the day from its template by writing -1 to WORKTIME_TEMPLATE_COLUMNS_ID and an empty
     * FARBE in the notes row. Without a known notes row it does nothing.
     */
    public final void clearTemplateId() {
        if (this.notesRowId == null) {
            return;
        }
        if (s() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("WORKTIME_TEMPLATE_COLUMNS_ID", (Integer) (-1));
        values.put("FARBE", "");
        s().getContentResolver().update(WorktimeContract.notesUri, values, "_id=" + this.notesRowId, null);
    }

    /**
     * Issues one parameterised delete per id against the hosting intent's URI. The list itself is
     * not cleared, so its ids stay queued for the next call.
     */
    public final void deleteRows(ArrayList ids) {
        if (s() == null) {
            return;
        }
        if (ids.size() == 0) {
            return;
        }
        String[] whereArgs = new String[1];
        for (int i = 0; i < ids.size(); i++) {
            // Each entry is cast to Long, so any other element type throws a ClassCastException
            // partway through the loop.
            whereArgs[0] = ((Long) ids.get(i)).toString();
            s().getContentResolver().delete(Uri.parse(s().getIntent().getExtras().getString("uri")), "_id=?", whereArgs);
        }
    }

    /**
     * Blocks paging while an overlay is open, so a swipe cannot move to another day with unsaved
     * input. Every overlay that calls this has a matching enablePagerSwipe when it closes.
     */
    public final void disablePagerSwipe() {
        EnterWorktimeListener enterWorktimeListener = this.activityListener;
        if (enterWorktimeListener != null) {
            ((EnterWorkingtimeActivity) enterWorktimeListener).viewPager.setUserInputEnabled(false);
        }
    }

    /**
     * Re-enables swiping on the host's viewPager. It does nothing when onAttach could not set
     * activityListener.
     */
    public final void enablePagerSwipe() {
        EnterWorktimeListener enterWorktimeListener = this.activityListener;
        if (enterWorktimeListener != null) {
            ((EnterWorkingtimeActivity) enterWorktimeListener).viewPager.setUserInputEnabled(true);
        }
    }

    /**
     * Focuses notes_edittext first, so the window has a focused view whose token can be used to
     * hide the soft keyboard.
     */
    public final void hideKeyboard() {
        View view;
        if (s() != null && (view = this.V) != null) {
            view.findViewById(R.id.notes_edittext).requestFocus();
            View view2 = s().getCurrentFocus();
            if (view2 != null) {
                InputMethodManager imm = (InputMethodManager) s().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view2.getWindowToken(), 0);
            }
        }
    }

    @Override
    public final QueryLoader onCreateLoader(int id, Bundle args) {
        if (s() == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        if (args != null) {
            calendar.setTimeInMillis(args.getLong("BUNDLE_KEY_TIME_IN_MILLIS"));
        }
        ShiftType overtimeDay = ShiftType.OVERTIME_DAY;
        ShiftType overtimeNight = ShiftType.OVERTIME_NIGHT;
        ShiftType overtimeDuration = ShiftType.OVERTIME_DURATION;
        // Ids 1, 2 and 3 share the final query and differ only in the day carried in args.
        // insertWorkingtime restarts id 3 with the day after a night shift.
        if (id != 1 && id != 2 && id != 3) {
            if (id == 4) {
                // The selection arguments follow the column order MONAT, JAHR, TAG and use the
                // zero-based Calendar month, matching how every insert in this class stores the
                // day.
                String[] where = {String.valueOf(calendar.get(2)), String.valueOf(calendar.get(1)), String.valueOf(calendar.get(5))};
                return new QueryLoader(s(), WorktimeContract.holidaysUri, null, "MONAT=? AND JAHR=? AND TAG=?", where, null);
            }
            if (id == 5) {
                String[] where2 = {String.valueOf(calendar.get(2)), String.valueOf(calendar.get(1)), String.valueOf(calendar.get(5))};
                return new QueryLoader(s(), WorktimeContract.notesUri, null, "MONAT=? AND JAHR=? AND TAG=?", where2, null);
            }
            if (id == 6) {
                // Keeps only rows typed OVERTIME_DAY, OVERTIME_NIGHT or OVERTIME_DURATION. The
                // query for ids 1–3 excludes exactly these three types.
                String[] where3 = {String.valueOf(calendar.get(2)), String.valueOf(calendar.get(1)), String.valueOf(calendar.get(5)), String.valueOf(overtimeDay), String.valueOf(overtimeNight), String.valueOf(overtimeDuration)};
                return new QueryLoader(s(), WorktimeContract.worktimeUri, null, "MONAT=? AND JAHR=? AND TAG=? AND ( TYPE =? OR TYPE =? OR TYPE =? )", where3, null);
            }
            if (id == 7) {
                String[] where4 = {String.valueOf(calendar.get(2)), String.valueOf(calendar.get(1)), String.valueOf(calendar.get(5))};
                return new QueryLoader(s(), WorktimeContract.attachmentsUri, null, "MONAT=? AND JAHR=? AND TAG=?", where4, "DATE_ADDED ASC");
            }
            if (id != 8) {
                return null;
            }
            // Images are read from the primary external volume on API 29 and later, and from the
            // legacy external content URI below that. Only _id and _display_name are fetched.
            Uri collection = Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = {"_id", "_display_name"};
            ArrayList attachmentList = this.attachments;
            String selection = "";
            // Each attachment adds two arguments and one bracketed clause. With two attachments
            // the selection is "(_id=? AND _display_name=?) OR (_id=? AND _display_name=?)" with
            // four arguments.
            String[] selectionArgs = new String[attachmentList.size() * 2];
            int selectionArgsCount = 0;
            for (int a = 0; a < attachmentList.size(); a++) {
                // The MediaStore id comes from parsing Attachment.fileName as a content URI, so
                // every entry in attachments needs a URI there ending in a numeric id.
                selectionArgs[selectionArgsCount] = String.valueOf(ContentUris.parseId(Uri.parse(((Attachment) attachmentList.get(a)).fileName)));
                int selectionArgsCount2 = selectionArgsCount + 1;
                selectionArgs[selectionArgsCount2] = String.valueOf(((Attachment) attachmentList.get(a)).filePath);
                selectionArgsCount = selectionArgsCount2 + 1;
                // Only the last clause is written without the trailing " OR ", which keeps the
                // selection well formed.
                if (a == attachmentList.size() - 1) {
                    selection = StringUtils.builder(selection).append("(_id=? AND _display_name=?)").toString();
                } else {
                    selection = StringUtils.builder(selection).append("(_id=? AND _display_name=?) OR ").toString();
                }
            }
            return new QueryLoader(s(), collection, projection, selection, selectionArgs, "date_added ASC");
        }
        String[] where6 = {String.valueOf(calendar.get(2)), String.valueOf(calendar.get(1)), String.valueOf(calendar.get(5)), String.valueOf(overtimeDay), String.valueOf(overtimeNight), String.valueOf(overtimeDuration)};
        Uri uri = Uri.parse(s().getIntent().getExtras().getString("uri"));
        return new QueryLoader(s(), uri, null, "MONAT=? AND JAHR=? AND TAG=? AND TYPE !=? AND TYPE !=? AND TYPE !=?", where6, null);
    }

    // The results are handled by WorkTimeCallback kind 0, keyed by the loader's id.
    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // The loader is cast to Key, so every loader created in onCreateLoader must be a type that
        // implements it.
        new WorkTimeCallback((Key) loader, this).onChanged(data);
    }

    @Override
    public final void onLoaderReset(Loader loader) {
    }

    /**
     * Encodes the bitmap as JPEG at quality 95 into memory and writes it to a new file in
     * megashiftPictureDir. It returns the Uri from FileProvider.b for that file. The result is
     * null when s() or filename is null, the folder cannot be created, a file with that name
     * already exists, or writing fails.
     */
    public final Uri saveBitmapToFile(Bitmap bitmap, String filename) {
        FileOutputStream fos = null;
        if (s() != null && filename != null) {
            File storageDir = new File(megashiftPictureDir);
            if (!storageDir.exists() && !storageDir.mkdirs()) {
                return null;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, byteArrayOutputStream);
            try {
                File image = new File(storageDir, filename);
                // createNewFile returns false for an existing name, so an existing file is never
                // overwritten.
                if (!image.createNewFile()) {
                    return null;
                }
                fos = new FileOutputStream(image);
                fos.write(byteArrayOutputStream.toByteArray());
                return FileProvider.b(s(), image);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                // The stream is closed only while its channel is still open, and a close failure
                // is printed rather than thrown.
                if (fos != null && fos.getChannel().isOpen()) {
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Inserts a MediaStore image record in the Pictures subfolder, then streams the JPEG at
     * quality 95 into it. If the stream cannot be opened, compression fails, or no record is
     * created, an IOException is raised and the half-made record is deleted. Only API 29 and later
     * produce a URI.
     */
    public final Uri saveBitmapToMediaStore(Bitmap bitmap, String filename) {
        if (s() != null && Build.VERSION.SDK_INT >= 29) {
            ContentValues values = new ContentValues();
            values.put("_display_name", filename);
            values.put("mime_type", "image/jpeg");
            values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "Megashift");
            ContentResolver resolver = s().getContentResolver();
            Uri uri = null;
            try {
                uri = resolver.insert(MediaStore.Images.Media.getContentUri("external_primary"), values);
                if (uri != null) {
                    OutputStream outputStream = resolver.openOutputStream(uri);
                    try {
                        if (outputStream == null) {
                            throw new IOException("Failed to open output stream.");
                        }
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                            throw new IOException("Failed to save bitmap.");
                        }
                    } catch (Throwable th) {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    outputStream.close();
                    return uri;
                }
                throw new IOException("Failed to create new MediaStore record.");
            } catch (IOException e) {
                // Only IOException reaches this cleanup. A record that was inserted but never
                // filled is removed before null is returned.
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                return null;
            }
        }
        return null;
    }

    /**
     * Replaces the day's clock-time entry. It deletes the row in workingtimeRowId and every id in
     * pendingDeleteIds, then inserts a TAGDIENST row, or a NACHTDIENST row when isAfter reports
     * true, with the end moved to the next day. For a night shift it can also start the rest-day
     * query.
     */
    public final void insertWorkingtime(int startHour, int startMinute, int endHour, int endMinute) {
        if (this.V != null && s() != null) {
            if (this.workingtimeRowId != null && s().getContentResolver().delete(Uri.parse(s().getIntent().getExtras().getString("uri")), "_id=" + this.workingtimeRowId, null) == 1) {
                this.workingtimeRowId = null;
            }
            // Rows queued in pendingDeleteIds are removed before a clock-time range is written.
            // The duration path in onActivityResult clears overtimeDeleteIds instead.
            deleteRows(this.pendingDeleteIds);
            Calendar startStamp = Calendar.getInstance();
            Calendar stamp2 = Calendar.getInstance();
            // With selectedDateMillis equal to 0, only the deletes above take effect and the
            // method logs instead of inserting.
            if (this.selectedDateMillis.longValue() != 0) {
                startStamp.setTimeInMillis(this.selectedDateMillis.longValue());
                stamp2.setTimeInMillis(this.selectedDateMillis.longValue());
                startStamp.set(11, startHour);
                startStamp.set(12, startMinute);
                stamp2.set(11, endHour);
                stamp2.set(12, endMinute);
                ShiftType type = ShiftType.TAGDIENST;
                if (WorkTimeTracker2.isAfter(startStamp.get(11), startStamp.get(12), stamp2.get(11), stamp2.get(12))) {
                    stamp2.add(5, 1);
                    type = ShiftType.NACHTDIENST;
                }
                ContentValues values = new ContentValues();
                values.put("START_ZEIT", Long.valueOf(startStamp.getTimeInMillis()));
                values.put("END_ZEIT", Long.valueOf(stamp2.getTimeInMillis()));
                // The date columns come from the start stamp, so a night shift starting late on 5
                // March is filed under TAG 5, MONAT 2, even though its end falls on the 6th.
                values.put("TAG", Integer.valueOf(startStamp.get(5)));
                values.put("MONAT", Integer.valueOf(startStamp.get(2)));
                values.put("JAHR", Integer.valueOf(startStamp.get(1)));
                values.put("TYPE", type.toString());
                s().getContentResolver().insert(Uri.parse(s().getIntent().getExtras().getString("uri")), values);
                // Recomputes the same isAfter test on the stamps already inserted. The rest-day
                // lookup runs only for night shifts, and only while
                // PREF_KEY_SETTINGS_RESTING_DAY_AUTO is on, which is its default.
                if (WorkTimeTracker2.isAfter(startStamp.get(11), startStamp.get(12), stamp2.get(11), stamp2.get(12))) {
                    boolean autoRestingDay = this.prefs.getBoolean("PREF_KEY_SETTINGS_RESTING_DAY_AUTO", true);
                    if (autoRestingDay) {
                        Bundle bundle = new Bundle();
                        // Loader 3 queries the day that contains the shift's end.
                        // restDayTimeMillis keeps the same instant for the code that handles that
                        // loader's result.
                        bundle.putLong("BUNDLE_KEY_TIME_IN_MILLIS", stamp2.getTimeInMillis());
                        this.restDayTimeMillis = stamp2.getTimeInMillis();
                        ComponentUtils.getLoaderManager(this).destroyLoader(3);
                        ComponentUtils.getLoaderManager(this).restartLoader(3, bundle, this.loaderCallbacks);
                        return;
                    }
                    return;
                }
                return;
            }
            Log.d("EnterWorkingtimeFragment", "Arbeitszeit konnte nicht eingefügt werden! Übergabe Parameter `date` war 0 !");
        }
    }

    /**
     * Shows the chosen colour on button_color and stores the string as its tag. "#ffffff" and
     * "#FFFFFF" use the outlined drawable with no tint, and any other value is parsed into a tint.
     * color must be non-null and parseable by Color.parseColor, which throws otherwise.
     */
    public final void setColorIndicator(String color) {
        if (this.V == null) {
            return;
        }
        FrameLayout selectColor = (FrameLayout) this.V.findViewById(R.id.button_color);
        ColorStateList colorStateList = null;
        // Only those two exact spellings reach the drawable path. A mixed-case white goes through
        // Color.parseColor and is applied as a tint.
        if (color.equals("#ffffff") || color.equals("#FFFFFF")) {
            selectColor.setBackgroundResource(R.drawable.rounded_rect_color_indicator);
        } else {
            colorStateList = ColorStateList.valueOf(Color.parseColor(color));
        }
        selectColor.setBackgroundTintList(colorStateList);
        selectColor.setTag(color);
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Uri tempPhotoUri;
        if (this.V == null) {
            return;
        }
        if (s() == null) {
            return;
        }
        // A DayNote carrying notesRowId is passed to the template screen. Its result returns as
        // request 9.
        if (view.getId() == R.id.enter_workingtime_select_template_layout) {
            DayNote notes = new DayNote();
            notes.dayNoteId = this.notesRowId;
            Intent intent = new Intent(s(), (Class<?>) SelectTemplateActivity.class);
            intent.putExtra("PARAM_CALLED_FROM", 2);
            intent.putExtra("PARAM_NOTES_COLUMNS", notes);
            intent.putExtra("PARAM_TIME_IN_MILLIS", this.selectedDateMillis);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 9);
            return;
        }
        if (view.getId() == R.id.add_workingtime) {
            Intent intent2 = new Intent(s(), (Class<?>) AddWorkingtimeActivity.class);
            intent2.putExtra("PARAM_TIME_IN_MILLIS", this.selectedDateMillis);
            intent2.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent2, 13);
            return;
        }
        // Uses the same activity and request code as add_workingtime. The PARAM_TYPE extra is what
        // lets onActivityResult take the overtime branches, since only its presence is checked
        // there.
        if (view.getId() == R.id.layout_overtime) {
            Intent intent3 = new Intent(s(), (Class<?>) AddWorkingtimeActivity.class);
            intent3.putExtra("PARAM_TIME_IN_MILLIS", this.selectedDateMillis);
            intent3.putExtra("PARAM_TYPE", "OVERTIME_DAY");
            intent3.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent3, 13);
            return;
        }
        if (view.getId() == R.id.breaktime) {
            View view2 = this.V.findViewById(R.id.breaktime_layout);
            view2.setVisibility(0);
            disablePagerSwipe();
            return;
        }
        // The quick buttons set only the minute picker and leave the hour value as it is.
        if (view.getId() == R.id.fifteen) {
            NumberPicker numberPickerMinutes = (NumberPicker) this.V.findViewById(R.id.number_picker_minutes);
            numberPickerMinutes.setValue(15);
            return;
        }
        if (view.getId() == R.id.thirty) {
            NumberPicker numberPickerMinutes2 = (NumberPicker) this.V.findViewById(R.id.number_picker_minutes);
            numberPickerMinutes2.setValue(30);
            return;
        }
        if (view.getId() == R.id.fourtyfive) {
            NumberPicker numberPickerMinutes3 = (NumberPicker) this.V.findViewById(R.id.number_picker_minutes);
            numberPickerMinutes3.setValue(45);
            return;
        }
        if (view.getId() == R.id.button_save_breaktime) {
            NumberPicker numberPickerHours = (NumberPicker) this.V.findViewById(R.id.number_picker_hours);
            NumberPicker numberPickerMinutes4 = (NumberPicker) this.V.findViewById(R.id.number_picker_minutes);
            int hours = numberPickerHours.getValue();
            int minutes = numberPickerMinutes4.getValue();
            // Hours and minutes are converted to milliseconds. For example, 1 h 30 min gives
            // 3,600,000 + 1,800,000 = 5,400,000 stored in PAUSEN_ZEIT.
            long breaktimeMillis = TimeUnit.HOURS.toMillis(hours) + TimeUnit.MINUTES.toMillis(minutes);
            if (s() != null) {
                ContentValues breaktime = new ContentValues();
                breaktime.put("PAUSEN_ZEIT", Long.valueOf(breaktimeMillis));
                // Without a known notes row, a new row is inserted for the day. Unlike the notes
                // save, the inserted id is not kept in notesRowId here.
                if (this.notesRowId == null) {
                    Calendar stamp = Calendar.getInstance();
                    stamp.setTimeInMillis(this.selectedDateMillis.longValue());
                    breaktime.put("TAG", Integer.valueOf(stamp.get(5)));
                    breaktime.put("MONAT", Integer.valueOf(stamp.get(2)));
                    breaktime.put("JAHR", Integer.valueOf(stamp.get(1)));
                    s().getContentResolver().insert(WorktimeContract.notesUri, breaktime);
                } else {
                    s().getContentResolver().update(WorktimeContract.notesUri, breaktime, "_id=" + this.notesRowId, null);
                }
            }
            View viewToHide = this.V.findViewById(R.id.breaktime_layout);
            viewToHide.setVisibility(8);
            enablePagerSwipe();
            return;
        }
        if (view.getId() == R.id.layout_color) {
            FragmentActivity activity = s();
            // The listener is attached after show(). The chosen colour is delivered through
            // IndexedCallback, built here with 28 and this fragment.
            ColorPickerDialog colorPickerDialog = new ColorPickerDialog(activity);
            colorPickerDialog.init();
            colorPickerDialog.cancelable = true;
            colorPickerDialog.title = z(R.string.choose_the_color);
            colorPickerDialog.show();
            colorPickerDialog.cancelButton.setText(z(R.string.cancel));
            colorPickerDialog.listener = new IndexedCallback(28, this);
            return;
        }
        if (view.getId() == R.id.image_more_abbreviations) {
            View view3 = this.V;
            if (view3 != null) {
                ((EditText) view3.findViewById(R.id.urlaub_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_URLAUB", z(R.string.urlaub_short)));
                ((EditText) this.V.findViewById(R.id.krank_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_KRANK", z(R.string.krank_short)));
                ((EditText) this.V.findViewById(R.id.za_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_ZA", z(R.string.zeitausgleich_short)));
                ((EditText) this.V.findViewById(R.id.ruhetag_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_RUHETAG", z(R.string.ruhetag_short)));
                ((EditText) this.V.findViewById(R.id.fortbildung_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", z(R.string.ibf_short)));
                ((EditText) this.V.findViewById(R.id.bereitschaft_edittext)).setText(this.prefs.getString("WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", z(R.string.bereitschaft_short)));
            }
            // The save button starts disabled each time the overlay opens.
            this.V.findViewById(R.id.button_save_abbreviations).setEnabled(false);
            View viewToShow = this.V.findViewById(R.id.workingtime_abbreviations_layout);
            viewToShow.setVisibility(0);
            disablePagerSwipe();
            return;
        }
        if (view.getId() == R.id.button_save_abbreviations) {
            hideKeyboard();
            if (this.V != null) {
                // Each abbreviation is trimmed and committed with its own editor and apply() call.
                // RESULT_OK is then set on the activity so that its caller can see that a change
                // was made.
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_URLAUB", ((EditText) this.V.findViewById(R.id.urlaub_edittext)).getText().toString().trim()).apply();
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_KRANK", ((EditText) this.V.findViewById(R.id.krank_edittext)).getText().toString().trim()).apply();
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_ZA", ((EditText) this.V.findViewById(R.id.za_edittext)).getText().toString().trim()).apply();
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_RUHETAG", ((EditText) this.V.findViewById(R.id.ruhetag_edittext)).getText().toString().trim()).apply();
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", ((EditText) this.V.findViewById(R.id.fortbildung_edittext)).getText().toString().trim()).apply();
                this.prefs.edit().putString("WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", ((EditText) this.V.findViewById(R.id.bereitschaft_edittext)).getText().toString().trim()).apply();
            }
            this.V.findViewById(R.id.workingtime_abbreviations_layout).setVisibility(8);
            s().setResult(Activity.RESULT_OK);
            enablePagerSwipe();
            return;
        }
        if (view.getId() == R.id.image_overtime_clear) {
            // Deletes the overtime row in overtimeRowId from the hosting intent's URI. The screen
            // then depends on the loaders to reflect the change.
            s().getContentResolver().delete(Uri.parse(W().getIntent().getExtras().getString("uri")), "_id=" + this.overtimeRowId, null);
            return;
        }
        // Opens the notes editor prefilled from notes, or empty when notes is null.
        if (view.getId() == R.id.notes_layout) {
            TextView et = (TextInputEditText) this.V.findViewById(R.id.notes_edittext);
            String str = this.notes;
            if (str == null) {
                et.setText("");
            } else {
                et.setText(str);
            }
            View viewToShow2 = this.V.findViewById(R.id.notes_edit_layout);
            viewToShow2.setVisibility(0);
            disablePagerSwipe();
            return;
        }
        if (view.getId() == R.id.button_save_notes) {
            if (this.V != null && s() != null) {
                AppCompatEditText notesEditText = (TextInputEditText) this.V.findViewById(R.id.notes_edittext);
                ContentValues notes2 = new ContentValues();
                notes2.put("NOTIZEN", notesEditText.getText().toString());
                if (this.notesRowId == null) {
                    Calendar stamp2 = Calendar.getInstance();
                    stamp2.setTimeInMillis(this.selectedDateMillis.longValue());
                    notes2.put("TAG", Integer.valueOf(stamp2.get(5)));
                    notes2.put("MONAT", Integer.valueOf(stamp2.get(2)));
                    notes2.put("JAHR", Integer.valueOf(stamp2.get(1)));
                    // The id of the inserted row is kept, so later saves on this screen update
                    // that row instead of inserting another.
                    Uri insertedNotesUri = s().getContentResolver().insert(WorktimeContract.notesUri, notes2);
                    if (insertedNotesUri != null) {
                        this.notesRowId = Long.valueOf(ContentUris.parseId(insertedNotesUri));
                    }
                } else {
                    s().getContentResolver().update(WorktimeContract.notesUri, notes2, "_id=" + this.notesRowId, null);
                }
            }
            View viewToHide2 = this.V.findViewById(R.id.notes_edit_layout);
            viewToHide2.setVisibility(8);
            hideKeyboard();
            enablePagerSwipe();
            return;
        }
        if (view.getId() == R.id.attachment_textview) {
            View viewToShow3 = this.V.findViewById(R.id.add_attachment_layout);
            viewToShow3.setVisibility(0);
            disablePagerSwipe();
            return;
        }
        // Below API 29, both storage permissions must already be granted. Otherwise V is called
        // with them and the click ends without opening the camera. After that, an empty target is
        // created and passed as the camera's "output" extra, and the result returns as request
        // 105.
        if (view.getId() == R.id.add_attachment_from_camera) {
            if (Build.VERSION.SDK_INT < 29) {
                String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
                boolean valid = true;
                FragmentActivity activity = s();
                if (activity != null) {
                    for (int i = 0; i < 2; i++) {
                        String permission = permissions[i];
                        // 0 is PackageManager.PERMISSION_GRANTED. The loop stops at the first
                        // permission that is not granted.
                        if (ContextCompat.checkSelfPermission(activity, permission) != 0) {
                            valid = false;
                            break;
                        }
                    }
                }
                if (!valid) {
                    V(permissions);
                    return;
                }
            }
            View viewToHide3 = this.V.findViewById(R.id.add_attachment_layout);
            viewToHide3.setVisibility(8);
            enablePagerSwipe();
            if (s() == null) {
                return;
            }
            Intent intent4 = new Intent("android.media.action.IMAGE_CAPTURE");
            if (s() != null) {
                Locale locale = Locale.getDefault();
                // The name is "ms_" followed by the current time in yyyyMMdd__HHmmss with a double
                // underscore, then ".jpeg". It is kept in pendingImageName for the result handler.
                this.pendingImageName = StringUtils.concat("ms_", new SimpleDateFormat("yyyyMMdd__HHmmss", locale).format(new Date()), ".jpeg");
                Uri collection2 = Build.VERSION.SDK_INT >= 29 ? MediaStore.Images.Media.getContentUri("external_primary") : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // On API 29 and later, an empty MediaStore record is inserted as the target. Older
                // versions create an empty file in megashiftPictureDir and use the Uri from
                // FileProvider.b. Any failure leaves the target null.
                if (Build.VERSION.SDK_INT >= 29) {
                    ContentValues values = new ContentValues();
                    values.put("title", this.pendingImageName);
                    values.put("_display_name", this.pendingImageName);
                    values.put("mime_type", "image/jpeg");
                    values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + "Megashift");
                    tempPhotoUri = s().getContentResolver().insert(collection2, values);
                } else {
                    try {
                        File storageDir = new File(megashiftPictureDir);
                        if (storageDir.exists() || storageDir.mkdirs()) {
                            File imageFile = new File(storageDir, this.pendingImageName);
                            if (imageFile.createNewFile()) {
                                tempPhotoUri = FileProvider.b(s(), imageFile);
                            } else {
                                tempPhotoUri = null;
                            }
                        } else {
                            tempPhotoUri = null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        tempPhotoUri = null;
                    }
                }
            } else {
                tempPhotoUri = null;
            }
            this.pendingPhotoUri = tempPhotoUri;
            // The camera is started only when a target exists. A null target ends the click
            // silently after the overlay has already closed.
            if (tempPhotoUri != null) {
                intent4.putExtra("output", tempPhotoUri);
                startActivityForResult(intent4, 105);
                return;
            }
            return;
        }
        // Opens the attachment stored on attachment_menu with an ACTION_VIEW intent. The MIME type
        // is guessed from substrings of filePath and granted read access, and the intent is
        // started in a new task.
        if (view.getId() == R.id.open_attachment) {
            Attachment selectedAttachment = (Attachment) this.V.findViewById(R.id.attachment_menu).getTag(R.id.tag_db_data);
            View viewToHide4 = this.V.findViewById(R.id.attachment_menu);
            viewToHide4.setVisibility(8);
            enablePagerSwipe();
            Uri uri = Uri.parse(selectedAttachment.fileName);
            String file = selectedAttachment.filePath;
            Intent intent5 = new Intent("android.intent.action.VIEW");
            String type = "*/*";
            // The tests check containment, not the suffix, and the first match wins. For example,
            // "report.pdf.txt" is opened as application/pdf because .pdf is tested before .txt,
            // and ".docx" already matches ".doc".
            if (file.contains(".doc") || file.contains(".docx")) {
                type = "application/msword";
            } else if (file.contains(".pdf")) {
                type = "application/pdf";
            } else if (file.contains(".ppt") || file.contains(".pptx")) {
                type = "application/vnd.ms-powerpoint";
            } else if (file.contains(".xls") || file.contains(".xlsx")) {
                type = "application/vnd.ms-excel";
            } else if (file.contains(".zip") || file.contains(".rar")) {
                type = file.contains(".zip") ? "application/zip" : "application/x-rar-compressed";
            } else if (file.contains(".rtf")) {
                type = "application/rtf";
            } else if (file.contains(".wav") || file.contains(".mp3")) {
                type = "audio/x-wav";
            } else if (file.contains(".gif")) {
                type = "image/gif";
            } else if (file.contains(".jpg") || file.contains(".jpeg") || file.contains(".png")) {
                type = "image/jpeg";
            } else if (file.contains(".txt")) {
                type = "text/plain";
            } else if (file.contains(".3gp") || file.contains(".mpg") || file.contains(".mpeg") || file.contains(".mpe") || file.contains(".mp4") || file.contains(".avi")) {
                type = "video/*";
            }
            intent5.setDataAndType(uri, type);
            intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent5.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            androidx.fragment.app.FragmentHostCallback activity2 = this.mHost;
            // mHost is checked directly, and an IllegalStateException is thrown when the fragment
            // is not attached.
            if (activity2 == null) {
                throw new IllegalStateException("Fragment " + this + " not attached to Activity");
            }
            ContextCompat.startActivity(activity2.mContext, intent5, null);
            return;
        }
        // Prefills the rename field with filePath minus its extension. A name whose only dot is at
        // index 0, such as ".notes", keeps its full text.
        if (view.getId() == R.id.rename_attachment) {
            Attachment selectedAttachment2 = (Attachment) this.V.findViewById(R.id.attachment_menu).getTag(R.id.tag_db_data);
            View viewToHide5 = this.V.findViewById(R.id.attachment_menu);
            viewToHide5.setVisibility(8);
            String initialFilname = selectedAttachment2.filePath;
            if (selectedAttachment2.filePath.lastIndexOf(".") > 0) {
                initialFilname = selectedAttachment2.filePath.substring(0, selectedAttachment2.filePath.lastIndexOf("."));
            }
            EditText etFileName = (EditText) this.V.findViewById(R.id.edittext_rename_attachment);
            etFileName.setText(initialFilname);
            View viewToShow4 = this.V.findViewById(R.id.rename_attachment_layout);
            viewToShow4.setVisibility(0);
            return;
        }
        if (view.getId() == R.id.remove_attachment) {
            TextView text = (TextView) this.V.findViewById(R.id.delete_confirmation_text);
            text.setText(R.string.remove_picture_dialog);
            TextView buttonRemove = (TextView) this.V.findViewById(R.id.delete_button);
            buttonRemove.setText(R.string.remove_file);
            this.V.findViewById(R.id.delete_confirmation_layout).setVisibility(0);
            View menuView = this.V.findViewById(R.id.attachment_menu);
            menuView.setVisibility(8);
            return;
        }
        // Renames the selected attachment while keeping its original extension. An empty name does
        // nothing. If the new full name equals the current one, the overlay just closes. If a file
        // of that name exists in megashiftPictureDir, a centred toast is shown and the overlay
        // stays open.
        if (view.getId() == R.id.button_save_attachment_name) {
            Attachment selectedAttachment3 = (Attachment) this.V.findViewById(R.id.attachment_menu).getTag(R.id.tag_db_data);
            EditText etFileName2 = (EditText) this.V.findViewById(R.id.edittext_rename_attachment);
            String fileName2 = etFileName2.getText().toString();
            if (fileName2.equals("")) {
                return;
            }
            boolean didRenaming = false;
            if (s() != null) {
                String originalExtension = "";
                if (selectedAttachment3.filePath.lastIndexOf(".") > 0) {
                    originalExtension = selectedAttachment3.filePath.substring(selectedAttachment3.filePath.lastIndexOf("."));
                }
                if (!StringUtils.concat(fileName2, originalExtension).equals(selectedAttachment3.filePath)) {
                    if (new File(megashiftPictureDir, StringUtils.concat(fileName2, originalExtension)).exists()) {
                        Toast notification = Toast.makeText(s(), z(R.string.file_with_new_name_already_exists), Toast.LENGTH_LONG);
                        notification.setGravity(Gravity.CENTER, 0, 0);
                        notification.show();
                    } else {
                        // On API 29 and later the MediaStore display name changes first, and
                        // FILE_NAME in the attachments row is updated only when that update
                        // affected at least one row.
                        if (Build.VERSION.SDK_INT >= 29) {
                            String[] arguments = {String.valueOf(ContentUris.parseId(Uri.parse(selectedAttachment3.fileName)))};
                            ContentValues newValues = new ContentValues();
                            newValues.put("_display_name", fileName2 + originalExtension);
                            if (s().getContentResolver().update(Uri.parse(selectedAttachment3.fileName), newValues, "_id = ?", arguments) > 0) {
                                ContentValues attachmentValues = new ContentValues();
                                attachmentValues.put("FILE_NAME", fileName2 + originalExtension);
                                s().getContentResolver().update(WorktimeContract.attachmentsUri, attachmentValues, "_id=" + selectedAttachment3.attachmentId, null);
                            }
                        } else {
                            // Below API 29 the file is renamed on disk. The attachments row then
                            // gets the new file's Uri and FILE_NAME, but only when renameTo
                            // succeeds.
                            File file2 = new File(megashiftPictureDir, selectedAttachment3.filePath);
                            if (file2.exists()) {
                                File newFile = new File(megashiftPictureDir, StringUtils.concat(fileName2, originalExtension));
                                if (file2.renameTo(newFile)) {
                                    Uri newContent = FileProvider.b(s(), newFile);
                                    ContentValues newValues2 = new ContentValues();
                                    newValues2.put("URI", newContent.toString());
                                    newValues2.put("FILE_NAME", fileName2 + originalExtension);
                                    s().getContentResolver().update(WorktimeContract.attachmentsUri, newValues2, "_id=" + selectedAttachment3.attachmentId, null);
                                }
                            }
                        }
                        // The flag is set once the name clash check passes, whether or not the
                        // update or rename succeeded, so the overlay closes in both cases.
                        didRenaming = true;
                    }
                } else {
                    didRenaming = true;
                }
            }
            if (didRenaming) {
                this.V.findViewById(R.id.rename_attachment_layout).setVisibility(8);
                enablePagerSwipe();
                hideKeyboard();
                return;
            }
            return;
        }
        // The inverted test handles every id except add_attachment_from_file inside this block.
        // Any id not matched here returns without touching the pager.
        if (view.getId() != R.id.add_attachment_from_file) {
            if (view.getId() == R.id.delete) {
                View viewToHide6 = this.V.findViewById(R.id.delete_confirmation_layout);
                viewToHide6.setVisibility(8);
                View menu = this.V.findViewById(R.id.attachment_menu);
                Attachment attachment = (Attachment) menu.getTag(R.id.tag_db_data);
                if (attachment == null) {
                    return;
                }
                // Deletes the attachments row only. The image file or MediaStore entry it refers
                // to is not touched here.
                long attachmentId = attachment.attachmentId;
                if (s() != null) {
                    String[] selectionArgs2 = {String.valueOf(attachmentId)};
                    s().getContentResolver().delete(WorktimeContract.attachmentsUri, "_id=?", selectionArgs2);
                }
            } else if (view.getId() != R.id.cancel) {
                return;
            } else {
                View viewToHide7 = this.V.findViewById(R.id.delete_confirmation_layout);
                viewToHide7.setVisibility(8);
            }
            enablePagerSwipe();
            return;
        }
        // Opens a chooser for local images after the same pre-29 permission check as the camera.
        // The chosen image returns as request 108 and is copied by onActivityResult.
        if (Build.VERSION.SDK_INT < 29) {
            String[] permissions2 = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};
            boolean valid2 = true;
            FragmentActivity activity3 = s();
            if (activity3 != null) {
                for (int i2 = 0; i2 < 2; i2++) {
                    String permission2 = permissions2[i2];
                    if (ContextCompat.checkSelfPermission(activity3, permission2) != 0) {
                        valid2 = false;
                        break;
                    }
                }
            }
            if (!valid2) {
                V(permissions2);
                return;
            }
        }
        View viewToHide8 = this.V.findViewById(R.id.add_attachment_layout);
        viewToHide8.setVisibility(8);
        enablePagerSwipe();
        Intent intent6 = new Intent("android.intent.action.GET_CONTENT");
        intent6.setType("image/*");
        intent6.putExtra("android.intent.extra.LOCAL_ONLY", true);
        startActivityForResult(Intent.createChooser(intent6, "Choose a file"), 108);
    }

    /**
     * Writes 0 into PAUSEN_ZEIT of the known notes row. It does nothing when no notes row is known
     * or s() is null.
     */
    public final void clearBreaktime() {
        if (this.notesRowId == null) {
            return;
        }
        if (s() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("PAUSEN_ZEIT", (Integer) 0);
        s().getContentResolver().update(WorktimeContract.notesUri, values, "_id=" + this.notesRowId, null);
    }

    /**
     * Clears both radio groups, and the third as well in landscape, so that
     * getWorkingTypeFromRadio then returns "FREI".
     */
    public final void clearRadioSelection() {
        if (this.V == null) {
            return;
        }
        ((RadioGroup) this.V.findViewById(R.id.radio_group1)).clearCheck();
        ((RadioGroup) this.V.findViewById(R.id.radio_group2)).clearCheck();
        if (y().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((RadioGroup) this.V.findViewById(R.id.radio_group3)).clearCheck();
        }
    }

    /**
     * The clicked view's tag must be a Worktime. It is passed under "WorktimeColumns", and
     * onTimeSelected later receives it and updates the row by its workId.
     */
    public void showTimePickerDialogEnd(View v) {
        if (this.endTimePicker == null) {
            // Each picker fragment is created once and reused. Its arguments are replaced on every
            // call, and it is shown only when isAdded() returns false.
            this.endTimePicker = new TimePickerFragment(this, false, null);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorktimeColumns", (Worktime) v.getTag());
        this.endTimePicker.setArguments(bundle);
        if (!this.endTimePicker.isAdded() && s() != null) {
            this.endTimePicker.show(s().getSupportFragmentManager(), "timePickerEnd");
        }
    }

    /**
     * Works like showTimePickerDialogEnd but creates the picker with true for the start-time
     * button. It shows the picker through getFragmentManager under the tag "timePickerStart".
     */
    public void showTimePickerDialogStart(View v) {
        if (this.startTimePicker == null) {
            this.startTimePicker = new TimePickerFragment(this, true, null);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("WorktimeColumns", (Worktime) v.getTag());
        this.startTimePicker.setArguments(bundle);
        if (!this.startTimePicker.isAdded() && s() != null) {
            this.startTimePicker.show(getFragmentManager(), "timePickerStart");
        }
    }
}
