/*
 * Manages one player's seat around the Ludo board: it owns four BoardPiece objects, decides which
 * of them can move after a dice roll, and draws the player's frame, avatar and name outside the
 * board. setup has to run before the piece and drawing methods, because it creates the pieces,
 * picks and mirrors the frame bitmap for the side, and starts an endless ObjectAnimator that
 * drives the glow through setRollAnimationProgress. A roll enters at onDiceRolled, which has three
 * outcomes: it hands control back to GameView.continueGame, moves the only candidate at once, or
 * sets game state 3 so that movePieceAt or playRandomMove can choose one. Drawing happens when the
 * game calls drawPieces, not in onDraw, optionally over a cached snapshot, and the avatar is
 * downloaded in the background and cropped to a circle.
 */
package com.renmeria.game.ludo.board;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.TextPaint;
import android.util.Log;
import android.view.View;

import com.renmeria.game.ludo.EvsalinHelper;
import com.renmeria.game.ludo.LudoMenuActivity;
import com.renmeria.game.ludo.gpadmofi.R;
import com.renmeria.game.ludo.misc.BoardPosition;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Random;

public class PlayerView extends View {

    /**
     * Set by setup; supplies the board geometry and receives the state changes and continueGame
     * calls.
     */
    protected GameView game;
    /**
     * Always four pieces, indexed 0 to 3; getMovablePieces, movePiece and movePieceAt exchange
     * these indices.
     */
    public BoardPiece[] pieces;
    /**
     * A colour of 0 marks an empty seat, so hasPieceOut returns false and drawPieces draws
     * nothing; otherwise it is the Color value matched in setup.
     */
    public int colour=0;
    /**
     * Side 0 to 3 picks the frame mirroring, the name tag layout and the dice position; sameSide
     * compares only this value.
     */
    public int side;
    public boolean highlighted=false;
    public boolean active=false;
    /**
     * Stored by onDiceRolled so that playRandomMove and movePiece use the same roll as the movable
     * check.
     */
    private int lastDiceRoll=0;
    private Bitmap frameBitmap=null;
    private Bitmap snapshot=null;
    private boolean hasSnapshot=false;
    /**
     * Any value above 0 is passed to continueGame as true; onDiceRolled resets it to 0 when no
     * piece can move.
     */
    private int bonusRolls=0;
    private boolean automatic=false;
    /**
     * toString prints place and name joined by a colon, for example "2:Player".
     */
    public int place=0;
    public String name="";
    public Bitmap avatar;
    public String imageUrl;
    public String token="";
    Bitmap selectorImage;
    Paint highlightPaint;
    /**
     * Index 0 holds the blurred alpha of the frame and index 1 a 1x1 transparent bitmap, so
     * flipping rollFrame makes the highlight blink.
     */
    private Bitmap[] glowFrames;
    ObjectAnimator rollAnimator;
    boolean visible=true;
    /**
     * Only ever 0 or 1, and it is used directly as the index into glowFrames.
     */
    int rollFrame=0;
    /**
     * A value of 0 means no tick has been seen yet.
     */
    long lastFrameTime=0;





    /**
     * Each call starts a new download; the avatar changes later, on the UI thread, once the
     * download succeeds.
     */
    public void setImageUrl(String imageUrl){
        this.imageUrl = imageUrl;
        new AvatarLoader().execute(this.imageUrl);
    }

    /**
     * Names longer than 10 characters keep their first 7 plus "...", so "Championship" (12)
     * becomes "Champio..."; a name of exactly 10 characters stays whole.
     */
    public void setName(String name) {
        if(name.length()>10)
        this.name = name.substring(0,7)+"...";
        else
            this.name = name;
    }

    @Override
    public String toString() {
        return place+":"+name;
    }

    private static String TAG="Player";
    public boolean isAutomatic() {
        return automatic;
    }
    /**
     * Together with the setter, this forms the property "RollAnimationProgress" that the
     * ObjectAnimator resolves by name, so renaming either method stops the glow.
     */
    public int getRollAnimationProgress(){
        return rollFrame;
    }

