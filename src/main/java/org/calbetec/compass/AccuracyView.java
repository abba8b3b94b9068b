/*
 * Draws a horizontal bar whose filled part shows sensor accuracy as 0, 33, 66 or 100 percent of a
 * rounded track. setAccuracy maps a SensorManager status to a percent and a fill colour, onMeasure
 * derives the track geometry, and updateTargetLength turns the percent into a target length in
 * pixels. The animator runnable, started by startAnimation and cancelled by stopAnimation, moves
 * the drawn length toward that target and redraws on each step.
 */
package org.calbetec.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Widget for displaying sensors accuracy
 *
 */
public class AccuracyView extends View {

    private Paint trackPaint = null;
    private Paint fillPaint = null;

    /**
     * trackLength is the drawable span between the two rounded ends, targetLength the filled span
     * for the current accuracy, and currentLength the span drawn now, which only the animator
     * changes.
     */
    private float trackLength = 0f;
    private float targetLength = 0f;
    private float currentLength = 0f;
    private float strokeWidth = 0f;

    private float centerY = 0f;
    private float endX = 0f;
    private int accuracyPercent = 0;

    private int darkAccentColor = 0;
    private int secondAccentColor = 0;

    private Runnable animator = new Runnable() {
        public void run() {
            if(targetLength != currentLength) {

                // Steps are at most 10 px per tick; e.g. target 150 from 0 takes 15 ticks (300
                // ms), and a remaining gap under 10 is closed exactly so the equality test stops
                // the redraws.
                float delta = targetLength - currentLength;
                if (Math.abs(delta) < 10) {
                    currentLength += delta;
                } else {
                    if (delta > 0) {
                        currentLength += 10;
                    } else {
                        currentLength -= 10;
                    }
                }

                invalidate();
            }

            // Reposts itself on every run, even when idle, so once posted it keeps polling every
            // 20 ms until stopAnimation removes it.
            postDelayed(this, 20);
        }
    };

    public AccuracyView(Context context) {
        super(context);
        init(context);
    }

    public AccuracyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AccuracyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        int transparentColor = AppUtils.getAttrColor(context, R.attr.colorTextTransparent);
        darkAccentColor = AppUtils.getAttrColor(context, R.attr.colorAccentDark);
        secondAccentColor = AppUtils.getAttrColor(context, R.attr.colorAccentSecond);

        strokeWidth = getResources().getDimension(R.dimen.progress_height);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(transparentColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        fillPaint = new Paint(trackPaint);
        fillPaint.setColor(darkAccentColor);
    }

    private void updateTargetLength(){
        targetLength = trackLength * accuracyPercent / 100f;
    }

    public void startAnimation(){
        // Removing first keeps a single copy queued; two queued copies would each step the bar and
        // double its speed.
        removeCallbacks(animator);
        post(animator);
    }

    public void stopAnimation(){
        removeCallbacks(animator);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Canvas Track
        canvas.drawLine(strokeWidth, centerY, endX, centerY, trackPaint);
        // The fill starts at the same x as the track, so both round caps sit half a stroke inside
        // the view edge.
        canvas.drawLine(strokeWidth, centerY, strokeWidth + currentLength, centerY, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Example: width 300 and stroke 10 give a track of 280 from x=10 to endX=290, leaving room
        // for the caps.
        trackLength = width - strokeWidth * 2;
        centerY = height / 2f;
        endX = width - strokeWidth;

        setMeasuredDimension(width, height);
        // The target follows the new size, while currentLength is left alone so the animator moves
        // it to the new target.
        updateTargetLength();
    }

    public void setAccuracy(int value){
        // Low and unreliable readings use the second accent colour; medium and high use the dark
        // accent.
        switch (value){
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                accuracyPercent = 33;
                fillPaint.setColor(secondAccentColor);
                break;

            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                accuracyPercent = 66;
                fillPaint.setColor(darkAccentColor);
                break;

            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                accuracyPercent = 100;
                fillPaint.setColor(darkAccentColor);
                break;

            case SensorManager.SENSOR_STATUS_UNRELIABLE:
            default:
                accuracyPercent = 0;
                fillPaint.setColor(secondAccentColor);
                break;
        }

        // invalidate shows the new colour at once, while the length only changes through the
        // animator.
        updateTargetLength();
        invalidate();
    }
}
