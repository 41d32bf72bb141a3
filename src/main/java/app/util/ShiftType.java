/*
 * Entry type names; WorkTimeTracker2 matches Worktime.type against these spellings as plain
 * strings, so renaming a constant breaks those checks.
 */
package app.util;

public enum ShiftType {
	TAGDIENST,
	NACHTDIENST,
	URLAUB,
	RUHETAG,
	FORTBILDUNG,
	FREI,
	KRANK,

	ARBEITSZEIT_DAUER,
	BEREITSCHAFT,

	// Zeitausgleich-spezifische Typen
	ZEITAUSGLEICH,

	OVERTIME_NIGHT,
	OVERTIME_DAY,
	OVERTIME_DURATION,
	OVERTIME_COMPENSATION
}