    // Toggles the glow frame at most once every 200 ms.
    public void setRollAnimationProgress(int progress){
        // The first call only records the time, so the first flip happens 200 ms after the
        // animation starts.
        if(lastFrameTime==0) lastFrameTime=System.currentTimeMillis();
        // The animated value itself is ignored; the repeating animator only provides frequent
        // calls. For example, with calls every 16 ms the flip happens at the call at 208 ms.
        if((System.currentTimeMillis()-lastFrameTime)>=200) {
            lastFrameTime = System.currentTimeMillis();
            if (rollFrame == 0)
                rollFrame = 1;
            else
                rollFrame = 0;
            // An empty hook in this class, called once per flip.
            onAnimationTick();
        }
    }

    /**
     * Shared by every drawNameTag call and reconfigured each time.
     */
    TextPaint textPaint=new TextPaint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Loaded lazily from assets on the first drawNameTag call; it stays null if loading fails, and
     * setTypeface(null) then falls back to the default face.
     */
    Typeface typeface=null;
    public void setup(GameView game,int playerColour,int side,boolean automatic) {
        this.automatic = automatic;
        colour = playerColour;
        this.side = side;
        this.game=game;


        pieces = new BoardPiece[4];

        for(int i=0; i<4; i++) {
            // Uses the context stored by the constructor; each piece learns its owner, colour,
            // index and side.
            pieces[i]=new BoardPiece(context);
            pieces[i].setUp(this, playerColour, i, side);
        }

        glowFrames = new Bitmap[2];

        Bitmap frameBmp;
        Bitmap selector;
        rollAnimator = ObjectAnimator.ofInt(this, "RollAnimationProgress",0,1);
        // All four callbacks are empty.
        rollAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Only the frame depends on the colour, and any unlisted colour falls back to the yellow
        // frame; every case loads the same selector image.
        switch (playerColour){
            case Color.RED:
                frameBmp= BitmapFactory.decodeResource(getResources(), R.drawable.player_frame_red1);
                selector= BitmapFactory.decodeResource(getResources(), R.drawable.selector_img);
                break;
            case Color.BLUE:
                frameBmp= BitmapFactory.decodeResource(getResources(), R.drawable.player_frame_blue1);
                selector= BitmapFactory.decodeResource(getResources(), R.drawable.selector_img);
                break;
            case Color.GREEN:
                frameBmp= BitmapFactory.decodeResource(getResources(), R.drawable.player_frame_green1);
                selector= BitmapFactory.decodeResource(getResources(), R.drawable.selector_img);
                break;
            case Color.YELLOW:
                frameBmp= BitmapFactory.decodeResource(getResources(), R.drawable.player_frame_yellow1);
                selector= BitmapFactory.decodeResource(getResources(), R.drawable.selector_img);
                break;
            default:
                frameBmp= BitmapFactory.decodeResource(getResources(), R.drawable.player_frame_yellow1);
                selector= BitmapFactory.decodeResource(getResources(), R.drawable.selector_img);
                break;
        }
        Matrix m;
        // Side 0 keeps the frame as drawn, 1 mirrors it left to right, 2 flips both axes and 3
        // flips it top to bottom to match where the tag sits.
        switch (side){
            case 0:
                frameBitmap = frameBmp;
                selectorImage = selector;
                break;
            case 1:
                m = new Matrix();
                m.preScale(-1,1);

                frameBitmap = Bitmap.createBitmap(frameBmp, 0, 0, frameBmp.getWidth(), frameBmp.getHeight(), m, false);
                selectorImage = selector;
                break;
            case 2:
                m = new Matrix();
                m.preScale(-1,-1);
                frameBitmap = Bitmap.createBitmap(frameBmp, 0, 0, frameBmp.getWidth(), frameBmp.getHeight(), m, false);
                m = new Matrix();
                m.preScale(-1,1);
                // setRotate replaces the whole matrix, so the selector ends up rotated 180 degrees
                // about its centre.
                m.setRotate(180, selector.getWidth()/2, selector.getHeight()/2);
                selectorImage = Bitmap.createBitmap(selector, 0, 0, selector.getWidth(), selector.getHeight(), m, false);
                break;
            case 3:
                m = new Matrix();
                m.preScale(1,-1);
                frameBitmap = Bitmap.createBitmap(frameBmp, 0, 0, frameBmp.getWidth(), frameBmp.getHeight(), m, false);
                m = new Matrix();
                m.preScale(-1,1);
                m.setRotate(180, selector.getWidth()/2, selector.getHeight()/2);
                selectorImage = Bitmap.createBitmap(selector, 0, 0, selector.getWidth(), selector.getHeight(), m, false);
                break;
        }

        // The glow is built from the already mirrored frame so its outline matches the frame that
        // is drawn.
        glowFrames[0]=createShadow(frameBitmap);
        glowFrames[1] = Bitmap.createBitmap(1,1,Bitmap.Config.ARGB_8888);

        // It repeats forever, so setRollAnimationProgress keeps being called for as long as the
        // animator runs.
        rollAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rollAnimator.setRepeatMode(ValueAnimator.RESTART);
        if(!rollAnimator.isRunning())
        rollAnimator.start();
    }

