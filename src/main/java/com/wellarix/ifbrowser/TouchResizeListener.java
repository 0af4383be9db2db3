/*
 * Handles touches for a grid. In mode 0, a finger lift on the grid focuses it, hides the keyboard
 * and clears editLocked. In any other mode the view acts as a drag handle that resizes the grid to
 * follow the finger. Pixel sizes stored on the host are converted from dp on first use.
 * ACTION_DOWN stores the press position and ACTION_MOVE measures from it, so each drag is measured
 * from the last press.
 */
package com.wellarix.ifbrowser;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.GridView;

public final class TouchResizeListener implements OnTouchListener {
    
    public final int mode;
    public final Pages host;
    public final GridView gridView;
    
    public TouchResizeListener(Pages host, GridView gview, int mode) {
        this.mode = mode;
        this.host = host;
        this.gridView = gview;
    }
        
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0: // tap on the grid
                try {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        gridView.requestFocus();
                        host.hideKeyboard();
                        host.editLocked = false;
                    } // endif
                } catch (Exception e) {}
                break;
            default: // drag to resize the grid
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        try {
                            // While dpHeight still holds 1200, it is replaced once by the screen
                            // height less 72 dp, in pixels; for example, 800 dp at density 2 gives
                            // 1456.
                            if (host.dpHeight==1200) {
                                Resources res = host.getResources();
                                if (res != null) {
                                    Configuration conf = res.getConfiguration();
                                    if (conf != null) {
                                        host.dpHeight = (int)TypedValue.applyDimension(
                                            TypedValue.COMPLEX_UNIT_DIP,
                                            conf.screenHeightDp - 72,
                                            res.getDisplayMetrics());
                                    } // endif got conf
                                } // endif got resources
                            } // endif height not set yet
                        } catch (Exception e) {} // end try
                        try {
                            // Raw screen Y is used, so resizing the grid does not shift the
                            // reference point.
                            host.touchDownY = (int)event.getRawY(); // finger position
                        } catch (Exception e) {} // end try
                        break;
                    case MotionEvent.ACTION_MOVE:
                        try {
                            // maxItems, menuItemCount and edgeInsetHeight are each converted once,
                            // while they still hold their starting values; at density 2 they
                            // become 128, 64 and 232 pixels.
                            if (host.maxItems==64) {
                                try { // defer to first use
                                    host.maxItems = (int)TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 64,
                                        host.getResources().getDisplayMetrics());
                                } catch (Exception e) {} // end catch
                             } // end maxItems
                             if (host.menuItemCount==100) {
                                 host.menuItemCount = (int)TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP, 32,
                                    host.getResources().getDisplayMetrics());
                             } // end menuItemCount
                            if (host.edgeInsetHeight==345) {
                                host.edgeInsetHeight = 
                                    (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                        116, host.getResources().getDisplayMetrics());
                            } // endif not yet initialized
                            host.touchY = (int)event.getRawY(); // finger position
                            int delta = host.touchY - host.touchDownY;
                            // Moves within 55 pixels of the down point are ignored, so small
                            // finger movement leaves the size unchanged.
                            if (Math.abs(delta) > 55) {
                                // largest height the grid may take
                                int mby = Build.VERSION.SDK_INT >= 35
                                    ? host.dpHeight - host.edgeInsetHeight
                                    : host.dpHeight - host.menuItemCount;
                                // The new height is the finger position less maxItems, clamped at
                                // 0 and, when mby is positive, at mby; for example, touchY 470
                                // with maxItems 128 gives 342, and with dpHeight 1456 and
                                // menuItemCount 64 the cap is 1392.
                                int ENHANCED_H = host.touchY - host.maxItems;
                                if (ENHANCED_H < 0) {
                                    ENHANCED_H = 0;
                                } else if (ENHANCED_H > mby && mby > 0) {
                                    ENHANCED_H = mby;
                                } // endif
                                // A height of 0 hides the grid instead of giving it zero height.
                                if (ENHANCED_H==0) {
                                    gridView.setVisibility(View.GONE); // hide grid
                                } else { // show grid
                                    ViewGroup.LayoutParams params = gridView.getLayoutParams();
                                    params.height = ENHANCED_H;
                                    gridView.requestLayout();
                                    gridView.setVisibility(View.VISIBLE); // show grid
                                } // endif params
                            } // endif moved far enough
                        } catch (Exception e) {}
                        break;
                    default:
                        break;
                } // end switch action
        } // end switch mode
        // Returning false leaves the event unconsumed, so the touched view still gets its normal
        // handling.
        return false;
    } // end onTouch
} // end TouchResizeListener
