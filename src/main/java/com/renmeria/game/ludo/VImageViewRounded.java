/*
 * Shows an ImageView's image as a circle with an optional ring around it. Every image setter
 * stores a Bitmap, and once a size is known a clamped BitmapShader is built and scaled so the
 * bitmap's shorter side fills a square of that size. onDraw takes the smaller of width and height
 * as that size and rebuilds the shader when it changes. It then draws a selector ring, a border
 * ring or no ring, and finally the image disc inset by borderInset. Touch dispatch keeps a pressed
 * flag that picks between the selector and border look. The ring paints carry shadow layers, which
 * is why initView sets a software layer.
 */
package com.renmeria.game.ludo;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class VImageViewRounded extends ImageView {
    private static final String logTag;
    /**
     * Side of the square the circle fits in, set only in onDraw. It stays 0 until the first draw
     * with a bitmap, so the image setters skip the shader until then.
     */
    private int viewSize;
    private Bitmap sourceBitmap;
    private BitmapShader imageShader;
    private Paint imagePaint;
    private Paint borderPaint;
    private Paint selectorPaint;
    /**
     * Set only by setSelectorColor. While it is null, the pressed image is drawn with no filter.
     */
    private ColorFilter selectorFilter;
    private int borderWidth;
    private boolean borderEnabled;
    private boolean shadowEnabled;
    private float shadowRadius;
    private float shadowDx;
    private float shadowDy;
    private int shadowColor;
    private boolean selectorEnabled;
    private int selectorStrokeWidth;
    /**
     * Set by touch dispatch and also returned from isSelected.
     */
    private boolean pressed;
    /**
     * Begins as 4 and is turned into pixels in initView. It shrinks both the image disc and the
     * border ring radius.
     */
    int borderInset;

    static {
        logTag = VImageViewRounded.class.getSimpleName();
    }

    public VImageViewRounded(final Context context) {
        this(context, null);
    }

    public VImageViewRounded(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VImageViewRounded(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initView, which multiplies it by the screen density.
        this.borderInset = 4;
        this.initView(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VImageViewRounded(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.borderInset = 4;
        this.initView(context, attrs, defStyleAttr);
    }

    private void initView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        (this.imagePaint = new Paint()).setAntiAlias(true);
        (this.borderPaint = new Paint()).setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        (this.selectorPaint = new Paint()).setAntiAlias(true);
        // Software layer so the shadow layers are drawn
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // setBorderWidth and setBorderColor run after the paints are created, so their null checks
        // pass.
        this.borderEnabled = true;
        this.shadowEnabled = true;
        this.setBorderWidth(4);
        this.setBorderColor(Color.WHITE);
        this.shadowEnabled = true;
        this.shadowRadius = 5.0f;
        this.shadowDx = 0.0f;
        this.shadowDy = 2.5f;
        this.shadowColor = Color.BLACK;
        // updateShadow reads the radius, offsets and colour, so those fields must be assigned
        // before this call. That gives radius 5, offset (0, 2.5) in black.
        this.setShadowEnabled(true);
        // Convert the inset from dp to pixels
        this.borderInset = (int)(this.borderInset * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width changes both the ring and the image radius in onDraw. That is why layout is requested
     * as well as a redraw.
     */
    public void setBorderWidth(final int borderWidth) {
        this.borderWidth = borderWidth;
        if (this.borderPaint != null) {
            this.borderPaint.setStrokeWidth((float)borderWidth);
        }
        this.requestLayout();
        this.invalidate();
    }

    public void setBorderColor(final int color) {
        if (this.borderPaint != null) {
            this.borderPaint.setColor(color);
        }
        this.invalidate();
    }

    /**
     * SRC_ATOP tints only the pixels the image draws. onDraw applies the filter to imagePaint only
     * in the pressed selector branch.
     */
    public void setSelectorColor(final int color) {
        this.selectorFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.invalidate();
    }

    public void setSelectorStrokeWidth(final int selectorStrokeWidth) {
        this.selectorStrokeWidth = selectorStrokeWidth;
        this.requestLayout();
        this.invalidate();
    }

    public void setSelectorStrokeColor(final int color) {
        if (this.selectorPaint != null) {
            this.selectorPaint.setColor(color);
        }
        this.invalidate();
    }

    public void setShadowRadius(final float radius) {
    }

    public void setShadowColor(final int shadowColor) {
    }

    /**
     * Applies the shadow to both ring paints; the image paint never gets one.
     */
    public void setShadowEnabled(final boolean shadowEnabled) {
        this.shadowEnabled = shadowEnabled;
        this.updateShadow();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        // Nothing is drawn, not even a ring, until a bitmap with non-zero sides is present. The
        // superclass onDraw is never called, so ImageView's own drawable is not drawn.
        if (this.sourceBitmap != null && this.sourceBitmap.getHeight() != 0 && this.sourceBitmap.getWidth() != 0) {
            final int viewSize = this.viewSize;
            // Example: a 120 x 100 view gives viewSize 100. Every circle is centred at (50, 50)
            // from the top-left corner, so the extra 20 pixels of width stay empty on the right.
            this.viewSize = ((this.getWidth() < this.getHeight()) ? this.getWidth() : this.getHeight());
            if (viewSize != this.viewSize) {
                this.updateShader();
            }
            this.imagePaint.setShader(this.imageShader);
            int ringWidth = 0;
            // With viewSize 100, borderWidth 4 and borderInset 8: innerRadius = 46, centre 50, image radius
            // 38 and border radius 46 - 8 + 4 - 4 = 38. The border stroke therefore sits centred
            // on the image edge.
            int innerRadius = this.viewSize / 2;
            if (this.selectorEnabled && this.pressed) {
                ringWidth = this.selectorStrokeWidth;
                innerRadius = (this.viewSize - ringWidth * 2) / 2;
                this.imagePaint.setColorFilter(this.selectorFilter);
                // Example: viewSize 100 with stroke width 6 gives radius (100 - 12) / 2 + 6 - 4 =
                // 48. Unlike the border ring, this ring is not pulled in by borderInset.
                canvas.drawCircle((float)(innerRadius + ringWidth), (float)(innerRadius + ringWidth), (this.viewSize - ringWidth * 2) / 2 + ringWidth - 4.0f, this.selectorPaint);
            }
            else if (this.borderEnabled) {
                ringWidth = this.borderWidth;
                innerRadius = (this.viewSize - ringWidth * 2) / 2;
                this.imagePaint.setColorFilter(null);
                canvas.drawCircle((float)(innerRadius + ringWidth), (float)(innerRadius + ringWidth), (this.viewSize - ringWidth * 2) / 2 - this.borderInset + ringWidth - 4.0f, this.borderPaint);
            }
            else {
                this.imagePaint.setColorFilter(null);
            }
            // Drawn last, so the image disc covers the inner half of the ring's stroke.
            canvas.drawCircle((float)(innerRadius + ringWidth), (float)(innerRadius + ringWidth), (float)((this.viewSize - ringWidth * 2) / 2 - this.borderInset), this.imagePaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        boolean b;
        if (this.isClickable()) {
            // Down sets pressed, while up, cancel, outside and scroll clear it. Other actions leave
            // it unchanged.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                case MotionEvent.ACTION_SCROLL: {
                    this.pressed = false;
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    this.pressed = true;
                    break;
                }
            }
            // The redraw is requested for every event, including moves that leave pressed
            // unchanged.
            this.invalidate();
            b = super.dispatchTouchEvent(motionEvent);
        }
        else {
            this.pressed = false;
            b = super.onTouchEvent(motionEvent);
        }
        return b;
    }

    @Override
    public boolean isSelected() {
        return this.pressed;
    }

    @Override
    public void setImageURI(final Uri imageURI) {
        super.setImageURI(imageURI);
        // As in the other drawable setters, this reads back the drawable the superclass now holds.
        // toBitmap may return null, and onDraw then draws nothing.
        this.sourceBitmap = this.toBitmap(this.getDrawable());
        if (this.viewSize > 0) {
            this.updateShader();
        }
    }

    @Override
    public void setImageResource(final int imageResource) {
        super.setImageResource(imageResource);
        this.sourceBitmap = this.toBitmap(this.getDrawable());
        if (this.viewSize > 0) {
            this.updateShader();
        }
    }

    @Override
    public void setImageDrawable(final Drawable imageDrawable) {
        super.setImageDrawable(imageDrawable);
        this.sourceBitmap = this.toBitmap(this.getDrawable());
        if (this.viewSize > 0) {
            this.updateShader();
        }
    }

    public void setIconModeEnabled(final boolean iconModeEnabled) {
    }

    @Override
    public void setImageBitmap(final Bitmap sourceBitmap) {
        super.setImageBitmap(sourceBitmap);
        // Stores the given bitmap itself rather than converting the drawable.
        this.sourceBitmap = sourceBitmap;
        if (this.viewSize > 0) {
            this.updateShader();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both sides take the spec size under EXACTLY or AT_MOST. Under UNSPECIFIED they fall back
        // to viewSize, which is 0 before the first draw.
        this.setMeasuredDimension(this.measureWidth(widthMeasureSpec), this.measureHeight(heightMeasureSpec));
    }

    private int measureWidth(final int measureSpec) {
        final int mode = View.MeasureSpec.getMode(measureSpec);
        final int size = View.MeasureSpec.getSize(measureSpec);
        int measured;
        if (mode != View.MeasureSpec.EXACTLY && mode != View.MeasureSpec.AT_MOST) {
            measured = this.viewSize;
        }
        else {
            measured = size;
        }
        return measured;
    }

    private int measureHeight(final int measureSpec) {
        final int mode = View.MeasureSpec.getMode(measureSpec);
        final int size = View.MeasureSpec.getSize(measureSpec);
        int measured;
        if (mode != View.MeasureSpec.EXACTLY && mode != View.MeasureSpec.AT_MOST) {
            measured = this.viewSize;
        }
        else {
            measured = size;
        }

        // Height is always 2 pixels more than width would be for the same spec. For example, an
        // exact 100 gives a measured height of 102.
        return measured + 2;
    }

    private void updateShadow() {
        float radius;
        if (this.shadowEnabled) {
            radius = this.shadowRadius;
        }
        else {
            radius = 0.0f;
        }
        // A disabled shadow uses radius 0, which removes the shadow layer from the paint.
        this.borderPaint.setShadowLayer(radius, this.shadowDx, this.shadowDy, this.shadowColor);
        this.selectorPaint.setShadowLayer(radius, this.shadowDx, this.shadowDy, this.shadowColor);
    }

    /**
     * Non-bitmap drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size, which
     * resets the drawable's bounds to that size. The result is null for a null drawable, for any
     * side that is not positive, or when memory runs out.
     */
    public Bitmap toBitmap(final Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Log.i(VImageViewRounded.logTag, "Bitmap drawable!");
                bitmap = ((BitmapDrawable)drawable).getBitmap();
            }
            else {
                final int intrinsicWidth = drawable.getIntrinsicWidth();
                final int intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    try {
                        final Bitmap bitmap2 = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(bitmap2);
                        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                        drawable.draw(canvas);
                        bitmap = bitmap2;
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        Log.e(VImageViewRounded.logTag, "Encountered OutOfMemoryError while generating bitmap!");
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * A null bitmap leaves the previous shader untouched. Example: a 200 x 100 bitmap in viewSize
     * 100 gets scale 100 / 100 = 1 and translation ((100 - 200) / 2, 0) = (-50, 0), so the middle
     * 100 columns fill the square. A bitmap that is already viewSize on each side keeps the
     * identity matrix.
     */
    public void updateShader() {
        if (this.sourceBitmap != null) {
            this.imageShader = new BitmapShader(this.sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Scale the bitmap so its shorter side fills the view size, centred on the view
            if (this.viewSize != this.sourceBitmap.getWidth() || this.viewSize != this.sourceBitmap.getHeight()) {
                final Matrix matrix = new Matrix();
                final float scale = (float) this.viewSize / Math.min(this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight());
                matrix.setScale(scale, scale);
                matrix.postTranslate((this.viewSize - this.sourceBitmap.getWidth() * scale) / 2, (this.viewSize - this.sourceBitmap.getHeight() * scale) / 2);
                this.imageShader.setLocalMatrix(matrix);
            }
        }
    }
}
