/*
 * Keeps the player's coins in private preferences and converts a piece's progress into board
 * geometry. LOOP is built once, when the class loads. toAbsolutePos maps progress onto it, and
 * toBoardPosition combines the two with the corner's home column to give a cell.
 */
package com.renmeria.game.ludo.misc;

import android.content.Context;
import android.graphics.Color;

import com.renmeria.game.ludo.LudoGameActivity;

/** Network checks, the player's coins and the board's geometry. */
public class AppUtils {
    public static String versionName = "";
    private static final String COINS_PREFS = "COINS";
    private static final int START_COINS = 1000;

    /**
     * The 52 squares of the shared loop as (col, row), square 1 first: corner 0's start on the left
     * arm, just below the top-left base, then clockwise.
     */
    private static final int[][] LOOP = new int[52][];

    static {
        // Each stretch: start cell, step, length; together they walk the cross clockwise.
        int[][] stretches = {
                {1, 6, 1, 0, 5}, {6, 5, 0, -1, 6}, {7, 0, 1, 0, 1}, {8, 0, 0, 1, 6},
                {9, 6, 1, 0, 6}, {14, 7, 0, 1, 1}, {14, 8, -1, 0, 6}, {8, 9, 0, 1, 6},
                {7, 14, -1, 0, 1}, {6, 14, 0, -1, 6}, {5, 8, -1, 0, 6}, {0, 7, 0, -1, 2}};
        // Fills LOOP in order, and the twelve lengths sum to 52, so every entry gets set;
        // s[0],s[1] is the first cell and s[2],s[3] the step per square. E.g. {1, 6, 1, 0, 5}
        // gives squares 1 to 5 at (1, 6) through (5, 6).
        int square = 0;
        for (int[] s : stretches) {
            for (int i = 0; i < s[4]; i++) {
                LOOP[square++] = new int[]{s[0] + s[2] * i, s[1] + s[3] * i};
            }
        }
    }

    public static boolean isOnline(Context context) {
        // Any network type other than NET_NONE counts as online.
        return LudoGameActivity.getNetworkType(context) != LudoGameActivity.NET_NONE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOnline(context);
    }

    /** The score the menu shows under the player's name: the coins. */
    public static String getExtraInfo(Context context) {
        return String.valueOf(getCoins(context));
    }

    public static int getCoins(Context context) {
        // A missing preference yields START_COINS, so the first read on a fresh install gives
        // 1000.
        return context.getSharedPreferences(COINS_PREFS, Context.MODE_PRIVATE).getInt("coins", START_COINS);
    }

    public static void addCoins(Context context, int coins) {
        // Reads the total and then writes it back; commit writes synchronously on the calling
        // thread. A negative amount subtracts, and nothing stops the total from going below zero.
        context.getSharedPreferences(COINS_PREFS, Context.MODE_PRIVATE).edit().putInt("coins", getCoins(context) + coins).commit();
    }

    /** Takes the stake of an online game. */
    public static void applyBet(Context context, long stake) {
        // Negates the stake and narrows it to int, so a stake of 50 removes 50 coins.
        addCoins(context, (int) -stake);
    }

    public static int withAlpha(int colour, int alpha) {
        // Keeps the colour's RGB and replaces its alpha; e.g. Color.RED with 128 gives 0x80FF0000.
        return Color.argb(alpha, Color.red(colour), Color.green(colour), Color.blue(colour));
    }

    /** Square 1 to 52 of the shared loop for progress 1 to 51 from startPos; otherwise -1. */
    public static int toAbsolutePos(int progress, int startPos) {
        if (progress < 1 || progress > 51) {
            return -1;
        }
        // Wraps past square 52 back to 1; e.g. startPos 14 with progress 51 gives (13 + 50) % 52 +
        // 1 = 12.
        return (startPos - 1 + progress - 1) % 52 + 1;
    }

    /**
     * The board cell of a piece: the shared loop up to the turn square, then 5 squares of the
     * corner's home column and home at 57, in the cell next to the centre. Base and home are
     * isHome().
     */
    public static BoardPosition toBoardPosition(int progress, int startPos, int turnPos, int corner) {
        // This is the progress at which the piece stands on turnPos; e.g. startPos 1 with turnPos
        // 51 gives 51, and startPos 14 with turnPos 12 gives (12 - 14 + 52) % 52 + 1 = 51.
        int turnProgress = (turnPos - startPos + 52) % 52 + 1;
        if (progress >= 1 && progress <= turnProgress) {
            int[] cell = LOOP[toAbsolutePos(progress, startPos) - 1];
            return new BoardPosition(cell[0], cell[1]);
        }
        // Counts the squares past the turn square: steps 1 to 5 are the home column and step 6 is
        // home, e.g. progress 57 when turnProgress is 51.
        int step = progress - turnProgress;
        // Progress of 0 or below, and any step beyond 6, give the unplaced (0, 0) marked as home.
        if (progress < 1 || step > 6) {
            return new BoardPosition(0, 0, true);
        }
        // Each corner's column runs from its outer edge toward the centre cell (7, 7), one cell
        // per step; e.g. corner 2 goes from (13, 7) to (8, 7).
        switch (corner) {
            case 1:
                return new BoardPosition(7, step, step == 6);
            case 2:
                return new BoardPosition(14 - step, 7, step == 6);
            case 3:
                return new BoardPosition(7, 14 - step, step == 6);
            default:
                return new BoardPosition(step, 7, step == 6);
        }
    }
}
