package com.dallanex.creditcard.android.model;

import java.util.ArrayList;

/** A tab of the init answer's bank lists, with its order and banks. */
public final class BankEntry {
	private final String name;
	private final String bankName;
	private final String cardType;
	private final String payType;
	private final String orderNo;
	private final String orderTime;
	/**
	 * This is a raw list. ResponseParser fills it only with BankCard, and readers cast each
	 * element.
	 */
	private final ArrayList cards;

	/**
	 * ResponseParser passes optString values, so a missing key gives an empty text.
	 */
	public BankEntry(String name, String bankName, String cardType, String payType, String orderNo, String orderTime, ArrayList cards) {
		this.name = name;
		this.bankName = bankName;
		this.cardType = cardType;
		this.payType = payType;
		this.orderNo = orderNo;
		this.orderTime = orderTime;
		this.cards = cards;
	}

	/** The tab's label. */
	public String getName() {
		return name;
	}

	public String getBankName() {
		return bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public String getPayType() {
		return payType;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderTime() {
		return orderTime;
	}

	/** The tab's banks, as BankCard. */
	public ArrayList getCards() {
		// This returns the stored list itself, so changes to it show in this entry.
		return cards;
	}
}
