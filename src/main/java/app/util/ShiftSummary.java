/*
 * Mutable record of four long totals plus a month and year, all starting at zero; nothing here
 * computes them.
 */
package app.util;

public final class ShiftSummary {
	public long actual = 0;
	public long target = 0;
	public long difference = 0;
	public long balance = 0;
	public int month = 0;
	public int year = 0;
}
