/*
 * A text view that swaps its typeface for one loaded through FontLoader. Built from code, it uses
 * the font named by a string resource. Inflated from XML, it takes the font name from the first
 * styled attribute and keeps the inherited typeface if loading fails.
 */
package org.calbetec.compass;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class TextViewEx extends AppCompatTextView {

    public TextViewEx(Context context) {
        super(context);
        Typeface tf = FontLoader.loadFont(context, context.getText(R.string.font_opensans_condlight).toString());
        this.setTypeface(tf);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFontAttributes(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyFontAttributes(context, attrs);
    }

    /**
     * The TypedArray is recycled on both the normal and the failing path, because it must be
     * released once read.
     */
    void applyFontAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, ViewAttrs.Styleable.TextViewEx);
        try {
            // Index 0 is the first attribute of the TextViewEx styleable. If that attribute is not
            // set, getString returns null, and the null is passed to FontLoader unchanged.
            Typeface tf = FontLoader.loadFont(context, typedArray.getString(0));
            setTypeface(tf);
        } catch (Throwable e) {
            // A font that fails to load leaves the default typeface in place
            typedArray.recycle();
            return;
        }
        typedArray.recycle();
    }
}
