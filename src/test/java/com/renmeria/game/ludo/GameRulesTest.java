/*
 * Drives a real game activity under Robolectric and checks rule outcomes through piece positions
 * and whose turn it is. The setup opens the game screen from an intent and keeps the board and
 * both seats. The helpers then script every turn: roll forces a face, tap touches the centre of a
 * piece where it was last drawn, and frames advances the paused main looper in 50 ms steps while
 * drawing the window. Each roll or tap is followed by 2 s of frames so animations and automatic
 * moves finish before the next assertion. Both first assert the board state they expect, so a test
 * that drifts out of step fails at once.
 */
package com.renmeria.game.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renmeria.game.ludo.board.BoardPiece;
import com.renmeria.game.ludo.board.GameView;
import com.renmeria.game.ludo.board.MainMenuView;
import com.renmeria.game.ludo.board.PlayerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Captures and extra rolls on a local two-player board (red from corner 0, green from corner 1),
 * with the dice's face set through the game's remote roll and pieces tapped on the drawn board.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GameRulesTest {
    private ActivityController<LudoGameActivity> controller;
    private LudoGameActivity game;
    private GameView board;
    private PlayerView red, green;
    private Bitmap screen;

    @Before
    public void startLocalGame() {
        // The choreographer is paused so frame callbacks run only when frames() moves the looper
        // clock, which keeps every step repeatable.
        ShadowChoreographer.setPaused(true);
        // playerNames is static and outlives a test, so it is cleared before the two seats are
        // named by their corner indices.
        MainMenuView.playerNames.clear();
        MainMenuView.playerNames.put(0, "Red");
        MainMenuView.playerNames.put(1, "Green");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LudoGameActivity.class)
                .putExtra("game_mode", 1).putExtra("players_count", 2);
        controller = Robolectric.buildActivity(LudoGameActivity.class, intent).setup();
        game = controller.get();
        // Two frames lay out and draw the window once before the board and its seats are read.
        frames(2);
        board = game.gameBoard;
        red = board.players[0];
        green = board.players[1];
    }

    /** Draws the window and lets time pass, as a screen does, n times 50 ms. */
    private void frames(int n) {
        View root = game.getWindow().getDecorView();
        for (int i = 0; i < n; i++) {
            // Drawing waits until layout gives the root a size; the bitmap is created once at that
            // size and reused for every later frame.
            if (root.getWidth() > 0) {
                if (screen == null) {
                    screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(screen));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The current player's roll shows this face; a single movable piece moves by itself. */
    private void roll(int face) {
        // State 2 is the wait for a roll; the face goes through the remote-roll path, so no random
        // dice is involved.
        assertEquals(2, board.gameState);
        board.rollRemoteDice(face);
        // 40 frames of 50 ms give 2 s for the dice and any automatic move to finish.
        frames(40);
    }

    /** Taps the player's glowing piece. */
    private void tap(PlayerView player, int piece) {
        // State 3 is the wait for a piece choice, and the piece must have canMove set or the touch
        // would choose nothing.
        assertEquals(3, board.gameState);
        assertTrue(player.pieces[piece].canMove);
        RectF at = player.pieces[piece].getDrawingRegion();
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at the centre of the piece's drawn region is sent, and the board
        // takes it as the choice.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at.centerX(), at.centerY(), 0));
        frames(40);
    }

    private PlayerView turn() {
        return board.players[board.currentPlayer];
    }

    /**
     * Reads a private field by reflection, so tests can check internals that have no accessor.
     */
    private static Object field(Class<?> type, Object of, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    @Test
    public void aComputerGameSeatsThePlayersFromTheirInfo() {
        ArrayList<TextTriple> info = new ArrayList<>();
        for (String name : new String[]{"You", "Robin"}) {
            TextTriple player = new TextTriple();
            player.primary = name;
            info.add(player);
        }
        // The seats come out in reverse order of the info list, its last entry in seat 0.
        GameView computerGame = new GameView(game);
        computerGame.setupGame(game, new FrameLayout(game), 2, 4, null, "", info);
        assertEquals("Robin", computerGame.players[0].name);
        assertEquals("You", computerGame.players[1].name);
    }

    @Test
    public void aSeatOnSide2KeepsItsFrameAtTheImageSize() throws Exception {
        // The frame image is 240 x 120; side 2 mirrors and flips it.
        PlayerView seat = new PlayerView(game);
        seat.setup(board, Color.BLUE, 2, false);
        assertEquals(120, ((Bitmap) field(PlayerView.class, seat, "frameBitmap")).getHeight());
    }

    @Test
    public void theBoardStopsRedrawingWhenTheGameScreenEnds() throws Exception {
        // The redraw runnable and its handler are private; the test checks that the callback is
        // posted while the screen lives and removed after destroy.
        Runnable redraw = (Runnable) field(GameView.class, board, "redrawTask");
        Handler handler = (Handler) field(GameView.class, board, "delayHandler");
        assertTrue(handler.hasCallbacks(redraw));
        controller.pause().stop().destroy();
        assertFalse(handler.hasCallbacks(redraw));
    }

    @Test
    public void capturesSendPiecesHomeExceptOnSafeSquares() {
        // The first six brings piece 0 out and the second moves it 6, each six giving another
        // roll; the 5 moves the only movable piece without a tap, so 12 - 6 - 5 puts red's entry
        // square at 1.
        roll(6);
        tap(red, 0);
        roll(6);
        tap(red, 0);
        roll(5);
        assertEquals(12, red.pieces[0].getAbsoluteBoardPos());
        // Green's piece enters on its six and the 2 moves it alone to 16, so green enters at 14.
        roll(6);
        tap(green, 0);
        roll(2);
        assertEquals(16, green.pieces[0].getAbsoluteBoardPos());

        // Red lands on green's square 16: green's piece goes back to base, red rolls again.
        roll(4);
        // Red moves 12 + 4 = 16; a piece in base reports position -1.
        assertEquals(16, red.pieces[0].getAbsoluteBoardPos());
        assertTrue(green.pieces[0].isInBase());
        assertEquals(-1, green.pieces[0].getAbsoluteBoardPos());
        assertEquals(red, turn());
        // The 1 takes red to 17 and, not being a six, passes the turn.
        roll(1);

        // The star 8 squares past green's start (22) is safe: both pieces stay, the turn passes.
        roll(6);
        // Green's captured piece re-enters at 14, moves 6 to 20, and the 2 brings it to 22.
        tap(green, 0);
        roll(6);
        tap(green, 0);
        roll(2);
        assertEquals(22, green.pieces[0].getAbsoluteBoardPos());
        // Red moves 17 + 5 = 22, the safe star, so there is no capture and no extra roll.
        roll(5);
        assertEquals(22, red.pieces[0].getAbsoluteBoardPos());
        assertFalse(green.pieces[0].isInBase());
        assertEquals(green, turn());
    }

    @Test
    public void sixesCapturesAndFinishesRollAgainOthersPassTheTurn() {
        roll(6);
        tap(red, 0);
        assertEquals(red, turn());
        // The 4 moves red's only piece out of base without a tap and, not being a six, passes to
        // green.
        roll(4);
        assertEquals(green, turn());
        // No piece out and no six: nothing moves, the turn passes.
        roll(5);
        assertEquals(red, turn());
        // Each of the eight sixes moves piece 0 six more and keeps the turn with red.
        for (int i = 0; i < 8; i++) {
            roll(6);
            tap(red, 0);
            assertEquals(red, turn());
        }
        // Progress 53 of 57 in red's home column: a 5 would pass home and is refused.
        assertEquals(-1, red.pieces[0].getAbsoluteBoardPos());
        // 53 + 5 = 58 is past 57, so no piece can move and the turn passes without a tap.
        roll(5);
        assertFalse(red.pieces[0].isInBase());
        assertEquals(green, turn());
        // Green has nothing out and rolls no six, so the turn returns to red.
        roll(1);
        // 53 + 4 = 57 finishes the piece, which earns red another roll.
        roll(4);
        assertTrue(red.pieces[0].isFinished());
        assertEquals(red, turn());
        // The 3 moves nothing: piece 0 is finished and the others need a six to leave base.
        roll(3);
        assertEquals(green, turn());
    }
}
