/*
 * Touch listener that copies a touch point into the Pages fields popupOffsetX and popupOffsetY.
 * Mode 0 records where a touch ends, and any other mode records where it starts.
 */
package com.wellarix.ifbrowser;

import android.view.MotionEvent;
import android.view.View;

public final class TouchPositionListener implements View.OnTouchListener {
    public final int mode;
    public final WebPagerAdapter adapter;

    public TouchPositionListener(WebPagerAdapter adapter, int type) {
        mode = type;
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View btn, MotionEvent event) {
    	switch (mode) {
    		case 0: {
            	Pages pages = adapter.pages;
            	// record where the touch was released
            	if (event.getAction() == 1) {
					try {
						// Coordinates are relative to the touched view and truncated to whole
						// pixels, e.g. 120.7 becomes 120.
						pages.popupOffsetX = (int) event.getX();
						pages.popupOffsetY = (int) event.getY();
					} catch (Exception ignored) {
					}
				}
            	 // Returning false leaves the event unconsumed, so the view's own click and
            	 // long-press handling still runs.
            	 return false;
            }
            default: {
            	Pages pages = adapter.pages;
            	// record where the touch started
            	if (event.getAction() == 0) {
					try {
						pages.popupOffsetX = (int) event.getX();
						pages.popupOffsetY = (int) event.getY();
					} catch (Exception ignored) {
					}
				}
            	 return false;
            }
            
    	}
    }
}
