package com.applovin.impl.adview;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener chosen by code. Code 8 is the music player's song list: the list keeps its own
 * touches (its parent may not take them over for scrolling) and handles them as usual. Every other
 * code is a passcode lock page (the keypad overlay each screen shows while locked): it takes every
 * touch that reaches the overlay itself, so nothing under the lock page can be touched. Not an
 * AppLovin class: the name is the one the app's code uses.
 */
public final class q_2 implements View.OnTouchListener {
    public final int code;

    public q_2(int code) {
        this.code = code;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.code) {
            case 8:
                if (view.getParent() != null) {
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            default:
                return true;
        }
    }
}
