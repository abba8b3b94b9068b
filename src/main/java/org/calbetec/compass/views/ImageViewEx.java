/*
 * Makes an image act as a button with press-and-hold support. A down records the press time,
 * copies it to lastClickTime and posts the repeating task. Up, pointer-up, cancel and detaching
 * remove that task. A release clicks once, and only when lastClickTime still equals the press
 * time. The static accessors let the task read the press time and read and write lastClickTime.
 */
package org.calbetec.compass.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageViewEx extends AppCompatImageView implements View.OnTouchListener {
    private final ClickRepeater longPressTask;
    private boolean pressed;
    private long pressTime;
    private long lastClickTime;

    // Accessors used by the repeating task
    public static final long getLastClickTime(ImageViewEx view) {
        return view.lastClickTime;
    }

    public static final long getPressStartTime(ImageViewEx view) {
        return view.pressTime;
    }

    public static final void setLastClickTime(ImageViewEx view, long time) {
        view.lastClickTime = time;
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created once and reused for every press.
        longPressTask = new ClickRepeater(this);
        setOnTouchListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes any pending task so nothing runs for a detached view.
        cancelRepeat();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                onRelease();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancelled gesture stops the repeats without a click.
                pressed = false;
                cancelRepeat();
            }
        } else {
            onPress();
        }
        // Consumes every event, so the up and cancel of the gesture reach this listener.
        return true;
    }

    private void onPress() {
        pressTime = System.currentTimeMillis();
        lastClickTime = pressTime;
        pressed = true;
        scheduleLongPress();
    }

    private void onRelease() {
        // A second pointer's release ends nothing more.
        if (!pressed) return;
        pressed = false;
        cancelRepeat();
        // Clicks only if lastClickTime has not moved since the press; a call to setLastClickTime from
        // the repeating task suppresses this click.
        if (lastClickTime == pressTime) {
            callOnClick();
        }
    }

    private void scheduleLongPress() {
        // Removed first so at most one copy of the task is queued; post runs it on the UI thread.
        removeCallbacks(longPressTask);
        post(longPressTask);
    }

    private void cancelRepeat() {
        removeCallbacks(longPressTask);
    }
}
