/*
 * Routes touch events to the MainActivity, with a fixed mode choosing the behaviour: forwarding
 * every event to handleWebTouch, detecting vertical swipes, or recording where a touch went down.
 * The touch coordinates live in fields of the activity, so all instances share them, and a down
 * position stored by one listener is the one a swipe listener measures from.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;

public final class ActivityTouchListener implements View.OnTouchListener {
    /**
     * 0 forwards every event, 1 watches for vertical swipes, and 2 or any other value only records
     * the touch-down position.
     */
    public final int mode;

    public final MainActivity activity;

    public ActivityTouchListener(MainActivity mainActivity, int mode) {
        this.mode = mode;
        this.activity = mainActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent mevent) {
        // Every path returns false, so the event is never consumed and the view still runs its own
        // handling.
        switch (this.mode) {
            case 0:
                // handleWebTouch receives null instead of the touched view.
                this.activity.handleWebTouch(null, mevent);
                break;
            case 1:
                try {
                    if (this.activity.swipeGestureEnabled && !this.activity.gestureBlocked) {
                        // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions, such as
                        // ACTION_UP, do nothing here.
                        switch (mevent.getAction()) {
                            case 0:
                                this.activity.touchDownY = (int) mevent.getY();
                                return false;
                            case 2:
                                // For example, down at y=100 and a move to y=350 gives a distance
                                // of 250, so onVerticalSwipe runs; the absolute value makes upward
                                // drags count too.
                                this.activity.touchMoveY = (int) mevent.getY();
                                // a vertical drag of more than 200 px counts as a swipe
                                if (Math.abs(this.activity.touchMoveY - this.activity.touchDownY) > 200) {
                                    this.activity.onVerticalSwipe();
                                    return false;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                }
                break;
            case 2:
                if (mevent.getAction() == 0) {
                    try {
                        this.activity.touchDownX = (int) mevent.getX();
                        this.activity.touchDownY = (int) mevent.getY();
                    } catch (Exception e) {
                    }
                    return false;
                }
                break;
            default:
                if (mevent.getAction() == 0) {
                    try {
                        this.activity.touchDownX = (int) mevent.getX();
                        this.activity.touchDownY = (int) mevent.getY();
                    } catch (Exception e) {
                    }
                }
                return false;
        }
        return false;
    }
}
