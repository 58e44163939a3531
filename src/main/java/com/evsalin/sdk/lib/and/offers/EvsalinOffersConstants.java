/*
 * WALLET_URL is read once, when the class loads, is null if the setting is missing, and stays
 * reassignable.
 */
package com.evsalin.sdk.lib.and.offers;

import com.welritro.tracking.SessionTracker;

/**
 * Addresses of the wallet. The server address is a setting (settings.properties).
 */
public class EvsalinOffersConstants {
	public static String WALLET_URL = SessionTracker.setting("evsalin.wallet.url");
}
