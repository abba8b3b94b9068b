/*
 * Draws a horizontal bar that shows sensor accuracy as a filled part of a rounded track.
 * setAccuracy maps an accuracy status to a fill colour and a target percentage. It hands that
 * percentage to a low-stiffness, non-bouncy spring animation attached to this view. setPercentage
 * turns a percentage into a fill length and redraws. onMeasure fixes the track ends, and onDraw
 * fills from the left, or from the right in a right-to-left layout.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.view.View;

import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

import app.AppContext;


import org.calbetec.compass.R;

public final class AccuracyView extends View {

    private float strokeWidth;
    private float barWidth;
    private float fillWidth;
    private float centerY;
    private float dphX;
    private int baseColor;
    private int okColor;
    private int warnColor;
    private Paint trackPaint;
    private Paint fillPaint;
    /**
     * Read once, from the application context's configuration, when the view is created.
     */
    private final boolean isRtl;
    private float percentage;

    private final FloatPropertyCompat progressAnimatorState;
    private final SpringAnimation progressAnimator;

    public AccuracyView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.progressAnimatorState = new AccuracyPercentageAccessor();
        this.progressAnimator = new SpringAnimation(this, progressAnimatorState);
        this.baseColor = 0xFFAAAAAA;
        this.okColor = Color.RED;
        this.warnColor = Color.BLUE;
        this.isRtl = AppContext.INSTANCE.getContext().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        this.strokeWidth = getResources().getDimension(R.dimen.progress_height);
        this.trackPaint = new Paint();

        trackPaint.setAntiAlias(true);
        trackPaint.setColor(baseColor);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);

        // Copies the track paint, so the fill shares its stroke width, style and round caps and
        // differs only in colour.
        this.fillPaint = new Paint(trackPaint);
        fillPaint.setColor(okColor);

        progressAnimator.setMinValue(-20.0f);
        progressAnimator.setMaxValue(120.0f);
        SpringForce spring = new SpringForce();
        spring.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(SpringForce.STIFFNESS_LOW);
        progressAnimator.setSpring(spring);

        // Runs after both paints exist, so colours from the layout attributes overwrite the
        // defaults already set on them.
        loadAttributes(context, attributeSet);
    }

    public final float getPercentage() {
        return percentage;
    }

    public final void setPercentage(float value) {
        percentage = value;

        // Scales the measured bar width: with barWidth 300 px, 66 gives a 198 px fill.
        float width = barWidth * (percentage) / 100.0F;
        fillWidth = width;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The track runs from one stroke width in from the left edge to one stroke width in from
        // the right edge.
        canvas.drawLine(strokeWidth, centerY, dphX, centerY, trackPaint);

        // In right-to-left layouts the fill grows leftward from the right end of the track.
        if (isRtl) {
            canvas.drawLine(dphX, centerY, dphX - fillWidth, centerY, fillPaint);
        } else {
            canvas.drawLine(strokeWidth, centerY, strokeWidth + fillWidth, centerY, fillPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        // Insetting both ends by a stroke width leaves room for the round caps, which extend half
        // a stroke past each end; e.g. width 400 with stroke 10 gives a 380 px bar from x 10 to x
        // 390.
        barWidth = (float) w - (strokeWidth * 2f);
        centerY = ((float) h) / 2.0F;
        dphX = ((float) w) - strokeWidth;
        setMeasuredDimension(w, h);
    }

    private void loadAttributes(Context context, AttributeSet attrSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.AccuracyView);

        try {
            baseColor = typedArray.getColor(R.styleable.AccuracyView_accuracyTrackColor, baseColor);
            okColor = typedArray.getColor(R.styleable.AccuracyView_accuracyGoodColor, okColor);
            warnColor = typedArray.getColor(R.styleable.AccuracyView_accuracyLowColor, warnColor);

            trackPaint.setColor(baseColor);
            fillPaint.setColor(okColor);
        } finally {
            typedArray.recycle();
        }
    }

    public final void setAccuracy(int accuracy) {
        float value;
        // LOW gives 33% in the warning colour, MEDIUM 66% and HIGH 100% in the normal colour.
        // Unreliable, no contact or any other value gives 0% in the warning colour.
        if (accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE
                && accuracy != SensorManager.SENSOR_STATUS_NO_CONTACT) {
            if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                fillPaint.setColor(warnColor);
                value = 33f;
            } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                fillPaint.setColor(okColor);
                value = 66f;
            } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
                fillPaint.setColor(okColor);
                value = 100f;
            } else {
                fillPaint.setColor(warnColor);
                value = 0f;
            }
        } else {
            fillPaint.setColor(warnColor);
            value = 0f;
        }
        // The colour changes at once while the length springs toward the new value; a later call
        // retargets the running animation.
        progressAnimator.animateToFinalPosition(value);
    }
}
