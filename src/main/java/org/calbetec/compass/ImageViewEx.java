/*
 * Turns an image into a press-and-hold button. A short tap yields one click on release, while
 * holding fires repeated clicks that speed up the longer the finger stays down. Touch events start
 * and end a press, and a runnable reposted every 20 ms uses the press start and last click times
 * to decide whether to fire.
 */
package org.calbetec.compass;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ImageViewEx extends android.support.v7.widget.AppCompatImageView
        implements View.OnTouchListener {
    private boolean touching = false;
    private long pressStartTime = 0;
    private long lastClickTime = 0;

    protected AzimuthClickListener listener;

    public ImageViewEx(Context context) {
        super(context);
        initialize(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.setOnTouchListener(this);
    }

    private void startPress() {
        // Setting both times equal marks a press with no click yet, which endPress later checks.
        lastClickTime = pressStartTime = System.currentTimeMillis();
        touching = true;
        startRepeat();
    }

    private void stopRepeat() {
        ImageViewEx.this.removeCallbacks( repeatRunnable );
    }

    private void startRepeat() {
        ImageViewEx.this.removeCallbacks( repeatRunnable );
        ImageViewEx.this.post( repeatRunnable );
    }

    protected void endPress() {
        // A second pointer's release ends nothing more.
        if (!touching) return;
        touching = false;
        stopRepeat();

        // Only a release before the first repeat fires, at 450 ms, produces a click, so a held
        // press gets no extra click at the end.
        if ( lastClickTime == pressStartTime ) {
            if(listener!=null) listener.onClick(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event ) {
        switch (event.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                startPress();
                break;

            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                endPress();
                break;

            // A cancelled gesture stops the repeats without a click.
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                stopRepeat();
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this listener.
        return true;
    }

    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            // With no listener the runnable returns without reposting, so the repeat loop ends.
            if(listener==null) {
                return;
            }

            long timeElapsed = System.currentTimeMillis() - pressStartTime;

            boolean doAction = false;

            // The required gap tightens with hold time: over 450 ms in the first second, over 100
            // ms until 2 s, then over 30 ms. Polling every 20 ms makes the real gaps slightly
            // longer.
            if ( timeElapsed < 1000 ) {
                doAction = System.currentTimeMillis() - lastClickTime > 450;
            } else if ( timeElapsed < 2000 ) {
                doAction = System.currentTimeMillis() - lastClickTime > 100;
            } else {
                doAction = System.currentTimeMillis() - lastClickTime > 30;
            }

            if ( doAction ) {
                listener.onClick(ImageViewEx.this);
                lastClickTime = System.currentTimeMillis();
            }

            ImageViewEx.this.postDelayed( this, 20 );
        }
    };

    public void setListener(AzimuthClickListener _listener) {
        this.listener = _listener;
    }
}
