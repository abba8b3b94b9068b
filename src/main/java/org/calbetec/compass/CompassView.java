/*
 * Draws a compass dial whose displayed heading eases toward the last azimuth it was given.
 * onMeasure derives all geometry from the measured size: centre, capped radius, tick segments,
 * label baselines and the target marker. onDraw relies on that geometry, so nothing sensible is
 * drawn before a measure pass. setAzimuth only stores a target, shifted by the declination in
 * geographical mode. A runnable started by startUpdates reposts itself every 20 ms, moves
 * currentHeading part of the way to that target and invalidates. The marker angle is loaded from
 * AppPreferences on start and written back on every change.
 */
package org.calbetec.compass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class CompassView extends View {
    private final String tag = "CompassView";
    
    private Paint ringPaint;
    private Paint needlePaint;
    private Paint backgroundPaint;
    private Paint tickPaint;
    private Paint majorTickPaint;
    private Paint degreeLabelPaint;
    private Paint cardinalLabelPaint;
    /**
     * Triangle for the target marker, rebuilt in screen coordinates on each onMeasure and rotated
     * into place only while drawing.
     */
    private Path needlePath = new Path();

    // size and position params
    private float radius;
    private float marginPadding;
    private float tickLength;
    private float minorTickLength;
    private float ringWidth;
    private float ringInset;
    private float horizontalMargin;
    private float needleOffset;
    private float majorLabelOffset;
    private float cardinalLabelOffset;
    private float majorLabelY;
    private float cardinalLabelY;
    private float centerX;
    private float centerY;
    private float needleHalfWidth;
    
    private final int degreesInCircle = 360;
    private final int minorTickCount = 36;
    
    /**
     * Four floats per segment (start x, start y, end x, end y), as Canvas#drawLines expects: 360
     * short ticks and 36 longer ones, one every 10 degrees.
     */
    private float[] tickLines = new float[degreesInCircle * 4];
    private float[] minorTickLines = new float[minorTickCount * 4];
    
    /**
     * The numbers skip multiples of 90, where the cardinal letters are drawn instead.
     */
    private final int[] labelAngles = { 30, 60, 120, 150, 210, 240, 300, 330 };
    private String[] cardinalNames = { "N", "E", "S", "W" };

    /**
     * Marker angle in whole degrees, kept in 0..359 by the increase and decrease methods and
     * persisted through sensor.
     */
    private int targetIncline = 0;

    private AppPreferences sensor = null;
    private float declination = 0.f;
    private AzimuthMode mode = AzimuthMode.GEOGRAPHICAL;
    /**
     * azimuth is the heading to reach; currentHeading is what is drawn, and it only moves toward
     * azimuth inside updateRunnable.
     */
    private float azimuth = 0.f;
    private float currentHeading = 0.f;

    private String textAzimuth = "";
    private String[] compassPointNames = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};

    /** Constructors **/
    public CompassView(Context context) {
        super(context);
        initialize(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        sensor = AppPreferences.getInstance(context);
        @ColorInt int bgColor = AppUtils.getThemeColor(context, R.attr.colorAccentNormal);
        @ColorInt int needleColor = ContextCompat.getColor(context, R.color.red);
        @ColorInt int bgOtherColor = AppUtils.getThemeColor(context, R.attr.colorBackground);

        float pixelThin = AppUtils.dpToPx(context, 0.5f);
        float pixel = AppUtils.dpToPx(context, 1.0f);
        
        float majorFontSize = AppUtils.spToPx(context, 20f);
        float cardinalFontSize = AppUtils.spToPx(context, 28f);
        Typeface cardinalTypeface = FontLoader.getTypeface(context, context.getText(R.string.font_roboto_condensed_regular).toString());
        Typeface majorTypeface = FontLoader.getTypeface(context, context.getText(R.string.font_roboto_light).toString());
        
        // The default letters are replaced by localized strings in N, E, S, W order; onDraw relies
        // on that order to place entry i at i*90 degrees.
        cardinalNames[0] = context.getString(R.string.north);
        cardinalNames[1] = context.getString(R.string.east);
        cardinalNames[2] = context.getString(R.string.south);
        cardinalNames[3] = context.getString(R.string.west);
        
        ringWidth = AppUtils.dpToPx(context, 50f);
        // The ring is stroked on a circle half its width inside radius, so its band spans exactly
        // from radius - ringWidth out to radius.
        ringInset = ringWidth / 2f;
        marginPadding = AppUtils.dpToPx(context, 15f);
        needleHalfWidth = AppUtils.dpToPx(context, 9f);
        tickLength = AppUtils.dpToPx(context, 5f);
        minorTickLength = AppUtils.dpToPx(context, 12f);
        majorLabelOffset = AppUtils.dpToPx(context, 12f);
        cardinalLabelOffset = AppUtils.dpToPx(context, 10f);
        horizontalMargin = AppUtils.dpToPx(context, 24f);
        needleOffset = AppUtils.dpToPx(context, 2f);

        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(bgColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(bgOtherColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        needlePaint = new Paint();
        needlePaint.setAntiAlias(true);
        needlePaint.setColor(needleColor);
        needlePaint.setStyle(Paint.Style.FILL);

        tickPaint = new Paint();
        tickPaint.setAntiAlias(true);
        tickPaint.setColor(Color.WHITE);
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setStrokeWidth(pixelThin);

        // The copy keeps the white anti-aliased stroke; only the width is thickened for the
        // 10-degree ticks.
        majorTickPaint = new Paint(tickPaint);
        majorTickPaint.setStrokeWidth(pixel);

        degreeLabelPaint = new Paint();
        degreeLabelPaint.setAntiAlias(true);
        degreeLabelPaint.setColor(Color.WHITE);
        degreeLabelPaint.setTextAlign(Paint.Align.CENTER);
        degreeLabelPaint.setTypeface(majorTypeface);
        degreeLabelPaint.setTextSize(majorFontSize);

        // Inherits colour, anti-aliasing and centre alignment; only the typeface and size differ.
        cardinalLabelPaint = new Paint(degreeLabelPaint);
        cardinalLabelPaint.setTypeface(cardinalTypeface);
        cardinalLabelPaint.setTextSize(cardinalFontSize);
    }

    private float computeRadius(float width, float height) {
        float maxWidth = width - horizontalMargin;
        // The width loses horizontalMargin before the smaller side is halved, and marginPadding is
        // taken off so the background disc (radius + marginPadding) still fits.
        float computedRadius = (Math.min(maxWidth, height) / 2f) - marginPadding;
        float millimeters = computedRadius / getMmInPx();

        // Caps the dial at 35 mm. E.g. if 1 mm is 10 px, a computed 400 px (40 mm) becomes 350 px,
        // while 250 px (25 mm) is returned unchanged.
        return (millimeters > 35f) ? 35f * getMmInPx() : computedRadius;
    }

    /**
     * Reads centerX and centerY, so it must run after onMeasure sets them. Angle 0 lies along +x
     * and angles grow clockwise on screen, which is harmless because every degree gets a tick.
     */
    private void buildTickLines(float radius) {
        /*
         * The tick lines are precomputed for Canvas#drawLines. Four values are needed
         * per tick to describe the line segment's start point (x,y) and end point (x,y).
         */
        int index = 0;

        // compute one tick per degree
        for (int i = 0; i < degreesInCircle; i++, index += 4) {
            float deg = (i * 1.f);
            float cosLen = (float) Math.cos(Math.toRadians(deg));
            float sinLen = (float) Math.sin(Math.toRadians(deg));

            // Each tick runs inward from the rim by its length; tick i fills tickLines[4i..4i+3].
            tickLines[index] = centerX + ((radius - tickLength) * cosLen);
            tickLines[index + 1] = centerY + ((radius - tickLength) * sinLen);
            tickLines[index + 2] = centerX + (radius * cosLen);
            tickLines[index + 3] = centerY + (radius * sinLen);
        }

        index = 0;

        // compute the longer ticks every 10 degrees ( 0, 10, 20, 30 ... )
        for (int i = 0; i < minorTickCount; i++, index += 4) {
            float deg = (i * 10.f);
            float cosLen = (float) Math.cos(Math.toRadians(deg));
            float sinLen = (float) Math.sin(Math.toRadians(deg));

            minorTickLines[index] = centerX + ((radius - minorTickLength) * cosLen);
            minorTickLines[index + 1] = centerY + ((radius - minorTickLength) * sinLen);
            minorTickLines[index + 2] = centerX + (radius * cosLen);
            minorTickLines[index + 3] = centerY + (radius * sinLen);
        }
    }

    /**
     * A negative angle gets 360 added, so -30 becomes 330. One beyond ±360 is reduced with the %
     * remainder, so 370 becomes 10. Exactly 360 is returned unchanged.
     */
    public float normalizeAngle(float angle) {
        float normalizeAngle = angle;

        if (angle < 0) {
            normalizeAngle = 360 + angle;
        }
        if (Math.abs(angle) > 360) {
            normalizeAngle = angle % 360f;
        }

        return normalizeAngle;
    }

    /**
     * Signed shortest turn from a0 to a1 in degrees, taking the wrap at 0/360 into account. For a0
     * = 350, a1 = 10 the first branch gives 360 - 350 + 10 = 20. For a0 = 10, a1 = 350 the direct
     * 340 exceeds 180, so the result is 350 - 360 - 10 = -20.
     */
    float angleDifference(float a0, float a1) {
        float diff;

        if ( a0 - a1 > 180.f ) {
            diff = 360.f - a0 + a1;
        } else {
            diff = a1 - a0;
            if ( diff > 180.f ) {
                diff = a1 - 360.f - a0;
            }
        }

        return diff;
    }

    /**
     * Measures the real time between frames. It starts at construction, so the first frame after a
     * long idle sees a large interval and jumps straight to the target.
     */
    private long lastUpdateTime = System.currentTimeMillis();

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            int interval = (int)( System.currentTimeMillis() - lastUpdateTime );
            lastUpdateTime = System.currentTimeMillis();

            // angleDiff is how far the displayed heading lies past the target along the short way,
            // so subtracting a fraction of it moves the heading toward azimuth.
            float angleDiff = angleDifference( azimuth, currentHeading );
            float diffTranslationAbs = Math.abs( angleDiff );
            float k = 1.f;

            // k is elapsed time over 300 ms for gaps above 25 degrees and over 550 ms otherwise,
            // and stays 1 once a frame took that long. E.g. azimuth 10, heading 350 and a 20 ms
            // frame give angleDiff -20 and k ≈ 0.036, so the new heading ≈ 350.73.
            if ( diffTranslationAbs > 25.f ) {
                if ( interval < 300 ) {
                    k = (interval) / 300.f;
                }
            } else {
                if ( interval < 550 ) {
                    k = (interval) / 550.f;
                }
            }
            
            float newAngle = currentHeading - angleDiff * k;
            currentHeading = normalizeAngle( newAngle );

            // Whole degrees, truncated toward zero, with a leading space and the degree sign.
            textAzimuth = String.format(" %d\u00B0", (int)currentHeading);
            
            // Reposting before invalidate keeps the loop alive until stopUpdates removes the
            // callback.
            CompassView.this.postDelayed( this, 20 );
            CompassView.this.invalidate();
        }
    };

    /**
     * Reloads the persisted marker angle and azimuth mode, then restarts the loop. Removing any
     * queued run first keeps a single chain of frames even if this is called twice.
     */
    public void startUpdates() {
        targetIncline = sensor.getTargetIncline();
        mode = sensor.getAzimuthMode();

        removeCallbacks( updateRunnable );
        post( updateRunnable );
    }

    public void stopUpdates() {
        removeCallbacks( updateRunnable );
    }

    /**
     * Wraps 359 to 0 and persists the new angle when preferences are available.
     */
    public void increaseTarget() {
      ++targetIncline;
      if ( targetIncline > 359 )
          targetIncline = 0;

      if (sensor != null)
      sensor.setTargetIncline(targetIncline);
    }

    public void decreaseTarget() {
        --targetIncline;
        if ( targetIncline < 0 )
            targetIncline = 359;

        if (sensor != null)
        sensor.setTargetIncline(targetIncline);
    }

    /**
     * Moves to the next multiple of 90 above the current angle: 45 becomes 135, then 90, and 90
     * becomes 180. Any result of 360 or more, as from 270 or 300, becomes 0.
     */
    public void snapTargetToCardinal() {
        targetIncline += 90;
        targetIncline = ( targetIncline < 360 ) ? ( targetIncline / 90 ) * 90 : 0;

        if (sensor != null)
        sensor.setTargetIncline(targetIncline);
    }

    /**
     * Pixels per physical millimetre from the display metrics, used for the 35 mm radius cap.
     */
    protected float getMmInPx() {
      return TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_MM, 1, getResources().getDisplayMetrics() );
    }

    public int getTargetIncline() {
        return targetIncline;
    }

    public String getTextAzimuth() {
        return textAzimuth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(centerX, centerY, radius + marginPadding, backgroundPaint);
        canvas.save();
        // The whole dial turns by minus the heading, so the current direction sits at the top of
        // the view.
        canvas.rotate(-currentHeading, centerX, centerY);
        canvas.save();
        // A nested save lets the marker take its extra rotation, relative to the dial's north,
        // which is undone before the ring, ticks and labels are drawn.
        canvas.rotate( targetIncline, centerX, centerY );
        canvas.drawPath(needlePath, needlePaint);
        canvas.restore();
        canvas.drawCircle(centerX, centerY, radius - ringInset, ringPaint);
        canvas.drawLines(tickLines, tickPaint);
        canvas.drawLines(minorTickLines, majorTickPaint);
        
        // draw the degree labels
        int i = 0;
        for (int n : labelAngles) {
            canvas.save();
            canvas.rotate(n, centerX, centerY);
            // Text is centred on centerX with its baseline at majorLabelY inside the ring band,
            // then the rotation carries it n degrees clockwise from north.
            canvas.drawText(String.valueOf(n), centerX, majorLabelY, degreeLabelPaint);
            canvas.restore();
        }

        // draw the cardinal direction labels
        for ( i = 0; i < cardinalNames.length; i++ ) {
            canvas.save();
            // Entry i goes i*90 degrees clockwise, giving N at the top, E right, S bottom and W
            // left before the heading rotation.
            canvas.rotate(i * 90, centerX, centerY);
            canvas.drawText(cardinalNames[i], centerX, cardinalLabelY, cardinalLabelPaint);
            canvas.restore();
        }

        // Balances the outer save so the next frame starts unrotated.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width  = getMeasuredWidth();
        int height = getMeasuredHeight();

        // calculate drawing measurements
        centerX = width  / 2f;
        centerY = height / 2f;
        radius = computeRadius((float)width, (float)height);

        buildTickLines( radius );

        // Baselines sit ringWidth in from the rim, raised by a small offset, which puts them just
        // inside the ring band's inner edge.
        majorLabelY = centerY - radius + ringWidth - majorLabelOffset;
        cardinalLabelY = centerY - radius + ringWidth - cardinalLabelOffset;
        // rewind drops the previous triangle so repeated measures don't stack shapes. The base
        // sits needleOffset above the rim and the tip marginPadding further out, so the marker
        // occupies the margin around the dial.
        needlePath.rewind();
        needlePath.moveTo(centerX - needleHalfWidth, centerY - radius - needleOffset);
        needlePath.lineTo(centerX, centerY - radius - marginPadding - needleOffset);
        needlePath.lineTo(centerX + needleHalfWidth, centerY - radius - needleOffset);
        needlePath.close();

        setMeasuredDimension(width, height);
    }

    /**
     * GEOGRAPHICAL adds the declination, GEOMAGNETIC keeps the reading as is, and any other mode
     * leaves the old target untouched. The sum is not wrapped, but angleDifference absorbs one
     * turn of excess: a target of 365 against a heading of 5 gives a difference of 0.
     */
    public void setAzimuth(float azimuth) {
        switch (mode) {
            case GEOGRAPHICAL:
                azimuth += declination;
                break;
            case GEOMAGNETIC:
                break;
            default:
                    return;
        }

        this.azimuth = azimuth;
    }

    /**
     * Only stored; it takes effect on the next setAzimuth call, not on the current target.
     */
    public void setDeclination(float declination) {
        this.declination = declination;
    }
}
