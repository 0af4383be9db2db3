package snackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A short message shown at the bottom of a screen for a given time, with an optional action
 * button; pressing the action runs its listener and takes the bar away.
 */
public final class NoticeBar {
    public final FrameLayout parent;
    public final NoticeBarLayout view;
    public final int durationMs;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NoticeBar(FrameLayout parent, String text, int durationMs) {
        this.parent = parent;
        this.durationMs = durationMs;
        this.view = new NoticeBarLayout(parent.getContext());
        this.view.messageView.setText(text);
    }

    public static NoticeBar make(FrameLayout parent, String text, int durationMs) {
        return new NoticeBar(parent, text, durationMs);
    }

    public final void setAction(String label, final View.OnClickListener listener) {
        this.view.actionView.setText(label);
        this.view.actionView.setVisibility(View.VISIBLE);
        this.view.actionView.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
    }

    /**
     * Adds the bar to the parent with the layout params set on it, and takes it away after the
     * duration.
     */
    public final void show() {
        if (this.view.getParent() == null) {
            ViewGroup.LayoutParams params = this.view.getLayoutParams();
            if (params != null) {
                this.parent.addView(this.view, params);
            } else {
                this.parent.addView(this.view);
            }
        }
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(this::dismiss, this.durationMs);
    }

    public final void dismiss() {
        this.handler.removeCallbacksAndMessages(null);
        if (this.view.getParent() == this.parent) {
            this.parent.removeView(this.view);
        }
    }
}
