/*
 * Mutable statics shared by all callers; each starts as an empty string rather than null.
 */
package com.renmeria.game.ludo.misc;

/** The signed-in player as the menu and the online game show them. */
public class PlayerProfile {
    public static String name = "";
    public static String iconUrl = "";
    /** The coin score, from AppUtils.getExtraInfo. */
    public static String info = "";
}
