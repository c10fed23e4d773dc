package com.dallanex.creditcard.android;

import android.text.Html;
import android.text.Spanned;

final class HtmlUtils {
	/** The bank name in bold, then the other two parts as HTML, e.g. "<br>" breaks the line. */
	static Spanned format(String bankName, String middle, String end) {
		// All three parts are read as HTML, so any "<" or "&" in them is taken as markup.
		return Html.fromHtml("<b>" + bankName + "</b>" + middle + end);
	}
}
