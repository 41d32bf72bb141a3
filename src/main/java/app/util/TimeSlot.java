package app.util;

public final class TimeSlot {
	public long firstDuration = 0;
	public long secondDuration = 0;
	public long subtotal = 0;
	public long total = 0;
	public int firstCount = 0;
	public int secondCount = 0;
	public Long optionalDuration = null;

	/**
	 * total is bDuration plus morningShiftDuration plus aDuration, clamped at zero. subtotal is
	 * not clamped. For example, a -500, b 100, morning 200 gives subtotal 300 and total 0.
	 * optionalDuration stays null.
	 */
	public static TimeSlot create(long aDuration, long bDuration, int jointDuration1, int jointDuration2, long morningShiftDuration) {
		TimeSlot timeSlot = new TimeSlot();
		timeSlot.firstCount = jointDuration1;
		timeSlot.secondCount = jointDuration2;
		timeSlot.secondDuration = bDuration;
		timeSlot.firstDuration = aDuration;
		timeSlot.subtotal = timeSlot.secondDuration + morningShiftDuration;
		timeSlot.total = timeSlot.subtotal + timeSlot.firstDuration;

		// the total never goes below zero
		if (timeSlot.total < 0) {
			timeSlot.total = 0;
		}
		return timeSlot;
	}
}
