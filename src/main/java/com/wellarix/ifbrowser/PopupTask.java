/*
 * Runs one of two jobs, chosen by which constructor built it, since the two constructors take the
 * same values in a different order. Mode 0 checks the URL against two block lists. A blocked URL
 * gets a status message on the page at the given index, any open popup held in popupRef3 is
 * dismissed, and busy is cleared; otherwise the progress task starts only when no such popup is
 * showing. Mode 1 builds a dimmed, centred confirmation popup, stores it weakly in popupRef3, sets
 * busy and wires both buttons to EditItemClickListener. Both modes first clear everything queued
 * on exitHandler.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.lang.ref.WeakReference;

public final class PopupTask implements Runnable {
    /**
     * Set only by the constructors: 0 for the block check followed by the start, 1 for the
     * confirmation popup.
     */
    public final int mode;
    public final Pages pages;
    public final String url;
    public final ImageButton imageButton;
    public final AppCompatSeekBar seekBar;
    public final int index;

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // A null token removes every pending callback and message on exitHandler, so
                // nothing queued there earlier runs after this point.
                pages.exitHandler.removeCallbacksAndMessages(null);
                // The popup counts as closed when there is no reference, when the referent has
                // been collected, or when it exists but is not showing.
                boolean isPopupClosed = (
                    pages.popupRef3 == null ||
                        pages.popupRef3.get() == null ||
                        (
                            pages.popupRef3.get() != null &&
                                !pages.popupRef3.get().isShowing()
                        )
                );
                // A match in either list is enough to treat the URL as blocked.
                boolean isBlocked =
                    pages.matchesBlockList(url) || pages.matchesBlockList2(url);
                if (isBlocked) {
                    try {
                        // Each page has its own view at its index, and the message appears on that
                        // page's status line.
                        View viewItem = pages.pageViews.get(index);
                        if (viewItem != null) {
                            TextView statuspagerr = viewItem.findViewById(R.id.statuspager);
                            if (statuspagerr != null) {
                                statuspagerr.setText(
                                    pages.getString(R.string.rbl) + " [" +
                                        url + "]");
                                pages.showTimedView(statuspagerr);
                            }
                        }
                        // An open popup is dismissed so the blocked URL cannot be continued from
                        // it.
                        if (pages.popupRef3 != null &&
                            pages.popupRef3.get() != null && pages.popupRef3.get().isShowing()
                        ) {
                            pages.popupRef3.get().dismiss();
                        }
                    } catch (Exception ignore) {
                    }
                    pages.busy = false;
                } else {
                    if (isPopupClosed) {
                        // The progress task receives the same index, button and seek bar, and is
                        // started only when no popup is on screen; in both other cases busy is
                        // cleared here instead.
                        pages.startProgressTask(index, imageButton, seekBar, url);
                    } else {
                        pages.busy = false;
                    }
                }
                break;
            case 1:
                // In this mode the url field holds the raw target, which may be an intent URI
                // rather than an http address.
                String rawData = url;
                pages.exitHandler.removeCallbacksAndMessages(null);
                try {
                    // This runs before the PopupWindow is built because the popup width below is
                    // derived from screenWidth.
                    pages.updateScreenSize();
                    LayoutInflater inflater = (LayoutInflater) pages.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = inflater.inflate(R.layout.notifilay, null);
                    Button p1 = popupView.findViewById(R.id.update);
                    p1.setText(pages.getString(R.string.Continue));
                    Button p2 = popupView.findViewById(R.id.later);
                    p2.setText(pages.getString(R.string.no));
                    View imaugapsv = popupView.findViewById(R.id.ugaps);
                    String warnMsgString =
                        " " + pages.getString(R.string.AZowo0);
                    TextView warnmesss = popupView.findViewById(R.id.warnmesss);
                    warnmesss.setText(
                        warnMsgString
                    );
                    CheckBox dntshow = popupView.findViewById(R.id.dontshow);
                    dntshow.setChecked(false);
                    dntshow.setTextColor(Color.parseColor("#C9C9C9"));
                    warnmesss.setTextColor(Color.parseColor("#111111"));
                    // The width is 90 percent of the screen, so a screenWidth of 1080 gives 972
                    // pixels; the height wraps the content.
                    PopupWindow popupWindow = new PopupWindow(popupView, (int) (pages.screenWidth * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Held weakly so that mode 0 can later test whether this popup is still
                    // showing and dismiss it.
                    pages.popupRef3 = new WeakReference<>(popupWindow);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
                    // busy stays true while the popup is up; the listener set next runs when the
                    // popup is dismissed.
                    pages.busy = true;
                    popupWindow.setOnDismissListener(
                            new PagesDismissTask(
                                    pages,
                                    2
                            )
                    );
                    // The content view's parent is the popup's window view, whose layout params
                    // are WindowManager.LayoutParams, so the dim flag and amount can be applied to
                    // it. Assigning flags replaces any flags already set.
                    View container = (View) popupWindow.getContentView().getParent();
                    WindowManager wm = (WindowManager) pages.getSystemService(Context.WINDOW_SERVICE);
                    WindowManager.LayoutParams pape =
                            (WindowManager.LayoutParams) container.getLayoutParams();
                    pape.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                    pape.dimAmount = 0.8f;
                    if (wm != null) {
                        wm.updateViewLayout(container, pape);
                    }
                    // Only targets containing "://" get the checkbox text and become visible; for
                    // other targets the checkbox keeps its state from the layout.
                    if (rawData.contains("://")) {
                        String urlar = "";
                        try {
                            // For an intent URI the package name is shown; when parsing fails or
                            // no package is set, urlar stays empty or null and the fallback below
                            // applies.
                            Intent intent = Intent.parseUri(rawData, Intent.URI_INTENT_SCHEME);
                            if (intent != null) {
                                urlar = intent.getPackage();
                            }
                        } catch (Exception ignored) {
                        }
                        // The raw target is shown instead, cut to 120 characters plus an ellipsis,
                        // so a 200-character string shows its first 120 characters followed by
                        // "…".
                        if (urlar == null || urlar.isEmpty()) {
                            urlar = rawData;
                            if (rawData.length() > 120) {
                                urlar = rawData.substring(0, 120) + "\u2026";
                            }
                        }
                        dntshow.setText(
                            pages.getString(R.string.abl) + "?\n\n\"" + urlar + "\"\n\n" + pages.getString(R.string.abl1)
                        );
                        dntshow.setOnClickListener(
                            new ToggleClickListener2(
                                dntshow,
                                warnmesss,
                                p2,
                                imaugapsv,
                                1
                            )
                        );
                        dntshow.setVisibility(View.VISIBLE);
                    }
                    // The "no" button gets mode 4 with the seek bar and image button. The
                    // "continue" button gets the other constructor, which receives the checkbox
                    // and the raw target.
                    p2.setOnClickListener(
                            new EditItemClickListener(
                                    index,
                                    4,
                                    pages,
                                    popupWindow,
                                    seekBar,
                                    imageButton
                            )
                    );
                    p1.setOnClickListener(
                            new EditItemClickListener(
                                    pages,
                                    popupWindow,
                                    dntshow,
                                    rawData,
                                    index
                            )
                    );
                } catch (Exception ignored) {
                }
                break;
        }
    }

    public PopupTask(
        Pages pages,
        String url,
        int index,
        ImageButton imageButton,
        AppCompatSeekBar seekBar
    ) {
        mode = 0;
        this.pages = pages;
        this.url = url;
        this.index = index;
        this.imageButton = imageButton;
        this.seekBar = seekBar;
    }

    public PopupTask(
            Pages pages,
            String url,
            AppCompatSeekBar seekBar,
            ImageButton imageButton,
            int index
    ) {
        mode = 1;
        this.pages = pages;
        this.url = url;
        this.seekBar = seekBar;
        this.imageButton = imageButton;
        this.index = index;
    }
}