    /**
     * Returns an alpha-only bitmap of src blurred with radius 15; drawFrame draws it with a white
     * paint, which gives it its colour, and stretches it over a padded rectangle instead of using
     * the offset.
     */
    public Bitmap createShadow(Bitmap src)
    {
        int[] offset = new int[2];
        Bitmap dest = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(dest);
        canvas.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
        Paint paint = new Paint();
        paint.setMaskFilter(new BlurMaskFilter(15, BlurMaskFilter.Blur.NORMAL));
        dest = src.extractAlpha(paint, offset);

        return dest;
    }

    /**
     * The context is kept for creating pieces in setup and for loading the typeface asset.
     */
    public PlayerView(Context context) {
        super(context);
        this.context = context;
    }
    private Context context;
    /**
     * Gives a value from 0 to 4.
     */
    public int countInBase() {
        int count=0;

        for(int i=0;i<4;i++){
            if(pieces[i].isInBase()) count++;
        }

        return count;
    }

    /**
     * With no movable piece, pending bonus rolls are dropped, so continueGame always receives
     * false on that path.
     */
    public void onDiceRolled(int roll){
        lastDiceRoll=roll;
        ArrayList<Integer> movablePieces = getMovablePieces(roll);

        if(movablePieces.size()==0){
            bonusRolls=0;
            game.continueGame(hasBonusRolls());
        }
        else if(movablePieces.size()==1) {

            // The shared static counter grows by the roll only on forced single moves. For
            // example, 22 plus a roll of 5 gives 27, which is above 25, so an interstitial is
            // shown if one is ready and the counter resets; otherwise it keeps growing and is
            // checked again next time.
            LudoMenuActivity.adShownCount+=roll;
            if( LudoMenuActivity.adShownCount> 25){
                String adKey = "YOUR_EVSALIN_AD_ID";
                if(EvsalinHelper.getInstance().isAdReady(adKey)) {
                    LudoMenuActivity.adShownCount = 0;
                    EvsalinHelper.getInstance().showInterstitial(adKey);
                }
            }

            movePiece(movablePieces.get(0));
        }
        else{
            // With two or more candidates, state 3 is set and the piece is chosen later through
            // movePieceAt or playRandomMove.
            game.setGameState(3);

        }
    }

