/*
 * Mutable record of the init answer: every field starts null and is filled only through its
 * setter, with no checks, and getters hand back what was set. getTailNumber is the one method that
 * derives a value.
 */
package com.dallanex.creditcard.android.model;

import java.util.ArrayList;

/** The answer of the init query: order, remembered card, versions and bank lists. */
public final class CardInfo {
	private String retCode;
	private String retMsg;
	private String rpid;
	private String mobileId;
	private String terminalId;
	private String newestUmpVer;
	private String newestUmpSeq;
	private String newestUpopVer;
	private String newestUpopSeq;
	private String merId;
	private String orderId;
	private String amount;
	private String merName;
	private String goodsName;
	private String orderDate;
	/**
	 * Must hold at least four characters before getTailNumber is called.
	 */
	private String cardId;
	private String binBankId;
	private String bankName;
	private String cardType;
	/** The tabs of banks, as BankEntry. */
	private ArrayList bankLists;

	public String getRetCode() {
		return retCode;
	}

	public void setRetCode(String retCode) {
		this.retCode = retCode;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public void setRpid(String rpid) {
		this.rpid = rpid;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getNewestUmpVer() {
		return newestUmpVer;
	}

	public void setNewestUmpVer(String newestUmpVer) {
		this.newestUmpVer = newestUmpVer;
	}

	public String getNewestUmpSeq() {
		return newestUmpSeq;
	}

	public void setNewestUmpSeq(String newestUmpSeq) {
		this.newestUmpSeq = newestUmpSeq;
	}

	public String getNewestUpopVer() {
		return newestUpopVer;
	}

	public void setNewestUpopVer(String newestUpopVer) {
		this.newestUpopVer = newestUpopVer;
	}

	public String getNewestUpopSeq() {
		return newestUpopSeq;
	}

	public void setNewestUpopSeq(String newestUpopSeq) {
		this.newestUpopSeq = newestUpopSeq;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getMerName() {
		return merName;
	}

	public void setMerName(String merName) {
		this.merName = merName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getBinBankId() {
		return binBankId;
	}

	public void setBinBankId(String binBankId) {
		this.binBankId = binBankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's changes to it also show here.
	 */
	public ArrayList getBankLists() {
		return bankLists;
	}

	/**
	 * Keeps the given reference, so later changes the caller makes to that list are seen too; null
	 * is accepted.
	 */
	public void setBankLists(ArrayList bankLists) {
		this.bankLists = bankLists;
	}

	/** The last four characters of the card id. */
	public String getTailNumber() {
		// Takes the substring from length minus four: 6225880212345678 has 16 characters, so it
		// starts at 12 and gives 5678. A null cardId throws NullPointerException, and fewer than
		// four characters give a negative start and StringIndexOutOfBoundsException.
		return cardId.substring(cardId.length() - 4);
	}
}
