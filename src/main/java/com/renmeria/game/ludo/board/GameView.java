/*
 * Runs a board game on one view. setupGame builds the board, the die and one player view per seat
 * according to the game mode, stacks them in the container and starts a timer that redraws the
 * whole scene. gameState drives the turn: 2 waits for a die roll, 4 is set when a roll starts, 3
 * lets taps move pieces, and touches are ignored in 1, 4 and 5. Touches and delayed automatic
 * actions work through the die and the current player. A finished turn comes back through
 * continueGame, which picks the next player or ends the game. In mode 2 each local roll and move
 * is sent as a short message.
 */
package com.renmeria.game.ludo.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.renmeria.game.ludo.LudoGameActivity;
import com.renmeria.game.ludo.TextTriple;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.PlayerPalette;

import java.util.ArrayList;

public class GameView extends View {

    private static String TAG = "GameView";
    /**
     * Static, so the decoded background survives across games and is decoded only when setupGame
     * finds it missing.
     */
    private static Bitmap backgroundBitmap;
    private static long lastFrameTime = 0;

    protected BoardView board;
    /**
     * One view per seat, indexed by turn order and sized by setupGame to the player count.
     */
    public PlayerView[] players;
    FrameLayout container;
    protected DiceView diceView;
    LudoGameActivity activity;
    private int playerCount = 2;
    private int moveCount = 0;
    /**
     * Starts at 1, where every touch is ignored, until startGame sets 2.
     */
    public int gameState = 1;
    public int currentPlayer = 0;
    public Bitmap transparentBitmap = null;
    public int maxPlayers = 4;
    /**
     * 0 pits an automatic seat against a local one, 1 takes seats from MainMenuView.playerNames, 2
     * fills seats from a multiplayer list and sends moves, and 4 fills seats from playersInfo with
     * an automatic seat.
     */
    public int gameMode = 0;

    /**
     * Next finishing place to hand out; it grows by one each time checkGameOver ranks a player.
     */
    private int nextRank = 1;

    private String localPlayerId = "";

    public GameView(Context c) {
        super(c);
    }

