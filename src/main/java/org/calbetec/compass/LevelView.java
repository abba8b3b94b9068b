/*
 * Draws a crosshair with a bubble whose position follows two angles given to setTarget.
 * startUpdates launches a runnable that reposts every 20 ms and eases the current angles toward
 * the targets. It turns them into a pixel offset that onDraw applies. onMeasure sizes the
 * crosshair square and bubble; until then maxOffset is 0, so the bubble stays centred.
 */
package org.calbetec.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

public class LevelView extends View {
    private Paint linePaint;
    private Paint bubblePaint;
    private Paint dotPaint;

    private float offsetX = 0.f;
    private float offsetY = 0.f;
    private float currentX = 0.f;
    private float currentY = 0.f;
    private float targetX = 0.f;
    private float targetY = 0.f;

    private int width = 0;
    private int height = 0;
    private float centerX = 0;
    private float centerY = 0;
    private float originX = 0;
    private float originY = 0;
    private float squareSize = 0f;
    private float bubbleRadius = 0f;
    private float maxOffset = 0f ;
    private float centerDotRadius = 0f ;

    private final float squareRatio = 0.8f;
    private final float innerRatio = 0.4f;

    public LevelView(Context context) {
        super(context);
        initialize(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        float lineWidth = AppUtils.dpToPx(context, 0.7f);
        centerDotRadius = AppUtils.dpToPx(context, 1.0f);

        @ColorInt int lineColor = AppUtils.getThemeColor(context, R.attr.colorTextLight);
        @ColorInt int bubbleColor = AppUtils.getThemeColor(context, R.attr.colorAccentSecond);
        @ColorInt int dotColor = AppUtils.getThemeColor(context, R.attr.colorTextInvert);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);
        linePaint.setAlpha(255);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(dotColor);
        dotPaint.setStyle(Paint.Style.FILL);

        bubblePaint = new Paint();
        bubblePaint.setAntiAlias(true);
        bubblePaint.setColor(bubbleColor);
        bubblePaint.setAlpha(180);
        bubblePaint.setStyle(Paint.Style.FILL);
    }

    public void startUpdates() {
        removeCallbacks( updateRunnable );
        post( updateRunnable );
    }

    /**
     * Only stores the targets; the bubble moves toward them over later frames.
     */
    void setTarget(float x, float y) {
        targetX = x;
        targetY = y;
    }

    public void stopUpdates() {
        removeCallbacks( updateRunnable );
    }

    /**
     * Starts at construction, so the first frame after a pause may see a long interval and snap
     * straight to the target.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            int interval = (int)( System.currentTimeMillis() - lastUpdateTime );
            lastUpdateTime = System.currentTimeMillis();

            float x = targetX - currentX;
            float y = targetY - currentY;
            float diffTranslationAbs1 = Math.abs(x);
            float diffTranslationAbs2 = Math.abs(y);
            float k = 1.f;

            // k is elapsed time over 300 ms when either axis is more than 25 away and over 700 ms
            // otherwise, and stays 1 once a frame took that long. E.g. a target of 10 from 0 with
            // a 20 ms frame moves about 0.29.
            if ( diffTranslationAbs1 > 25.f || diffTranslationAbs2 > 25.f ) {
                if (interval < 300) {
                    k = ((float)interval) / 300.f;
                }
            } else {
                if (interval < 700) {
                    k = ((float)interval) / 700.f;
                }
            }

            currentX += ( x * k);
            currentY += ( y * k );

            // Angles are taken as degrees and cross over: currentX drives the vertical offset and
            // currentY the horizontal one, inverted. sin keeps each offset within ±maxOffset, so
            // currentX = 30 moves the bubble down by half of maxOffset.
            double rad0 = Math.sin( Math.toRadians( currentX ) );
            double rad1 = -Math.sin( Math.toRadians( currentY ) );

            offsetY =  (float)(maxOffset * rad0);
            offsetX =  (float)(maxOffset * rad1);

            LevelView.this.postDelayed( this, 20 );
            LevelView.this.invalidate();
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // The lines span the square through its centre; the translucent bubble and its dot are
        // drawn last so they sit on top.
        canvas.drawLine( centerX, originY, centerX, originY + squareSize, linePaint);
        canvas.drawLine( originX, centerY, originX + squareSize, centerY, linePaint);
        canvas.drawCircle( centerX + offsetX, centerY + offsetY, bubbleRadius, bubblePaint );
        canvas.drawCircle( centerX + offsetX, centerY + offsetY, centerDotRadius, dotPaint );
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width  = getMeasuredWidth();
        height = getMeasuredHeight();

        centerX = width / 2f;
        centerY = height / 2f;

        // The square takes 80% of the smaller side, and the bubble radius, which is also
        // maxOffset, is 40% of its half. A 200 px square gives radius 40, so the bubble edge
        // reaches at most 80 px from the centre on each axis, inside the 100 px half-square.
        squareSize = Math.min( width, height ) * squareRatio;
        float hs = squareSize / 2f;
        originY = centerY - hs;
        originX = centerX - hs;
        bubbleRadius = hs * innerRatio;
        maxOffset = bubbleRadius;

        setMeasuredDimension(width, height);
    }
}
