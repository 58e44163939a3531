/*
 * Receives wallet outcomes; each gets the EvsalinView and a message, and only status queries and
 * successful transactions also carry an EvsalinReward.
 */
package com.evsalin.sdk.lib.and.offers;

import com.evsalin.sdk.lib.and.EvsalinView;

/**
 * Results of wallet transactions.
 */
public interface EvsalinOffersCallback {
	void onAdmWalletException(EvsalinView view, Exception ex, String message);

	void onAdmWalletFailed(EvsalinView view, String message);

	void onAdmWalletGetStatus(EvsalinView view, EvsalinReward reward, String message);

	void onAdmWalletTransactionSuccess(EvsalinView view, EvsalinReward reward, String message);
}
