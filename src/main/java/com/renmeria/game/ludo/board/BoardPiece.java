/*
 * Represents one game piece that is painted onto a canvas supplied by other code, not through its
 * own onDraw. setUp must run first: it picks the bitmap, the track parameters for the piece's
 * corner and the glow animator. canMove checks a roll and starts or stops the glow. movePiece then
 * either enters the board, builds a path that drawMovement follows frame by frame, or moves
 * nothing. Each route reaches resolveCaptures, directly or once drawMovement reaches the path's
 * end; it sends hit opponents to base, regroups stacked pieces, grants bonus rolls and calls
 * player.onMoveCompleted. The shared state is progress: -1 in base, 1 on entry, 57 at the finish.
 */
package com.renmeria.game.ludo.board;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.AppUtils;
import com.renmeria.game.ludo.misc.BoardPosition;
import com.renmeria.game.ludo.misc.PlayerPalette;

import java.util.ArrayList;

public class BoardPiece extends View {

    private final String TAG = "BoardPiece";

    /**
     * Set when progress reaches 57 and cleared only when a capture sends the piece back to base.
     */
    public boolean finished = false;
    public boolean canMove = false;
    /**
     * turnPos and, on the next line, startPos both stay at 1 if setUp receives a corner outside
     * 0..3.
     */
    private int colorValue = 0, side = 0, pixelX = 0, pixelY = 0, progress = -1, turnPos = 1;
    /**
     * gridX and gridY are rewritten only while the piece is in base, as the corner's base cell
     * before the side offset is added.
     */
    public int corner = 0, gridX = 0, gridY = 0, startPos = 1;
    public boolean onBoard = false;
    private PlayerView player;
    private Paint fillPaint, labelPaint;

    private BoardPosition position;
    /**
     * size and halfSize are recomputed as 80% of a cell and half of that whenever a position or
     * path is computed; these initial values apply only before then.
     */
    private int stroke = 500, halfSize = 30, size = 60;
    private int animationProgress = 0;
    private int lastAnimationProgress = 0;
    private int glowProgress = 0;
    private int lastGlowProgress = 0;
    private long glowDuration = 1500;
    private boolean isGlowing = false;
    private boolean isMoving = false;
    /**
     * Steps of the current move; setMoveAnimationProgress stops advancing progress once the
     * animated value exceeds it.
     */
    private int moveBy = 0;
    private Bitmap bmpCache = null;

    private ObjectAnimator animator, animatorMove;

    /**
     * Stack slot set by updateStacking: -1 for a lone piece, 1 to 4 for pieces sharing a square;
     * it selects the rectangle in getRegionAt and getDrawingRegion.
     */
    private int shapetype = -1;

    public BoardPiece(Context context) {
        super(context);

    }

    /**
     * Must run before any other method, since it creates the paints, bitmap, position and glow
     * animator that the rest dereference.
     */
    public void setUp(PlayerView player, int colorValue, int side, int corner) {
        this.colorValue = colorValue;
        this.side = side;
        this.corner = corner;
        this.player = player;

        fillPaint = new Paint();
        fillPaint.setColor(this.colorValue);
        fillPaint.setStyle(Style.FILL);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Style.STROKE);
        ringPaint.setStrokeWidth(getResources().getDimension(R.dimen.stroke_width));
        ringPaint.setColor(AppUtils.withAlpha(fillPaint.getColor(), 30));

        // Only the exact Color constants match; any other value, including a tinted variant, falls
        // back to the red bitmap.
        switch (colorValue) {
            case Color.RED:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.redpiece);
                break;

