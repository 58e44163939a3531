/*
 * Holds values that are set only in the constructor and read through getters, so instances never
 * change after construction.
 */
package com.evsalin.sdk.lib.and.offers;

/**
 * A wallet balance or transaction result: currency, amount and message.
 */
public class EvsalinReward {
	private String currencyName;
	private int currencyValue;
	private String message;

	public EvsalinReward(String currencyName, int currencyValue, boolean success, String message) {
		this.currencyName = currencyName;
		this.currencyValue = currencyValue;
		this.message = message;
	}

	public String getCurrencyName() {
		return currencyName;
	}

	public int getCurrencyValue() {
		return currencyValue;
	}

	public String getMessage() {
		return message;
	}
}
