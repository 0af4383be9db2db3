/*
 * Turns the difference between two vertical scroll positions into a forward or back callback on
 * the activity, with scrolledForward making each direction fire once until the other one does.
 */
package com.wellarix.ifbrowser;

public final class ScrollDeltaRunnable implements Runnable {
    public final MainActivity activity;
    public final int currentY;
    public final int previousY;
    public final int showThreshold;
    public final int hideThreshold;

    public ScrollDeltaRunnable(MainActivity activity, int currentY, int previousY, int showThreshold, int hideThreshold) {
        this.activity = activity;
        this.currentY = currentY;
        this.previousY = previousY;
        this.showThreshold = showThreshold;
        this.hideThreshold = hideThreshold;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        // Drops every callback and message queued on scrollHandler before deciding.
        activity.scrollHandler.removeCallbacksAndMessages(null);
        int delta = currentY - previousY;
        boolean shown = activity.scrolledForward;
        // Example: with showThreshold 20, a move from y 100 to 130 gives delta 30 and fires
        // onScrollForward if not already forward; going back needs delta below -hideThreshold,
        // e.g. -25 against a threshold of 24.
        if (!shown && delta > showThreshold) {
            activity.scrolledForward = true;
            activity.onScrollForward();
        } else if (delta < -hideThreshold && shown) {
            try {
                // The flag is cleared before the call, so it stays false even if onScrollBack
                // throws.
                activity.scrolledForward = false;
                activity.onScrollBack();
            } catch (Exception ex) {
                // skip
            }
        }
    }
}
