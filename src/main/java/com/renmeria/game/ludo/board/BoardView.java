/*
 * Draws the board as a scaled bitmap on a white frame, onto a canvas passed in by the caller
 * rather than through onDraw. drawAll must run for each frame: layoutBoard recomputes the geometry
 * from that canvas's size, then drawBoardImage paints the frame and the image. boardLeft,
 * boardTop, cellSize and the other dimensions therefore read zero until the first drawAll, and
 * containsPoint tests touches against the last computed geometry.
 */
package com.renmeria.game.ludo.board;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.View;

import com.renmeria.game.ludo.gpadmofi.R;

public class BoardView extends View {

    private Paint borderPaint, whitePaint, clearPaint, blackPaint, graymPaint;

    // Cached board dimensions
    protected int viewHeight, viewWidth, boardLeft, boardTop, boardSize, cellSize, boardSide, boardBottom;

    private Paint[] playerPaints;

    /**
     * Each index picks this color's slot in playerPaints and must be in 0..3; if two coincide the
     * later assignment in layoutBoard wins, e.g. yellowIndex equal to redIndex leaves that slot
     * yellow.
     */
    private int redIndex, greenIndex, blueIndex, yellowIndex = 0;

    private Bitmap cachedBitmap = null;
    private boolean isReady = false;

    /**
     * Static, so the bitmap is decoded once and shared by every instance.
     */
    private static Bitmap boardImage = null;

    public BoardView(Context context) {
        super(context);
        initColors(0, 1, 2, 3);
    }

    public void initColors(int redIndex, int greenIndex, int blueIndex, int yellowIndex) {
        initialized = false;
        this.redIndex = redIndex;
        this.greenIndex = greenIndex;
        this.blueIndex = blueIndex;
        this.yellowIndex = yellowIndex;
        this.playerPaints = new Paint[4];
        if(boardImage == null)
        boardImage = BitmapFactory.decodeResource(getResources(), R.drawable.ludoboard1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
    }

    public void drawAll(Canvas canvas) {
        layoutBoard(canvas);
        drawBoardImage(canvas);
    }

    public void drawBoardImage(Canvas canvas) {
        drawShadow(canvas);
        // The image spans 15 whole cells, which can be less than boardSize: at width 1000,
        // boardSize is 880 and cellSize 58, so the image covers 870 px while the frame and
        // containsPoint use 880.
        canvas.drawBitmap(boardImage, null, new RectF(boardLeft, boardTop, boardLeft + (cellSize * 15), boardTop + (cellSize * 15)), null);
    }

    public boolean containsPoint(int touchX, int touchY) {
        return touchX >= boardLeft && touchX <= boardLeft + boardSize && touchY >= boardTop && touchY <= boardBottom;
    }

    private boolean initialized = false;

    /**
     * With a 1080 x 1920 canvas, boardSize is 960, cellSize 64, boardTop 480 and boardBottom 1440,
     * which centers the board vertically with a 60 px side margin. The paints are rebuilt on every
     * call.
     */
    private void layoutBoard(Canvas canvas) {
        boardLeft = 60;
        shadowOffset = 10;

        initialized = true;

        // Get available canvas dimensions
        viewWidth = canvas.getWidth();
        viewHeight = canvas.getHeight();

        // Compute board geometry
        boardSize = viewWidth - (boardLeft * 2);


        boardSide = boardSize;
        cellSize = boardSize / 15;
        boardTop = (viewHeight - boardSide) / 2;
        boardBottom = (viewHeight + boardSide) / 2;

        // Define color palette
        backgroundPaint = new Paint();

        backgroundPaint.setColor(Color.WHITE);
        backgroundPaint.setStyle(Style.FILL);



        playerPaints[0] = new Paint();
        playerPaints[1] = new Paint();
        playerPaints[2] = new Paint();
        playerPaints[3] = new Paint();
        playerPaints[redIndex].setColor(Color.RED);
        playerPaints[greenIndex].setColor(Color.GREEN);
        playerPaints[blueIndex].setColor(Color.BLUE);
        playerPaints[yellowIndex].setColor(Color.YELLOW);

        borderPaint = new Paint();
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.BLACK);
        borderPaint.setStyle(Style.STROKE);


        whitePaint = new Paint();
        whitePaint.setColor(Color.LTGRAY);
        whitePaint.setStyle(Style.FILL);

        clearPaint = new Paint();
        clearPaint.setColor(Color.TRANSPARENT);
        clearPaint.setStyle(Style.FILL);

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Style.FILL);

        graymPaint = new Paint();
        graymPaint.setColor(Color.LTGRAY);
        graymPaint.setStyle(Style.FILL);
    }

    private Paint backgroundPaint;

    protected int shadowOffset = 10;

    /**
     * The rectangle extends shadowOffset pixels past the board on each side.
     */
    private void drawShadow(Canvas canvas) {
        // White frame rectangle behind the board
        int shadowLeft = boardLeft - shadowOffset;
        int shadowTop = boardTop - shadowOffset;
        int shadowRight = boardLeft + boardSize + shadowOffset;
        int shadowBottom = boardBottom + shadowOffset;
        canvas.drawRect(shadowLeft, shadowTop, shadowRight, shadowBottom, backgroundPaint);
    }
}
