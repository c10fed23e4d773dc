package com.dallanex.creditcard.android.model;

/** A bank of a tab of the init answer. */
public final class BankCard {
	private final String name;
	private final String code;
	private final String bankId;
	private final String fieldCodes;
	private final String cardType;

	/**
	 * When built by ResponseParser, every value comes from optString, so a missing key gives an
	 * empty text rather than null.
	 */
	public BankCard(String name, String code, String bankId, String fieldCodes, String cardType) {
		this.name = name;
		this.code = code;
		this.bankId = bankId;
		this.fieldCodes = fieldCodes;
		this.cardType = cardType;
	}

	public String getName() {
		return name;
	}

	/** The logo's drawable name, such as B001. */
	public String getCode() {
		return code;
	}

	public String getBankId() {
		return bankId;
	}

	/** The fields the card is paid with, as a comma list such as 01,02,03,07. */
	public String getFieldCodes() {
		return fieldCodes;
	}

	public String getCardType() {
		return cardType;
	}
}