    /**
     * Priority order: with a 6, the lowest-index piece in base is preselected, but any movable
     * piece for which wouldBeCut holds overrides that choice. If still nothing is chosen, a random
     * pick is made with one safe-square rule.
     */
    public void playRandomMove() {
        ArrayList<Integer> movablePieces = getMovablePieces(lastDiceRoll);
        // Nothing happens when no piece can move with the stored roll.
        if(movablePieces ==null|| movablePieces.size()<=0) return;
        int movablecount=movablePieces.size();
        int selected =-1;
        if(lastDiceRoll ==6) {
            for(int i=0;i<4;i++) {
                if(pieces[i].isInBase()) {
                    selected = i;
                    break;
                }
            }
        }
        for(int i=0;i<movablecount;i++) {
            if(pieces[movablePieces.get(i)].wouldBeCut(lastDiceRoll)){
                selected=movablePieces.get(i);
                Log.v(TAG, "playRandomMove checking :: "+pieces[selected].wouldBeCut(lastDiceRoll));
                break;
            }
        }

        if(selected ==-1){
            ArrayList<Integer> nonSafe = new ArrayList<Integer>();
            int safe =0;
            for(int i=0;i<movablecount;i++) {
                if(pieces[movablePieces.get(i)].isOnSafeSquare()) safe++;
                else nonSafe.add(movablePieces.get(i));
            }
            // If exactly one candidate sits on a safe square, the pick avoids it. For example,
            // with candidates [0,2,3] and only 2 safe, the pick comes from [0,3]; with two safe
            // pieces, any candidate can be picked.
            if (safe==1 && nonSafe.size()>0){
                selected = nonSafe.get(new Random().nextInt(nonSafe.size()));
            }else selected = movablePieces.get(new Random().nextInt(movablecount));
        }
        movePiece(selected);
    }

    /**
     * True only when all four pieces report isFinished.
     */
    public boolean allPiecesHome(){
        for(int i=0;i<4;i++){
            if(!pieces[i].isFinished()){
                return false;
            }
        }

        return true;
    }

    /**
     * Clearing canMove on all four pieces makes movePieceAt ignore further touches; state 4 is set
     * before the move starts, and the stored roll is used.
     */
    public void movePiece(int piece){
        game.setGameState(4);
        for(int i=0;i<4;i++){
            pieces[i].stopGlow();
            pieces[i].canMove=false;
        }
        pieces[piece].movePiece(lastDiceRoll);
    }

    private boolean hasBonusRolls(){
        return bonusRolls>0;
    }

    /**
     * bonusRolls is not decreased here; it only says whether any remain.
     */
    public void onMoveCompleted() {
        Log.v(TAG,"eventMovePieceCompleted");
        game.continueGame(hasBonusRolls());

    }

    /**
     * Moves the first piece in index order that is both under the point and allowed to move, and
     * returns its index; -2 means no hit.
     */
    public int movePieceAt(int x,int y) {
        int piece;
        for( piece=0;piece<4;piece++){
            if(pieces[piece].hitTest(x,y) && pieces[piece].canMove){
                movePiece(piece);
                return piece;
            }
        }
        return -2;
    }

    /**
     * Reads the finished field directly, while allPiecesHome calls isFinished; an empty seat
     * always gives false.
     */
    public boolean hasPieceOut(){
        if(colour ==0)
        return false;

        for(int i=0;i<4;i++) {
            if(!pieces[i].finished)
                return true;
        }
        return false;
    }

    public void addBonusRolls(int bonusCount){
        bonusRolls+=bonusCount;
    }

    public void setBonusRolls(int bonusCount){
        bonusRolls = bonusCount;
    }


    /**
     * Left empty because the game draws each player through drawPieces on its own canvas.
     */
    @Override
    protected void onDraw(Canvas canvas) {

    }

    /**
     * The snapshot is stretched over the whole canvas first so that the pieces and the name tag
     * are painted on top of it.
     */
    public void drawPieces(Canvas canvas) {
        if(colour ==0)return;

        if(hasSnapshot && snapshot!=null) {
            canvas.drawBitmap(snapshot,null,new RectF(0,0,canvas.getWidth(),canvas.getHeight()),null);
        }
        for(int i=0;i<4;i++) {
            pieces[i].drawIfPresent(canvas);
        }
        drawNameTag(canvas);
    }

    // Renders the board, the other players and the still pieces into a bitmap reused while one piece moves.
    public void captureSnapshot(PlayerView exclude,int moving) {
        // A new bitmap the size of the board view is allocated on every call.
        snapshot = Bitmap.createBitmap(game.board.viewWidth,game.board.viewHeight, Bitmap.Config.ARGB_8888);
        Canvas snapshotCanvas = new Canvas(snapshot);
        game.drawBackground(snapshotCanvas);
        game.board.drawBoardImage(snapshotCanvas);
        // Players whose side differs from the excluded one are drawn whole.
        for(int i = 0; i< game.getPlayerCount(); i++)
            if(!game.players[i].sameSide(exclude))
                game.players[i].drawPieces(snapshotCanvas);

        // For the excluded player, only the name tag and the pieces other than the moving index go
        // in, leaving just the moving piece to be redrawn each frame.
        exclude.drawNameTag(snapshotCanvas);
        for(int i=0;i<4;i++)
            if(i!=moving)
                exclude.pieces[i].drawPiece(snapshotCanvas);


        hasSnapshot=true;
    }

