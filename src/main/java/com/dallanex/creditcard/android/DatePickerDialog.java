/*
 * Shows a dialog with a month picker (1 to 12) and a year picker (startYear to startYear + 20),
 * preset to the given year and month. Its button reports the choice through the callback and
 * closes the dialog. The callback gets the month counted from 0 and the year as an offset from
 * startYear, so with startYear 2024, picking March 2027 reports 2 and 3.
 */
package com.dallanex.creditcard.android;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

/** Picks a card's expiry: a month and a year from the start year on. */
final class DatePickerDialog extends Dialog implements View.OnClickListener {
	/** How many years from the start year can be picked. */
	private static final int YEARS = 20;
	final NumberPicker monthPicker;
	final NumberPicker yearPicker;
	/**
	 * Kept so onClick can turn the picked full year back into the offset the callback expects.
	 */
	private final int startYear;
	private final DatePickCallbackInterface callback;

	/** The month is counted from 1. */
	DatePickerDialog(Context context, int startYear, int year, int month, DatePickCallbackInterface callback) {
		super(context);
		this.startYear = startYear;
		this.callback = callback;
		setTitle("选择有效期");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout pickers = new LinearLayout(context);
		monthPicker = new NumberPicker(context);
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(month);
		yearPicker = new NumberPicker(context);
		yearPicker.setMinValue(startYear);
		yearPicker.setMaxValue(startYear + YEARS);
		// NumberPicker clamps a value outside its range, so year must be a full year such as 2027,
		// not the offset the callback reports.
		yearPicker.setValue(year);
		pickers.addView(monthPicker);
		pickers.addView(yearPicker);
		layout.addView(pickers);
		Button okButton = new Button(context);
		okButton.setText("确定");
		okButton.setOnClickListener(this);
		layout.addView(okButton);
		setContentView(layout);
	}

	@Override
	public void onClick(View view) {
		callback.onDateSelected(monthPicker.getValue() - 1, yearPicker.getValue() - startYear);
		dismiss();
	}
}
