package com.evsalin.sdk.lib.and.utils;

/**
 * The Enum AdPosition. Position of an ad on the screen.
 */

public enum AdPosition {
	TopLeft,
	TopCenter,
	TopRight,
	Center,
	BottomLeft,
	BottomCenter,
	BottomRight;
	 /**
	  * The name must match a constant exactly, including case. Otherwise valueOf throws
	  * IllegalArgumentException.
	  */
	 public static AdPosition parse(String position) {
	        return Enum.valueOf(AdPosition.class, position);
	    }
	 public static AdPosition[] allValues() {return values().clone();}
}
