/*
 * Holds an immutable point in which x always equals col and y always equals row, so the pixel and
 * cell readings are two names for one pair, and isAt and sharesSquare compare the same numbers.
 */
package com.renmeria.game.ludo.misc;

/**
 * A point: pixels (x, y) for the dice, or a cell (col, row) of the 15x15 board for a piece. A
 * piece in its base or at home is isHome(); (0, 0) means not placed.
 */
public class BoardPosition {
    public final int x;
    public final int y;
    public final int col;
    public final int row;
    private final boolean home;

    public BoardPosition(int x, int y) {
        this(x, y, false);
    }

    /**
     * This constructor is package-private, so only classes in misc such as AppUtils can make a
     * position marked as home.
     */
    BoardPosition(int x, int y, boolean home) {
        this.x = x;
        this.y = y;
        this.col = x;
        this.row = y;
        this.home = home;
    }

    public boolean isAt(int x, int y) {
        return this.x == x && this.y == y;
    }

    public boolean isHome() {
        return home;
    }

    public boolean sharesSquare(BoardPosition other) {
        return col == other.col && row == other.row;
    }

    public String asString() {
        // E.g. a home piece at (6, 7) prints "(6, 7, home)".
        return "(" + x + ", " + y + (home ? ", home)" : ")");
    }
}
