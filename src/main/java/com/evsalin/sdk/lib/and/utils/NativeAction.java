package com.evsalin.sdk.lib.and.utils;

/**
 * The Enum NativeAction. Defines the Native action of ad. 
 */
public enum NativeAction {
	SMS,
	Tel,
	Calendar,
	StorePicture,
	InlineVideo;
	/**
	 * Case-sensitive exact name match; unknown names throw IllegalArgumentException.
	 */
	public static NativeAction parse(String nativeAction) {
        return Enum.valueOf(NativeAction.class, nativeAction);
   }
	public static NativeAction[] allValues() {return values().clone();}
}
