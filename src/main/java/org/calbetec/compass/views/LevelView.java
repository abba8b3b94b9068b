/*
 * Draws a bubble level: two crossing tick lines and a bubble with a centre dot, shifted from the
 * centre by the sine of pitch and roll. setPitch and setRoll only retarget spring animations; each
 * animation frame writes through the pitch and roll accessors into setAnimationPitch or
 * setAnimationRoll, which turn the angle into a pixel offset and invalidate. onMeasure sets the
 * geometry those offsets scale by, and onDraw only paints the stored positions.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import app.styles.DimenUtils;
import org.calbetec.compass.R;

import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public final class LevelView extends View {
    private final float sizeFactor;
    /**
     * Bubble radius as a fraction of half the tick length.
     */
    private final float innerRatio;
    private final Paint linePaint;
    private final Paint outerPaint;
    private final Paint innerPaint;
    private final LevelPitchAccessor pitchAccessor;
    private final LevelRollAccessor rollAccessor;
    private final SpringAnimation pitchAnimator;
    private final SpringAnimation rollAnimator;
    private float tickLeft;
    private float tickTop;
    private float tickLength;
    private float centerX;
    private float centerY;
    private float bubbleRadius;
    /**
     * Largest bubble shift in pixels, equal to the bubble radius; it is zero until onMeasure runs,
     * so an angle set earlier gives no offset until the next angle arrives.
     */
    private float maxOffset;
    private float centerDotRadius;
    private float rollOffsetX;
    private float pitchOffsetY;
    private int lineColor;
    private int outerColor;
    private int innerColor;
    private float animationPitch;
    private float animationRoll;

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.linePaint = new Paint();
        this.outerPaint = new Paint();
        this.innerPaint = new Paint();
        // Line and inner colours share this default; attributes may replace all three colours.
        this.lineColor = -5592406;
        this.outerColor = Color.GREEN;
        this.innerColor = -5592406;
        this.sizeFactor = 0.8F;
        this.innerRatio = 0.4F;
        this.pitchAccessor = new LevelPitchAccessor();
        this.rollAccessor = new LevelRollAccessor();
        this.pitchAnimator = new SpringAnimation(this, this.pitchAccessor);
        this.rollAnimator = new SpringAnimation(this, this.rollAccessor);

        float lineWidthPx = DimenUtils.dpToPx(this.getContext(), 0.7F);
        this.centerDotRadius = DimenUtils.dpToPx(this.getContext(), 1.0F);

        this.linePaint.setAntiAlias(true);
        this.linePaint.setColor(this.lineColor);
        this.linePaint.setStrokeWidth(lineWidthPx);
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.innerPaint.setAntiAlias(true);
        this.innerPaint.setColor(this.innerColor);
        this.innerPaint.setStyle(Paint.Style.FILL);

        this.outerPaint.setAntiAlias(true);
        this.outerPaint.setColor(this.outerColor);
        this.outerPaint.setStyle(Paint.Style.FILL);

        // Animated angles are clamped to plus or minus 390 degrees; since offsets use the sine,
        // 390 and 30 place the bubble the same.
        this.pitchAnimator.setMinValue(-390.0F);
        this.pitchAnimator.setMaxValue(390.0F);

        SpringForce conf = new SpringForce();
        // Critically damped, very soft spring: the bubble glides to a new angle without overshoot.
        conf.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(SpringForce.STIFFNESS_VERY_LOW);
        this.pitchAnimator.setSpring(conf);

        this.rollAnimator.setMinValue(-390.0F);
        this.rollAnimator.setMaxValue(390.0F);

        conf = new SpringForce();
        conf.setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(SpringForce.STIFFNESS_VERY_LOW);
        this.rollAnimator.setSpring(conf);

        this.applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LevelView);

        try {
            this.lineColor = a.getColor(R.styleable.LevelView_levelLineColor, this.lineColor);
            this.outerColor = a.getColor(R.styleable.LevelView_levelBubbleColor, this.outerColor);
            this.innerColor = a.getColor(R.styleable.LevelView_levelPointColor, this.innerColor);
            // Alphas are set after setColor, which replaces the paint's alpha, so lines are always
            // opaque and the bubble always uses alpha 180 whatever alpha the attribute colour has.
            this.linePaint.setColor(this.lineColor);
            this.linePaint.setAlpha(255);
            this.innerPaint.setColor(this.innerColor);
            this.outerPaint.setColor(this.outerColor);
            this.outerPaint.setAlpha(180);
        } finally {
            // Recycling in finally returns the TypedArray even if a lookup throws.
            a.recycle();
        }

    }

    public final float getAnimationPitch() {
        return this.animationPitch;
    }

    public final float getAnimationRoll() {
        return this.animationRoll;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical tick through centerX, then horizontal tick through centerY, both tickLength
        // long.
        canvas.drawLine(this.centerX, this.tickTop, this.centerX, this.tickTop + this.tickLength, this.linePaint);
        canvas.drawLine(this.tickLeft, this.centerY, this.tickLeft + this.tickLength, this.centerY, this.linePaint);
        // The dot is drawn after the bubble so it sits on top; both use the same shifted centre.
        canvas.drawCircle(this.centerX + this.rollOffsetX, this.centerY + this.pitchOffsetY, this.bubbleRadius, this.outerPaint);
        canvas.drawCircle(this.centerX + this.rollOffsetX, this.centerY + this.pitchOffsetY, this.centerDotRadius, this.innerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int sizeWidth = this.getMeasuredWidth();
        int sizeHeight = this.getMeasuredHeight();
        // Example: a 200 by 100 view gives centre (100, 50), tickLength 80, tickTop 10, tickLeft
        // 60, bubbleRadius 16 and maxOffset 16.
        this.centerX = (float) sizeWidth / 2.0F;
        this.centerY = (float) sizeHeight / 2.0F;
        this.tickLength = (float) Math.min(sizeWidth, sizeHeight) * this.sizeFactor;
        this.tickTop = this.centerY - this.tickLength / 2.0F;
        this.tickLeft = this.centerX - this.tickLength / 2.0F;
        this.bubbleRadius = this.tickLength / 2.0F * this.innerRatio;
        this.maxOffset = this.bubbleRadius;
        this.setMeasuredDimension(sizeWidth, sizeHeight);
    }

    public final void setAnimationPitch(float f) {
        this.animationPitch = f;
        // Example: with maxOffset 16, pitch 30 degrees gives 16 times sin 30 = 8, so the bubble
        // sits 8 px below centre; negative pitch moves it up.
        this.pitchOffsetY = (float) (this.maxOffset * Math.sin(Math.toRadians(this.getAnimationPitch())));
        this.invalidate();
    }

    public final void setAnimationRoll(float f) {
        this.animationRoll = f;
        // The minus sign flips direction: roll 30 degrees gives -8 with maxOffset 16, moving the
        // bubble left.
        this.rollOffsetX = (float) (this.maxOffset * -Math.sin(Math.toRadians(this.getAnimationRoll())));
        this.invalidate();
    }

    @Keep
    public final void setPitch(float f) {
        this.pitchAnimator.animateToFinalPosition(f);
    }

    @Keep
    public final void setRoll(float f) {
        this.rollAnimator.animateToFinalPosition(f);
    }
}
