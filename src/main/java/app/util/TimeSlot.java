package app.util;

public final class TimeSlot {
	public long compensatoryTime = 0;
	public long overtime = 0;
	public long overtimeBalance = 0;
	public long balance = 0;
	public int month = 0;
	public int year = 0;
	public Long compensationId = null;

	/**
	 * balance is bDuration plus morningShiftDuration plus aDuration, and may be negative.
	 * For example, a -500, b 100, morning 200 gives overtimeBalance 300 and balance -200.
	 * compensationId stays null.
	 */
	public static TimeSlot create(long aDuration, long bDuration, int jointDuration1, int jointDuration2, long morningShiftDuration) {
		TimeSlot timeSlot = new TimeSlot();
		timeSlot.month = jointDuration1;
		timeSlot.year = jointDuration2;
		timeSlot.overtime = bDuration;
		timeSlot.compensatoryTime = aDuration;
		timeSlot.overtimeBalance = timeSlot.overtime + morningShiftDuration;
		timeSlot.balance = timeSlot.overtimeBalance + timeSlot.compensatoryTime;
		return timeSlot;
	}
}
