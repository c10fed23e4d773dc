package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * A keyboard of digit keys, delete and done, shown in a popup at the bottom of the screen, so
 * that no system keyboard sees what is typed. Each key changes the target's text and sets its
 * tag to that text; the pages read the CVV and the password from the tag.
 */
class SecureKeyboard implements View.OnClickListener {
	/**
	 * onClick tells keys apart by their label, so these texts must match the labels in keyLabels.
	 */
	static final String DELETE = "删除";
	static final String DONE = "完成";
	private final View anchor;
	private final EditText target;
	private final Activity activity;
	private final PopupWindow popup;

	SecureKeyboard(Context context, View anchor, EditText target, Activity activity) {
		this.anchor = anchor;
		this.target = target;
		this.activity = activity;
		LinearLayout keys = new LinearLayout(context);
		keys.setOrientation(LinearLayout.VERTICAL);
		keys.setBackgroundColor(0xFFD0D4DA);
		String[] labels = keyLabels();
		LinearLayout row = null;
		for (int i = 0; i < labels.length; i++) {
			// A new row starts every three keys, so the 12 labels make four rows.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				keys.addView(row);
			}
			Button key = new Button(context);
			key.setText(labels[i]);
			key.setOnClickListener(this);
			// Zero width with weight 1 shares each row equally among its keys.
			row.addView(key, new LinearLayout.LayoutParams(0, LayoutSizes.wrapContent.height, 1.0F));
		}
		popup = new PopupWindow(keys, LayoutSizes.matchWidth.width, LayoutSizes.matchWidth.height);
	}

	/** The keys, three a row. */
	String[] keyLabels() {
		// onClick appends any label other than DELETE and DONE as text.
		return new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", DELETE, "0", DONE };
	}

	void showKeyboard() {
		// The system keyboard is hidden first, so only this keyboard takes input.
		CardValidator.hideSoftInput(activity);
		popup.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	void hideKeyboard() {
		popup.dismiss();
	}

	boolean isKeyboardShown() {
		return popup.isShowing();
	}

	@Override
	public void onClick(View view) {
		String label = ((Button) view).getText().toString();
		if (DONE.equals(label)) {
			hideKeyboard();
			return;
		}
		Editable text = target.getText();
		if (DELETE.equals(label)) {
			if (text.length() > 0) {
				// Deleting from an empty field does nothing.
				text.delete(text.length() - 1, text.length());
			}
		} else {
			text.append(label);
		}
		// The tag is reset after every key, so it always equals the shown text. The pages read the
		// value from the tag, not from the text.
		target.setTag(target.getText().toString());
	}
}
