/*
 * Static fields read across the package. The two server URLs are fixed once, when the class is
 * initialized, while the advertising id fields and PRINT_LOG can change at run time;
 * setDebugEnabled sets PRINT_LOG, for example.
 */
package com.evsalin.sdk.lib.and;

import com.welritro.tracking.SessionTracker;

/**
 * Addresses and switches shared by the SDK. The server addresses are settings
 * (settings.properties).
 */
public class EvsalinConstants {
	public static String URL_LIVE = SessionTracker.setting("evsalin.ad.url");
	public static String URL_GCM = SessionTracker.setting("evsalin.gcm.url");
	public static String GOOGLE_ADVERTISING_ID = "";
	public static boolean GOOGLE_ADVERTISING_LIMIT_AD_TRACKING = false;
	public static boolean PRINT_LOG = false;
}
