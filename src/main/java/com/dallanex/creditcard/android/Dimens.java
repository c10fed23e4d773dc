/*
 * Holds the text sizes that pages pass to TextView.setTextSize, which reads a plain number as sp;
 * titles and emphasis are the largest, at 18.
 */
package com.dallanex.creditcard.android;

/** Text sizes in sp. */
final class Dimens {
	static final int textSize = 16;
	static final int titleTextSize = 18;
	static final int tabTextSize = 16;
	static final int linkTextSize = 13;
	static final int normalTextSize = 15;
	static final int labelTextSize = 15;
	static final int captionTextSize = 14;
	static final int emphasisTextSize = 18;
}