            case Color.GREEN:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.greenpiece);
                break;

            case Color.BLUE:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.bluepiece);
                break;

            case Color.YELLOW:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.yellowpiece);
                break;

            default:
                bmp = BitmapFactory.decodeResource(getResources(), R.drawable.redpiece);
                break;
        }

        // startPos and turnPos are consumed by AppUtils.toBoardPosition and toAbsolutePos; the
        // start squares are spaced 13 apart.
        switch (this.corner) {
            case 0:
                startPos = 1;
                turnPos = 51;
                break;
            case 1:
                startPos = 14;
                turnPos = 12;
                break;
            case 2:
                startPos = 27;
                turnPos = 25;
                break;
            case 3:
                startPos = 40;
                turnPos = 38;
                break;
        }

        labelPaint = new Paint();

        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(50);
        labelPaint.setStyle(Style.FILL);

        position = new BoardPosition(1, 1);
        // ObjectAnimator finds setGlowAnimationProgress by reflection from this property name, so
        // renaming the setter stops the glow; the values 0 to 25 are added to the ring radius in
        // pixels.
        animator = ObjectAnimator.ofInt(this, "GlowAnimationProgress", 0, 25);
        animator.setDuration(glowDuration);

        // Makes the first drawPiece compute pixel coordinates and keep its canvas for draws made
        // outside a frame.
        needLayout = true;
    }


    public int getGlowAnimationProgress() {
        return glowProgress;
    }

    /**
     * Driven by the glow animator; a redraw is requested only when the integer value changes, so
     * frames that repeat a value cost nothing.
     */
    public void setGlowAnimationProgress(int progress) {
        this.glowProgress = progress;
        if (glowProgress != lastGlowProgress) {
            lastGlowProgress = this.glowProgress;
            requestRedraw();
        }
    }

    public int getMoveAnimationProgress() {
        return animationProgress;
    }

    /**
     * Each new animated value up to moveBy advances progress by one square and redraws on the
     * cached canvas; larger values change nothing.
     */
    public void setMoveAnimationProgress(int progress) {
        this.animationProgress = progress;
        if (lastAnimationProgress != animationProgress) {
            lastAnimationProgress = this.animationProgress;
            if (animationProgress <= moveBy) {
                this.progress++;
                computePixelPosition();
                drawIfPresent(canvas);
            }

        }
    }

    private void startGlow() {
        glowProgress = 0;
        // -1 makes the first value 0 count as a change and trigger a redraw; the animator repeats
        // until stopGlow cancels it.
        lastGlowProgress = -1;
        isGlowing = true;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if (!animator.isRunning())
            animator.start();

    }

    public void stopGlow() {
        glowProgress = 0;
        isGlowing = false;
        if (animator.isRunning()) animator.cancel();
    }

    /**
     * Freezes the player's view with a snapshot, then builds the path that drawMovement follows;
     * buildPath receives count + 2, so its loop emits count + 1 points: the current square plus
     * one per step.
     */
    public void startMove(int count) {
        stopGlow();
        player.captureSnapshot(player, this.side);
        isMoving = true;
        lastAnimationProgress = -1;
        moveBy = count;
        int by = count + 1;
        animatorMove = ObjectAnimator.ofInt(this, "MoveAnimationProgress", 1, by + 1);
        animatorMove.setDuration(1000);

        animatorMove.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // These are the same finishing steps drawMovement takes at the end of the path:
                // clear the snapshot, mark finished at 57 and resolve captures.
                player.clearSnapshot();
                isMoving = false;
                if (progress == 57)
                    finished = true;
                resolveCaptures();


            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        buildPath(by + 1);


    }

    int pathOffset = -1;

    /**
     * Trace with progress 10 and a roll of 3: moveBy is 5, the loop runs 4 times adding the
     * centers of squares 10, 11, 12 and 13, and pathOffset ends at 3, the amount drawMovement
     * later adds to progress.
     */
    private void buildPath(int moveBy) {
        pathOffset = -1;
        int pathProgress = progress;
        int boardLeft = player.game.board.boardLeft;
        int cellSize = player.game.board.cellSize;
        int boardTop = player.game.board.boardTop;

        size = (int) (cellSize * .8);
        halfSize = size / 2;

        pathPoints.clear();

        // A rebuilt path restarts drawing 7 px along it; on the first build pathDistance keeps its
        // float default of 0.
        if (path == null) {
            path = new Path();

        } else {
            pathDistance = 7;
            path = new Path();
        }
        // Starting at the current pixel position makes the first segment run from there to the
        // center of the current square.
        path.moveTo(pixelX, pixelY);

        int index = 0;
        while (index < moveBy - 1) {
            // Path point for this step; stays at the origin while the piece is in its base
            int pointX = 0, pointY = 0;
            if (!onBoard) {
                if (corner == 0) {
                    gridX = 1;
                    gridY = 1;
                } else if (corner == 1) {
                    gridX = 10;
                    gridY = 1;
                } else if (corner == 2) {
                    gridX = 10;
                    gridY = 10;
                } else {
                    gridX = 1;
                    gridY = 10;
                }

                int cornerSize = cellSize;
                if (side == 0) {
                    pixelX = (gridX) * cellSize + boardLeft + cornerSize;
                    pixelY = (gridY) * cellSize + boardTop + cornerSize;
                } else if (side == 1) {
                    pixelX = (gridX + 2) * cellSize + boardLeft + cornerSize;
                    pixelY = (gridY) * cellSize + boardTop + cornerSize;
                } else if (side == 2) {
                    pixelX = (gridX) * cellSize + boardLeft + cornerSize;
                    pixelY = (gridY + 2) * cellSize + boardTop + cornerSize;
                } else {
                    pixelX = (gridX + 2) * cellSize + boardLeft + cornerSize;
                    pixelY = (gridY + 2) * cellSize + boardTop + cornerSize;
                }
            } else {
                // Each point is the center of the cell that AppUtils maps pathProgress to.
                if (finished) {
                    position = AppUtils.toBoardPosition(pathProgress, startPos, turnPos, corner);

                    pointX = position.col * cellSize + boardLeft + (cellSize / 2);
                    pointY = position.row * cellSize + boardTop + (cellSize / 2);
                } else {
                    position = AppUtils.toBoardPosition(pathProgress, startPos, turnPos, corner);
                    pointX = position.col * cellSize + boardLeft + (cellSize / 2);
                    pointY = position.row * cellSize + boardTop + (cellSize / 2);
                }
            }
            path.lineTo(pointX, pointY);
            // Re-measured after every segment, so the last measure covers the whole path and
            // drawMovement uses it for its end test.
            pathMeasure = new PathMeasure(path, false);
            pathLength = pathMeasure.getLength();
            pathPoints.add(new Point(pointX, pointY));
            pathOffset++;
            index++;
            pathProgress++;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isInBase() {
        return !onBoard;
    }

    /**
     * From base only a 6 qualifies; on the board the move must not pass 57, e.g. at progress 54
     * rolls 1 to 3 pass and 4 fails; a finished piece never qualifies. The result also toggles the
     * glow and is kept in the canMove field.
     */
    public boolean canMove(int steps) {

        canMove = false;

        Log.v(TAG, "CheckForValidMoves :: " + progress + " :: " + steps + " :: " + finished);

        if (!onBoard) {
            if (steps == 6)
                canMove = true;
        } else if (!finished) {
            if (progress + steps <= 57)
                canMove = true;
        }

        if (canMove) startGlow();
        else stopGlow();

        return canMove;
    }

    public void movePiece(int steps) {
        // Reset so the piece draws full size until updateStacking regroups it.
        shapetype=-1;
        stopGlow();

        // Every move costs one bonus roll; a 6 earns one back.
        player.addBonusRolls(-1);

        if (steps == 6)
            player.addBonusRolls(1);

        moveBy = steps;
        // A 6 from base puts the piece on square 1 with no animation. A legal board move hands off
        // to startMove and returns, leaving captures to drawMovement. Any other roll still falls
        // through to resolveCaptures, so onMoveCompleted is called even when nothing moved.
        if (!onBoard) {
            if (steps == 6) {
                onBoard = true;
                progress = 1;
            }
        } else if (!finished) {
            if (progress + steps <= 57) {
                startMove(steps);

                return;
            }
            Log.d(TAG, "No Moves");
        }

        if (progress == 57)
            finished = true;



        resolveCaptures();

    }

    /**
     * Compares only the first safeSquareCount entries of PlayerPalette.safeSquares with the
     * absolute position.
     */
    public boolean isOnSafeSquare() {
        boolean safe = false;
        int absPosition = getAbsoluteBoardPos();

        // Check if current position is in safe list
        for (int idx = 0; idx < PlayerPalette.safeSquareCount; idx++) {
            if (absPosition == PlayerPalette.safeSquares[idx]) {
                safe = true;
                break;
            }
        }
        return safe;


    }

    /**
     * Predicts a capture without changing any state: it converts progress + moveSteps to an
     * absolute square and, unless that square is safe, reports whether an opponent piece stands
     * there. Players on this player's side, players with no piece out and pieces at absolute
     * position -1 are skipped.
     */
    public boolean wouldBeCut(int moveSteps) {
        boolean inStarPosition = false, cutBool = false;

        int tempProgress = AppUtils.toAbsolutePos(progress + moveSteps, startPos);

        for (int i = 0; i < PlayerPalette.safeSquareCount; i++) {
            if (tempProgress == PlayerPalette.safeSquares[i])
                inStarPosition = true;
        }
        Log.v(TAG, "checkifAnyPieceCut:bIsInStar:" + inStarPosition);
        if (!inStarPosition) {
            for (int index = 0; index < player.game.getPlayerCount(); index++) {
                if (player.game.players[index].side == player.side)
                    continue;

                if (!player.game.players[index].hasPieceOut())
                    continue;
                for (int pieceIdx = 0; pieceIdx < 4; pieceIdx++) {
                    if (player.game.players[index].pieces[pieceIdx].getAbsoluteBoardPos() == -1)
                        continue;

                    if (player.game.players[index].pieces[pieceIdx].getAbsoluteBoardPos() == tempProgress) {
                        cutBool = true;

                    }

                }
            }
        }

        return cutBool;
    }

    /**
     * Sends opponent pieces on the current square back to base unless it is a safe square.
     */
    private void resolveCaptures() {
        // All opponent pieces on an unsafe square are sent back, so two of them give opponentsCut
        // 2 and two bonus rolls.
        int absPosition = getAbsoluteBoardPos();

        int opponentsCut = 0;
        boolean inSafeZone = false;

        // Determine if current position is safe
        for (int idx = 0; idx < PlayerPalette.safeSquareCount; idx++) {
            if (absPosition == PlayerPalette.safeSquares[idx]) {
                inSafeZone = true;
            }
        }

        // If not in safe zone, check for opponent pieces to capture
        if (!inSafeZone) {
            for (int pIdx = 0; pIdx < player.game.getPlayerCount(); pIdx++) {
                if (player.game.players[pIdx].side == player.side)
                    continue;
                if (!player.game.players[pIdx].hasPieceOut())
                    continue;
                for (int piece = 0; piece < 4; piece++) {
                    if (player.game.players[pIdx].pieces[piece].getAbsoluteBoardPos() == -1)
                        continue;
                    if (player.game.players[pIdx].pieces[piece].getAbsoluteBoardPos() == absPosition) {
                        // Send opponent piece to base
                        player.game.players[pIdx].pieces[piece].onBoard = false;
                        // Resetting progress to -1 along with onBoard puts the captured piece back
                        // in the base state that canMove and computePixelPosition expect.
                        player.game.players[pIdx].pieces[piece].progress = -1;
                        player.game.players[pIdx].pieces[piece].finished = false;
                        opponentsCut++;
                        player.game.players[pIdx].pieces[piece].updatePosition();
                    }
                }
            }
        }
        // Runs after captures so that removed pieces no longer count toward a stack.
        updateStacking();
        if (opponentsCut > 0) {
            player.addBonusRolls(opponentsCut);
        }

        if (finished) {
            player.addBonusRolls(1);
        }

        // Refreshes this piece's own pixel position, which buildPath may have left at a base cell,
        // before it is redrawn.
        computePixelPosition();

        drawIfPresent(canvas);

        // Called last so the player sees final positions, bonus rolls and stacking.
        player.onMoveCompleted();
    }

    public void updatePosition() {
        computePixelPosition();
        drawIfPresent(canvas);
    }

    boolean needLayout = false;

    /**
     * Cached by the first drawPiece after setUp; until then drawIfPresent does nothing.
     */
    Canvas canvas;

    /**
     * A piece in base is placed by corner and side: with corner 1, side 3, cellSize 40, boardLeft
     * 60 and boardTop 100, pixelX is 12*40+60+40 = 580 and pixelY is 3*40+100+40 = 260. A piece on
     * the board sits at the center of its cell.
     */
    private void computePixelPosition() {
        int boardLeft = player.game.board.boardLeft;
        int cellSize = player.game.board.cellSize;
        int boardTop = player.game.board.boardTop;

        size = (int) (cellSize * .8);
        halfSize = size / 2;

        if (!onBoard) {
            if (corner == 0) {
                gridX = 1;
                gridY = 1;
            } else if (corner == 1) {
                gridX = 10;
                gridY = 1;
            } else if (corner == 2) {
                gridX = 10;
                gridY = 10;
            } else {
                gridX = 1;
                gridY = 10;
            }

            int cornerSize = cellSize;

            if (side == 0) {
                pixelX = (gridX) * cellSize + boardLeft + cornerSize;
                pixelY = (gridY) * cellSize + boardTop + cornerSize;
            } else if (side == 1) {
                pixelX = (gridX + 2) * cellSize + boardLeft + cornerSize;
                pixelY = (gridY) * cellSize + boardTop + cornerSize;
            } else if (side == 2) {
                pixelX = (gridX) * cellSize + boardLeft + cornerSize;
                pixelY = (gridY + 2) * cellSize + boardTop + cornerSize;
            } else {
                pixelX = (gridX + 2) * cellSize + boardLeft + cornerSize;
                pixelY = (gridY + 2) * cellSize + boardTop + cornerSize;
            }
        } else if (finished) {
            position = AppUtils.toBoardPosition(progress, startPos, turnPos, corner);
            pixelX = position.col * cellSize + boardLeft + (cellSize / 2);
            pixelY = position.row * cellSize + boardTop + (cellSize / 2);

        } else {
            position = AppUtils.toBoardPosition(progress, startPos, turnPos, corner);
            pixelX = position.col * cellSize + boardLeft + (cellSize / 2);
            pixelY = position.row * cellSize + boardTop + (cellSize / 2);

        }
    }

    /**
     * Intentionally empty: pieces are painted only through drawPiece with the caller's canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    float pathLength, pathDistance;
    PathMeasure pathMeasure;
    Path path;

    public void drawIfPresent(Canvas canvas) {
        if (canvas != null) {
            drawPiece(canvas);

        }

    }

    /**
     * The glow ring is painted before the bitmap, so the bitmap covers the ring's inner part.
     */
    public void drawPiece(Canvas canvas) {
        if (needLayout) {
            needLayout = false;
            computePixelPosition();
            this.canvas = canvas;
        }

        if (isGlowing)
            canvas.drawCircle(pixelX, pixelY, halfSize + glowProgress, ringPaint);

        drawMovement(canvas);
    }

    int frameCount;

    /**
     * Pixels advanced along the path per drawn frame, so a move's length in time follows the frame
     * rate: a 3-step path with 60 px cells is about 180 px, or 36 frames.
     */
    float speed = 5;

    boolean blinkFlag = false;
    long lastBlinkTime = 0;

    /**
     * Three states: still on the path, where it draws at the sampled point and advances; path
     * exhausted, where it draws at the last sampled point and commits the move once; no path,
     * where it draws at pixelX and pixelY using the stack slot.
     */
    void drawMovement(Canvas canvas) {
        // blinkFlag turns true each time a second has passed since lastBlinkTime.
        if (lastBlinkTime == 0) lastBlinkTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - lastBlinkTime >= 1000) {
            lastBlinkTime = System.currentTimeMillis();
            blinkFlag = true;
        }

        if (pathPoints.size() > 0) {

            if (pathDistance < pathMeasure.getLength()) { // Move piece along path
                pathMeasure.getPosTan(pathDistance, pointBuffer, tangentBuffer);
                int pixelX = (int) pointBuffer[0];
                int pixelY = (int) pointBuffer[1];

                RectF drawingRegion = getRegionAt(pixelX, pixelY);
                canvas.drawBitmap(bmp, null, drawingRegion, null);

                pathDistance += speed;    // Increment This value to increase speed of animation

                frameCount++;
            } else {
                // pointBuffer still holds the last sampled point, which lies within speed pixels
                // of the path end.
                RectF drawingRegion = getRegionAt((int) pointBuffer[0], (int) pointBuffer[1]);
                canvas.drawBitmap(bmp, null, drawingRegion, null);

                // isMoving makes the commit happen once: progress += pathOffset lands on the final
                // square, and clearing pathPoints sends later frames to the static branch.
                if (isMoving) {
                    progress += pathOffset;
                    pathOffset = 0;
                    player.clearSnapshot();
                    computePixelPosition();
                    player.clearSnapshot();
                    isMoving = false;
                    pathPoints.clear();
                    if (progress == 57)
                        finished = true;
                    resolveCaptures();
                }

                frameCount = 0;

            }
        } else {

            canvas.drawBitmap(bmp, null, getDrawingRegion(), null);
        }

    }

    /**
     * The default rectangle is size wide and 1.5 size tall, rising above the point: with size 48
     * at (100, 100) it is (76, 52, 124, 124). Slot 1 gives the upper-left part (76, 52, 100, 100),
     * slot 2 the upper-right (97, 52, 124, 100), slot 3 the lower-right and slot 4 the lower-left.
     */
    public RectF getRegionAt(int pixelX, int pixelY) {
        RectF result = null;
        switch (shapetype) {
            case 1:
                result = new RectF(pixelX - halfSize, pixelY - halfSize * 2, pixelX - halfSize + (size / 2), pixelY - halfSize + (size / 2));
                break;
            case 2:
                result = new RectF(pixelX - halfSize / 8, pixelY - halfSize * 2, pixelX - halfSize + size, pixelY - halfSize + (size / 2));
                break;
            case 3:
                result = new RectF(pixelX - halfSize / 8, pixelY - halfSize, pixelX - halfSize + size, pixelY - halfSize + size);
                break;
            case 4:
                result = new RectF(pixelX - halfSize, pixelY - halfSize, pixelX - halfSize + (size / 2), pixelY - halfSize + size);
                break;
            default:
                result = new RectF(pixelX - halfSize, pixelY - halfSize * 2, pixelX - halfSize + size, pixelY - halfSize + size);

        }

        return result;
    }

    /**
     * Same rectangles as getRegionAt, taken from the stored pixelX and pixelY; hitTest uses it, so
     * touches are tested against the piece's resting position.
     */
    public RectF getDrawingRegion() {
        RectF result = null;

        switch (shapetype) {
            case 1:
                result = new RectF(pixelX - halfSize, pixelY - halfSize * 2, pixelX + (size / 2) - halfSize, pixelY + (size / 2) - halfSize);
                break;
            case 2:
                result = new RectF(pixelX - halfSize / 8, pixelY - halfSize * 2, pixelX + size - halfSize, pixelY + (size / 2) - halfSize);
                break;
            case 3:
                result = new RectF(pixelX - halfSize / 8, pixelY - halfSize, pixelX + size - halfSize, pixelY + size - halfSize);
                break;
            case 4:
                result = new RectF(pixelX - halfSize, pixelY - halfSize, pixelX + (size / 2) - halfSize, pixelY + size - halfSize);
                break;
            default:
                result = new RectF(pixelX - halfSize, pixelY - halfSize * 2, pixelX + size - halfSize, pixelY + size - halfSize);

        }
        return result;
    }

    /**
     * Non-empty only while a move path is pending; drawMovement chooses its branch by the list's
     * size.
     */
    ArrayList<Point> pathPoints = new ArrayList<>();

    public int getAbsoluteBoardPos() {
        return AppUtils.toAbsolutePos(progress, startPos);
    }

    @Override
    public String toString() {
        return "coord " + pixelX + " :: " + pixelY;
    }

    float scale = 1f;
    float offsetX = 0, offsetY = 0;
    float[] pointBuffer = new float[2];
    Matrix matrix = new Matrix();
    float[] tangentBuffer = new float[2];


    /**
     * Every piece rebuilds its group with itself first, so the last member processed decides the
     * final slots: for a pair A, B in list order, A's pass sets A=1 and B=3, then B's pass leaves
     * B=1 and A=3. Groups of five or more keep their previous slots.
     */
    private void updateStacking() {
        try {
            ArrayList<BoardPiece> pieces = player.game.getAllBoardPieces();


            for (int index = 0; index < pieces.size(); index++) {
                ArrayList<BoardPiece> piecesTmp = new ArrayList<>();
                piecesTmp.add(pieces.get(index));

                for (int index2 = 0; index2 < pieces.size(); index2++) {

                    if (!(index2 == index)) {
                        BoardPosition pos = AppUtils.toBoardPosition(pieces.get(index).progress, pieces.get(index).startPos, pieces.get(index).turnPos, pieces.get(index).corner);
                        BoardPosition pos2 = AppUtils.toBoardPosition(pieces.get(index2).progress, pieces.get(index2).startPos, pieces.get(index2).turnPos, pieces.get(index2).corner);

                        // Pieces whose BoardPosition reports isHome are never grouped.
                        if (!pos.isHome() && !pos2.isHome()) {
                            if (pos.sharesSquare(pos2)) {
                                piecesTmp.add(pieces.get(index2));
                            }
                        }
                    }

                }

                if (piecesTmp.size() == 1) {
                    piecesTmp.get(0).shapetype = -1;

                } else if (piecesTmp.size() == 2) {
                    piecesTmp.get(0).shapetype = 1;
                    piecesTmp.get(1).shapetype = 3;
                } else if (piecesTmp.size() == 3) {
                    piecesTmp.get(0).shapetype = 1;
                    piecesTmp.get(1).shapetype = 2;
                    piecesTmp.get(2).shapetype = 3;
                } else if (piecesTmp.size() == 4) {
                    piecesTmp.get(0).shapetype = 1;
                    piecesTmp.get(1).shapetype = 2;
                    piecesTmp.get(2).shapetype = 3;
                    piecesTmp.get(3).shapetype = 4;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private Paint ringPaint;

    /**
     * Redraws go through the player rather than invalidate, since this view does not draw itself.
     */
    public void requestRedraw() {
        player.onAnimationTick();
    }

    public boolean hitTest(int x, int y) {
        RectF region = getDrawingRegion();
        return region.contains(x, y);
    }

    private Bitmap bmp;
}
