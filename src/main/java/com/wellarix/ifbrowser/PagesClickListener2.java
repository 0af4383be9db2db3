/*
 * Dispatches a click on one pages-menu entry to an action on the Pages screen, which it reaches
 * through owner.holder.adapter.pages and picks by the fixed action code given at construction. The
 * chain is read again on each click, so the listener acts on whatever Pages instance the adapter
 * holds at that moment. Except for the two music branches, every branch first dismisses the popup
 * held in popupRef if it is still showing, then makes one call on Pages. Some branches drop
 * exceptions in an empty catch and return quietly, while the ones without a try let an exception
 * leave onClick.
 */
package com.wellarix.ifbrowser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

/**
 * Handles every entry of the pages menu with one class. The action code picks the behaviour, and
 * codes come in pairs that do the same thing: 0/7 copy the link, 1/2 settings, 3/4 open a new tab,
 * 5/6 open the music screen, 8/9 PDF viewer, 10/11 gallery, 12/13 swipe lock, 14/15 tab list,
 * 16/17 share, 18/19 bookmarks and history, 20/21 notes, 22/23 share the app, 24/25 feedback,
 * 26/27 the store page (about/update), 28/29 and any other value the clear-cache prompt.
 */
public final class PagesClickListener2 implements View.OnClickListener {
    /**
     * The listener keeps only this reference and follows owner.holder.adapter.pages at click time,
     * so owner, holder and adapter must all be non-null by the first click or onClick throws a
     * NullPointerException.
     */
    public final MenuPagerAdapter owner;

    /**
     * The code i is stored as given and is not range-checked. Any value outside 0 to 28 falls to
     * the default branch, the clear-cache prompt.
     */
    public PagesClickListener2(MenuPagerAdapter owner, int i) {
        this.owner = owner;
        // Because action is final, an instance performs the same entry for its whole life, and a
        // different entry needs its own listener.
        action = i;
    }

