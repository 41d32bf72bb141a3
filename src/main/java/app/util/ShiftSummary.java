package app.util;

/**
 * Every field starts at zero, so an unfilled summary reads as empty.
 */
public final class ShiftSummary {
	public long firstDuration = 0;
	public long secondDuration = 0;
	public long subtotal = 0;
	public long total = 0;
	public int firstCount = 0;
	public int secondCount = 0;
}
