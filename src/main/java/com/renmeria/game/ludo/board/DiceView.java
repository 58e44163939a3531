/*
 * Draws a six-sided die on the board canvas and runs its roll. setup loads six face bitmaps and
 * six roll bitmaps and builds a 500 ms animator that steps a progress value from 1 to 6. A roll
 * picks or receives a value, then starts the animator. While the roll runs, drawDice shows the
 * frame for the current progress. When the animator ends, the attached player is told the value
 * and the face bitmap is shown. The board draws the die through render, and attachPlayer decides
 * where the die sits and which player hears the result.
 */
package com.renmeria.game.ludo.board;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.BoardPosition;

import java.util.Random;

public class DiceView extends View {
    private static String TAG = "Dice";

    private ObjectAnimator rollAnimator;
    private GameView gameView;

    /**
     * Last rolled face, 1 to 6; drawDice draws nothing for a value outside that range.
     */
    public int value = 1;
    /**
     * Written by the animator through setRollAnimationProgress; frames 1 to 6 map to
     * rollBitmaps[0..5].
     */
    private int rollAnimationProgress = 0;
    private int rollStage = 0;
    private long rollDuration = 500;
    private boolean rolling = false;
    /**
     * Receives countInBase and onDiceRolled without a null check, so attachPlayer must run before
     * the first roll.
     */
    private PlayerView listener = null;
    private int size = 200;
    private BoardPosition position = new BoardPosition(200, 200);
    private Paint paint;
    private Bitmap[] rollBitmaps;
    private Bitmap[] faceBitmaps;

    public DiceView(Context c) {
        super(c);
    }

    public void setup(Context ctx, GameView gv) {
        rolling = false;
        gameView = gv;
        paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        rollBitmaps = new Bitmap[6];
        faceBitmaps = new Bitmap[6];

        faceBitmaps[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue1);
        faceBitmaps[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue2);
        faceBitmaps[2] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue3);
        faceBitmaps[3] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue4);
        faceBitmaps[4] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue5);
        faceBitmaps[5] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blue6);

        rollBitmaps[0] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll1);
        rollBitmaps[1] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll2);
        rollBitmaps[2] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll3);
        rollBitmaps[3] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll4);
        rollBitmaps[4] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll5);
        rollBitmaps[5] = BitmapFactory.decodeResource(getResources(),
                R.drawable.blueroll6);

        // The property name makes the animator call setRollAnimationProgress with ints 1 through 6
        // over rollDuration.
        rollAnimator = ObjectAnimator.ofInt(this, "RollAnimationProgress", 1, 6);
        rollAnimator.setDuration(rollDuration);
        rollAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing rolling first makes drawDice show the face bitmap before the player
                // reacts to the value.
                rolling = false;
                listener.onDiceRolled(value);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }

    @Override
    protected void onDraw(Canvas canvas) {

    }

    public int getRollAnimationProgress() {
        return rollAnimationProgress;
    }

    public void setRollAnimationProgress(int progress) {
        // rollStage stays -1 for a whole roll, and no progress value equals it, so every step
        // during a roll is stored; steps arriving while not rolling are ignored.
        if (rolling && rollAnimationProgress != rollStage) {

            rollAnimationProgress = progress;
            if (rollStage == 1) {
                notifyBoard();
            } else {
                refresh();
            }

        }
    }

    /**
     * The roll state is set before starting so the first animator step passes the rolling check; a
     * request while the animator still runs reuses the running animation.
     */
    private void showRollAnimation() {
        Log.v(TAG, "showRollAnimation " + rollAnimator.isRunning());
        rollAnimationProgress = 0;
        rollStage = -1;
        rolling = true;
        rollAnimator.setRepeatCount(0);
        if (!rollAnimator.isRunning())
            rollAnimator.start();
      
    }

    
    /**
     * The player counts its pieces in base before the value is drawn; nextInt(6) gives 0 to 5, so
     * adding one yields 1 to 6.
     */
    public int rollDice(){
    	  listener.countInBase();
          Random r = new Random();
          value = r.nextInt(6) + 1;

          return value;
    }


    
    /**
     * Returns the value before the animation ends, so a caller can pass the result on while the
     * die still spins.
     */
    public int  activateDiceRoll() {
        Log.v(TAG, "ActivateDiceRoll");
        int ret = rollDice();
        showRollAnimation();
        Log.v(TAG,"ActivateDiceRoll............end");
        return ret;
    }

    
    
    /**
     * Shows the roll for a value decided elsewhere, without a range check here.
     */
    public void activateRemoteRoll(int value) {
        Log.v(TAG, "ActivateDiceRoll Multi");
        this.value = value;
        showRollAnimation();
    }

    public void attachPlayer(PlayerView player) {
        listener = player;
        listener.setBonusRolls(1);
        position = listener.getDicePosition();
        // Example: with a cell size of 40, the die becomes an 80-pixel square centred on the
        // player's dice position.
        size = (gameView.board.cellSize * 2);
        refresh();
        Log.v(TAG, position.asString());
    }

    public void render(Canvas canvas) {
        drawDice(canvas);
    }

    public void refresh() {

    }

    public void drawDice(Canvas c) {

        try {
            // When idle, the die follows the player's position and the current cell size; during a
            // roll the values already captured are kept, so the die does not move.
            if (!rolling && listener != null) {
                position = listener.getDicePosition();
                size = (gameView.board.cellSize * 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        

        // A die at (0, 0) is skipped entirely.
        if (position.isAt(0, 0))
            return;

        if (!rolling) {

            // render the static bitmap

            if (value < 1 || value > 6)
                return;
            Bitmap b = faceBitmaps[value - 1];
            c.drawBitmap(b, null, new RectF(position.x - size / 2, position.y - size / 2, position.x + size / 2, position.y + size / 2), null);


        } else {

            if (rollAnimationProgress < 1 || rollAnimationProgress > 6)
                return;

            // Roll frames are drawn 30% larger; with size 200 the frame spans 260 pixels, from x -
            // 130 to x + 130.
            int s = (int) (size * 1.3);
            Bitmap b = rollBitmaps[rollAnimationProgress - 1];
            c.drawBitmap(b, null, new RectF(position.x - s / 2, position.y - s / 2, position.x + s / 2, position.y + s / 2), null);

        }

    }

    public void notifyBoard() {
        gameView.onStateChanged();

    }

    /**
     * Tests against the face square with inclusive edges, not the larger roll frame; with position
     * (200, 200) and size 200, any point from 100 to 300 on both axes counts.
     */
    public boolean containsPoint(int x, int y) {
        return position.x - size / 2 <= x && position.x + size / 2 >= x && position.y - size / 2 <= y && position.y + size / 2 >= y;
    }
}
