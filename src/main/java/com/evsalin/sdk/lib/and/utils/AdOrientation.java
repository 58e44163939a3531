/*
 * Orientation values for ads, where None is a real value distinct from a null orientation.
 */
package com.evsalin.sdk.lib.and.utils;

/**
 * The Enum AdOrientation. Defines the orientation of an ad. 
 */
public enum AdOrientation {
	Portrait,
	Landscape,
	None;
	/**
	 * Case-sensitive exact name match; unknown names throw IllegalArgumentException.
	 */
	public static AdOrientation parse(String orientation) {
        // A null name throws NullPointerException.
        return Enum.valueOf(AdOrientation.class, orientation);
   }
	/**
	 * Returns a fresh array, so a caller may change it without affecting later calls.
	 */
	public static AdOrientation[] allValues() {return values().clone();}
}
