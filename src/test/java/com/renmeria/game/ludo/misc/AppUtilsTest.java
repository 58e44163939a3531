/*
 * Checks AppUtils against a closed loop of 52 squares on a 15x15 grid. toAbsolutePos turns a
 * corner's progress into a loop square counted from that corner's start square, and
 * toBoardPosition places a progress on a grid cell. The tests walk the whole loop once, check each
 * corner's start, turn and six-cell home column, and check that progress outside 1..57 counts as
 * home at cell 0,0.
 */
package com.renmeria.game.ludo.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

/** The board rules: progress to the shared loop and to cells of the 15x15 board. */
public class AppUtilsTest {
    /** Start and turn squares per corner, as BoardPiece sets them. */
    private static final int[][] CORNERS = {{1, 51}, {14, 12}, {27, 25}, {40, 38}};

    private static BoardPosition cell(int corner, int progress) {
        return AppUtils.toBoardPosition(progress, CORNERS[corner][0], CORNERS[corner][1], corner);
    }

    @Test
    public void theLoopIsOneClosedPathRoundTheCrossAndWraps() {
        Set<String> seen = new HashSet<>();
        // Starting previous at loop square 52 makes the first step check 52 to 1, and the last
        // pass comes back to 52 from 51, so the adjacency check covers both sides of the wrap.
        BoardPosition previous = cell(3, 13);
        // Corner 3 starts at square 40, so progress 13 gives 40 + 12 = 52, and progress 14 gives
        // 53, which wraps to 1.
        assertEquals(52, AppUtils.toAbsolutePos(13, 40));
        assertEquals(1, AppUtils.toAbsolutePos(14, 40));
        for (int progress = 1; progress <= 52; progress++) {
            // Square 52 is only reached by the other corners: corner 3 is there at progress 13.
            BoardPosition at = progress <= 51 ? cell(0, progress) : cell(3, 13);
            assertFalse(at.isHome());
            assertTrue(at.asString(), seen.add(at.asString()));
            // A distance of 1 in both directions allows a diagonal step as well as a straight one.
            assertTrue("one step from " + previous.asString() + " to " + at.asString(),
                    Math.max(Math.abs(at.col - previous.col), Math.abs(at.row - previous.row)) == 1);
            // On an arm: never in a base nor on the middle lines that lead home.
            boolean inArm = at.col >= 6 && at.col <= 8 || at.row >= 6 && at.row <= 8;
            boolean toCentre = at.col == 7 && at.row > 0 && at.row < 14 || at.row == 7 && at.col > 0 && at.col < 14;
            assertTrue(at.asString(), inArm && !toCentre);
            previous = at;
        }
        // Only progress 1..51 lies on the loop, so these give -1 whatever the start square.
        assertEquals(-1, AppUtils.toAbsolutePos(52, 1));
        assertEquals(-1, AppUtils.toAbsolutePos(0, 1));
        assertEquals(-1, AppUtils.toAbsolutePos(-1, 27));
    }

    @Test
    public void eachCornerStartsBesideItsBaseAndTurnsIntoItsOwnColumnHome() {
        // Rows are indexed by corner; step is the direction of the home column, away from the turn
        // cell towards the middle of the board.
        int[][] start = {{1, 6}, {8, 1}, {13, 8}, {6, 13}};
        int[][] turn = {{0, 7}, {7, 0}, {14, 7}, {7, 14}};
        int[][] step = {{1, 0}, {0, 1}, {-1, 0}, {0, -1}};
        for (int corner = 0; corner < 4; corner++) {
            assertTrue(cell(corner, 1).isAt(start[corner][0], start[corner][1]));
            assertEquals(CORNERS[corner][0], AppUtils.toAbsolutePos(1, CORNERS[corner][0]));
            assertTrue(cell(corner, 51).isAt(turn[corner][0], turn[corner][1]));
            assertEquals(CORNERS[corner][1], AppUtils.toAbsolutePos(51, CORNERS[corner][0]));
            for (int n = 1; n <= 6; n++) {
                BoardPosition at = cell(corner, 51 + n);
                assertTrue(corner + ":" + at.asString(), at.isAt(turn[corner][0] + step[corner][0] * n, turn[corner][1] + step[corner][1] * n));
                // For corner 1 the turn is at 7,0, so progress 52..57 are at 7,1 to 7,6, and only
                // 57 (n = 6) is home.
                assertEquals("home only at 57", n == 6, at.isHome());
            }
        }
    }

    @Test
    public void aPieceInBaseOrPastHomeIsHomeAndNotPlaced() {
        for (int corner = 0; corner < 4; corner++) {
            // Values -1 and 0 are before the start and 58 is one past home; every corner must
            // place all three at home, 0,0.
            for (int progress : new int[]{-1, 0, 58}) {
                BoardPosition at = cell(corner, progress);
                assertTrue(at.isHome());
                assertTrue(at.isAt(0, 0));
            }
        }
    }
}
