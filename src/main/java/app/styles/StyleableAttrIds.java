package app.styles;

import org.calbetec.compass.R;

/**
 * The attribute sets of the app's views, from their declare-styleables.
 */
public final class StyleableAttrIds {
    private StyleableAttrIds() { }

    public static final int[] AccuracyView = R.styleable.AccuracyView;
    public static final int[] ButtonAzimuth = R.styleable.ButtonAzimuth;
    public static final int[] CompassView = R.styleable.CompassView;
    public static final int[] LevelView = R.styleable.LevelView;
    public static final int[] SignalPower = R.styleable.SignalPower;
}
