/*
 * Plays whole games through the menu and game activities under Robolectric's native graphics,
 * checking turn rules, game-over texts, saved counts, scores and tracking. openMenu starts
 * StandIns, grants permissions and shows the menu, and startedGame builds the game activity from
 * the intent the menu fired. play then loops frame by frame, drawing the window into a bitmap and
 * advancing the looper, while it taps the dice and a chosen piece for local players and audits
 * each local roll. playLocal adds the seat-order and places checks, and backToMenu brings the
 * stopped menu back once the game finishes. turns, sixesRolledAgain, captures and frames are
 * shared between play and the tests that check or print them.
 */
package com.renmeria.game.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.games.c_2;
import com.renmeria.game.ludo.board.BoardPiece;
import com.renmeria.game.ludo.board.DiceView;
import com.renmeria.game.ludo.board.PlayerView;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.BoardPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.Screens;
import standin.StandIns;
import standin.TrackingServer;

/**
 * Games started from the menu and played as a user plays them: taps on the menu, the dialogs, the
 * dice and the pieces, while a screen draws the window every frame (Robolectric itself draws
 * nothing, and pieces only finish a move while the board is drawn).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class GamePlayTest {
    /**
     * Kept so that startedGame can pause and stop the menu and backToMenu can bring it back.
     */
    private ActivityController<LudoMenuActivity> menu;
    /**
     * Created at the first frame, sized to the decor view, and reused by every later frame.
     */
    private Bitmap screen;
    /** The player of each turn, in order, and how often a six or a capture kept the turn. */
    private final List<PlayerView> turns = new ArrayList<>();
    /**
     * These two counters add up over every game of a test; only turns and frames are reset per
     * game.
     */
    private int sixesRolledAgain;
    private int captures;
    private int frames;

    private LudoMenuActivity openMenu() {
        // Frames come every 15 ms of the virtual clock, as on a screen, so animations take their time.
        ShadowChoreographer.setPaused(true);
        StandIns.start();
        // Granted up front, so the app's checks on these permissions pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK);
        menu = Robolectric.buildActivity(LudoMenuActivity.class).setup();
        // The menu asks for permissions while starting, and answering its own request with a grant
        // lets it carry on as after a user's consent; the results array holds one entry however
        // many were asked.
        String[] asked = shadowOf(menu.get()).getLastRequestedPermission().requestedPermissions;
        menu.get().onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // Four seconds of virtual time let work the menu posted with delays run before the first
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return menu.get();
    }

    private LudoGameActivity startedGame() {
        // The menu's click only records the intent; the game activity has to be built from it
        // here, so the choices made in the menu reach the game.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LudoGameActivity.class.getName(), started.getComponent().getClassName());
        // Matches a real switch: the menu stays alive but stopped, ready for backToMenu.
        menu.pause().stop();
        LudoGameActivity game = Robolectric.buildActivity(LudoGameActivity.class, started).setup().get();
        // Lets work the game posted for its first 50 ms run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return game;
    }

    private void backToMenu(LudoGameActivity game) {
        // The main-menu button or the quit dialog's ok must already have finished the game; only
        // then does the menu come back through restart, start and resume.
        assertTrue(game.isFinishing());
        menu.restart().start().resume();
    }

    /** One frame: the screen draws the window, then 50 ms pass. */
    private void frame(LudoGameActivity game) {
        View root = game.getWindow().getDecorView();
        if (screen == null) {
            // setup has laid out the decor view, so its size is known here; a zero size would make
            // createBitmap throw.
            screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        }
        // Drawing into a bitmap runs the views' drawing code exactly as a screen would.
        root.draw(new Canvas(screen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart and with no meta state, make a plain tap for
        // the view's touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static DiceView dice(LudoGameActivity game) {
        // The dice view is a sibling of the board inside the board's parent, so only that parent's
        // direct children are searched.
        ViewGroup layout = (ViewGroup) game.gameBoard.getParent();
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof DiceView) {
                return (DiceView) layout.getChildAt(i);
            }
        }
        throw new AssertionError("no dice on the board");
    }

    /** A user's choice among the glowing pieces: a capture, else a piece out of base, else the one furthest on. */
    private static BoardPiece choose(PlayerView player, int roll) {
        BoardPiece best = null;
        int bestScore = -1;
        for (BoardPiece piece : player.pieces) {
            // Only pieces marked canMove are candidates.
            if (!piece.canMove) {
                continue;
            }
            int square = piece.getAbsoluteBoardPos();
            // A piece in base scores 90, a piece whose getAbsoluteBoardPos is -1 scores 60, and
            // any other scores its distance from its start square plus one; with startPos 13 and
            // square 5, (5 - 13 + 52) % 52 + 1 = 45, so a piece further on scores more, up to 52.
            int score = piece.isInBase() ? 90 : square == -1 ? 60 : (square - piece.startPos + 52) % 52 + 1;
            // A capture outranks everything at 100, and wouldBeCut is only asked of pieces outside
            // the base.
            if (!piece.isInBase() && piece.wouldBeCut(roll)) {
                score = 100;
            }
            // Strictly greater keeps the first of tied pieces, and null comes back when no piece
            // can move.
            if (score > bestScore) {
                best = piece;
                bestScore = score;
            }
        }
        return best;
    }

    /** Where a player's pieces are, and which are finished. */
    private static String pieces(PlayerView player) {
        // Drawing regions and finished flags together form a snapshot; play compares two snapshots
        // to tell whether a roll moved any piece.
        StringBuilder where = new StringBuilder();
        for (BoardPiece piece : player.pieces) {
            where.append(piece.getDrawingRegion()).append(piece.isFinished());
        }
        return where.toString();
    }

    private static int finished(PlayerView player) {
        int count = 0;
        for (BoardPiece piece : player.pieces) {
            count += piece.isFinished() ? 1 : 0;
        }
        return count;
    }

    /**
     * Counts pieces in base across the given players; play subtracts the roller's own count to get
     * the opponents' pieces in base.
     */
    private static int inBase(PlayerView[] players) {
        int count = 0;
        for (PlayerView player : players) {
            for (BoardPiece piece : player.pieces) {
                count += piece.isInBase() ? 1 : 0;
            }
        }
        return count;
    }

    /**
     * Plays until game over: the local players tap the dice and a glowing piece, the computer plays
     * by itself. Records whose turn each roll was; after a local player's roll, checks that the
     * turn stays with them after a six that moved, a capture or a piece reaching home, and passes
     * on otherwise.
     */
    private void play(LudoGameActivity game, String screenshot) throws Exception {
        // rolled is the local player whose roll still awaits its audit, and the "before" values
        // hold that player's state from when they tapped the dice.
        PlayerView[] players = game.gameBoard.players;
        PlayerView rolled = null;
        String before = "";
        int finishedBefore = 0, baseBefore = 0, lastState = 0, roll = 0;
        turns.clear();
        frames = 0;
        // The overlay appears at game over, and the 40000-frame cap stops a game that never ends.
        while (game.overlayLayout.getVisibility() != View.VISIBLE) {
            assertTrue("game over within 40000 frames", frames++ < 40000);
            frame(game);
            PlayerView player = players[game.gameBoard.currentPlayer];
            int state = game.gameBoard.gameState;
            // An automatic player is counted once each time state 2 begins, hence the comparison
            // with the previous frame's state.
            if (player.isAutomatic() && state == 2 && lastState != 2) {
                turns.add(player);
            }
            lastState = state;
            // The dice value is read while the roller still holds the turn in state 3 or 4, before
            // a later roll can change it.
            if (rolled == player && (state == 3 || state == 4)) {
                roll = dice(game).value;
            } else if (rolled != null && (state == 2 || rolled != player)) {
                // Opponents' pieces in base: if there are more now than when the dice were tapped,
                // say 5 before and 6 after, the roll captured one.
                int base = inBase(players) - inBase(new PlayerView[]{rolled});
                boolean moved = !pieces(rolled).equals(before), capture = base > baseBefore;
                boolean again = capture || finished(rolled) > finishedBefore || roll == 6 && moved;
                // The turn assertion is made only when hasPieceOut is true for the roller.
                if (rolled.hasPieceOut()) {
                    // again must match whether the same player holds the turn now.
                    assertEquals("another roll after a six that moved, a capture or a finish", again, player == rolled);
                }
                sixesRolledAgain += roll == 6 && moved ? 1 : 0;
                captures += capture ? 1 : 0;
                rolled = null;
            }
            // One screenshot, taken at frame 1500, and only for a game the caller names.
            if (frames == 1500 && screenshot != null) {
                Screens.save(game.getWindow().getDecorView(), screenshot);
            }
            if (player.isAutomatic()) {
                continue;
            }
            // In state 2 the local player taps their dice, and the snapshots taken first are what
            // the audit compares against.
            if (state == 2) {
                turns.add(player);
                rolled = player;
                before = pieces(player);
                finishedBefore = finished(player);
                baseBefore = inBase(players) - inBase(new PlayerView[]{player});
                BoardPosition at = player.getDicePosition();
                tap(game.gameBoard, at.x, at.y);
            } else if (state == 3) {
                RectF at = choose(player, dice(game).value).getDrawingRegion();
                tap(game.gameBoard, at.centerX(), at.centerY());
            }
        }
    }

    private static boolean tracked(String event) {
        for (String each : TrackingServer.instance.events) {
            // Matches the JSON text of an event with this name that also mentions singleplayer.
            if (each.contains("\"event\":\"" + event + "\"") && each.contains("\"singleplayer\"")) {
                return true;
            }
        }
        return false;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void singlePlayerPlaysToTheEndAndAWinPays() throws Exception {
        LudoMenuActivity menuActivity = openMenu();
        // The win and loss counts the game keeps in the PLAYERDATASINGLE preferences.
        SharedPreferences counts = menuActivity.getSharedPreferences("PLAYERDATASINGLE", 0);
        // Cleared so the checks below see only what this test unlocked.
        c_2.g.unlocked.clear();
        int games = 0;
        while (true) {
            // Losing to the computer is possible, so up to 8 games are allowed to reach a win.
            assertTrue("a win within 8 games", games++ < 8);
            menuActivity.findViewById(R.id.imageButtonSingle).performClick();
            LudoGameActivity game = startedGame();
            PlayerView computer = game.gameBoard.players[0], you = game.gameBoard.players[1];
            assertTrue(computer.isAutomatic() && !you.isAutomatic());
            // Only the first game gets a screenshot, taken in the middle of play.
            play(game, games == 1 ? "single-midgame" : null);
            assertTrue(turns.contains(computer) && turns.contains(you));
            // On a loss, the computer must have come first, the lost count grows by one per game
            // so far, nothing is unlocked, and the menu score stays 1000.
            if (you.place != 1) {
                assertEquals(1, computer.place);
                assertEquals("You Lost!!..", text(game.gameOverView, R.id.txtvw_winningplayer));
                // Runs what the game posted at game over before the saved count is read.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(games, counts.getInt("lost", 0));
                assertTrue(c_2.g.unlocked.isEmpty());
                game.findViewById(R.id.imageButtonMainmenu).performClick();
                backToMenu(game);
                assertEquals("1000", text(menuActivity.getWindow().getDecorView(), R.id.userScore));
                continue;
            }
            for (BoardPiece piece : you.pieces) {
                assertTrue(piece.isFinished());
            }
            assertEquals("You Won!!..", text(game.gameOverView, R.id.txtvw_winningplayer));
            // A win pays 200 coins, which is why the menu score reads 1200 afterwards.
            assertEquals(" 200", text(game.gameOverView, R.id.totalcoins));
            // The gold burst plays over the popup's dummyview1 for 3 s, then leaves.
            for (int i = 0; i < 10; i++) {
                frame(game);
            }
            // Ten frames are enough for the burst's single animator to be running with its
            // callback set.
            assertEquals(1, game.animators.size());
            assertNotNull(game.animatorListener);
            assertNotNull(game.animators.get(0).getCallback());
            Screens.save(game.getWindow().getDecorView(), "single-gameover");
            // Four seconds outlast the burst's 3 s, after which the animator's callback is
            // cleared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(game.animators.get(0).getCallback());
            // The leaderboard and preferences record this first and only win.
            assertEquals(Long.valueOf(1), c_2.j.scores.get("LEADERBOARD_SINGLEPLAYER_ID"));
            assertEquals(1, counts.getInt("won", 0));
            assertEquals("[ACHIEVEMENT_FIRST_WIN_ID]", c_2.g.unlocked.toString());
            // Polls for up to about 2 s of real time, since the events can reach TrackingServer
            // after the game-over checks.
            for (int i = 0; i < 100 && !tracked("Game_Over"); i++) {
                Thread.sleep(20);
            }
            assertTrue(tracked("Game_play") && tracked("Game_Over"));
            game.findViewById(R.id.imageButtonMainmenu).performClick();
            backToMenu(game);
            assertEquals("1200", text(menuActivity.getWindow().getDecorView(), R.id.userScore));
            System.out.println("single player: " + games + " game(s), " + turns.size() + " turns and " + frames + " frames in the last, "
                    + sixesRolledAgain + " sixes rolled again, " + captures + " captures");
            return;
        }
    }

    /** Opens the local multiplayer dialog from the menu. */
    private Dialog localDialog(LudoMenuActivity menuActivity) {
        // The multiplayer button opens a dialog instead of starting a game, so the latest dialog
        // shown is that one.
        menuActivity.findViewById(R.id.imageButtonMulti).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Plays a local game to the end and checks that turns went round and game over lists the places. */
    private void playLocal(LudoGameActivity game, String screenshot) throws Exception {
        PlayerView[] players = game.gameBoard.players;
        play(game, screenshot);
        // Turns go round in seat order, passing over players who have finished.
        List<PlayerView> seats = Arrays.asList(players);
        // Walks forward from the previous turn's seat to the next one, and each seat passed over
        // must already hold a place; with four seats and turns at seats 0 then 2, seat 1 must have
        // place > 0. The same seat twice in a row skips the walk, as after a six.
        for (int i = 1; i < turns.size(); i++) {
            for (int seat = seats.indexOf(turns.get(i - 1)); seat != seats.indexOf(turns.get(i)); ) {
                seat = (seat + 1) % players.length;
                assertTrue(seat == seats.indexOf(turns.get(i)) || players[seat].place > 0);
            }
        }
        // Every player had at least one turn.
        for (PlayerView player : players) {
            assertTrue(turns.contains(player));
        }
        StringBuilder places = new StringBuilder();
        // Places run from 1 to one less than the number of players, each line reading "place .
        // name" followed by a blank line; the last player left holds no place and is not listed.
        for (int place = 1; place < players.length; place++) {
            for (PlayerView player : players) {
                if (player.place == place) {
                    assertTrue(player.allPiecesHome());
                    places.append(place).append(" . ").append(player.name).append("\n\n");
                }
            }
        }
        assertEquals(places.toString(), text(game.gameOverView, R.id.txtvw_winningplayer));
        // Local games show no coin row.
        assertEquals(View.GONE, game.gameOverView.findViewById(R.id.coins_layout).getVisibility());
        System.out.println(players.length + " local players: " + turns.size() + " turns, " + frames + " frames, "
                + sixesRolledAgain + " sixes rolled again, " + captures + " captures");
        game.findViewById(R.id.imageButtonMainmenu).performClick();
        backToMenu(game);
    }

    private static void assertSeats(LudoGameActivity game, int[] colours, String[] names) {
        // Seats follow the colour order red, green, blue, yellow, not the order of the dialog's
        // rows.
        assertEquals(colours.length, game.gameBoard.players.length);
        for (int i = 0; i < colours.length; i++) {
            assertEquals(colours[i], game.gameBoard.players[i].colour);
            assertEquals(names[i], game.gameBoard.players[i].name);
        }
    }

    @Test
    public void localMultiplayerTwoPlayers() throws Exception {
        LudoMenuActivity menuActivity = openMenu();
        Dialog dialog = localDialog(menuActivity);
        dialog.findViewById(R.id.btn_threeplayer).performClick();
        // btn_threeplayer shows row ll_player4 and btn_oneplayer then hides ll_player3, so the
        // visible rows follow the last button clicked.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_player4).getVisibility());
        dialog.findViewById(R.id.btn_oneplayer).performClick();
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_player3).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_player1)).setText("Ann");
        // Player 1 takes green from player 2, who gets red.
        dialog.findViewById(R.id.p1_img2).performClick();
        dialog.findViewById(R.id.imageButtonPlay).performClick();
        LudoGameActivity game = startedGame();
        // Player 2 kept its default name and now holds red, so it takes seat 0 ahead of Ann.
        assertSeats(game, new int[]{Color.RED, Color.GREEN}, new String[]{"Player2", "Ann"});
        playLocal(game, null);
    }

    @Test
    public void localMultiplayerThreePlayers() throws Exception {
        LudoMenuActivity menuActivity = openMenu();
        Dialog dialog = localDialog(menuActivity);
        dialog.findViewById(R.id.btn_twoplayer).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_player3).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_player4).getVisibility());
        ((EditText) dialog.findViewById(R.id.et_player1)).setText("Ann");
        ((EditText) dialog.findViewById(R.id.et_player2)).setText("Bob");
        // Player 3 takes yellow from the hidden player 4: blue stays free.
        dialog.findViewById(R.id.p3_img4).performClick();
        dialog.findViewById(R.id.imageButtonPlay).performClick();
        LudoGameActivity game = startedGame();
        // Blue is unused, so yellow sits in seat 2.
        assertSeats(game, new int[]{Color.RED, Color.GREEN, Color.YELLOW}, new String[]{"Ann", "Bob", "Player3"});
        playLocal(game, null);
    }

    @Test
    public void localMultiplayerFourPlayers() throws Exception {
        LudoMenuActivity menuActivity = openMenu();
        Dialog dialog = localDialog(menuActivity);
        dialog.findViewById(R.id.btn_threeplayer).performClick();
        ((EditText) dialog.findViewById(R.id.et_player1)).setText("Ann");
        ((EditText) dialog.findViewById(R.id.et_player2)).setText("Bob");
        ((EditText) dialog.findViewById(R.id.et_player4)).setText("Dan");
        // Player 4 takes red from player 1 (who gets yellow), player 2 takes blue from player 3.
        dialog.findViewById(R.id.p4_img1).performClick();
        dialog.findViewById(R.id.p2_img3).performClick();
        dialog.findViewById(R.id.imageButtonPlay).performClick();
        LudoGameActivity game = startedGame();
        // After the swaps the seats are Dan red, Player3 green, Bob blue and Ann yellow.
        assertSeats(game, new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW}, new String[]{"Dan", "Player3", "Bob", "Ann"});
        playLocal(game, "local4-midgame");
        Screens.save(game.getWindow().getDecorView(), "local4-gameover");
    }

    @Test
    public void quitDialogNoKeepsPlayingYesLeaves() throws Exception {
        LudoMenuActivity menuActivity = openMenu();
        menuActivity.findViewById(R.id.imageButtonSingle).performClick();
        LudoGameActivity game = startedGame();
        // Both halves of the key press are sent, and the quit dialog comes from the back key
        // handling.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Quit Game", text(dialog.getWindow().getDecorView(), R.id.text1));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.imageButtonno).getVisibility());
        dialog.findViewById(R.id.imageButtonno).performClick();
        assertFalse(dialog.isShowing());
        // Still playing: the computer takes its turn and hands the dice over.
        for (int i = 0; i < 200 && game.gameBoard.currentPlayer == 0; i++) {
            // Within 200 frames the computer in seat 0 plays and hands the dice to seat 1, which
            // shows the game kept running after No.
            frame(game);
        }
        assertEquals(1, game.gameBoard.currentPlayer);
        assertFalse(game.isFinishing());

        View back = game.findViewById(R.id.back_button);
        back.performClick();
        // Once pressed, the back button turns itself unclickable while its dialog is up.
        assertFalse(back.isClickable());
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // ok finishes the game, which backToMenu requires.
        dialog.findViewById(R.id.imageButtonok).performClick();
        assertFalse(dialog.isShowing());
        backToMenu(game);
    }
}
