/*
 * Draws a five-bar signal meter whose lit bar count comes from setSignal. onMeasure derives the
 * bar width, spacing and height step from the view size. onDraw strokes each bar as a thick
 * round-capped line, with a translucent paint for unlit bars.
 */
package org.calbetec.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class SignalPower extends View {
    private Paint barPaint;
    private Paint inactiveBarPaint;

    private float height = 0.f;
    private float barStep = 0.f;
    private float columnSpacing = 0.f;
    private float topOffset = 0.f;
    private float barWidth = 0.f;
    private float halfBarWidth = 0.f;

    private final int barCount = 5;

    int activeBars = 0;
    double maxSignalLevel = 80.0;

    public SignalPower(Context context) {
        super(context);
        initialize(context);
    }

    public SignalPower(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SignalPower(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setColor(Color.WHITE);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeCap(Paint.Cap.ROUND);

        inactiveBarPaint = new Paint(barPaint);
        inactiveBarPaint.setAlpha(120);
        inactiveBarPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < barCount; ++i) {
            Paint paint;
            float startY, endY;

            float x = halfBarWidth + i * columnSpacing;

            // Bars light from the right, so activeBars = 2 lights bars 3 and 4. Both branches
            // share one geometry: bar i's top drops by i*barStep, making bar 0 the tallest.
            if ( i < ( barCount - activeBars ) ) {
                paint = inactiveBarPaint;
                // Round caps extend halfBarWidth past each end, so insetting the endpoints by that
                // much keeps the caps inside the view.
                startY = height - halfBarWidth;
                endY = i * barStep + halfBarWidth;
            } else {
                paint = barPaint;
                startY = height - halfBarWidth;
                endY = i * barStep + halfBarWidth;
            }

            canvas.drawLine( x, startY, x, endY, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = getMeasuredWidth();
        height = getMeasuredHeight();

        // E.g. a 100 x 100 view gives barWidth 10, h 90, barStep 18 and columnSpacing 18. The bars
        // sit at x = 5, 23, 41, 59 and 77, and bar 4 runs from y 95 up to 77.
        barWidth = width / barCount * 0.5f;

        float h = height - barWidth;

        topOffset = 0.2f * h;
        barStep = (h - topOffset) / 4f;

        topOffset = h - topOffset;

        halfBarWidth = barWidth / 2f;

        // Stroke widths depend on the measured size, so they are set here rather than in
        // initialize.
        barPaint.setStrokeWidth(barWidth);
        inactiveBarPaint.setStrokeWidth(barWidth);

        columnSpacing = (width-barWidth)/barCount;
        setMeasuredDimension((int) width, (int) height);
    }

    void setSignal(double signalValue) {
        int bars;

        // Maps the level linearly onto 0..5 with truncation: 40 gives 2, 79 gives 4, 80 and above
        // give 5, and anything below 1 gives 0.
        if ( signalValue > maxSignalLevel ) {
            bars = 5;
        } else if ( signalValue < 1.0 ) {
            bars = 0;
        } else {
            bars = (int) ( barCount * (signalValue / maxSignalLevel) );
        }

        activeBars = bars;
        invalidate();
    }
}
