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
	 * balance is overtime plus previousBalance plus compensatoryTime, and may be negative.
	 * For example, compensatory -500, overtime 100, previous 200 gives overtimeBalance 300 and
	 * balance -200. compensationId stays null.
	 */
	public static TimeSlot create(long compensatoryTime, long overtime, int month, int year, long previousBalance) {
		TimeSlot timeSlot = new TimeSlot();
		timeSlot.month = month;
		timeSlot.year = year;
		timeSlot.overtime = overtime;
		timeSlot.compensatoryTime = compensatoryTime;
		timeSlot.overtimeBalance = timeSlot.overtime + previousBalance;
		timeSlot.balance = timeSlot.overtimeBalance + timeSlot.compensatoryTime;
		return timeSlot;
	}
}
