package org.calbetec.compass.views;

/**
 * Repeats clicks on a held ImageViewEx, faster the longer the press lasts: each run fires at most
 * one click, records when it did, and schedules itself again 40 ms later.
 */
public final class ClickRepeater implements Runnable {
    final ImageViewEx view;

    ClickRepeater(ImageViewEx view) {
        this.view = view;
    }

    @Override
    public void run() {
        long delayTime = System.currentTimeMillis() - ImageViewEx.getPressStartTime(this.view);
        // Held under 1 s, clicks need gaps over 450 ms; from 1 to 2 s, over 100 ms; after that
        // over 30 ms, so with the 40 ms repost nearly every run clicks. Example: held 1.5 s with
        // the last click 120 ms ago, it fires.
        if (delayTime < 1000L) {
            if (System.currentTimeMillis() - ImageViewEx.getLastClickTime(this.view) > 450L) {
                this.view.callOnClick();
                ImageViewEx.setLastClickTime(this.view, System.currentTimeMillis());
            }
        } else if (delayTime < 2000L) {
            if (System.currentTimeMillis() - ImageViewEx.getLastClickTime(this.view) > 100L) {
                this.view.callOnClick();
                ImageViewEx.setLastClickTime(this.view, System.currentTimeMillis());
            }
        } else if (System.currentTimeMillis() - ImageViewEx.getLastClickTime(this.view) > 30L) {
            this.view.callOnClick();
            ImageViewEx.setLastClickTime(this.view, System.currentTimeMillis());
        }

        this.view.postDelayed(this, 40L);
    }
}
