/*
 * Draws four vertical bars with rounded ends, painting the last activeBars of them with the active
 * paint and the rest with a translucent copy. setSignal maps a reading on a 0 to 80 scale to a bar
 * count and invalidates; onMeasure derives bar width, spacing and heights from the view size,
 * which onDraw then reads.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.calbetec.compass.R;

public final class SignalPower extends View {
    private final Paint activePaint;
    private final Paint inactivePaint;
    private final int barCount = 4;
    private float viewHeight;
    private int activeColor;
    private int inactiveAlpha;
    /**
     * Reading that lights all bars; anything above it is clamped to barCount.
     */
    private double maxSignal;
    private int activeBars;
    private float barWidth;
    private float barPadding;
    private float barSpacing;
    private float barStep;
    private float barSpan;

    public SignalPower(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.maxSignal = 80.0D;
        this.activePaint = new Paint();
        this.activeColor = Color.RED;
        this.inactiveAlpha = 120;
        this.activePaint.setAntiAlias(true);
        this.activePaint.setColor(this.activeColor);
        this.activePaint.setStyle(Paint.Style.STROKE);
        this.activePaint.setStrokeCap(Paint.Cap.ROUND);
        // The inactive paint copies the active one, including stroke style, then only its alpha
        // changes.
        this.inactivePaint = new Paint(this.activePaint);
        this.inactivePaint.setAlpha(this.inactiveAlpha);
        this.inactivePaint.setStrokeCap(Paint.Cap.ROUND);
        this.applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SignalPower);

        try {
            this.activeColor = a.getColor(R.styleable.SignalPower_signalBarColor, this.activeColor);
            this.inactiveAlpha = a.getColor(R.styleable.SignalPower_signalAlpha, this.inactiveAlpha);
            this.activePaint.setColor(this.activeColor);
            // Alpha is applied after setColor, which would otherwise reset it to the colour's own
            // alpha.
            this.inactivePaint.setColor(this.activeColor);
            this.inactivePaint.setAlpha(this.inactiveAlpha);
        } finally {
            a.recycle();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < this.barCount; i++) {
            float x = this.barPadding + this.barSpacing * i;
            float barBottom;
            float barTop;
            Paint p;
            // The leftmost barCount minus activeBars bars are inactive; both branches share the
            // geometry and differ only in paint. Each bar's top drops by barStep per index, so bar
            // 0 is tallest and bar 3 shortest.
            if (i < this.barCount - this.activeBars) {
                barBottom = this.viewHeight - this.barPadding;
                barTop = this.barPadding + this.barStep * i;
                p = this.inactivePaint;
            } else {
                barBottom = this.viewHeight - this.barPadding;
                barTop = this.barPadding + this.barStep * i;
                p = this.activePaint;
            }

            canvas.drawLine(x, barBottom, x, barTop, p);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        float viewWidth = (float) this.getMeasuredWidth();
        this.viewHeight = (float) this.getMeasuredHeight();
        // Example: a 100 by 60 view gives barWidth 12.5, barStep about 12.67, barPadding 6.25 and
        // barSpacing 21.875, so bars sit at x 6.25, 28.125, 50 and 71.875 with bottoms at 53.75;
        // padding of half the stroke width keeps the round caps inside the view.
        this.barWidth = (viewWidth / (float) this.barCount) * 0.5F;
        float h2 = this.viewHeight - this.barWidth;
        this.barStep = (h2 - h2 * 0.2F) / (float) (this.barCount - 1);
        this.barSpan = h2 - h2 * 0.2F;
        this.barPadding = this.barWidth / 2.0F;
        this.activePaint.setStrokeWidth(this.barWidth);
        this.inactivePaint.setStrokeWidth(this.barWidth);
        this.barSpacing = (viewWidth - this.barWidth) / (float) this.barCount;
        this.setMeasuredDimension((int) viewWidth, (int) this.viewHeight);
    }

    public final void setSignal(float signal) {
        // Above 80 lights 4 bars; below 1, or NaN where every comparison is false and the int cast
        // gives 0, lights none; otherwise 4 times signal/80 is truncated, so 50 gives 2.5, hence
        // 2, and 79 gives 3.
        this.activeBars = (double) signal > this.maxSignal ? this.barCount :
                signal < 1.0F ? 0 : (int) ((float) this.barCount * (signal / this.maxSignal));
        this.invalidate();
    }
}
