/*
 * Holds the content URIs that address each table of the tracker's content provider. Every URI is
 * built from the same authority, and only the final path segment differs.
 */
package app.data;

import android.net.Uri;

public abstract class WorktimeContract {
    /**
     * Static initializers run in text order: this field first, then the static block, then the
     * URIs below.
     */
    public static final Uri worktimeUri = Uri.parse("content://" + "com.example.worktimetracker" + "/Worktime");

    static {
        // Parsed once but not kept
        Uri.parse("content://" + "com.example.worktimetracker" + "/dummy");
    }

    public static final Uri holidaysUri = Uri.parse("content://" + "com.example.worktimetracker" + "/Holidays");
    public static final Uri templatesUri = Uri.parse("content://" + "com.example.worktimetracker" + "/Worktime_Templates");
    public static final Uri notesUri = Uri.parse("content://" + "com.example.worktimetracker" + "/Notes");
    public static final Uri shiftPatternUri = Uri.parse("content://" + "com.example.worktimetracker" + "/ShiftPattern");
    public static final Uri shiftPatternValuesUri = Uri.parse("content://" + "com.example.worktimetracker" + "/ShiftPatternValues");
    public static final Uri attachmentsUri = Uri.parse("content://" + "com.example.worktimetracker" + "/Attachments");
}
