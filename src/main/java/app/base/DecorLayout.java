/*
 * Content frame for a host delegate. Key events reach the delegate before normal view dispatch. A
 * touch-down more than 5 pixels outside the frame closes panel 0 and consumes the gesture.
 */
package app.base;

import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.ContentFrameLayout;

import com.wellarix.ifbrowser.ResourceUtils;

// Content frame that passes key events to the host delegate first and closes
// the panel when a touch starts outside its bounds.
public final class DecorLayout extends ContentFrameLayout {
    public final HostDelegate delegate;

    public DecorLayout(HostDelegate delegate, ContextThemeWrapper context) {
        super(context, null);
        this.delegate = delegate;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        // The short-circuit means super dispatches only when the delegate returns false.
        return this.delegate.handleKeyEvent(keyEvent) || super.dispatchKeyEvent(keyEvent);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == 0) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // True when the point lies beyond the 5-pixel margin; for a width of 300, x = 305
            // still counts as inside and x = 306 as outside.
            if ((x < -5 || y < -5 || x > getWidth() + 5 || y > getHeight() + 5 ? 'd' : (char) 0) != 0) {
                HostDelegate host = this.delegate;
                host.closePanel(host.getPanel(0), true);
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override // android.view.View
    public final void setBackgroundResource(int i) {
        setBackgroundDrawable(ResourceUtils.getDrawable(getContext(), i));
    }
}
