/*
 * Pairs a display label with the long amount it was made from; calculatePay returns one.
 */
package app.util;

public final class LabeledAmount {
	public final String label;
	public final long amount;

	public LabeledAmount(String label, long amount) {
		this.label = label;
		this.amount = amount;
	}
}
