package com.selravan.kids.extra.datepicker;

/**
 * Items of a wheel: the whole numbers from min to max, both ends included, shown with at least two
 * digits (0 shows as "00").
 */
public class NumericWheelAdapter {

	private final int minValue;
	private final int maxValue;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	/**
	 * Text of the item at a zero-based index; for example index 5 of (0, 59) is "05".
	 */
	public String getItem(int index) {
		return String.format("%02d", minValue + index);
	}

	/**
	 * The widest text among the items, used to measure the wheel.
	 */
	public String getLongestItem() {
		String first = getItem(0);
		String last = getItem(getItemsCount() - 1);
		return first.length() > last.length() ? first : last;
	}
}
