/*
 * Holds the opaque ARGB colours that pages pass to text views, list frames and dividers; 0xFF in
 * the top byte is full alpha.
 */
package com.dallanex.creditcard.android;

/** Text and line colours, as ARGB. */
final class Colors {
	static final int normalText = 0xFF333333;
	static final int labelColor = 0xFF555555;
	static final int linkText = 0xFF1565C0;
	static final int cardNumberText = 0xFFE65100;
	static final int errorText = 0xFFD32F2F;
	static final int dividerColor = 0xFFDDDDDD;
}
