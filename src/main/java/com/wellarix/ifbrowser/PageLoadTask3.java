/*
 * Runs one MainActivity step chosen by an action code. Every branch first removes pending
 * callbacks of the shared runnable in tasks[0] from the handler it uses, so a queued copy does not
 * fire again. Code 0 refreshes page state and code 1 finishes a task. Code 2 dismisses a showing
 * menu popup, or otherwise reschedules itself as code 3 after 10 ms. Code 3 and any other code
 * build a confirmation view, schedule a PopupShowRunnable for it after 20 ms, and wire its
 * buttons.
 */
package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.lang.ref.Reference;

public final class PageLoadTask3 implements Runnable {
    public final int action;

    public final MainActivity activity;

    /**
     * Gates the page-state update in code 0. It is passed on to finishTask in code 1, and in the
     * dialog it decides whether the checkbox is shown or hidden.
     */
    public final boolean clearBrowsing;

    public final Runnable[] tasks;

    public PageLoadTask3(MainActivity mainActivity, Runnable[] runnableArr, boolean clearBrowsing, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.tasks = runnableArr;
        this.clearBrowsing = clearBrowsing;
    }

    @Override
    public final void run() {
        int action = this.action;
        boolean clearBrowsing = this.clearBrowsing;
        Runnable[] runnableArr = this.tasks;
        MainActivity mainActivity = this.activity;
        switch (action) {
            case 0:
                mainActivity.refreshHandler.removeCallbacks(runnableArr[0]);
                if (clearBrowsing) {
                    // currentUrl must be non-null here. The value passed is false for "" or
                    // "about:blank" and true for any other URL.
                    mainActivity.updatePageState(!mainActivity.currentUrl.isEmpty() && !mainActivity.currentUrl.equals("about:blank"));
                    return;
                }
                return;
            case 1:
                mainActivity.taskHandler.removeCallbacks(runnableArr[0]);
                mainActivity.finishTask(clearBrowsing);
                return;
            case 2: {
                Handler handler = mainActivity.popupHandler;
                handler.removeCallbacks(runnableArr[0]);
                Reference popupRef = mainActivity.menuPopup;
                if (popupRef != null && popupRef.get() != null && ((PopupWindow) mainActivity.menuPopup.get()).isShowing()) {
                    ((PopupWindow) mainActivity.menuPopup.get()).dismiss();
                    return;
                } else {
                    // Retry shortly as the confirmation step once no menu popup is showing.
                    try {
                        handler.postDelayed(new PageLoadTask3(mainActivity, runnableArr, clearBrowsing, 3), 10);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            }
            default: {
                Handler handler = mainActivity.popupHandler;
                handler.removeCallbacks(runnableArr[0]);
                mainActivity.closeOverlays();
                // "layout_inflater" is Context.LAYOUT_INFLATER_SERVICE. The view is inflated
                // without a parent.
                View view = ((LayoutInflater) mainActivity.getSystemService("layout_inflater")).inflate(R.layout.notifilay, null);
                // PopupShowRunnable receives this same view object, so the button and text setup
                // below changes what it will show.
                handler.postDelayed(new PopupShowRunnable(mainActivity, runnableArr, view, 3), 20);
                Button button = (Button) view.findViewById(R.id.update);
                button.setText(mainActivity.getString(R.string.Continue));
                Button button2 = (Button) view.findViewById(R.id.later);
                button2.setText(mainActivity.getString(R.string.cancel));
                CheckBox dontShow = (CheckBox) view.findViewById(R.id.dontshow);
                if (!clearBrowsing) {
                    // 8 is View.GONE.
                    dontShow.setVisibility(8);
                } else {
                    dontShow.setText(mainActivity.getString(R.string.clearbrowsing));
                }
                ((TextView) view.findViewById(R.id.warnmesss)).setText(" " + mainActivity.getString(R.string.clearcaches));
                button2.setOnClickListener(new ButtonClickListener(mainActivity, 8));
                // Continue gets a CheckAllListener holding the checkbox, while Cancel gets a
                // ButtonClickListener with code 8.
                button.setOnClickListener(new CheckAllListener(mainActivity, dontShow, 4));
                return;
            }
        }
    }
}
