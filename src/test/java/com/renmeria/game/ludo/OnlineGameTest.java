/*
 * Plays online matches between two pairs of menu and game activities that run in one Robolectric
 * sandbox on one main looper, so both clients share app-wide state such as the coin count. Before
 * each test the signed-in player and the connected list are reset and permissions granted. menu()
 * builds a menu and lets 4 s pass; online() picks a stake in the dialog and builds the game
 * activity the menu started; match() does this twice, with another signed-in player for B. play()
 * and the computer test loop over frames and tap for whichever side owns the turn once the boards
 * are steady, until the game-over overlay shows. LudoMenuActivity.instance is switched before each
 * action so that it goes out through the acting side's menu.
 */
package com.renmeria.game.ludo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.api.c;
import com.google.android.gms.games.PlayerEntity;
import com.google.android.gms.games.c_2;
import com.renmeria.game.ludo.board.BoardPiece;
import com.renmeria.game.ludo.board.GameView;
import com.renmeria.game.ludo.board.PlayerView;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.BoardPosition;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Screens;
import standin.StandIns;

/** Online play from the menu: the stake, the room search, two matched players, the computer fallback. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class OnlineGameTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One 320 x 480 bitmap, the configured screen at mdpi, is the drawing target for every window
     * in frames(); its content is never read.
     */
    private final Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
    private LudoMenuActivity menuA;
    private LudoMenuActivity menuB;
    private LudoGameActivity a;
    private LudoGameActivity b;
    /**
     * The controller of the latest game, kept so a test can drive that screen's lifecycle to
     * destroy.
     */
    private ActivityController<LudoGameActivity> lastGame;
    /** Every game screen the test opened: a countdown left running would start its game in a later test. */
    private final List<LudoGameActivity> games = new ArrayList<>();

    @Before
    public void start() {
        StandIns.start();
        // c.signedIn and the connected list are static and tests change them, so both are rebuilt
        // from the settings before each test.
        c.signedIn = PlayerEntity.fromSettings();
        c_2.o.connected.clear();
        c_2.o.connected.addAll(PlayerEntity.connectedFromSettings());
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The next test class may share this sandbox: its player is the one of the settings again. */
    @After
    public void signInAgain() {
        // match() and other tests replace the signed-in player; restoring it here keeps the next
        // test from starting as the wrong player.
        c.signedIn = PlayerEntity.fromSettings();
        games.forEach(LudoGameActivity::stopRoomTimer);
    }

    @Test
    public void twoPlayersPlayARelayedGameAndTheWinnerGetsTwiceTheStake() throws Exception {
        match();
        // After the 3 s of match() both sides have left the loading view and each shows the
        // other's name.
        assertEquals(View.GONE, a.loadingLayout.getVisibility());
        assertEquals("Sam Stand-In", a.opponentName.getText().toString());
        assertEquals("Alex Stand-In", b.opponentName.getText().toString());
        // Both clients share this one count, read once both have staked 200.
        assertEquals(800, AppUtils.getCoins(app));

        int taps = play();
        // Ten more frames let the game-over views settle before their text is read.
        frames(10, a, b);
        Screens.save(b.getWindow().getDecorView(), "online-game-over-b");
        String resultA = ((TextView) a.gameOverView.findViewById(R.id.txtvw_winningplayer)).getText().toString();
        String resultB = ((TextView) b.gameOverView.findViewById(R.id.txtvw_winningplayer)).getText().toString();
        System.out.println("online game over after " + taps + " taps: " + resultA + " / " + resultB);
        // Exactly one side may report the win, hence the exclusive or.
        assertTrue(resultA.equals("You Won!!..") ^ resultB.equals("You Won!!.."));
        assertEquals(1000, AppUtils.getCoins(app));
        // the one who lost goes back to the menu first: the game is over, nobody is paid again
        LudoGameActivity loser = resultA.equals("You Won!!..") ? b : a;
        // The loser's menu becomes the instance before that side leaves, as for any action of that
        // side.
        LudoMenuActivity.instance = loser == a ? menuA : menuB;
        loser.gameOverView.findViewById(R.id.imageButtonMainmenu).performClick();
        idle(Duration.ZERO);
        assertTrue(loser.isFinishing());
        // Leaving after the game is over must not change the count again.
        assertEquals(1000, AppUtils.getCoins(app));
    }

    @Test
    public void backWhileSearchingLeavesTheRoomSoTheNextPlayerIsNotMatchedWithTheOneWhoLeft() {
        // A searches alone and backs out; B then searches at the same stake and after 3 s still
        // shows ???? as its opponent, so it was not paired with A.
        a = online(menu(), R.id.win_200);
        a.searchingView.findViewById(R.id.imageButtonBack).performClick();
        idle(Duration.ZERO);
        assertTrue(a.isFinishing());
        c.signedIn = new PlayerEntity("p-remote-2", "Sam Stand-In", StandIns.setting("games.player.icon"));
        b = online(menu(), R.id.win_200);
        idle(Duration.ofSeconds(3));
        assertEquals("????", b.opponentName.getText().toString());
    }

    @Test
    public void relayedMessagesThatAreMalformedNegativeOrOfUnknownKindAreIgnored() throws Exception {
        match();
        GameView board = b.gameBoard;
        // menuA is the instance, so a's messages go out through A's client and reach b.
        LudoMenuActivity.instance = menuA;
        // Each breaks the roll format: no face, a letter face, a negative face, an unknown kind
        // letter, a face above six, trailing text.
        for (String message : new String[]{"R", "Rx", "R-6", "X6", "R7", "R6x"}) {
            a.sendMessage(message);
        }
        frames(20, b);
        // b's board still waits for seat 0 to roll.
        assertEquals(0, board.currentPlayer);
        assertEquals(2, board.gameState);
        // A roll of six written with a space is accepted and moves b's board on to the piece
        // choice.
        a.sendMessage("R 6");
        frames(20, b);
        assertEquals(3, board.gameState);
        // Piece messages with no index, a negative index, index 4, a letter, or an unknown kind
        // letter.
        for (String message : new String[]{"P", "P-1", "P4", "Pz", "Q2"}) {
            a.sendMessage(message);
        }
        frames(20, b);
        assertEquals(3, board.gameState);
        for (BoardPiece piece : board.players[0].pieces) {
            assertTrue(piece.isInBase());
        }
        // P2 brings piece 2 out of base within 5 frames.
        a.sendMessage("P2");
        frames(5, b);
        assertFalse(board.players[0].pieces[2].isInBase());
    }

    @Test
    public void anOpponentLeavingMidGameCreditsTheOneWhoStays() throws Exception {
        match();
        assertEquals(800, AppUtils.getCoins(app));
        // b is the side leaving, so its menu is the instance.
        LudoMenuActivity.instance = menuB;
        b.backButton.performClick();
        idle(Duration.ZERO);
        // The back button asks for confirmation, and its ok button leaves the room.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonok).performClick();
        idle(Duration.ZERO);
        assertTrue(b.isFinishing());
        // The staying side is told by a toast and closed, and the shared count returns to 1000.
        assertEquals("Player Left The Room.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(1000, AppUtils.getCoins(app));
    }

    @Test
    public void withoutConnectedPlayersTheComputerGetsAGeneratedNameAndTheDefaultPicture() throws Exception {
        // An empty connected list leaves the computer no connected player to take after.
        c_2.o.connected.clear();
        LudoGameActivity game = online(menu(), R.id.win_200);
        waitForComputer(game);
        // A generated name has replaced the ???? placeholder.
        assertNotEquals("????", game.opponentName.getText().toString());
        // Two more seconds let the board seat the computer, whose token must be 10001.
        idle(Duration.ofSeconds(2));
        assertEquals("10001", game.gameBoard.players[0].token);
        assertEquals(R.drawable.user_default_icon, shadowOf(game.opponentImage.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void withNobodyToMatchTheComputerPlaysAsAConnectedPlayerForTheStake() throws Exception {
        // The connected players from the settings stay in the list, so the computer takes one of
        // their names.
        LudoGameActivity game = online(menu(), R.id.win_1000);
        waitForComputer(game);
        assertEquals("Robin Stand-In", game.opponentName.getText().toString());
        idle(Duration.ofSeconds(2));
        assertEquals(500, AppUtils.getCoins(app));

        int taps = 0;
        // Taps follow the rule of play(): three frames in a row where the local, non-automatic
        // seat waits on a roll or a piece.
        for (int agreed = 0, frame = 0; game.overlayLayout.getVisibility() != View.VISIBLE; frame++) {
            frames(1, game);
            GameView board = game.gameBoard;
            boolean mine = !board.players[board.currentPlayer].isAutomatic() && (board.gameState == 2 || board.gameState == 3);
            agreed = mine ? agreed + 1 : 0;
            if (agreed == 3) {
                tap(board);
                taps++;
                agreed = 0;
            }
            assertTrue("game too long", taps < 3000 && frame < 50000);
        }
        String result = ((TextView) game.gameOverView.findViewById(R.id.txtvw_winningplayer)).getText().toString();
        System.out.println("computer game over after " + taps + " taps: " + result);
        // A win leaves 1500 coins, a loss the 500 read after staking.
        assertEquals(result.equals("You Won!!..") ? 1500 : 500, AppUtils.getCoins(app));
    }

    @Test
    public void aStakeAboveTheCoinsOnlyToasts() {
        LudoMenuActivity menu = menu();
        menu.findViewById(R.id.imageButtonOnlineMulti).performClick();
        idle(Duration.ZERO);
        Dialog betting = ShadowDialog.getLatestDialog();
        // The dialog shows the current 1000 coins; picking 10000 only toasts and starts no
        // activity.
        assertEquals("1000", ((TextView) betting.findViewById(R.id.coins)).getText().toString());
        betting.findViewById(R.id.win_10000).performClick();
        assertEquals("Insufficient coins,Play Single Player mode to get more coins.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void losingTheNetworkWhileOnlineShowsConnectionLost() {
        LudoGameActivity game = online(menu(), R.id.win_200);
        // With no active network, the broadcast makes the screen's receiver see the connection as
        // gone.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ZERO);
        Dialog lost = ShadowDialog.getLatestDialog();
        assertEquals("Connection lost!!..", ((TextView) lost.findViewById(R.id.txtvw_winningplayer)).getText().toString());
        // back on it asks to quit; quitting leaves the room
        lost.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(R.id.imageButtonok).performClick();
        idle(Duration.ZERO);
        assertTrue(game.isFinishing());
        // once the screen is gone, network changes no longer reach it
        lastGame.pause().stop().destroy();
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).stream()
                .noneMatch(receiver -> receiver instanceof LudoGameActivity.ConnectivityReceiver));
    }

    @Test
    public void playGamesScreensPlayerAndShare() {
        LudoMenuActivity menu = menu();
        menu.findViewById(R.id.imageButtonLeaderboards).performClick();
        // getNextStartedActivityForResult takes each started intent off the queue, so each click
        // is checked on its own.
        assertEquals(6777, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        menu.findViewById(R.id.imageButtonAch).performClick();
        assertEquals(6778, shadowOf(menu).getNextStartedActivityForResult().requestCode);
        // peek leaves the achievements intent queued; the next two clicks start nothing new, so
        // the next intent taken is that same one.
        Intent achievements = shadowOf(menu).peekNextStartedActivity();
        menu.findViewById(R.id.userImg).performClick();
        menu.findViewById(R.id.imageButtonFeeds).performClick();
        assertSame(achievements, shadowOf(menu).getNextStartedActivity());
        menu.findViewById(R.id.imageButtonShare).performClick();
        // Share wraps a plain-text intent in a chooser; its text ends with the store details path
        // for this package.
        Intent chooser = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.renmeria.game.ludo.gpadmofi"));
    }

    /** Starts the app to its menu for the player signed in now. */
    private LudoMenuActivity menu() {
        LudoMenuActivity menu = Robolectric.buildActivity(LudoMenuActivity.class).setup().get();
        // Four seconds carry the menu past the splash.
        idle(Duration.ofSeconds(4));
        return menu;
    }

    /** Player A goes online and waits; player B opens the app, goes online too and is matched with A. */
    private void match() throws Exception {
        menuA = menu();
        a = online(menuA, R.id.win_200);
        Screens.save(a.getWindow().getDecorView(), "online-searching");
        // The signed-in player is switched between the two menus, so the second menu acts as
        // another player and the 3 s wait lets the room pair the two.
        c.signedIn = new PlayerEntity("p-remote-2", "Sam Stand-In", StandIns.setting("games.player.icon"));
        menuB = menu();
        b = online(menuB, R.id.win_200);
        idle(Duration.ofSeconds(3));
    }

    /** Lets the real 13 s of the computer-opponent countdown pass. */
    private static void waitForComputer(LudoGameActivity game) throws InterruptedException {
        // The countdown runs on real time, so the loop sleeps 100 ms up to 300 times (30 s),
        // idling the looper after each, until gameMode is 4.
        for (int i = 0; i < 300 && game.gameMode != 4; i++) {
            Thread.sleep(100);
            idle(Duration.ZERO);
        }
        // One more idle applies any work posted by the switch before the check.
        idle(Duration.ZERO);
        assertEquals(4, game.gameMode);
    }

    /** Taps Online and a stake on menu and starts the game the menu asks for. */
    private LudoGameActivity online(LudoMenuActivity menu, int stake) {
        LudoMenuActivity.instance = menu;
        menu.findViewById(R.id.imageButtonOnlineMulti).performClick();
        idle(Duration.ZERO);
        ShadowDialog.getLatestDialog().findViewById(stake).performClick();
        // Robolectric only records the started intent, so the test builds the game activity from
        // it itself.
        Intent started = shadowOf(app).getNextStartedActivity();
        lastGame = Robolectric.buildActivity(LudoGameActivity.class, started).setup();
        LudoGameActivity game = lastGame.get();
        // Recorded so signInAgain can stop its room timer.
        games.add(game);
        idle(Duration.ofMillis(100));
        return game;
    }

    /**
     * Plays a and b to the end: whenever both boards wait on the same player, that player's side
     * taps its dice or a piece that may move, with its own client in the menu.
     */
    private int play() throws Exception {
        int taps = 0;
        int agreed = 0;
        // Runs until both sides show the game-over overlay.
        for (int frame = 0; a.overlayLayout.getVisibility() != View.VISIBLE || b.overlayLayout.getVisibility() != View.VISIBLE; frame++) {
            frames(1, a, b);
            GameView ga = a.gameBoard;
            GameView gb = b.gameBoard;
            // Both boards must agree on state and player and wait on a roll (2) or a piece (3).
            boolean waiting = ga.gameState == gb.gameState && ga.currentPlayer == gb.currentPlayer && (ga.gameState == 2 || ga.gameState == 3);
            // Three agreeing frames in a row are required before a tap, so relayed messages and
            // animations have settled on both sides; one frame could catch a board mid-move.
            agreed = waiting ? agreed + 1 : 0;
            if (agreed == 3) {
                // The turn is A's when the seat's token is A's participant id; otherwise B taps on
                // its own board.
                boolean turnOfA = ga.players[ga.currentPlayer].token.equals(a.myParticipantId);
                LudoMenuActivity.instance = turnOfA ? menuA : menuB;
                tap(turnOfA ? ga : gb);
                taps++;
                agreed = 0;
                if (taps == 60) {
                    Screens.save(a.getWindow().getDecorView(), "online-game-a");
                }
            }
            // Caps taps and frames so a stuck game fails instead of looping forever.
            assertTrue("game too long", taps < 3000 && frame < 50000);
        }
        return taps;
    }

    /** Taps the dice, or else a piece that may move, of the player whose turn it is. */
    private static void tap(GameView board) {
        PlayerView player = board.players[board.currentPlayer];
        // State 2 wants the dice, tapped at its board position; otherwise the first piece with
        // canMove is tapped, and nothing is tapped if none can move.
        if (board.gameState == 2) {
            BoardPosition dice = player.getDicePosition();
            tapAt(board, dice.x, dice.y);
            return;
        }
        for (BoardPiece piece : player.pieces) {
            if (piece.canMove) {
                RectF region = piece.getDrawingRegion();
                tapAt(board, region.centerX(), region.centerY());
                return;
            }
        }
    }

    private static void tapAt(View view, float x, float y) {
        // Event times are zero and only the down is sent; recycle returns the event to the pool
        // once dispatch has returned.
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0);
        view.dispatchTouchEvent(down);
        down.recycle();
    }

    /** Lets count frames of 64 ms pass, drawing each activity's window as the screen would. */
    private void frames(int count, Activity... activities) {
        // Each frame moves the looper 64 ms, then draws every given window into the shared bitmap.
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(64));
            for (Activity activity : activities) {
                activity.getWindow().getDecorView().draw(new Canvas(frame));
            }
        }
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