    /**
     * The view argument is never read, so behaviour depends only on action and on the state of
     * Pages at click time. Every branch ends in a return, so no case falls through into the next
     * one.
     */
    @Override
    public void onClick ( View view)
    {
        final int i = action;
        switch (i) {
            case 0: {
                Pages page = owner.holder.adapter.pages;
                // popupRef is dereferenced up to three times, and dismiss runs only when the
                // reference exists, still yields an object, and that object reports it is showing.
                // The cast to PopupWindow is outside any try, so the reference must hold one.
                if (page.popupRef != null && page.popupRef.get() != null && ((android.widget.PopupWindow) page.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page.popupRef.get()).dismiss();
                }
                // Looks up the clipboard by the literal service name "clipboard", the value of
                // Context.CLIPBOARD_SERVICE, and stores the URL as a plain-text clip with an empty
                // label.
                try {
                    String text = page.currentUrl;
                    // The message is shown before the clipboard write, so it still appears when
                    // the service lookup or setPrimaryClip throws and the exception is dropped.
                    page.showMessage("");
                    ((ClipboardManager) page.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("", text));
                } catch (Exception e) {
                }
                return;
            }
            case 1: {
                Pages page1 = owner.holder.adapter.pages;
                if (page1.popupRef != null && page1.popupRef.get() != null && ((android.widget.PopupWindow) page1.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page1.popupRef.get()).dismiss();
                }
                // Codes 1 and 2 make the same call with the same false argument, so the two
                // entries cannot be told apart once clicked.
                page1.openSettings(false);
                return;
            }
            case 2: {
                Pages page2 = owner.holder.adapter.pages;
                if (page2.popupRef != null && page2.popupRef.get() != null && ((android.widget.PopupWindow) page2.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page2.popupRef.get()).dismiss();
                }
                page2.openSettings(false);
                return;
            }
            case 3: {
                Pages page3 = owner.holder.adapter.pages;
                if (page3.popupRef != null && page3.popupRef.get() != null && ((android.widget.PopupWindow) page3.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page3.popupRef.get()).dismiss();
                }
                // Both arguments are empty strings here and in code 4, and what is loaded from
                // them is decided inside startPageLoad. No try surrounds the call, so a failure
                // leaves onClick.
                page3.startPageLoad("", "");
                return;
            }
            case 4: {
                Pages page4 = owner.holder.adapter.pages;
                if (page4.popupRef != null && page4.popupRef.get() != null && ((android.widget.PopupWindow) page4.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page4.popupRef.get()).dismiss();
                }
                page4.startPageLoad("", "");
                return;
            }
            case 5: {
                // The music branches skip the popup dismissal that the other branches do, so a
                // showing popup stays open while the Music screen starts.
                Pages musicPage = owner.holder.adapter.pages;
                int mode = Pages.mode;
                try {
                    // Both flags are set before startActivity, and the catch does not reset them.
                    // A failed launch therefore still leaves musicLaunched true and pageActive
                    // false.
                    musicPage.musicLaunched = true;
                    musicPage.pageActive = false;
                    Intent intent = new Intent(musicPage, Music.class);
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing Music activity in the task to the
                    // front and finishes the activities above it, so a repeat click does not stack
                    // a second copy. FLAG_ACTIVITY_NEW_TASK runs the launch in its own task, or in
                    // the existing task with the same affinity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    musicPage.startActivity(intent);
                } catch (Exception e) {
                }
                return;
            }
            case 6: {
                Pages musicPage = owner.holder.adapter.pages;
                int mode = Pages.mode;
                try {
                    // Same sequence as code 5: the flags change first, then the launch, with any
                    // exception dropped.
                    musicPage.musicLaunched = true;
                    musicPage.pageActive = false;
                    Intent intent = new Intent(musicPage, Music.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    musicPage.startActivity(intent);
                } catch (Exception e) {
                }
                return;
            }
            case 7: {
                Pages page5 = owner.holder.adapter.pages;
                if (page5.popupRef != null && page5.popupRef.get() != null && ((android.widget.PopupWindow) page5.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page5.popupRef.get()).dismiss();
                }
                try {
                    // Same steps as code 0, including the message shown before the clipboard
                    // write.
                    String text = page5.currentUrl;
                    page5.showMessage("");
                    ((ClipboardManager) page5.getSystemService("clipboard"))
                            .setPrimaryClip(ClipData.newPlainText("", text));
                } catch (Exception e) {
                }
                return;
            }
            case 8: {
                Pages page6 = owner.holder.adapter.pages;
                if (page6.popupRef != null && page6.popupRef.get() != null && ((android.widget.PopupWindow) page6.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page6.popupRef.get()).dismiss();
                }
                // This static helper takes the page as its argument and has no try around it, so
                // an exception from it propagates out of onClick. Codes 8 and 9 are identical.
                Pages.startDownloadCheck(page6);
                return;
            }
            case 9: {
                Pages page7 = owner.holder.adapter.pages;
                if (page7.popupRef != null && page7.popupRef.get() != null && ((android.widget.PopupWindow) page7.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page7.popupRef.get()).dismiss();
                }
                Pages.startDownloadCheck(page7);
                return;
            }
            case 10: {
                Pages page8 = owner.holder.adapter.pages;
                if (page8.popupRef != null && page8.popupRef.get() != null && ((android.widget.PopupWindow) page8.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page8.popupRef.get()).dismiss();
                }
                // As with the check above, there is no try, so an exception escapes onClick.
                page8.startThumbnailTask();
                return;
            }
            case 11: {
                Pages page9 = owner.holder.adapter.pages;
                if (page9.popupRef != null && page9.popupRef.get() != null && ((android.widget.PopupWindow) page9.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page9.popupRef.get()).dismiss();
                }
                page9.startThumbnailTask();
                return;
            }
            case 12: {
                Pages page10 = owner.holder.adapter.pages;
                if (page10.popupRef != null && page10.popupRef.get() != null && ((android.widget.PopupWindow) page10.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page10.popupRef.get()).dismiss();
                }
                // toggles the swipe lock and shows the button while locked
                try {
                    // Worked case: with menuVisible true, a click sets it false, unlocks swiping
                    // and hides the button with GONE. The next click sets it true, locks swiping
                    // and shows the button. If homeButtonRef is null or its button has been
                    // cleared, nothing changes, not even menuVisible.
                    if (page10.homeButtonRef != null) {
                        ImageButton button = page10.homeButtonRef.get();
                        if (button != null) {
                            // A missing pager does not stop the toggle, because menuVisible and
                            // the button still flip and only the swipe lock is skipped. pagerRef
                            // itself is dereferenced without a null check, so a null there throws,
                            // and the catch ends the click with nothing changed.
                            LockableViewPager lockableViewPager = page10.pagerRef.get();
                            // The flag is flipped in the same branch that sets the lock and the
                            // visibility, so the three stay in step as long as nothing else writes
                            // them.
                            if (page10.menuVisible) {
                                page10.menuVisible = false;
                                if (lockableViewPager != null) {
                                    lockableViewPager.setSwipeLocked(false);
                                }
                                button.setVisibility(View.GONE);
                            } else {
                                page10.menuVisible = true;
                                if (lockableViewPager != null) {
                                    lockableViewPager.setSwipeLocked(true);
                                }
                                button.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
            case 13: {
                Pages page11 = owner.holder.adapter.pages;
                if (page11.popupRef != null && page11.popupRef.get() != null && ((android.widget.PopupWindow) page11.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page11.popupRef.get()).dismiss();
                }
                try {
                    if (page11.homeButtonRef != null) {
                        ImageButton button2 = page11.homeButtonRef.get();
                        // In this copy the pager is fetched before the button check, so pagerRef
                        // is dereferenced even when the button is gone. An exception from that is
                        // still caught below and ends the click.
                        LockableViewPager lockableViewPager2 = page11.pagerRef.get();
                        if (button2 != null) {
                            if (page11.menuVisible) {
                                page11.menuVisible = false;
                                if (lockableViewPager2 != null) {
                                    lockableViewPager2.setSwipeLocked(false);
                                }
                                button2.setVisibility(View.GONE);
                            } else {
                                page11.menuVisible = true;
                                if (lockableViewPager2 != null) {
                                    lockableViewPager2.setSwipeLocked(true);
                                }
                                button2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (Exception e2) {
                }
                return;
            }
            case 14: {
                Pages page12 = owner.holder.adapter.pages;
                if (page12.popupRef != null && page12.popupRef.get() != null && ((android.widget.PopupWindow) page12.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page12.popupRef.get()).dismiss();
                }
                try {
                    // A failure in openWlist is dropped. The return inside the try and the one
                    // after the catch end the click the same way, so the catch only hides the
                    // exception.
                    page12.openWlist();
                    return;
                } catch (Exception e3) {
                }
                return;
            }
            case 15: {
                Pages page13 = owner.holder.adapter.pages;
                if (page13.popupRef != null && page13.popupRef.get() != null && ((android.widget.PopupWindow) page13.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page13.popupRef.get()).dismiss();
                }
                try {
                    // Same call and exception handling as code 14.
                    page13.openWlist();
                    return;
                } catch (Exception e4) {
                }
                return;
            }
            case 16: {
                Pages page14 = owner.holder.adapter.pages;
                if (page14.popupRef != null && page14.popupRef.get() != null && ((android.widget.PopupWindow) page14.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page14.popupRef.get()).dismiss();
                }
                try {
                    // The current URL (set by MenuPagerAdapter from the address field) is read at
                    // click time. Exceptions from share are caught.
                    page14.shareText(page14.currentUrl);
                    return;
                } catch (Exception e5) {
                }
                return;
            }
            case 17: {
                Pages page15 = owner.holder.adapter.pages;
                if (page15.popupRef != null && page15.popupRef.get() != null && ((android.widget.PopupWindow) page15.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page15.popupRef.get()).dismiss();
                }
                try {
                    // Same as code 16: the URL is read at click time and a failed share is
                    // dropped.
                    page15.shareText(page15.currentUrl);
                    return;
                } catch (Exception e6) {
                }
                return;
            }
            case 18: {
                Pages page16 = owner.holder.adapter.pages;
                if (page16.popupRef != null && page16.popupRef.get() != null && ((android.widget.PopupWindow) page16.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page16.popupRef.get()).dismiss();
                }
                // No try surrounds this call, so an exception from openLinkListPage propagates out
                // of the click, unlike the list and share branches above.
                page16.openLinkListPage();
                return;
            }
            case 19: {
                Pages page17 = owner.holder.adapter.pages;
                if (page17.popupRef != null && page17.popupRef.get() != null && ((android.widget.PopupWindow) page17.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page17.popupRef.get()).dismiss();
                }
                page17.openLinkListPage();
                return;
            }
            case 20: {
                Pages page18 = owner.holder.adapter.pages;
                if (page18.popupRef != null && page18.popupRef.get() != null && ((android.widget.PopupWindow) page18.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page18.popupRef.get()).dismiss();
                }
                try {
                    // The static helper runs on the page passed to it, and any exception is
                    // dropped by the empty catch. Codes 20 and 21 are identical.
                    Pages.startPageTask(page18);
                    return;
                } catch (Exception e7) {
                }
                return;
            }
            case 21: {
                Pages page19 = owner.holder.adapter.pages;
                if (page19.popupRef != null && page19.popupRef.get() != null && ((android.widget.PopupWindow) page19.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page19.popupRef.get()).dismiss();
                }
                try {
                    Pages.startPageTask(page19);
                    return;
                } catch (Exception e8) {
                }
                return;
            }
            case 22: {
                Pages page20 = owner.holder.adapter.pages;
                if (page20.popupRef != null && page20.popupRef.get() != null && ((android.widget.PopupWindow) page20.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page20.popupRef.get()).dismiss();
                }
                // Without a try, a failure here propagates out of onClick. Code 23 repeats the
                // same call.
                Pages.shareApp(page20);
                return;
            }
            case 23: {
                Pages page21 = owner.holder.adapter.pages;
                if (page21.popupRef != null && page21.popupRef.get() != null && ((android.widget.PopupWindow) page21.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page21.popupRef.get()).dismiss();
                }
                Pages.shareApp(page21);
                return;
            }
            case 24: {
                Pages page22 = owner.holder.adapter.pages;
                if (page22.popupRef != null && page22.popupRef.get() != null && ((android.widget.PopupWindow) page22.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page22.popupRef.get()).dismiss();
                }
                // Static helper on the current page with no try, so an exception leaves onClick.
                // Codes 24 and 25 are identical.
                Pages.sendFeedbackEmail(page22);
                return;
            }
            case 25: {
                Pages page23 = owner.holder.adapter.pages;
                if (page23.popupRef != null && page23.popupRef.get() != null && ((android.widget.PopupWindow) page23.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page23.popupRef.get()).dismiss();
                }
                Pages.sendFeedbackEmail(page23);
                return;
            }
            case 26: {
                Pages page24 = owner.holder.adapter.pages;
                if (page24.popupRef != null && page24.popupRef.get() != null && ((android.widget.PopupWindow) page24.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page24.popupRef.get()).dismiss();
                }
                // Codes 26 and 27 both reach this same helper after the dismissal, with no
                // exception handling around it.
                Pages.showRateDialog(page24);
                return;
            }
            case 27: {
                Pages page25 = owner.holder.adapter.pages;
                if (page25.popupRef != null && page25.popupRef.get() != null && ((android.widget.PopupWindow) page25.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page25.popupRef.get()).dismiss();
                }
                Pages.showRateDialog(page25);
                return;
            }
            case 28: {
                // Code 28 and the default branch share the dismissal and the call that follows.
                Pages page26 = owner.holder.adapter.pages;
                if (page26.popupRef != null && page26.popupRef.get() != null && ((android.widget.PopupWindow) page26.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page26.popupRef.get()).dismiss();
                }
                // The clear-cache prompt (PageTaskRunnable 1, then PageActionTask3 4).
                Pages.runBackgroundTask(page26);
                return;
            }
            // Code 29 (the label beside the clear-cache button) and any code not listed.
            default:
                Pages page27 = owner.holder.adapter.pages;
                if (page27.popupRef != null && page27.popupRef.get() != null && ((android.widget.PopupWindow) page27.popupRef.get()).isShowing()) {
                    ((android.widget.PopupWindow) page27.popupRef.get()).dismiss();
                }
                // This is the same call as code 28, so an out-of-range code such as -1 or 40 also
                // reaches this prompt instead of being ignored.
                Pages.runBackgroundTask(page27);
                return;
        }
    }

    // selects which menu entry this listener handles
    public final int action;
}
