/*
 * Round touch button that draws a filled, bordered circle with an angle label and, while pressed,
 * a larger accent circle behind it. ACTION_DOWN records the time and the pressed state; ACTION_UP
 * reports a click to the listener only if the press lasted under clickThreshold milliseconds;
 * ACTION_CANCEL just clears the pressed state. setAngle chooses the label and text size: compass
 * letters for 0, 90, 180 and 270, otherwise the number. onMeasure keeps the circle centred in
 * whatever size the layout gives.
 */
package org.calbetec.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round button showing an azimuth value
 *
 */

public class ButtonAzimuth extends View implements View.OnTouchListener{

    /**
     * Wall-clock milliseconds of the last ACTION_DOWN, subtracted in onRelease.
     */
    protected Long pressTime;
    protected final int clickThreshold = 500;
    private boolean pressed;

    protected float width;
    protected float height;

    /**
     * radius is the button circle (24 dp); pressedRadius (half of 54 dp, 27 dp) is the halo drawn
     * while pressed.
     */
    protected float radius;
    protected float pressedRadius;

    protected float centerX;
    protected float centerY;

    protected Paint fillPaint;
    protected Paint pressedPaint;
    protected Paint borderPaint;

    protected int accentColor;

    private String angleLabel;

    private String northLabel;
    private String eastLabel;
    private String westLabel;
    private String southLabel;

    private Paint textPaint;
    /**
     * Half the measured glyph height for the current text size, added to centerY because drawText
     * places the baseline, which centres the label vertically.
     */
    protected float textOffset;

    private float smallTextSize;
    private float largeTextSize;

    private float largeTextOffset;
    private float smallTextOffset;

    protected AzimuthClickListener listener;
    /**
     * The angle field keeps its default of -1, since setAngle only stores a label for the passed
     * value.
     */
    protected int angle = -1;

    private final String invertLabel = "Invert Button";

    public ButtonAzimuth(Context context) {
        super(context);
        width = height = 100;
        pressed = false;
        radius = pressedRadius = 1f;
        angleLabel = "0";

        northLabel = "N";
        eastLabel = "E";
        westLabel = "W";
        southLabel = "S";

        initPaints(context);
    }

    public ButtonAzimuth(Context context, AttributeSet attrs) {
        super(context, attrs);
        width = height = 100;
        pressed = false;
        radius = pressedRadius = 1f;
        angleLabel = "0";

        northLabel = "N";
        eastLabel = "E";
        westLabel = "W";
        southLabel = "S";

        initPaints(context);
    }

    public ButtonAzimuth(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        width = height = 100;
        pressed = false;
        radius = pressedRadius = 1f;
        angleLabel = "0";

        northLabel = "N";
        eastLabel = "E";
        westLabel = "W";
        southLabel = "S";

        initPaints(context);
    }

    private void initPaints(Context context) {
        int fillColor = AppUtils.getAttrColor(context, R.attr.colorAccentLight);
        accentColor = AppUtils.getAttrColor(context, R.attr.colorAccentDark);

        Typeface tf = FontLoader.load(context, context.getText(R.string.font_opensans_condlight).toString());

        northLabel = context.getString(R.string.north);
        southLabel = context.getString(R.string.south);
        westLabel = context.getString(R.string.west);
        eastLabel = context.getString(R.string.east);

        // Example: 27 dp halo against a 24 dp button leaves a 3 dp accent ring visible around the
        // fill while pressed.
        pressedRadius = 0.5f * AppUtils.dpToPx(context, 54f);
        radius = AppUtils.dpToPx(context, 24f);

        smallTextSize = AppUtils.spToPx(context, 24f);
        largeTextSize = AppUtils.spToPx(context, 32f);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(smallTextSize);
        textPaint.setTypeface(tf);

        Rect bounds = new Rect();
        textPaint.getTextBounds("W", 0, 1, bounds);
        // Each offset is measured once at its own size, "W" at the small size and "1" at the large
        // size, so setAngle can switch offsets without measuring.
        smallTextOffset = bounds.height() * 0.5f;

        textPaint.setTextSize(largeTextSize);
        textPaint.getTextBounds("1", 0, 1, bounds);
        largeTextOffset = bounds.height() * 0.5f;

        // textPaint is left at the large size here, so the large offset matches it until setAngle
        // changes both.
        textOffset = largeTextOffset;

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xCCFFFFFF);
        borderPaint.setStrokeWidth(AppUtils.dpToPx(context, 0.5f));
        borderPaint.setStyle(Paint.Style.STROKE);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        pressedPaint = new Paint();
        pressedPaint.setAntiAlias(true);
        pressedPaint.setColor(accentColor);
        pressedPaint.setStyle(Paint.Style.FILL);

        setOnTouchListener(this);
    }

    private void onPress(){
        pressTime = System.currentTimeMillis();
        pressed = true;
    }

    // a short press counts as a click
    protected void onRelease(){
        // Example: down at 1000 ms and up at 1400 ms gives 400 < 500, so a click is sent; up at
        // 1600 ms sends nothing, and pressed is cleared either way.
        if(System.currentTimeMillis() - pressTime < clickThreshold && listener != null){
            listener.onClick(this);
        }
        pressed = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The halo is drawn first so the button circle covers its centre and only the outer ring
        // shows.
        if(pressed){
            canvas.drawCircle(centerX, centerY, pressedRadius, pressedPaint);
        }

        canvas.drawCircle(centerX, centerY, radius, fillPaint);
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
        canvas.drawText(angleLabel, centerX, centerY + textOffset, textPaint);

        // Requesting another frame from within onDraw keeps redrawing, which is how pressed
        // changes from the touch handler reach the screen.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        width = getMeasuredWidth();
        height = getMeasuredHeight();

        centerX = 0.5f * width;
        centerY = 0.5f * height;

        setMeasuredDimension((int) width, (int) height);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()){

            case MotionEvent.ACTION_DOWN:
                onPress();
                break;

            case MotionEvent.ACTION_UP:
                onRelease();
                break;

            // A cancelled gesture clears the highlight without a click.
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                break;
        }
        // Consuming ACTION_DOWN makes the rest of the gesture, including UP or CANCEL, come to
        // this listener.
        return true;
    }

    public void setAngle(int angle) {

        // Example: 90 shows the east label, 45 shows "45".
        switch (angle) {
            case 0:
                angleLabel = northLabel;
                break;

            case 90:
                angleLabel = eastLabel;
                break;

            case 180:
                angleLabel = southLabel;
                break;

            case 270:
                angleLabel = westLabel;
                break;

            default:
                angleLabel = String.valueOf(angle);
                break;
        }

        // Size follows divisibility by 90, not the label: 45 uses the small size, while 360 shows
        // "360" at the large size.
        if (angle % 90 == 0) {
            if (textPaint != null) {
                textPaint.setTextSize(largeTextSize);
            }
            textOffset = largeTextOffset;
        }else{
            if (textPaint != null){
                textPaint.setTextSize(smallTextSize);
            }
            textOffset = smallTextOffset;
        }
    }

    public void setListener(AzimuthClickListener listener) {
        this.listener = listener;
    }
}
