package listeners;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.wellarix.ifbrowser.ImageGridAdapter;
import com.wellarix.ifbrowser.MainActivity;
import com.wellarix.ifbrowser.Pages;

/**
 * Touch listener shared by three owners; the kind picks the owner and the job, and must match the
 * owner's type. Each job runs when the touch is released.
 * Kind 1 (ImageGridAdapter, home tiles): in selection mode the soft keyboard is hidden, as on the
 * other home grids. Kind 3 (Music, search field): the field takes the focus so typing goes there.
 * Kind 4 (Pages, the lock screen's finish button): the app is closed.
 */
public final class FinishTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final int kind;

    public FinishTouchListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event == null || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        switch (this.kind) {
            case 1: {
                ImageGridAdapter adapter = (ImageGridAdapter) this.owner;
                try {
                    if (((MainActivity) adapter.context).selectionMode) {
                        InputMethodManager imm = (InputMethodManager) adapter.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {
                }
                // The tile still gets its own click and long-click handling.
                return false;
            }
            case 3: {
                view.requestFocus();
                return false;
            }
            default: {
                // The touch is consumed: the lock screen closes the app instead of passing it on.
                Pages.exitApp((Pages) this.owner);
                return true;
            }
        }
    }
}
