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
    private long releaseTime;

    // Accessors used by the repeating task
    public static final long getLastClickTime(ImageViewEx tt) {
        return tt.releaseTime;
    }

    public static final long getPressStartTime(ImageViewEx tt) {
        return tt.pressTime;
    }

    public static final void setLastClickTime(ImageViewEx tt, long t) {
        tt.releaseTime = t;
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        longPressTask = new ClickRepeater(this);
        setOnTouchListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the posted task so it cannot run on a detached view.
        cancelRepeat();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getActionMasked();
        // 0 is ACTION_DOWN, 1 ACTION_UP, 3 ACTION_CANCEL and 6 ACTION_POINTER_UP.
        if (action != 0) {
            if (action == 1 || action == 6) {
                onRelease();
            } else if (action == 3) {
                // A cancelled gesture stops the repeats without a click.
                pressed = false;
                cancelRepeat();
            }
        } else {
            onPress();
        }
        return true;
    }

    private void onPress() {
        pressTime = System.currentTimeMillis();
        releaseTime = pressTime;
        pressed = true;
        scheduleLongPress();
    }

    private void onRelease() {
        // A second pointer's release ends nothing more.
        if (!pressed) return;
        pressed = false;
        cancelRepeat();
        // Clicks only if releaseTime has not moved since the press; a call to setLastClickTime from
        // the repeating task suppresses this click.
        if (releaseTime == pressTime) {
            callOnClick();
        }
    }

    private void scheduleLongPress() {
        // Removing first keeps at most one copy of the task queued.
        removeCallbacks(longPressTask);
        post(longPressTask);
    }

    private void cancelRepeat() {
        removeCallbacks(longPressTask);
    }
}