    /**
     * Must run before startGame, because it creates the board, die and players that every other
     * method dereferences, and it starts the redraw loop.
     */
    public void setupGame(
            LudoGameActivity act,
            FrameLayout container,
            final int count,
            int mode,
            ArrayList<com.google.android.gms.games.multiplayer.e> players,
            String localPlayerId,
            ArrayList<TextTriple> playersInfo) {
        gameMode = mode;
        playerCount = count;
        this.localPlayerId = localPlayerId;
        this.container = container;
        activity = act;

        board = new BoardView(activity);
        board.initColors(0, 1, 2, 3);


        diceView = new DiceView(activity);
        diceView.setup(activity, this);
        this.players = new PlayerView[playerCount];

        if (gameMode == 0) {
            this.players[0] = new PlayerView(activity);
            // Seat 0 is the automatic player with palette colour 1; the local player takes colour
            // 3 in seat 1.
            this.players[0].setup(this, PlayerPalette.colors[1], 1, true);
            this.players[0].setName("Comp");

            this.players[1] = new PlayerView(activity);
            this.players[1].setup(this, PlayerPalette.colors[3], 3, false);
            this.players[1].setName("You");

        } else if (gameMode == 1) {
            int k = 0;
            // Each map key serves as both the palette index and the id passed to setup, so seats
            // follow the map's iteration order.
            for (Integer i : MainMenuView.playerNames.keySet()) {
                String name = MainMenuView.playerNames.get(i);
                this.players[k] = new PlayerView(activity);
                this.players[k].setup(this, PlayerPalette.colors[i.intValue()], i.intValue(), false);
                this.players[k].setName(name);
                k = k + 1;
            }
        } else if (gameMode == 2) {
            if (players != null) {
                this.players[0] = new PlayerView(activity);
                this.players[0].setup(this, PlayerPalette.colors[1], 1, false);
                // Names come from f(), and the tokens later compared with localPlayerId come from
                // i(); list entries 0 and 1 fill seats 0 and 1.
                this.players[0].setName(players.get(0).f());
                this.players[0].token = players.get(0).i();
                this.players[0].setImageUrl(players.get(0).getIconImageUrl());

                this.players[1] = new PlayerView(activity);
                this.players[1].setup(this, PlayerPalette.colors[3], 3, false);
                this.players[1].setName(players.get(1).f());
                this.players[1].token = players.get(1).i();
                this.players[1].setImageUrl(players.get(1).getIconImageUrl());
                try {
                    // A failure to apply the bet is logged, and setup goes on.
                    AppUtils.applyBet(activity, MainMenuView.betAmount);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (gameMode == 4) {
            if (playersInfo != null) {

                // playersInfo entry 1 becomes the automatic player 0 and entry 0 becomes player 1.
                // The whole block is skipped when playersInfo is null.
                try {
                    this.players[0] = new PlayerView(activity);
                    this.players[0].setup(this, PlayerPalette.colors[1], 1, true);
                    this.players[0].setName(playersInfo.get(1).primary);
                    this.players[0].token = playersInfo.get(1).secondary;
                    this.players[0].setImageUrl(playersInfo.get(1).tertiary);

                    this.players[1] = new PlayerView(activity);
                    this.players[1].setup(this, PlayerPalette.colors[3], 3, false);
                    this.players[1].setName(playersInfo.get(0).primary);
                    this.players[1].token = playersInfo.get(0).secondary;
                    this.players[1].setImageUrl(playersInfo.get(0).tertiary);

                    try {
                        AppUtils.applyBet(activity, MainMenuView.betAmount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }

        // FrameLayout draws children in the order they are added, so this view sits at the bottom,
        // then the player views, then the die.
        container.removeAllViews();
        container.addView(this);
        for (int i = 0; i < playerCount; i++)
            container.addView(this.players[i]);

        try {
            container.addView(diceView);

            if (backgroundBitmap == null)
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ludogamebg1);
            transparentBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        startRedrawLoop();

    }

    /**
     * Seat 0 always moves first. Every seat is unhighlighted before the die attaches to seat 0,
     * and the delayed auto roll acts only if that seat is automatic.
     */
    public void startGame() {

        Log.v(TAG, "STARTING GAME");
        currentPlayer = 0;
        for (int i = 0; i < playerCount; i++) {
            players[i].highlighted = false;
            players[i].onAnimationTick();
        }
        players[currentPlayer].highlighted = true;
        players[currentPlayer].active = true;
        players[currentPlayer].onAnimationTick();
        diceView.attachPlayer(players[currentPlayer]);
        gameState = 2;
        diceView.refresh();

        scheduleAutoRoll();
    }

    public int getPlayerCount() {

        return playerCount;
    }

    /**
     * Returns four pieces per player in seat order; with two players the list holds eight entries,
     * and seat 0 fills indexes 0 to 3.
     */
    public ArrayList<BoardPiece> getAllBoardPieces() {
        ArrayList<BoardPiece> list = new ArrayList<BoardPiece>();
        for (int i = 0; i < playerCount; i++) {
            list.add(players[i].pieces[0]);
            list.add(players[i].pieces[1]);
            list.add(players[i].pieces[2]);
            list.add(players[i].pieces[3]);
        }
        return list;
    }

    /**
     * Shows the game-over screen and returns true once all but one player have every piece home.
     */
    private boolean checkGameOver() {
        int winnercount = 0;
        for (int i = 0; i < playerCount; i++) {
            if (players[i].allPiecesHome()) {
                // place 0 marks a player without a rank, so each finisher is ranked only
                // once, in the order they are found.
                if (players[i].place == 0) {
                    players[i].place = nextRank;
                    nextRank = nextRank + 1;
                }
                winnercount = winnercount + 1;
            }
        }

        Log.v(TAG, "overrrrrrrrrrrrrrrrrrrrr ::: " + winnercount);
        // With four players the game ends when the third one finishes; with two, it ends when the
        // first one does.
        if (winnercount == playerCount - 1) {
            Log.v(TAG, "overrrrrrrrrrrrrrrrrrrrr");
            activity.showGameOver();
            return true;
        }
        return false;
    }

    // fired on turn end, signifies turn passing to next player
    public void continueGame(boolean onSix) {
        // A six keeps the same player; otherwise the turn moves on, and with four players, seat 3
        // wraps back to seat 0.
        Log.v(TAG, "CONTINUE GAME :: " + onSix + " :: " + currentPlayer);
        if (!checkGameOver()) {
            if (!onSix) {
                currentPlayer++;
            }
            if (currentPlayer > playerCount - 1)
                currentPlayer = 0;

            // A player for whom hasPieceOut is false is skipped by recursing with onSix false,
            // which moves on to the following seat.
            if (players[currentPlayer].hasPieceOut()) {
                for (int i = 0; i < playerCount; i++) {
                    players[i].highlighted = false;
                    players[i].active = false;
                    players[i].onAnimationTick();
                }
                players[currentPlayer].highlighted = true;
                players[currentPlayer].onAnimationTick();
                // The die moves to the new player before the state returns to 2, so the next tap
                // or auto roll rolls for that player.
                diceView.attachPlayer(players[currentPlayer]);
                gameState = 2;
                onStateChanged();
                players[currentPlayer].invalidate();

                scheduleAutoRoll();
                players[currentPlayer].active = true;
            } else {
                continueGame(false);

            }

        }
    }

    /**
     * The no-argument Handler posts to the looper of the thread that builds the view, so the
     * delayed tasks run on that thread.
     */
    final Handler handler = new Handler();

    /**
     * Only modes 0 and 4 roll by themselves. The state is checked again after two seconds, so a
     * roll started in the meantime leaves state 2 and stops the automatic one.
     */
    private void scheduleAutoRoll() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameMode == 0) {
                    if (gameState == 2) {
                        if (players[currentPlayer].isAutomatic()) {
                            gameState = 4;
                            diceView.activateDiceRoll();
                        }
                    }
                } else if (gameMode == 4) {
                    if (gameState == 2) {
                        if (players[currentPlayer].isAutomatic()) {
                            gameState = 4;
                            diceView.activateDiceRoll();
                        }
                    }
                }

            }

        }, 2000); // 2000 milliseconds delay

    }

    /**
     * Every state change schedules a check; two seconds later it plays a random move only if the
     * state is 3 and the current player is automatic in mode 0 or 4.
     */
    public void setGameState(int state) {
        gameState = state;

        scheduleAutoMove();

    }

    private void scheduleAutoMove() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gameMode == 0) {

                    if (gameState == 3 && players[currentPlayer].isAutomatic()) {
                        players[currentPlayer].playRandomMove();
                    }
                } else if (gameMode == 4) {
                    if (gameState == 3 && players[currentPlayer].isAutomatic()) {
                        players[currentPlayer].playRandomMove();
                    }
                }

            }

        }, 2000); // 2000 milliseconds delay

    }

    @Override
    protected void onDraw(Canvas canvas) {

        drawFrame(canvas);

    }

    /**
     * Pause between redraws in milliseconds, replaced by startRedrawLoop using the screen width.
     */
    long frameDelay = 20;

    void startRedrawLoop() {
        // Example: a 1080-pixel-wide screen gives 60 - 45 * 600 / 1500 = 42 ms; widths outside 480
        // to 1980 extrapolate, so 2400 pixels gives 2.4, which the cast truncates to 2 ms.
        int width = getResources().getDisplayMetrics().widthPixels;
        // frame delay scales linearly from 60 ms at 480 px to 15 ms at 1980 px
        frameDelay = (long) (60.0F + (15.0F - 60.0F) * (width - 480.0F) / (1980.0F - 480.0F));
        // The first redraw waits one second, and after that redrawTask reposts itself.
        delayHandler.postDelayed(redrawTask, 1000); // 1000 milliseconds delay

    }

    /**
     * Each run invalidates the view, which leads to onDraw and drawFrame, then queues the next
     * run, so the loop lasts until onDetachedFromWindow removes it.
     */
    Runnable redrawTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            delayHandler.postDelayed(redrawTask, frameDelay);
        }
    };
    final Handler delayHandler = new Handler();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The board has left its screen, so the redraw loop ends with it.
        delayHandler.removeCallbacks(redrawTask);
    }

    /**
     * The background comes first, then the board, then each seat's pieces, so later layers cover
     * earlier ones.
     */
    public void drawFrame(Canvas c) {
        drawBackground(c);
        board.drawAll(c);

        for (int i = 0; i < playerCount; i++) {
            if (players[i] != null)
                players[i].drawPieces(c);

        }
        // dice is drawn after the players so it stays above the pieces
        diceView.render(c);

    }

    /**
     * Stretches the shared background over the whole canvas, whatever the bitmap's own size.
     */
    public void drawBackground(Canvas c) {
        if (backgroundBitmap != null)
            c.drawBitmap(backgroundBitmap, null, new RectF(0, 0, c.getWidth(), c.getHeight()), null);
    }

    public void onStateChanged() {

    }

    // routes a touch to the dice or the board depending on the game state
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // States 1, 4 and 5 block input; the touch is still consumed and not passed on.
        if (gameState == 1 || gameState == 5 || gameState == 4)
            return true;
        final int y = Math.round(ev.getY());
        final int x = Math.round(ev.getX());

        // Only ACTION_DOWN acts; every other action returns false.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (gameState == 2) {
                    // A tap on the die sets state 4 before rolling, so a second tap during the
                    // roll is ignored.
                    if (diceView.containsPoint(x, y)) {
                        if (gameMode == 0) {

                            if (!players[currentPlayer].isAutomatic()) {
                                gameState = 4;
                                diceView.activateDiceRoll();
                            }

                        } else if (gameMode == 1) {
                            gameState = 4;
                            diceView.activateDiceRoll();
                        } else if (gameMode == 2) {

                            // Only the seat whose token matches localPlayerId may roll on this
                            // device.
                            if (players[currentPlayer].token.equals(localPlayerId)) {
                                gameState = 4;
                                // roll and notify other player of local roll
                                int value = diceView.activateDiceRoll();
                                // Example: a roll of 5 is sent as "R5".
                                activity.sendMessage("R" + value);
                            }

                        } else if (gameMode == 4) {
                            if (players[currentPlayer].isAutomatic())
                                return true;
                            gameState = 4;
                            diceView.activateDiceRoll();

                        }

                        return true;
                    }
                } else if (gameState == 3) {
                    // Taps in state 3 reach the current player only when they land on the board;
                    // movePieceAt receives the raw pixel position.
                    if (board.containsPoint(x, y)) {
                        if (gameMode == 0) {
                            if (!players[currentPlayer].isAutomatic()) {
                                players[currentPlayer].movePieceAt(x, y);
                            }
                        } else if (gameMode == 1) {
                            players[currentPlayer].movePieceAt(x, y);
                        } else if (gameMode == 2) {

                            if (players[currentPlayer].token.equals(localPlayerId)) {
                                int pid = players[currentPlayer].movePieceAt(x, y);

                                // Only a non-negative piece id is sent, as "P" followed by the id,
                                // for example "P2".
                                if (pid >= 0) {
                                    activity.sendMessage("P" + pid);
                                }
                            }

                        } else if (gameMode == 4) {
                            if (players[currentPlayer].isAutomatic()) {
                                return true;

                            }
                            players[currentPlayer].movePieceAt(x, y);
                        }
                    }
                }
                break;

            default:
                return false;

        }
        return true;
    }

    /**
     * Values outside 1 to 6 are dropped, so the die never indexes past its six bitmaps.
     */
    public void rollRemoteDice(int value) {
        if (value < 1 || value > 6)
            return;
        diceView.activateRemoteRoll(value);
    }

    /**
     * Ignores ids outside the current player's pieces array.
     */
    public void movePiece(int pid) {
        if (pid >= 0 && pid < players[currentPlayer].pieces.length)
            players[currentPlayer].movePiece(pid);
    }
}
