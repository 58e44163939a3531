/*
 * Holds static tables only. The start squares 1, 14, 27 and 40 lie 13 apart, one per corner, and
 * adding 8 to each gives the stars 9, 22, 35 and 48.
 */
package com.renmeria.game.ludo.misc;

import android.graphics.Color;

/**
 * The colour of each seat (colour slot 0 to 3, also the board corner, in BoardView's order) and
 * the squares of the shared loop where no capture happens: each start square and the star 8
 * squares past it.
 */
public class PlayerPalette {
    public static final int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
    public static final int[] safeSquares = {1, 9, 14, 22, 27, 35, 40, 48};
    public static final int safeSquareCount = safeSquares.length;
}
