/*
 * Animates a small floating button menu between a collapsed and an expanded state. Two
 * ObjectAnimators drive the same "Animate" property, one from 0 to 1 and one back, and each frame
 * goes through setAnimate. setAnimate moves three views by offsets scaled by the value and rotates
 * the close view. toggle picks the animator from the expanded flag, which setAnimate itself
 * updates only when the value lands exactly on 0 or 1, so the flag follows where the last
 * animation ended.
 */
package org.calbetec.compass;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Keep;
import androidx.lifecycle.LifecycleObserver;

import app.AppContext;

import kotlin.jvm.internal.Intrinsics;

public final class ButtonAnimation implements LifecycleObserver {

    private final View viewMoveStart;
    private final View viewMoveTop;
    private final View viewClose;
    private final View viewStartTop;
    /**
     * Becomes true once an animation finishes at 1 and false once one finishes at 0; it starts
     * false, so the first toggle expands.
     */
    private boolean expanded;

    // -1 for right-to-left layouts, 1 otherwise.
    private final float direction;
    /**
     * Pixel distances read from dimension resources; offsetSmall moves the two straight-moving
     * views, offsetBig the diagonal one.
     */
    private final float offsetSmall;
    private final float offsetBig;

    /**
     * Plays 0 to 1 over 400 ms with overshoot tension 1.2, so values briefly pass 1 before
     * settling there.
     */
    private final ObjectAnimator forwardAnimator;
    /**
     * Plays 1 to 0 with a softer overshoot of 0.9, so values briefly dip below 0 and the views
     * move slightly past their resting place.
     */
    private final ObjectAnimator backAnimator;

    /**
     * Ending a running animator jumps it to its final value, which runs setAnimate at 0 or 1 and
     * updates expanded before the choice below. For example, a tap during expansion ends it at 1,
     * marks it expanded, and then starts the back animation from 1.
     */
    public final void toggle() {
        if (forwardAnimator.isRunning()) {
            forwardAnimator.end();
        }
        if (backAnimator.isRunning()) {
            backAnimator.end();
        }
        (expanded ? backAnimator : forwardAnimator).start();
    }

    /**
     * The views are given in role order: start-moving, up-moving, rotating, diagonal. Layout
     * direction and offsets are read once from the application resources, so a later change to
     * either is not picked up by this instance.
     */
    public ButtonAnimation(View viewMoveStart, View viewMoveTop, View viewClose, View viewStartTop) {
        Intrinsics.checkNotNullParameter(viewMoveStart, "viewMoveStart");
        Intrinsics.checkNotNullParameter(viewMoveTop, "viewMoveTop");
        Intrinsics.checkNotNullParameter(viewClose, "viewClose");
        Intrinsics.checkNotNullParameter(viewStartTop, "viewStartTop");
        this.viewMoveStart = viewMoveStart;
        this.viewMoveTop = viewMoveTop;
        this.viewClose = viewClose;
        this.viewStartTop = viewStartTop;
        Context context = AppContext.Companion.getContext();
        this.direction = context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL ? -1.0f : 1.0f;
        this.offsetSmall = context.getResources().getDimension(R.dimen.offsetButton);
        this.offsetBig = context.getResources().getDimension(R.dimen.offsetButtonBig);
        ObjectAnimator animatorForward = ObjectAnimator.ofFloat(this, "Animate", new float[]{0.0f, 1.0f});
        Intrinsics.checkNotNullExpressionValue(animatorForward, "ofFloat(this, \"Animate\", 0.0f, 1.0F)");
        this.forwardAnimator = animatorForward;
        animatorForward.setDuration(400L);
        animatorForward.setInterpolator(new OvershootInterpolator(1.2f));
        ObjectAnimator animatorBack = ObjectAnimator.ofFloat(this, "Animate", new float[]{1.0f, 0.0f});
        Intrinsics.checkNotNullExpressionValue(animatorBack, "ofFloat(this, \"Animate\", 1.0F, 0.0f)");
        this.backAnimator = animatorBack;
        animatorBack.setInterpolator(new OvershootInterpolator(0.9f));
        animatorBack.setDuration(400L);
    }

    // Set by the animators through the "Animate" property.
    @Keep
    public final void setAnimate(float value) {
        // Example with offsetSmall 20 px, offsetBig 40 px and value 0.5 in a left-to-right layout:
        // the start view shifts -10 px in x, the top view -10 px in y, the diagonal view -20 px in
        // both, and the close view turns 22.5 degrees. In right-to-left only the x shifts flip
        // sign.
        float valueSmall = (-value) * this.offsetSmall;
        this.viewMoveStart.setTranslationX(this.direction * valueSmall);
        this.viewMoveTop.setTranslationY(valueSmall);
        float valueBig = (-value) * this.offsetBig;
        this.viewStartTop.setTranslationX(valueBig * this.direction);
        this.viewStartTop.setTranslationY(valueBig);
        this.viewClose.setRotation(45.0f * value);
        // The comparisons are exact, so mid-animation values leave the flag untouched and only an
        // animation's end value changes it.
        if (value == 0.0f) {
            this.expanded = false;
        }
        if (value == 1.0f) {
            this.expanded = true;
        }
    }

}
