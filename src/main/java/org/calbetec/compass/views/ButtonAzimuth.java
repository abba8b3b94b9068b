/*
 * Draws a round button labelled with the target angle. The label is a localized cardinal letter at
 * 0, 90, 180 and 270 and the number otherwise. The view listens to its own touches: down sets a
 * pressed flag that draws a wider highlight disc behind the button, up clears it and fires the
 * click listener, and cancel only clears it. Label text is centred vertically by adding half a
 * glyph height to the baseline; that height is measured once per text size in initPaints.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.styles.DimenUtils;

import org.calbetec.compass.R;

public final class ButtonAzimuth extends View implements View.OnTouchListener {

    /**
     * Step between the angles that get a cardinal label.
     */
    private static final int MAJOR_ANGLE = 90;
    
    private final Paint textPaint;
    private final Paint ringPaint;
    private final Paint fillPaint;
    private final Paint pressedPaint;
    private float centerX;
    private float centerY;
    private float textOffset;
    private float pressRadius;
    private float ringRadius;
    private float majorTextSize;
    private float minorTextSize;
    /**
     * Half the height of a measured glyph at each text size, used as the baseline offset for that
     * size.
     */
    private float majorHalfHeight;
    private float minorHalfHeight;
    private String label;
    private int fillColor;
    private int pressedColor;
    private boolean pressed;
    private String northLabel;
    private String eastLabel;
    private String westLabel;
    private String southLabel;

    public ButtonAzimuth(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.textPaint = new Paint();
        this.ringPaint = new Paint();
        this.fillPaint = new Paint();
        this.pressedPaint = new Paint();
        this.pressRadius = 1.0f;
        this.ringRadius = 1.0f;
        this.label = "0";
        this.northLabel = "N";
        this.eastLabel = "E";
        this.westLabel = "W";
        this.southLabel = "S";
        this.fillColor = Color.RED;
        this.pressedColor = Color.BLUE;

        // Attributes are read before initPaints, so the layout colours reach the paints.
        loadAttributes(context, attributeSet);
        initPaints(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn first, so the solid disc covers its centre and leaves a 3 dp band (pressRadius -
        // ringRadius) visible around the button.
        if (pressed) {
            canvas.drawCircle(centerX, centerY, pressRadius, pressedPaint);
        }
        canvas.drawCircle(centerX, centerY, ringRadius, fillPaint);
        // The outline is drawn over the fill at the same radius.
        canvas.drawCircle(centerX, centerY, ringRadius, ringPaint);
        // With centre alignment the x is the middle of the text; adding the half height to the
        // centre y puts the glyph's middle on the centre.
        canvas.drawText(label, centerX, centerY + textOffset, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        centerX = ((float) w) / 2.0F;
        centerY = ((float) h) / 2.0F;
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {
                onRelease();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture clears the highlight without a click.
                pressed = false;
                invalidate();
            }
        } else {
            onPress();
        }
        // Returning true for every event, the down included, keeps the rest of the gesture coming
        // to this listener.
        return true;
    }

    private void initPaints(Context context) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.roboto_condensed_light);

        String string = context.getString(R.string.north);
        northLabel = string;

        String string2 = context.getString(R.string.south);
        southLabel = string2;

        String string3 = context.getString(R.string.west);
        westLabel = string3;

        String string4 = context.getString(R.string.east);
        eastLabel = string4;

        // A 54 dp diameter gives a highlight radius of 27 dp against the button's 24 dp.
        pressRadius = DimenUtils.dpToPx(context, 54.0f) * 0.5f;
        ringRadius = DimenUtils.dpToPx(context, 24.0f);

        minorTextSize = DimenUtils.spToPx(context, 24.0f);
        majorTextSize = DimenUtils.spToPx(context, 32.0f);

        // Get height of one character when text size is minorTextSize
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(minorTextSize);
        textPaint.setTypeface(typeface);

        Rect rect = new Rect();
        // Height of one letter at the smaller size, which setTargetAngle uses for numeric labels.
        textPaint.getTextBounds("W", 0, 1, rect);

        minorHalfHeight = rect.height() / 2.0f;

        // Now get height of one character when text size is majorTextSize
        textPaint.setTextSize(majorTextSize);

        textPaint.getTextBounds("1", 0, 1, rect);
        majorHalfHeight = rect.height() / 2.0f;
        // The paint is left at the larger size with its offset, the pair setTargetAngle uses for
        // multiples of 90.
        textOffset = majorHalfHeight;

        ringPaint.setAntiAlias(true);
        ringPaint.setColor(0xCCFFFFFF);
        ringPaint.setStrokeWidth(DimenUtils.dpToPx(context, 0.5f));
        ringPaint.setStyle(Paint.Style.STROKE);

        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        pressedPaint.setAntiAlias(true);
        pressedPaint.setColor(pressedColor);
        pressedPaint.setStyle(Paint.Style.FILL);

        // The view is its own touch listener; clicks reach callers only through callOnClick in
        // onRelease.
        setOnTouchListener(this);
    }

    private void loadAttributes(Context context, AttributeSet attrSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.ButtonAzimuth);
        try {
            fillColor = typedArray.getColor(R.styleable.ButtonAzimuth_azimuthSolidColor, fillColor);
            pressedColor = typedArray.getColor(R.styleable.ButtonAzimuth_azimuthPressedColor, pressedColor);
        } finally {
            typedArray.recycle();
        }
    }

    private void onPress() {
        pressed = true;
        invalidate();
    }

    private void onRelease() {
        pressed = false;
        // Click listeners run before the redraw is requested.
        callOnClick();
        invalidate();
    }

    /**
     * 0 maps to north, 90 to east, 180 to south and 270 to west; e.g. 135 shows "135" at the
     * smaller size.
     */
    public final void setTargetAngle(int targetAngle) {
        String str;
        if (targetAngle != 0) {
            if (targetAngle == MAJOR_ANGLE) {
                str = eastLabel;
            } else if (targetAngle == MAJOR_ANGLE * 2) {
                str = southLabel;
            } else if (targetAngle == MAJOR_ANGLE * 3) {
                str = westLabel;
            } else {
                str = String.valueOf(targetAngle);
            }
        } else {
            str = northLabel;
        }

        // cardinal angles use the large text size, other angles the small one
        float halfHeight;
        // Any multiple of 90 takes the larger size, including values such as 360 that fall through
        // to the numeric label.
        if (targetAngle % 90 == 0) {
            textPaint.setTextSize(majorTextSize);
            halfHeight = majorHalfHeight;
        } else {
            textPaint.setTextSize(minorTextSize);
            halfHeight = minorHalfHeight;
        }
        textOffset = halfHeight;
        label = str;
        invalidate();
    }

}
