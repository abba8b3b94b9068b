/*
 * Draws the compass dial: a filled disc, then a frame turned by minus the azimuth so the dial's
 * north follows the heading. Inside that frame it draws a target arrow turned further by the
 * target angle, a thick ring, 360 one-degree ticks, 36 ten-degree ticks, numbers and cardinal
 * letters. Paints and fixed sizes are set up in the constructor. Size-dependent geometry is
 * rebuilt in onMeasure, and onDraw only turns the canvas and draws.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import app.styles.DimenUtils;

import org.calbetec.compass.R;

/**
 * A compass dial that rotates with the azimuth and marks the target angle with an arrow.
 */
public class CompassView extends View {

    /**
     * Degrees between major ticks.
     */
    private static final float TICKS_PER_NUMBER = 10.0f;

    private final int degreeCount;
    private final int majorTickCount;

    private float[] minorTicks;
    private float[] majorTicks;
    private int[] labelAngles;
    private String[] cardinalLabels;
    private float azimuth;
    private float centerX;
    private float centerY;
    private Paint ringPaint;
    private Paint backgroundPaint;
    private Paint needlePaint;
    private Paint tickPaint;
    private Paint majorTickPaint;
    private Paint labelPaint;
    private Paint cardinalPaint;
    private String[] labels;
    private float radius;
    private float tickOffset;
    private float minorTickLength;
    private float majorTickLength;
    private float cardinalLabelY;
    private float cardinalLabelOffset;
    private float majorLabelY;
    private float majorLabelOffset;
    private float needleOffset;
    private float needleHalfWidth;
    private float ringMargin;
    private int ringColor;
    private int fillColor;
    private float ringWidth;
    private float ringInset;
    private int targetAngle;
    private Path needlePath;

    public CompassView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.targetAngle = 0;
        this.needlePath = new Path();
        this.degreeCount = 360;
        this.majorTickCount = 36;
        // drawLines takes four coordinates (x0, y0, x1, y1) per line: 360 lines need 1440 floats
        // and 36 major lines need 144.
        this.minorTicks = new float[1440];
        this.majorTicks = new float[144];
        // Multiples of 30 other than 0, 90, 180 and 270, where the cardinal letters go.
        this.labelAngles = new int[] { 30, 60, 120, 150, 210, 240, 300, 330 };
        // The order matches the i * 90 rotation in onDraw; initPaints replaces these with
        // localized strings.
        this.cardinalLabels = new String[]{ "N", "E", "S", "W" };
        this.azimuth = 0.0f;
        this.labels = new String[] { "N", "NE", "E", "SE", "S", "SW", "W", "NW" };
        this.ringColor = Color.RED;
        this.fillColor = Color.RED;

