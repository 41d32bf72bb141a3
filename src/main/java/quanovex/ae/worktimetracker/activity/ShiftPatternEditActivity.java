/*
 * Lets the user build a repeating shift pattern on a grid of 16 rows of 7 day cells, numbered 1 to
 * 112, and then store it or pass it on to an apply screen. onCreate builds the grid. For a stored
 * pattern it starts loader 2, which reads the saved day values into cells and then restarts loader
 * 1. Loader 1 builds the template strip, drops day references to templates that no longer exist,
 * and calls renderCells to paint every filled day. The chosen shift type, duration and template
 * travel between clicks in AppGlobals, and clearEditItemSelection resets all three together.
 * Saving writes the title row first, then deletes and rewrites every day row of the pattern.
 */
package quanovex.ae.worktimetracker.activity;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listeners.SaveButtonWatcher;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import quanovex.ae.worktimetracker.R;
import quanovex.ae.worktimetracker.WorkTimeTracker;

import app.listeners.AppGlobals;
import app.listeners.CalendarCell;
import app.listeners.LongClickDeleteListener;
import app.listeners.ShiftDayClickListener;

import app.util.ShiftType;
import app.util.WorkTimeTracker2;

import app.data.ShiftPattern;
import app.data.WorktimeContract;

import app.format.DeviceSizeHelper;
import app.format.FontComponent;
import app.format.TimeFormatUtils;

import model.ShiftPatternItem;

