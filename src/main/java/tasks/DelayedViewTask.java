package tasks;

import android.view.View;
import android.widget.TextView;

import com.wellarix.ifbrowser.Pages;

/**
 * Posted by Pages.showTimedView: when the wait is over the timed view is hidden again.
 */
public final class DelayedViewTask implements Runnable {
    public final Pages pages;
    public final TextView view;

    public DelayedViewTask(Pages pages, TextView view) {
        this.pages = pages;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            this.view.setVisibility(View.GONE);
        } catch (Exception ignored) {
        }
    }
}