        loadAttributes(context, attributeSet);
        initPaints(context);
    }

    /**
     * Pixels per millimetre on this display.
     */
    protected float getMmInPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 1.0f, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawn before any rotation, since a disc looks the same at every angle; its radius
        // reaches tickOffset beyond the ticks.
        canvas.drawCircle(centerX, centerY, radius + tickOffset, backgroundPaint);
        canvas.save();
        canvas.rotate(-azimuth, centerX, centerY);
        canvas.save();
        // A clockwise rotation on top of the dial's, so the arrow marks targetAngle measured from
        // the dial's north. It is restored straight after, so the rest is drawn in the dial frame
        // only.
        canvas.rotate(targetAngle, centerX, centerY);
        canvas.drawPath(needlePath, needlePaint);
        canvas.restore();
        // A stroke of ringWidth centred at radius - ringWidth/2 fills the band from radius -
        // ringWidth out to radius, the same outer edge as the ticks.
        canvas.drawCircle(centerX, centerY, radius - ringInset, ringPaint);
        canvas.drawLines(minorTicks, tickPaint);
        canvas.drawLines(majorTicks, majorTickPaint);
        // Each label is drawn at the top of the dial and rotated into place, so the text turns
        // with the dial.
        for (int angle : labelAngles) {
            canvas.save();
            canvas.rotate(angle, centerX, centerY);
            canvas.drawText(String.valueOf(angle), centerX, majorLabelY, labelPaint);
            canvas.restore();
        }
        for (int i = 0; i < cardinalLabels.length; i++) {
            canvas.save();
            canvas.rotate(i * 90, centerX, centerY);
            canvas.drawText(cardinalLabels[i], centerX, cardinalLabelY, cardinalPaint);
            canvas.restore();
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        centerX = ((float) width) / 2.0f;
        centerY = ((float) height) / 2.0f;
        radius = computeRadius(width, height);
        buildTicks(radius);
        // Both baselines lie inside the ring band, 12 dp and 10 dp above its inner edge.
        majorLabelY = (centerY - radius) + ringWidth - majorLabelOffset;
        cardinalLabelY = (centerY - radius) + ringWidth - cardinalLabelOffset;
        // Rewound so repeated measure passes do not add a second triangle.
        needlePath.rewind();
        // An 18 dp wide base sits 2 dp outside the dial's top edge, with the point tickOffset (15
        // dp) further out, so the arrow sits outside the ticks.
        needlePath.moveTo((centerX - needleHalfWidth), (centerY - radius) - needleOffset);
        needlePath.lineTo(centerX, ((centerY - radius) - tickOffset) - needleOffset);
        needlePath.lineTo(centerX + needleHalfWidth, (centerY - radius) - needleOffset);
        needlePath.close();
        setMeasuredDimension(width, height);
    }

    /**
     * Runs after loadAttributes, so the ring and background paints take the layout colours.
     */
    private void initPaints(Context context) {
        float tickStrokeThin;
        float tickStrokeThick;
        float minorLabelSize;
        float majorLabelSize;

        int arrowColor = ContextCompat.getColor(context, R.color.red);
        tickStrokeThin = DimenUtils.dpToPx(context, 0.5f);
        tickStrokeThick = DimenUtils.dpToPx(context, 1.0f);
        minorLabelSize = DimenUtils.spToPx(context, 20.0f);
        majorLabelSize = DimenUtils.spToPx(context, 28.0f);

        Typeface fontRegular = ResourcesCompat.getFont(context, R.font.roboto_condensed_regular);
        Typeface fontLight = ResourcesCompat.getFont(context, R.font.roboto_light);

        cardinalLabels[0] = context.getString(R.string.north);
        cardinalLabels[1] = context.getString(R.string.east);
        cardinalLabels[2] = context.getString(R.string.south);
        cardinalLabels[3] = context.getString(R.string.west);

        ringWidth = DimenUtils.dpToPx(context, 50.0f);
        ringInset = ringWidth / 2.0f;
        tickOffset = DimenUtils.dpToPx(context, 15.0f);
        needleHalfWidth = DimenUtils.dpToPx(context, 9.0f);
        minorTickLength = DimenUtils.dpToPx(context, 5.0f);
        majorTickLength = DimenUtils.dpToPx(context, 12.0f);
        majorLabelOffset = DimenUtils.dpToPx(context, 12.0f);
        cardinalLabelOffset = DimenUtils.dpToPx(context, 10.0f);
        ringMargin = DimenUtils.dpToPx(context, 24.0f);
        needleOffset = DimenUtils.dpToPx(context, 2.0f);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(fillColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(arrowColor);
        needlePaint.setStyle(Paint.Style.FILL);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(tickStrokeThin);

        // Copied from the thin tick paint, so only the stroke width differs.
        majorTickPaint = new Paint(tickPaint);
        majorTickPaint.setStrokeWidth(tickStrokeThick);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTypeface(fontLight);
        labelPaint.setTextSize(minorLabelSize);

        // Copied, so only typeface and size differ from the number labels.
        cardinalPaint = new Paint(labelPaint);
        cardinalPaint.setTypeface(fontRegular);
        cardinalPaint.setTextSize(majorLabelSize);
    }

    private float computeRadius(float width, float height) {
        // The horizontal margin and tickOffset leave room for the disc and the arrow; e.g. width
        // 1080, height 1500, ringMargin 72 px and tickOffset 45 px give min(1008, 1500) / 2 - 45 =
        // 459 px.
        float value = (Math.min(width - ringMargin, height) / 2.0f) - tickOffset;
        // the radius never exceeds 35 mm
        float limit = 35.0f;
        // At 10 px per millimetre the cap is 350 px, so 459 becomes 350.
        if (value / getMmInPx() > limit) {
            return getMmInPx() * limit;
        }
        return value;
    }

    private void buildTicks(float radius) {
        int n = 0;
        int i = 0;
        while (i < degreeCount) {
            int baseMin = i * 4;
            // Angles start at the positive x axis: i = 90 gives cos 0 and sin 1, a tick from (cx,
            // cy + r - length) to (cx, cy + r) at the bottom.
            double rad = Math.toRadians(i * 1.0f);
            float cos = (float) Math.cos(rad);
            float sin = (float) Math.sin(rad);
            minorTicks[baseMin] = centerX + ((radius - minorTickLength) * cos);
            minorTicks[baseMin + 1] = centerY + ((radius - minorTickLength) * sin);
            minorTicks[baseMin + 2] = centerX + (cos * radius);
            minorTicks[baseMin + 3] = centerY + (sin * radius);
            i++;
        }
        // The same radial segments every 10 degrees, longer, and drawn later with the thicker
        // paint.
        while (n < majorTickCount) {
            int baseMic = n * 4;
            double rad2 = Math.toRadians(n * TICKS_PER_NUMBER);
            float cos2 = (float) Math.cos(rad2);
            float sin2 = (float) Math.sin(rad2);
            majorTicks[baseMic] = centerX + ((radius - majorTickLength) * cos2);
            majorTicks[baseMic + 1] = centerY + ((radius - majorTickLength) * sin2);
            majorTicks[baseMic + 2] = centerX + (cos2 * radius);
            majorTicks[baseMic + 3] = centerY + (sin2 * radius);
            n++;
        }
    }

    private void loadAttributes(Context context, AttributeSet attrSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attrSet, R.styleable.CompassView);
        try {
            ringColor = typedArray.getColor(R.styleable.CompassView_compassRingColor, ringColor);
            fillColor = typedArray.getColor(R.styleable.CompassView_compassFillColor, fillColor);
        } finally {
            typedArray.recycle();
        }
    }

    public void setAzimuth(float angle) {
        azimuth = angle;
        invalidate();
    }

    public void setTargetAngle(int angle) {
        targetAngle = angle;
        invalidate();
    }

}