    /**
     * After this, drawPieces stops painting the cached image.
     */
    public void clearSnapshot(){
        hasSnapshot = false;
        snapshot=null;
    }

    /**
     * x follows the paint's alignment, and the baseline is moved down by half of ascent minus
     * descent. For example, with an ascent of -30, a descent of 8 and centerY 100, text is drawn
     * at y 111; callers pass zero-height bounds, so centerY is the given line.
     */
    public static void drawCenteredText(String text,RectF bounds, Canvas canvas,Paint paint) {
        float x;
        Paint.Align horizontalAlignment = paint.getTextAlign();

        if (horizontalAlignment == Paint.Align.LEFT)
            x = bounds.left;
        else if (horizontalAlignment == Paint.Align.CENTER)
            x = bounds.centerX();
        else
            x = bounds.right;
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = bounds.centerY()+(Math.abs(fontMetrics.ascent)-Math.abs(fontMetrics.descent))/2;
        canvas.drawText(text, x, y, paint);
    }

    /**
     * Draws only while highlighted; the white paint colours the alpha-only glow. Top sides pad 15
     * px above and beside the frame and 5 px below, while bottom sides pad 15 px beside and 10 px
     * below but nothing above.
     */
    private void drawFrame(Canvas canvas, int left, int right, int top, int bottom) {
        if (highlighted){
            RectF dest;
            if(highlightPaint==null){
                highlightPaint = new Paint();
                highlightPaint.setColor(Color.WHITE);
            }
            switch (side){
                case 0:
                case 1:
                    dest = new RectF(left-15, top-15, right+15, bottom+5);
                    canvas.drawBitmap(glowFrames[rollFrame],null,dest,highlightPaint);
                    break;
                case 2:
                case 3:
                    dest = new RectF(left-15, top, right+15, bottom+10);
                    canvas.drawBitmap(glowFrames[rollFrame],null,dest,highlightPaint);
                    break;
            }
        }
    }
    /**
     * All positions are in cell units from the board's top-left corner, with sides 0 and 1 above
     * the board and sides 2 and 3 below it.
     */
    public void drawNameTag(Canvas canvas){
        textPaint.setColor(Color.WHITE);
        Typeface boldTypeface=Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(boldTypeface);
        textPaint.setStrokeWidth(2.5f);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setShadowLayer(5f, 0, 8f, Color.BLACK);
        // The text size is read from the dimension resource on every call.
        float textSize =getResources().getDimensionPixelSize(R.dimen.fontSizee);
        textPaint.setTextSize(textSize);
        try
        {
            if(typeface==null)
            typeface= Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        int   x1,x2,y1,y2;
        Rect textBounds = new Rect();
        float textCenterY,textStartX,textEndX;

        switch (side){
            case 0:

                // With boardLeft 0, cellSize 40, boardTop 200 and shadowOffset 4, the frame spans
                // x 0 to 240 and y 76 to 196.
                x1=game.board.boardLeft;
                x2=x1+game.board.cellSize*6;
                y2=game.board.boardTop-game.board.shadowOffset;
                y1=y2-game.board.cellSize*3;
                drawFrame(canvas,x1,x2,y1,y2);
                canvas.drawBitmap(frameBitmap,null,new RectF(x1,y1,x2,y2),null);
                x1=game.board.boardLeft;
                x2=x1+game.board.cellSize*6;
                y1=y2-game.board.cellSize*4;
                textStartX =x1;
                textEndX = x2;
                // The name line sits one cell above the frame's top, y 36 in the same example.
                textCenterY = y2-game.board.cellSize*4;
                // The avatar is a 3x3-cell square in the frame's right half; in the example it
                // spans x 128 to 248 and y 28 to 148.
                x1=game.board.boardLeft+game.board.cellSize*3+game.board.shadowOffset*2;
                x2=x1+game.board.cellSize*3;
                y2=game.board.boardTop-game.board.shadowOffset*3-game.board.cellSize;
                y1=y2-game.board.cellSize*3;
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(typeface);

                if(avatar!=null) {
                    canvas.drawBitmap(avatar, null, new RectF(x1, y1, x2, y2), null);
                }
                drawCenteredText(name,new RectF(textStartX,textCenterY,textEndX,textCenterY),canvas, textPaint);
                break;
            case 1:
                x1=game.board.boardLeft+game.board.cellSize*9;
                x2=x1+game.board.cellSize*6;
                y2=game.board.boardTop-game.board.shadowOffset;
                y1=y2-game.board.cellSize*3;
                drawFrame(canvas,x1,x2,y1,y2);
                canvas.drawBitmap(frameBitmap,null,new RectF(x1,y1,x2,y2),null);
                textStartX =x1;
                textEndX = x2;
                textCenterY = y2-game.board.cellSize*4;
                // Right alignment puts the name at the frame's right edge, mirroring side 0.
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setTypeface(typeface);
                // Here the avatar sits in the frame's left half, shifted left by two shadow
                // offsets.
                x1=game.board.boardLeft+game.board.cellSize*9-game.board.shadowOffset*2;
                x2=x1+game.board.cellSize*3;
                y2=game.board.boardTop-game.board.shadowOffset*3-game.board.cellSize;
                y1=y2-game.board.cellSize*3;

                if(avatar!=null) {
                    canvas.drawBitmap(avatar, null, new RectF(x1, y1, x2, y2), null);
                }
                drawCenteredText(name,new RectF(textStartX,textCenterY,textEndX,textCenterY),canvas, textPaint);
                break;
            case 2:
                x1=game.board.boardLeft+game.board.cellSize*9;
                x2=x1+game.board.cellSize*6;
                y1=game.board.boardTop+game.board.cellSize*15+game.board.shadowOffset;
                y2=y1+game.board.cellSize*3;
                drawFrame(canvas,x1,x2,y1,y2);
                canvas.drawBitmap(frameBitmap,null,new RectF(x1, y1, x2, y2),null);
                textPaint.getTextBounds(name, 0, name.length(), textBounds);
                // The name line sits 19 cells below the board's top, one cell past the 18-cell
                // bottom edge of the frame.
                textCenterY = game.board.boardTop+game.board.cellSize*19;
                textEndX = game.board.boardLeft+game.board.cellSize*12;
                textPaint.setTextAlign(Paint.Align.RIGHT);
                textPaint.setTypeface(typeface);
                if(avatar!=null) {
                    x1=game.board.boardLeft+game.board.cellSize*9-game.board.shadowOffset*2;
                    x2=x1+game.board.cellSize*3;
                    y1=game.board.boardTop+game.board.cellSize*16+game.board.shadowOffset*3;
                    y2=y1+game.board.cellSize*3;
                    canvas.drawBitmap(avatar, null, new RectF(x1, y1, x2, y2), null);
                }
                // The name is right-aligned to x2, which is the avatar's right edge when there is
                // an avatar and the frame's right edge when there is none.
                drawCenteredText(name,new RectF(x1,textCenterY,x2,textCenterY),canvas, textPaint);

                break;
            case 3:
                x1=game.board.boardLeft;
                x2=x1+game.board.cellSize*6;
                y1=game.board.boardTop+game.board.cellSize*15+game.board.shadowOffset;
                y2=y1+game.board.cellSize*3;
                drawFrame(canvas,x1,x2,y1,y2);
                canvas.drawBitmap(frameBitmap,null,new RectF(x1, y1, x2, y2),null);
                textStartX =x1;
                textEndX = x2;
                textCenterY = game.board.boardTop+game.board.cellSize*19;
                textPaint.setTextAlign(Paint.Align.LEFT);
                textPaint.setTypeface(typeface);
                x1=game.board.boardLeft+game.board.cellSize*3+game.board.shadowOffset*2;
                x2=x1+game.board.cellSize*3;
                y1=game.board.boardTop+game.board.cellSize*16+game.board.shadowOffset*3;
                y2=y1+game.board.cellSize*3;
                if(avatar!=null) {
                    canvas.drawBitmap(avatar, null, new RectF(x1, y1, x2, y2), null);
                }
                // Left-aligned from the frame's left edge, mirroring side 2.
                drawCenteredText(name,new RectF(textStartX,textCenterY,textEndX,textCenterY),canvas, textPaint);
                break;
        }
    }

    /**
     * An empty hook, called each time the glow frame flips.
     */
    public void onAnimationTick() {
    }

    /**
     * Returns indices in ascending order; the list is empty, never null, when no piece can move.
     */
    public ArrayList<Integer> getMovablePieces(int roll) {
        ArrayList<Integer> movablePieces = new ArrayList<Integer>();

        for(int piece=0;piece<4;piece++){
            if(pieces[piece].canMove(roll)){
                movablePieces.add(piece);
            }
        }
        return movablePieces;
    }
    /**
     * The dice sits 1.5 cells in from the corner and 1.5 cells outside the board, for example 60
     * px with cellSize 40; sides 0 and 1 sit above the top edge, while side 2 and any other value
     * sit below boardBottom.
     */
    public BoardPosition getDicePosition(){
        BoardPosition dicePosition;
        switch (side){
            case 0:dicePosition = new BoardPosition(game.board.boardLeft+(int)(game.board.cellSize*1.5f),game.board.boardTop-(int)(game.board.cellSize*1.5f));break;
            case 1:dicePosition = new BoardPosition(game.board.boardLeft+(int)(game.board.cellSize*13.5f),game.board.boardTop-(int)(game.board.cellSize*1.5f));break;
            case 2:dicePosition = new BoardPosition(game.board.boardLeft+(int)(game.board.cellSize*13.5f),game.board.boardBottom+(int)(game.board.cellSize*1.5f));break;
            default:dicePosition = new BoardPosition(game.board.boardLeft+(int)(game.board.cellSize*1.5f),game.board.boardBottom+(int)(game.board.cellSize*1.5f));break;
        }
        return dicePosition;
    }

    public boolean sameSide(PlayerView playerView) {
        return (playerView.side==side);
    }

    /**
     * The download runs on a background thread, and onPostExecute crops and stores the result on
     * the UI thread.
     */
    private class AvatarLoader extends AsyncTask<String,Void,Bitmap>{
        protected Bitmap downloadBitmap(String... params){
            // Any exception is printed and gives null; the stream is closed and the connection
            // disconnected on both the success and the failure paths.
            HttpURLConnection connection = null;
            InputStream input = null;
            try {
                URL url = new URL(params[0]);
                connection = (HttpURLConnection) url
                        .openConnection();
                connection.setDoInput(true);
                connection.connect();
                input = connection.getInputStream();

                return BitmapFactory.decodeStream(input);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (input != null)
                        input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }
        protected void onProgress(Void... progress){}
        @Override
        protected void onProgressUpdate(Void[] values) {
            onProgress(values);
        }
        @Override
        protected Bitmap doInBackground(String... strings) {
            return downloadBitmap(strings);
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            roundAvatar(result);
        }
        @Override
        protected void onPreExecute() {}
        // Crops the downloaded image to a circle and shows it as the avatar.
        protected void roundAvatar(Bitmap result) {
            // A failed download leaves the current avatar unchanged.
            if(result==null)return;
            Bitmap output = Bitmap
                    .createBitmap(result.getWidth(), result.getHeight(),
                            Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Only the circle's alpha matters: SRC_IN keeps the image's pixels where the circle
            // was painted. The radius is half the width, so a 200x300 image keeps a circle of
            // radius 100 centred at (100,150).
            final int color = 0xff424242;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, result.getWidth(), result.getHeight());

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawCircle(result.getWidth()/2, result.getHeight()/2,
                    result.getWidth()/2, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(result, rect, rect, paint);
            // invalidate schedules a redraw, and the avatar is painted the next time drawNameTag
            // runs.
            avatar=output;
            invalidate();
        }
    }
}