public class ShiftPatternEditActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    /**
     * Reference to this activity, passed as the LoaderCallbacks argument to initLoader in
     * onCreate, enterEditMode and onLoadFinished.
     */
    public final ShiftPatternEditActivity self = this;

    // Liste der Zellen
    public final HashMap cells = new HashMap();

    // Liste der Values
    public final HashMap appliedValues = new HashMap();

    // Liste der Views
    public final HashMap cellViews = new HashMap();

    /**
     * Templates read by loader 1, keyed by their shiftId. renderCells looks up each cell's
     * templateId here. Loader 1 also treats a templateId missing from this map as a deleted
     * template and resets that cell.
     */
    public final HashMap templatesById = new HashMap();

    /**
     * Set true by enterEditMode and false by exitEditMode, in step with the visibility of the
     * editing controls.
     */
    public boolean editMode = false;
    /**
     * -1 marks a pattern that is not stored yet. saveShiftPattern replaces it with the id parsed
     * from the inserted row's URI, so every later save takes the update branch. Loader 2 also uses
     * it as its selection argument.
     */
    public long shiftPatternId;

    /**
     * Private preferences. renderCells reads the user's shift-type abbreviations from them,
     * falling back to string resources.
     */
    public SharedPreferences prefs;

    /**
     * Duration used when a result intent from the hours screen carries no RETURN_PARAM_DURATION
     * extra.
     */
    public static final int DEFAULT_VALUE = 0;

    /**
     * A missing extras bundle makes requireNonNull throw, so callers must always pass
     * PARAM_SHIFT_PATTERN_ID. Id -1 opens an empty grid in edit mode. Any other id opens
     * read-only, fills the title from PARAM_SHIFT_PATTERN_TITLE if present, and loads the stored
     * days.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_pattern_edit);

        prefs = getSharedPreferences("WorkTimeTrackerPref1", Context.MODE_PRIVATE);

        WorkTimeTracker workTimeTracker = (WorkTimeTracker) getApplicationContext();
        FrameLayout adContainerView = findViewById(R.id.ad_layout);

        // Ads, when enabled, are placed in the ad_layout frame of this screen's layout.
        workTimeTracker.loadAdsIfEnabled(adContainerView);

        findViewById(R.id.image_backspace_arrow).setOnLongClickListener(
                new LongClickDeleteListener(this, 1));

        ((EditText) findViewById(R.id.edit_text_title)).addTextChangedListener(new SaveButtonWatcher(4, this));

        // Bundle.getLong returns 0 when the key is absent, so only an explicit -1 selects the
        // new-pattern branch.
        shiftPatternId = Objects.requireNonNull(getIntent().getExtras()).getLong("PARAM_SHIFT_PATTERN_ID");

        // Neue Vorlage
        if (shiftPatternId == -1) {
            // enterEditMode also starts loader 1, so the template strip fills for a new pattern
            // without any stored days being read.
            enterEditMode();
            // The grid fills cellViews, which loader 2 needs in order to attach each stored day to
            // its view.
            buildCellGrid();
        // Dienstplan bearbeiten
        } else {
            // Loader 1 is not started here. It starts only after loader 2 has delivered the stored
            // days, so that rendering sees them.
            exitEditMode();
            buildCellGrid();
            String shiftPatternTitle = getIntent().getExtras().getString("PARAM_SHIFT_PATTERN_TITLE");
            if (shiftPatternTitle != null) {
                ((EditText) findViewById(R.id.edit_text_title)).setText(shiftPatternTitle);
            }
            // Lade gespeicherte Werte
            // Templates werden danach innerhalb von onLoadFinished geladen
            getLoaderManager().destroyLoader(2);
            // destroyLoader comes first because initLoader reuses an existing loader with id 2 and
            // its old data. Destroying it forces a fresh query for the current shiftPatternId.
            getLoaderManager().initLoader(2, null, self);
        }
    }

    // Erstelle Raster der Dienstplanvorlage
    public final void buildCellGrid() {
        ((LinearLayout) findViewById(R.id.cellGridContainer)).removeAllViews();

        // Both maps are cleared together because the old views are about to be discarded. Any day
        // values entered before a rebuild are dropped as well.
        cellViews.clear();
        cells.clear();

        int dpWeek;
        // 16 weeks times 7 days gives 112 day cells. The day number counts straight through the
        // rows.
        int numberOfWeeks = 16;
        int numberOfDays = 7;

        // Dynamisch Zellen hinzufügen
        for (int weekCount = 1; weekCount <= numberOfWeeks; weekCount++) {

            // The same outer container for every week. Each pass of the loop adds one horizontal
            // row to it.
            LinearLayout weekContainer = findViewById(R.id.cellGridContainer);
            FontComponent fc = FontComponent.getInstance(this);

            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            // 12dp of space separates each week row from the next.
            containerParams.bottomMargin = TimeFormatUtils.dpToPx(12);

            LinearLayout rowLayout = new LinearLayout(this);
            rowLayout.setLayoutParams(containerParams);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            weekContainer.addView(rowLayout);

            // Erzeuge Wochennummer
            LinearLayout.LayoutParams paramsWeek = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);

            // The week label has weight 0.38 against 1 for each of the 7 days, so it takes 0.38 /
            // 7.38, about 5 percent of the row width.
            paramsWeek.weight = 0.38f;
            paramsWeek.gravity = Gravity.CENTER_VERTICAL;

            dpWeek = TimeFormatUtils.dpToPx(2);
            paramsWeek.setMargins(0, 0, dpWeek, 0);

            TextView textWeek = new TextView(this);
            textWeek.setTypeface((Typeface) fc.avenirBook);
            textWeek.setTextColor(getResources().getColor(R.color.text_black));
            textWeek.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeXLarge);
            textWeek.setLayoutParams(paramsWeek);
            textWeek.setGravity(Gravity.CENTER);
            textWeek.setMaxLines(1);
            textWeek.setEllipsize(TextUtils.TruncateAt.END);
            textWeek.setText(String.valueOf(weekCount));

            rowLayout.addView(textWeek);

            // Erzeuge 7 Tage pro Woche
            for (int dayCount = 1; dayCount <= numberOfDays; dayCount++) {
                // Example: week 3, day 2 gives 3*7 - 7 + 2 = 16. Row 1 holds days 1 to 7, row 2
                // holds days 8 to 14, and so on up to 112.
                int dayNumber = (((weekCount * numberOfDays) - numberOfDays) + dayCount);

                fc = FontComponent.getInstance(this);

                LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(
                        0, TimeFormatUtils.dpToPx(72));

                dayParams.weight = 1f;
                dayParams.gravity = Gravity.CENTER_VERTICAL;

                int margin = TimeFormatUtils.dpToPx(2);
                dayParams.setMargins(margin, 0, margin, 0);

                RelativeLayout layoutDay = new RelativeLayout(this);
                layoutDay.setLayoutParams(dayParams);
                // Every cell starts with the empty drawable. renderCells swaps in the filled
                // drawable, and the backspace action restores the empty one.
                layoutDay.setBackgroundResource(R.drawable.rounded_rect_shift_pattern_cell_empty);
                // The tag carries the day number along with the view.
                layoutDay.setTag(dayNumber);

                int padding = TimeFormatUtils.dpToPx(1);
                layoutDay.setPadding(padding, padding, padding, padding);
                // Day cells get a ShiftDayClickListener constructed with 0. The template chips
                // built in onLoadFinished get 1.
                layoutDay.setOnClickListener(new ShiftDayClickListener(this, 0));

                rowLayout.addView(layoutDay);

                // Day number to view. Loader 2 takes each stored day's view from here when it
                // creates the CalendarCell.
                cellViews.put(dayNumber, layoutDay);

                // Ids 1, 2 and 3 repeat in every cell, so they are unique only within one cell.
                // renderCells and the backspace action therefore call findViewById on the cell
                // view, never on the activity.
                int dayNumberId = 1;

                RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                textParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                textParams.topMargin = TimeFormatUtils.dpToPx(1);

                TextView textOverlay = new TextView(this);
                textOverlay.setId(dayNumberId);
                textOverlay.setTypeface((Typeface) fc.avenirBook);
                textOverlay.setTextColor(getResources().getColor(R.color.primary_grey));
                textOverlay.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeXLarge);
                textOverlay.setLayoutParams(textParams);
                textOverlay.setMaxLines(1);
                textOverlay.setEllipsize(TextUtils.TruncateAt.END);
                textOverlay.setText(String.valueOf(dayNumber));

                layoutDay.addView(textOverlay);

                RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // The colour area sits directly below the day number text. This rule is why the
                // text view needs its id.
                rowParams.addRule(RelativeLayout.BELOW, textOverlay.getId());
                rowParams.topMargin = TimeFormatUtils.dpToPx(0);

                RelativeLayout rowContainer = new RelativeLayout(this);
                rowContainer.setLayoutParams(rowParams);
                // Id 2 is the area whose background renderCells sets to the template colour, and
                // which backspace makes transparent.
                rowContainer.setId(2);

                layoutDay.addView(rowContainer);

                RelativeLayout.LayoutParams centerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                centerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                LinearLayout centerContainer = new LinearLayout(this);
                centerContainer.setOrientation(LinearLayout.VERTICAL);
                centerContainer.setLayoutParams(centerParams);
                // Id 3 holds the label views. renderCells empties and refills it each time it
                // runs.
                centerContainer.setId(3);
                rowContainer.addView(centerContainer);
            }
        }
        // With cells just cleared, this always disables the save button after a rebuild.
        updateSaveButton();
    }

    // Verarbeite Ergebnisse der aufgerufenen Activities
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 9 comes from the template picker, 15 from the hours entry screen, and 20
        // from the apply screen.
        switch(requestCode) {
            // Baustein ausgewählt
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent != null) {
                        // -1 is the fallback when no template id was returned, so a missing extra
                        // leaves the selection unchanged.
                        long id = intent.getLongExtra("WorktimeTemplatesColumnsId", -1);
                        if (id != -1) {
                            LinearLayout container = findViewById(R.id.edit_mode_bottom_container);
                            if (container != null) {
                                int childCount = container.getChildCount();
                                for (int i = 0; i < childCount; i++) {
                                    View childView = container.getChildAt(i);
                                    ShiftPattern template = (ShiftPattern) childView.getTag();
                                    // The returned id is matched against the template stored in
                                    // each chip's tag. A match is highlighted, made the current
                                    // selection, and scrolled into view.
                                    if (template != null && template.shiftId == id) {
                                        clearEditItemSelection();
                                        childView.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom_selected);
                                        // The selected template goes to AppGlobals.selectedTemplate.
                                        // clearEditItemSelection has just reset any selected shift
                                        // type, so only one kind of selection is active.
                                        AppGlobals.selectedTemplate = (ShiftPattern) childView.getTag();

                                        // The chip's left and top offsets within the strip are
                                        // used as the scroll target, which puts the chip at the
                                        // left edge.
                                        int targetX = childView.getLeft();
                                        int targetY = childView.getTop();
                                        HorizontalScrollView scrollView = findViewById(R.id.edit_mode_bottom_scrollview);
                                        scrollView.scrollTo(targetX, targetY);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Zeiteingabe zuvor Beendet
            case 15:
                // Both OK and cancel are accepted. Without a result intent, selectedDuration keeps
                // the 0 that onEditItemClick set before it opened the hours screen.
                if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                    if (intent != null) {
                        // Dauer lesen (Zeiteingabe)
                        long duration = intent.getLongExtra("RETURN_PARAM_DURATION", DEFAULT_VALUE);
                        // Dauer speichern
                        AppGlobals.selectedDuration = duration;
                    }
                }
                break;
            // Speichervorgang war erfolgreich
            case 20:
                // Once the apply screen reports success, this screen closes with RESULT_OK as
                // well, so its own caller sees the result.
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
        // The superclass call runs for every request code, including codes not handled above.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Absenden Dienstplanvorlage
    public final void saveShiftPattern() {
        // A new pattern is stored only with a non-empty title and at least one cell. Otherwise the
        // method returns and nothing is written.
        String title = ((EditText) findViewById(R.id.edit_text_title)).getText().toString();

        // Sichere Dienstplan-Basis
        if (shiftPatternId == -1) {
            if (!title.equals("")) {
                if (cells.size() > 0) {
                    // Schreibe HashMap
                    ContentValues cv = new ContentValues();
                    cv.put("TITLE", title);
                    // The insert creates only the title row. The day rows follow in saveCells.
                    Uri uriInserted = getContentResolver().insert(
                        WorktimeContract.shiftPatternUri, cv);
                    if (uriInserted != null) {
                        // The parsed id is kept, so a second save of the same screen updates this
                        // row instead of inserting another one.
                        shiftPatternId = ContentUris.parseId(uriInserted);
                        if (shiftPatternId == -1) {
                            return;
                        }
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            } else {
                return;
            }
        } else {
            if (!title.equals("")) {
                if (cells.size() > 0) {
                    // Schreibe HashMap
                    ContentValues values = new ContentValues();
                    values.put("TITLE", title);
                    // The existing title row is updated by id. If no row matches, the method stops
                    // before any day rows are deleted.
                    int rowsAffected = getContentResolver().update(WorktimeContract.shiftPatternUri,
                        values, "_id=" + shiftPatternId, null);
                    if (rowsAffected == 0) {
                        return;
                    }
                    // All stored days of this pattern are deleted, and saveCells then inserts the
                    // current cells. The stored days therefore match cells exactly, and a day
                    // removed from cells disappears from storage too.
                    getContentResolver().delete(WorktimeContract.shiftPatternValuesUri,
                        "SHIFT_PATTERN_ID=" + shiftPatternId, null);
                } else {
                    return;
                }
            } else {
                return;
            }
        }
        // Reached only when the title row exists and shiftPatternId holds its id.
        saveCells();
    }

    // Sichere Cell Values
    public final void saveCells() {
        // One row is inserted per entry in cells. Days without an entry get no row and come back
        // empty when loader 2 reads them.
        for (Map.Entry entry : (Iterable<Map.Entry<String, HashMap>>)cells.entrySet()) {
            CalendarCell cell = (CalendarCell) entry.getValue();
            String stringType = null;
            if (cell.type != null) {
                // Loader 2 reads TYPE back with ShiftType.valueOf, so the stored string must be
                // one that valueOf accepts. A null type is stored as null and leaves the type
                // unset when read back.
                stringType = cell.type.toString();
            }
            // Schreibe Tabelle
            ContentValues values = new ContentValues();
            values.put("SHIFT_PATTERN_ID", shiftPatternId);
            values.put("DAY_NUMBER", cell.dayNumber);
            values.put("TYPE", stringType);
            values.put("ARBEITSZEIT_DAUER", cell.duration);
            // The template id is stored as it stands, possibly null. updateSaveButton treats null
            // and 0 the same way.
            values.put("WORKTIME_TEMPLATE_COLUMNS_ID", cell.templateId);
            getContentResolver().insert(WorktimeContract.shiftPatternValuesUri, values);
        }
    }

    // Durchlaufe alle Day Cells und setze Farben und Werte
    public final void renderCells() {
        // Paints each day that has an entry in cells. Days with no entry keep the look they
        // already have.
        for (Map.Entry entry : (Iterable<Map.Entry<String, HashMap>>)cells.entrySet()) {
            CalendarCell cell = (CalendarCell) entry.getValue();
            ShiftType shiftType = cell.type;

            ShiftPattern shiftPattern = (ShiftPattern) templatesById.get(cell.templateId);

            String templateBackgroundColor;
            // An empty template colour string also falls back to white.
            if (shiftPattern != null && !shiftPattern.color.equals("")) {
                templateBackgroundColor = shiftPattern.color;
            } else {
                // Days without a template, or whose template has no colour, get a white area.
                templateBackgroundColor = "#FFFFFF";
            }

            RelativeLayout view = (RelativeLayout) cell.view;
            // The filled drawable replaces the empty-cell drawable, and the day number text
            // switches from grey to black.
            view.setBackgroundResource(R.drawable.rounded_rect_shift_pattern_cell);

            TextView topTextView = view.findViewById(1);
            topTextView.setTextColor(Color.parseColor("#000000"));

            RelativeLayout layout = view.findViewById(2);
            layout.setBackgroundColor(Color.parseColor(templateBackgroundColor));

            LinearLayout container = view.findViewById(3);
            // Labels from an earlier render are removed first, so repeated calls never stack text.
            container.removeAllViews();

            // A template takes precedence over the shift type. Its name is shown, and the cell's
            // type and duration are not displayed.
            if (shiftPattern != null) {
                FontComponent fontComponent = FontComponent.getInstance(this);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int padding = TimeFormatUtils.dpToPx(1);
                params.setMargins(padding,0,padding,0);

                TextView bottomTextView = new TextView(this);
                bottomTextView.setTypeface((Typeface) fontComponent.avenirBook);
                bottomTextView.setGravity(Gravity.CENTER_HORIZONTAL);

                int textColor;
                // Only the exact string "#3E3E3E" gets white text. Any other colour, including the
                // same value in lowercase, gets black.
                if (shiftPattern.color.equals("#3E3E3E")) {
                    textColor = R.color.text_white;
                }
                else
                {
                    textColor = R.color.text_black;
                }
                bottomTextView.setTextColor(getColor(textColor));
                bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeLarge);
                bottomTextView.setLayoutParams(params);
                bottomTextView.setMaxLines(3);
                bottomTextView.setEllipsize(TextUtils.TruncateAt.END);
                bottomTextView.setText(shiftPattern.name);

                container.addView(bottomTextView);
            } else {
                // Without a template, the label depends on the type. A cell with no type keeps
                // only the white background and black day number.
                if (shiftType != null) {
                    FontComponent fontComponent = FontComponent.getInstance(this);

                    // FREI cells stop here, after background and number colour are set, so they
                    // show as filled white cells without any label.
                    if (cell.type.equals(ShiftType.FREI)) {
                        continue;
                    }
                    // Only RUHETAG, BEREITSCHAFT and FORTBILDUNG get an abbreviation. URLAUB,
                    // KRANK and ZEITAUSGLEICH keep an empty label, so only their duration line
                    // shows, when they have one.
                    String text = "";
                    if (cell.type.equals(ShiftType.RUHETAG)) {
                        // The user's abbreviation from preferences wins. The string resource is
                        // used only when that key has never been stored.
                        text = prefs.getString(
                            "WORKINGTYPE_ABBREVIATIONS_RUHETAG", getString(R.string.ruhetag_short));
                    } else if (cell.type.equals(ShiftType.BEREITSCHAFT)) {
                        text = prefs.getString(
                            "WORKINGTYPE_ABBREVIATIONS_BEREITSCHAFT", getString(R.string.bereitschaft_short));
                    } else if (cell.type.equals(ShiftType.FORTBILDUNG)) {
                        text = prefs.getString(
                            "WORKINGTYPE_ABBREVIATIONS_FORTBILDUNG", getString(R.string.ibf_short));
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int padding = TimeFormatUtils.dpToPx(1);
                    params.setMargins(padding,0,padding,0);

                    TextView bottomTextView = new TextView(this);
                    bottomTextView.setTypeface((Typeface) fontComponent.avenirBook);
                    bottomTextView.setGravity(Gravity.CENTER_HORIZONTAL);
                    bottomTextView.setTextColor(getResources().getColor(R.color.text_black));
                    bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeLarge);
                    bottomTextView.setLayoutParams(params);
                    bottomTextView.setMaxLines(2);
                    bottomTextView.setEllipsize(TextUtils.TruncateAt.END);
                    bottomTextView.setText(text);

                    container.addView(bottomTextView);

                    // Soll Arbeitsstunden breitstellen, wenn >00:00 Uhr
                    if (cell.duration != 0) {

                        // The time line appears only for a non-zero duration and reuses the
                        // label's layout params. The text comes from
                        // WorkTimeTracker2.formatDuration.
                        TextView timeText = new TextView(this);
                        timeText.setTypeface((Typeface) fontComponent.avenirBook);
                        timeText.setGravity(Gravity.CENTER_HORIZONTAL);
                        timeText.setTextColor(getResources().getColor(R.color.text_black));
                        timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, DeviceSizeHelper.sizeLarge);
                        timeText.setLayoutParams(params);
                        timeText.setMaxLines(1);
                        timeText.setEllipsize(TextUtils.TruncateAt.END);
                        timeText.setText(WorkTimeTracker2.formatDuration(cell.duration));

                        container.addView(timeText);
                    }
                }
            }
        }
    }

    // Aktiviere Speichern-Button nur, wenn mindestens 1 Tag eine Schichtart besitzt
    public final void updateSaveButton() {
        // Example: title "A", with cells {1: FREI} gives disabled. Cells {1: FREI, 2: no type,
        // template 5} gives enabled through day 2.
        boolean disableSave = false;
        if (((EditText) findViewById(R.id.edit_text_title)).getText().toString().equals("")) {
            disableSave = true;
        } else {
            if (cells.size() == 0) {
                disableSave = true;
            } else {
                boolean hasNoTemplate = true;
                // The search stops at the first cell that qualifies.
                for (Iterator i = cells.entrySet().iterator(); i.hasNext();) {
                    Map.Entry mapEntry = (Map.Entry) i.next();
                    CalendarCell dayCell = (CalendarCell) mapEntry.getValue();

                    if (dayCell.type != null)
                    {
                        // A FREI cell is skipped before its template id is checked. A cell with
                        // any other non-null type ends the search at once.
                        if(dayCell.type.equals(ShiftType.FREI))
                        {
                            continue;
                        }

                        hasNoTemplate = false;
                        break;
                    }

                    if (dayCell.templateId != null && dayCell.templateId != 0)
                    {
                        hasNoTemplate = false;
                        break;
                    }
                }
                if (hasNoTemplate) {
                    disableSave = true;
                }
            }
        }
        // Save is enabled only when the title is non-empty and at least one day has a type other
        // than FREI or a template id other than 0.
        findViewById(R.id.button_save).setEnabled(!disableSave);
    }

    /**
     * Click handler shared by the picker, backspace, save, edit and apply buttons, told apart by
     * view id.
     */
    public void onButtonClick(View view) {
        if (view.getId() == R.id.select_templates) {
            // Opens the template picker with PARAM_CALLED_FROM 19. Its answer is handled under
            // request code 9. REORDER_TO_FRONT brings an existing picker instance forward instead
            // of stacking a new one.
            Intent intent = new Intent(this, SelectTemplateActivity.class);
            intent.putExtra("PARAM_CALLED_FROM", 19);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 9);
        } else if (view.getId() == R.id.image_backspace_arrow) {
            // Backspace clears the highest-numbered filled day, so repeated presses empty the
            // pattern from the end backwards. With cells empty the key stays 0, no cell is found,
            // and nothing happens.
            int highestDayKey = 0;
            if (!cells.isEmpty()) {
                // Collections.max relies on the keys being mutually comparable. They are the
                // Integer day numbers used by every put in this class.
                highestDayKey = (int) Collections.max(cells.keySet());
            }

            CalendarCell dayCell = (CalendarCell) cells.get(highestDayKey);

            if (dayCell != null) {
                RelativeLayout dayLayout = (RelativeLayout) dayCell.view;
                // These steps restore the empty-cell look from buildCellGrid: empty drawable, grey
                // number, transparent colour area and no labels.
                dayLayout.setBackgroundResource(R.drawable.rounded_rect_shift_pattern_cell_empty);

                // Setze Textfarbe auf grau
                TextView topTextView = dayLayout.findViewById(1);
                topTextView.setTextColor(getColor(R.color.primary_grey));

                RelativeLayout backgoundColorLayout = dayLayout.findViewById(2);
                backgoundColorLayout.setBackgroundColor(Color.TRANSPARENT);

                // Entferne Texte
                LinearLayout container = dayLayout.findViewById(3);
                container.removeAllViews();

                // The entry is removed under its day number, the same key it was stored under.
                cells.remove(dayCell.dayNumber);

                updateSaveButton();
            }
        } else if (view.getId() == R.id.button_save) {
            // The save button is enabled only with a title and at least one qualifying day, so the
            // early returns in saveShiftPattern remain for a failed insert or update.
            saveShiftPattern();
            exitEditMode();
        } else if (view.getId() == R.id.image_edit) {
            enterEditMode();
        } else if (view.getId() == R.id.button_apply) {

            // The map is rebuilt on every press, so values from an earlier apply never leak into
            // this one.
            appliedValues.clear();

            // The highest stored day sets the pattern length sent to the apply screen. For
            // example, highest day 14 sends days 1 to 14.
            int maxDay = (int) Collections.max(cells.keySet());

            // cells is a HashMap<Integer, CalendarCell>
            for (int day = 1; day <= maxDay ; day++) {
                CalendarCell dayCell = (CalendarCell) cells.get(day);

                ShiftPatternItem item = new ShiftPatternItem();
                item.type = dayCell.type;
                item.duration = dayCell.duration;
                item.templateId = dayCell.templateId;

                appliedValues.put(day, item);
            }
            // The HashMap goes to the apply screen as a Serializable extra. Success comes back
            // under request code 20, which finishes this screen.
            Intent intent = new Intent(getApplicationContext(), ShiftPatternApplyActivity.class);
            intent.putExtra("PARAM_SHIFT_PATTERN_VALUES", appliedValues);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 20);
        }
    }

    /**
     * One type button is selected at a time. clearEditItemSelection drops any previous type or
     * template, then the clicked view is highlighted.
     */
    public void onEditItemClick(View view) {
        clearEditItemSelection();

        view.setBackgroundResource(R.drawable.rounded_rect_edit_item_selected);

        // The duration starts at 0. FREI and RUHETAG keep it, and the other types wait for the
        // hours screen to return a value under request code 15.
        AppGlobals.selectedDuration = 0L;

        if (view.getId() == R.id.edit_item_frei) {
            AppGlobals.selectedShiftType = ShiftType.FREI;
        } else if (view.getId() == R.id.edit_item_urlaub) {
            AppGlobals.selectedShiftType = ShiftType.URLAUB;

            Intent intent = new Intent(this, HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", "URLAUB");
            startActivityForResult(intent, 15);
        } else if (view.getId() == R.id.edit_item_ruhetag) {
            AppGlobals.selectedShiftType = ShiftType.RUHETAG;

        } else if (view.getId() == R.id.edit_item_krank) {
            AppGlobals.selectedShiftType = ShiftType.KRANK;

            Intent intent = new Intent(this, HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", "KRANK");
            startActivityForResult(intent, 15);
        } else if (view.getId() == R.id.edit_item_fortbildung) {
            AppGlobals.selectedShiftType = ShiftType.FORTBILDUNG;

            Intent intent = new Intent(this, HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", "FORTBILDUNG");
            startActivityForResult(intent, 15);
        } else if (view.getId() == R.id.edit_item_bereitschaft) {
            AppGlobals.selectedShiftType = ShiftType.BEREITSCHAFT;

            Intent intent = new Intent(this, HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", "BEREITSCHAFT");
            startActivityForResult(intent, 15);
        } else if (view.getId() == R.id.edit_item_zeitausgleich) {
            AppGlobals.selectedShiftType = ShiftType.ZEITAUSGLEICH;

            Intent intent = new Intent(this, HoursForNonWorkingDaysActivity.class);
            intent.putExtra("PARAM_TYPE", "ZEITAUSGLEICH");
            startActivityForResult(intent, 15);
        }
    }

    // Erstelle Loader
    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        // Loader 1 reads the templates sorted by POSITION. Loader 2 reads the stored days of the
        // current pattern, unsorted. Any other id returns null.
        CursorLoader loader = null;
        String sortOrdner = "POSITION ASC ";
        if (id == 1) {
            loader = new CursorLoader(this, WorktimeContract.templatesUri, null, null, null, sortOrdner);
        } else if (id == 2) {

            String selection = "SHIFT_PATTERN_ID=?";
            String[] selectionArgs = new String[1];
            // The pattern id is passed as a bound argument, not concatenated into the selection
            // string.
            selectionArgs[0] = String.valueOf(shiftPatternId);

            loader = new CursorLoader(this, WorktimeContract.shiftPatternValuesUri, null, selection, selectionArgs, null);
        }
        return loader;
    }

    // Abgeschlossen, rufe Callback
    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        // Both loaders deliver a Cursor. It is used only within this call and is not kept.
        Cursor cursor = (Cursor) data;

        // Füge Bausteine hinzu
        if (loader.getId() == 1) {
            // Loader 1 rebuilds the whole template strip and templatesById from scratch, so chips
            // from an earlier load disappear.
            LinearLayout container = findViewById(R.id.edit_mode_bottom_container);
            container.removeAllViews();

            templatesById.clear();

            while (cursor.moveToNext()) {
                ShiftPattern template = ShiftPattern.fromCursor(cursor);

                LinearLayout parentLayout = findViewById(R.id.edit_mode_bottom_container);
                FontComponent fontComponent = FontComponent.getInstance(this);

                // Each chip is 150dp wide with a 12dp gap on its left, and the strip scrolls
                // horizontally.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        TimeFormatUtils.dpToPx(150), LinearLayout.LayoutParams.MATCH_PARENT);
                params.leftMargin = TimeFormatUtils.dpToPx(12);

                RelativeLayout parent = new RelativeLayout(this);
                parent.setLayoutParams(params);
                parent.setPadding(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4),
                        TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4));
                parent.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom);
                // The template in the tag lets onActivityResult match a picked id to its chip.
                parent.setTag(template);
                // Chips get a ShiftDayClickListener constructed with 1, unlike day cells, which
                // use 0.
                parent.setOnClickListener(new ShiftDayClickListener(this, 1));

                RelativeLayout.LayoutParams paramsLeftContainer = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                paramsLeftContainer.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

                LinearLayout leftContainer = new LinearLayout(this);
                leftContainer.setLayoutParams(paramsLeftContainer);
                leftContainer.setOrientation(LinearLayout.VERTICAL);
                leftContainer.setPadding(TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4),
                        TimeFormatUtils.dpToPx(4), TimeFormatUtils.dpToPx(4));
                // A generated id is needed because the centre column is laid out RIGHT_OF this
                // container.
                leftContainer.setId(TimeFormatUtils.generateViewId());
                parent.addView(leftContainer);

                LinearLayout.LayoutParams paramsColorView = new LinearLayout.LayoutParams(
                        TimeFormatUtils.dpToPx(12), TimeFormatUtils.dpToPx(12));
                paramsColorView.bottomMargin = TimeFormatUtils.dpToPx(4);
                FrameLayout colorView = new FrameLayout(this);
                colorView.setLayoutParams(paramsColorView);

                String color = template.color;
                colorView.setBackgroundResource(R.drawable.rounded_rect_color_indicator);

                // An empty colour, or white in either spelling, gets no tint, so the indicator
                // keeps the drawable's own look.
                if (color.equals("") || color.equals("#ffffff") || color.equals("#FFFFFF")) {
                    colorView.setBackgroundTintList(null);
                } else {
                    colorView.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(color)));
                }

                leftContainer.addView(colorView);

                LinearLayout.LayoutParams nightIconParams = new LinearLayout.LayoutParams(
                        TimeFormatUtils.dpToPx(10), LinearLayout.LayoutParams.MATCH_PARENT);
                nightIconParams.gravity = Gravity.CENTER;

                ImageView nightIcon = new ImageView(this);
                nightIcon.setLayoutParams(nightIconParams);
                nightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                nightIcon.setImageResource(R.drawable.moon);

                // The moon is shown when WorkTimeTracker2.isAfter returns true for the from and to
                // times. INVISIBLE rather than GONE keeps its space, so all chips line up.
                if (WorkTimeTracker2.isAfter(template.fromHour, template.fromMinute, template.toHour, template.toMinute)) {
                    nightIcon.setVisibility(View.VISIBLE);
                } else {
                    nightIcon.setVisibility(View.INVISIBLE);
                }

                leftContainer.addView(nightIcon);

                RelativeLayout.LayoutParams paramsCenter = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                paramsCenter.addRule(RelativeLayout.RIGHT_OF, leftContainer.getId());

                LinearLayout centerContainer = new LinearLayout(this);
                centerContainer.setLayoutParams(paramsCenter);
                centerContainer.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0);
                // Height 0 with weight 1 on both text views splits the centre column evenly
                // between name and time.
                paramsText.weight = 1;

                TextView title = new TextView(this);
                title.setLayoutParams(paramsText);
                title.setGravity(Gravity.CENTER);
                title.setTypeface((Typeface) fontComponent.avenirBook);
                title.setTextColor(getResources().getColor(R.color.text_black));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                title.setMaxLines(1);
                title.setEllipsize(TextUtils.TruncateAt.END);
                title.setText(template.name);

                centerContainer.addView(title);

                TextView time = new TextView(this);
                time.setLayoutParams(paramsText);
                time.setGravity(Gravity.CENTER);
                time.setTypeface((Typeface) fontComponent.avenirBook);
                time.setTextColor(getResources().getColor(R.color.text_black));
                time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
                time.setMaxLines(1);
                time.setEllipsize(TextUtils.TruncateAt.END);

                Calendar calFrom;
                Calendar calTo;

                // Each Calendar keeps the current date and gets only hour and minute from the
                // template before formatDate renders it.
                calFrom = Calendar.getInstance();
                calTo = Calendar.getInstance();

                calFrom.set(Calendar.HOUR_OF_DAY, template.fromHour);
                calFrom.set(Calendar.MINUTE, template.fromMinute);

                calTo.set(Calendar.HOUR_OF_DAY, template.toHour);
                calTo.set(Calendar.MINUTE, template.toMinute);

                time.setText(WorkTimeTracker2.formatDate(calFrom.getTimeInMillis())
                        + " - " + WorkTimeTracker2.formatDate(calTo.getTimeInMillis()));

                centerContainer.addView(time);

                parent.addView(centerContainer);

                parentLayout.addView(parent);
                templatesById.put(template.shiftId, template);
            }

            // Old chip highlights are gone with the rebuild, so the stored selection in AppGlobals
            // is reset to match.
            clearEditItemSelection();

            // The info text appears exactly when the template query returned no rows.
            if (cursor.getCount() == 0) {
                findViewById(R.id.edit_mode_no_templates_info).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.edit_mode_no_templates_info).setVisibility(View.GONE);
            }

            // Lösche Vorlagen-Werte, falls diese Form nun nicht mehr existiert
            boolean needUpdate = false;

            // Setze neue Werte, da die Bausteine geändert wurden
            for (Iterator it = cells.entrySet().iterator(); it.hasNext();) {
                // Example: day 5 refers to template 7, and template 7 no longer loads. Day 5 then
                // loses its template id and becomes FREI.
                Map.Entry mapEntry = (Map.Entry) it.next();

                CalendarCell dayCell = (CalendarCell) mapEntry.getValue();

                if (dayCell.templateId != null && dayCell.templateId > 0) {
                    if (templatesById.get(dayCell.templateId) == null) {
                        dayCell.templateId = null;
                        dayCell.type = ShiftType.FREI;
                        // The put uses an existing key, so it replaces the value without changing
                        // the map's size during iteration.
                        cells.put(dayCell.dayNumber, dayCell);

                        needUpdate = true;
                    }
                }
            }
            // Bereits gespeicherter Dienstplan
            if (needUpdate) {
                // A stored pattern is saved again at once so storage drops the missing template
                // too. A new pattern is saved only through the save button.
                if (shiftPatternId != -1) {
                    saveShiftPattern();
                }
            }
            // Lade Tage
            renderCells();
        } else if (loader.getId() == 2) {
            // The stored days replace whatever was in cells.
            cells.clear();
            while (cursor.moveToNext()) {
                int daynumber = cursor.getInt(cursor.getColumnIndex("DAY_NUMBER"));
                String typeString = cursor.getString(cursor.getColumnIndex("TYPE"));
                long duration = cursor.getLong(cursor.getColumnIndex("ARBEITSZEIT_DAUER"));
                long templateId = cursor.getLong(cursor.getColumnIndex("WORKTIME_TEMPLATE_COLUMNS_ID"));

                // The grid must already exist here. onCreate calls buildCellGrid before starting
                // loader 2.
                View v = (View) cellViews.get(daynumber);

                // Erzeuge Tage
                CalendarCell dayCell = new CalendarCell(v, daynumber);
                dayCell.templateId = templateId;

                if (typeString != null)
                {
                    // The stored TYPE must be the name of a ShiftType constant, or valueOf throws.
                    // A null TYPE leaves the type unset.
                    dayCell.type = ShiftType.valueOf(typeString);
                }

                dayCell.duration = duration;
                cells.put(daynumber, dayCell);
            }
            // Lade nun alle Templates. Dadurch können Farben und Texte gesetzt werden.
            getLoaderManager().destroyLoader(2);
            // Loader 1 restarts only after the days are in cells, so its template cleanup and
            // renderCells work on the loaded data. destroyLoader forces a fresh template query.
            getLoaderManager().destroyLoader(1);
            getLoaderManager().initLoader(1, null, self);
        }
    }

    /**
     * Nothing needs releasing here, since no cursor is kept after onLoadFinished returns.
     */
    @Override
    public final void onLoaderReset(Loader loader) {
    }

    // Entferne Markierungen
    public final void clearEditItemSelection()
    {
        // Every type button in the top row and every chip in the strip gets its unselected
        // drawable. A missing container is skipped.
        LinearLayout topContainer = findViewById(R.id.edit_items_top_layout);
        if (topContainer != null) {
            int childCount = topContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = topContainer.getChildAt(i);
                childView.setBackgroundResource(R.drawable.rounded_rect_edit_item);
            }
        }

        LinearLayout bottomContainer = findViewById(R.id.edit_mode_bottom_container);
        if (bottomContainer != null) {
            int childCount = bottomContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = bottomContainer.getChildAt(i);
                childView.setBackgroundResource(R.drawable.rounded_rect_edit_item_bottom);
            }
        }

        // All three globals are cleared together, so a type selection and a template selection are
        // never active at the same time.
        AppGlobals.selectedTemplate = null;
        AppGlobals.selectedShiftType = null;
        AppGlobals.selectedDuration = 0L;
    }

    // Bearbeitungsmodus aktivieren
    public final void enterEditMode()
    {
        // Shows the type buttons, the template strip, backspace and save, and hides apply and the
        // edit icon. The title also becomes editable.
        editMode = true;
        findViewById(R.id.edit_mode_top_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.edit_mode_bottom_layout).setVisibility(View.VISIBLE);

        findViewById(R.id.image_backspace_arrow).setVisibility(View.VISIBLE);
        findViewById(R.id.button_save).setVisibility(View.VISIBLE);
        findViewById(R.id.button_apply).setVisibility(View.GONE);

        findViewById(R.id.image_edit).setVisibility(View.GONE);
        findViewById(R.id.edit_text_title).setEnabled(true);

        getLoaderManager().destroyLoader(1);
        // Restarting loader 1 refreshes the strip and re-renders the days with the current
        // templates.
        getLoaderManager().initLoader(1, null, self);

        // The save state is recomputed because the title and cells may already hold values when
        // editing resumes.
        updateSaveButton();
    }

    // Bearbeitungsmodus beenden
    public final void exitEditMode()
    {
        // Reverses enterEditMode's visibility changes and locks the title. Loaders are left alone,
        // so the strip stays built but hidden.
        editMode = false;
        findViewById(R.id.edit_mode_bottom_layout).setVisibility(View.GONE);
        findViewById(R.id.edit_mode_top_layout).setVisibility(View.GONE);
        findViewById(R.id.button_save).setVisibility(View.GONE);
        findViewById(R.id.button_apply).setVisibility(View.VISIBLE);
        findViewById(R.id.image_backspace_arrow).setVisibility(View.GONE);
        findViewById(R.id.image_edit).setVisibility(View.VISIBLE);

        findViewById(R.id.edit_text_title).setEnabled(false);
    }
}
