package com.evsalin.sdk.lib.and.utils;

/**
 * The Enum Orientation. Defines the Orientation of ad. 
 */
public enum Orientation2 {
	Portrait,
	Landscape,
	None;
	/**
	 * Case-sensitive exact name match; unknown names throw IllegalArgumentException.
	 */
	public static Orientation2 parse(String orientation) {
        return Enum.valueOf(Orientation2.class, orientation);
   }
	public static Orientation2[] allValues() {return values().clone();}
}
