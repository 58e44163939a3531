package com.evsalin.sdk.lib.and.utils;

/**
 * The Enum AdFormat. The format type of an ad.
 */
public enum AdFormat {
	Inline,
	Interstitial;
	/**
	 * Case-sensitive exact name match; unknown names throw IllegalArgumentException.
	 */
	public static AdFormat parse(String adFormat) {
		return Enum.valueOf(AdFormat.class, adFormat);
	}
	public static AdFormat[] allValues() {return values().clone();}
}
