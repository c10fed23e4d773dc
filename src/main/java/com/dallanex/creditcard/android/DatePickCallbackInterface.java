package com.dallanex.creditcard.android;

/** What the expiry picker reports when a date is chosen. */
interface DatePickCallbackInterface {
	/**
	 * @param month the month, counted from 0
	 * @param year the year, as an offset from the picker's start year
	 */
	void onDateSelected(int month, int year);
}
