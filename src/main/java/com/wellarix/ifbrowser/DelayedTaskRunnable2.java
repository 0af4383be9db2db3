/*
 * Runs one of many deferred screen updates for the LinkList activity, picked by kind in run().
 * Each branch first removes ops[0] from its handler, so the shared one-slot array works as a
 * cancel handle for a pending copy of this work. Some branches chain on: kind 2 schedules kind 4
 * after 300 ms, kind 12 schedules the default branch after 100 ms, and kind 0 starts a
 * DelayedActionRunnable on a new thread. Views are reached through the host's weak references,
 * each checked for null, and most failures are swallowed so later steps still run.
 */
package com.wellarix.ifbrowser;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The task holds only its three final fields; chained steps get the same ops array, so each one
 * cancels the same pending callback.
 */
public final class DelayedTaskRunnable2 implements Runnable {
    /**
     * Selects the branch in run(): 0 to 14 have their own cases, and any other value, such as the
     * 15 posted by case 12, takes the default branch.
     */
    public final int kind;
    public final LinkList owner;
    /**
     * Shared with the code that scheduled this task; slot 0 holds the callback every branch
     * removes from its handler before acting.
     */
    public final Runnable[] runnables;

    public DelayedTaskRunnable2(LinkList host, Runnable[] ops, int mode) {
        this.kind = mode;
        this.owner = host;
        this.runnables = ops;
    }

    @Override
    public final void run() {
        int mode = this.kind;
        Runnable[] ops = this.runnables;
        LinkList host = this.owner;
        switch (mode) {
            // Kind 0 runs after the lists are loaded. It copies the loaded data into the display
            // lists, rebuilds the pager and opens page 1 with its label set when showBookmarks is
            // set, otherwise page 2.
            case 0:
                host.uiHandler3.removeCallbacks(ops[0]);
                try {
                    if (host.mainPager != null) {
                        LockableViewPager pager = host.mainPager.get();
                        if (pager != null) {
                            // bookmarksLoaded is set only when the pager is still alive; if it has
                            // been collected, the whole pager block is skipped.
                            host.bookmarksLoaded = true;
                            if (host.showBookmarks) {
                                // Clearing and refilling keeps the same list objects that the host
                                // and its adapters hold, instead of swapping in new ones.
                                host.bookmarkItems.clear();
                                host.bookmarkItems.addAll(host.savedUrls);
                            }

                            host.historyItems.clear();
                            host.historyItems.addAll(host.historyPages);
                            // A new adapter is built from all six lists so every page shows the
                            // refreshed data.
                            pager.setAdapter(new LinkPagerAdapter(host, host.bookmarkItems, host.historyItems, host.savedUrls, host.historyPages, host.homeShortcuts, host.speedDialItems));
                            if (host.showBookmarks) {
                                host.currentTab = 1;
                                pager.setCurrentItem(1, true);
                                if (!host.selectionMode && host.countLabel != null) {
                                    TextView lbl = host.countLabel.get();
                                    if (lbl != null) {
                                        // The label reads the count and then the backupc text, for
                                        // example 12 bookmarks gives "12 " plus that string. It is
                                        // skipped in selection mode.
                                        lbl.setText(host.bookmarkItems.size() + " " + host.getString(R.string.backupc));
                                    }
                                }

                                if (host.warningLabel != null) {
                                    TextView warning = host.warningLabel.get();
                                    if (warning != null) {
                                        // More than 700 saved URLs shows the warningspeed text. At
                                        // 700 or fewer the label is hidden, so a shorter list
                                        // clears an old warning.
                                        if (host.savedUrls.size() > 700) {
                                            warning.setText(host.getString(R.string.warningspeed));
                                            warning.setVisibility(View.VISIBLE);
                                        } else {
                                            warning.setVisibility(View.GONE);
                                        }
                                    }
                                }

                                // On the bookmarks page, sort labels four, five and one are hidden
                                // and labels two and three and the pager label are shown; case 12
                                // applies the same set.
                                if (host.sortLabelFour != null) {
                                    TextView btn = host.sortLabelFour.get();
                                    if (btn != null) {
                                        btn.setVisibility(View.GONE);
                                    }
                                }

                                if (host.sortLabelFive != null) {
                                    TextView btnx = host.sortLabelFive.get();
                                    if (btnx != null) {
                                        btnx.setVisibility(View.GONE);
                                    }
                                }

                                if (host.pagerLabel != null) {
                                    TextView pgr = host.pagerLabel.get();
                                    if (pgr != null) {
                                        pgr.setVisibility(View.VISIBLE);
                                    }
                                }

                                if (host.sortLabelOne != null) {
                                    TextView btnx = host.sortLabelOne.get();
                                    if (btnx != null) {
                                        btnx.setVisibility(View.GONE);
                                    }
                                }
                                if (host.sortLabelTwo != null) {
                                    TextView btnx = host.sortLabelTwo.get();
                                    if (btnx != null) {
                                        btnx.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (host.sortLabelThree != null) {
                                    TextView btnx = host.sortLabelThree.get();
                                    if (btnx != null) {
                                        btnx.setVisibility(View.VISIBLE);
                                    }
                                }

                            } else {
                                // Without showBookmarks the pager moves to page 2 and no labels
                                // change.
                                host.currentTab = 2;
                                pager.setCurrentItem(2, true);
                            }
                        }
                    }
                } catch (Exception ignored) {}

                // This is reached even when the pager block threw, so loadingLists and listsReady
                // are always updated here.
                host.showToast("");
                host.loadingLists = false;
                host.listsReady = true;

                try {
                    // The one-slot array is filled after the DelayedActionRunnable is built, so
                    // the task can reach its own instance. It runs on a new thread, not on a
                    // handler.
                    Runnable[] refRunnable = new Runnable[1];
                    refRunnable[0] = new DelayedActionRunnable(host, new WeakReference<>(host), refRunnable, 1);
                    new Thread(refRunnable[0]).start();
                } catch (Exception ignored) {
                    // If the thread cannot be started, only loadingLists is reset.
                    host.loadingLists = false;
                }
                return;
            // Kind 1: outside selection mode it reloads the lists. In selection mode it re-enables
            // the pager, calls startDelete and hides the progress bar. In both cases adsReady is
            // cleared.
            case 1:
                host.uiHandler3.removeCallbacks(ops[0]);
                if (!host.selectionMode) {
                    host.reloadLists();
                } else {
                    try {
                        if (host.mainPager != null) {
                            LockableViewPager pager = host.mainPager.get();
                            if (pager != null) {
                                pager.setEnabled(true);
                            }
                        }

                        host.showToast("");
                        host.startDelete();
                    } catch (Exception ignored) {}

                    try {
                        if (host.progressBar != null && host.progressBar.get() != null) {
                            host.progressBar.get().setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {}
                }

                host.adsReady = false;
                return;
            // Kind 2 refills the three display lists from their sources, then schedules kind 4 on
            // the same handler and ops array 300 ms later to rebuild the pager. If copying throws,
            // kind 4 is never scheduled, but loadingLists is still cleared.
            case 2: {
                Handler h = host.uiHandler3;
                h.removeCallbacks(ops[0]);
                try {
                    host.homeShortcuts.clear();
                    host.homeShortcuts.addAll(host.speedDialItems);
                    host.bookmarkItems.clear();
                    host.bookmarkItems.addAll(host.savedUrls);
                    host.historyItems.clear();
                    host.historyItems.addAll(host.historyPages);
                    h.postDelayed(new DelayedTaskRunnable2(host, ops, 4), 300L);
                } catch (Exception e) {
                }
                host.showToast("");
                host.loadingLists = false;
                return;
            }
            // Kind 3 only clears actionPending and calls showToast with an empty string.
            case 3: {
                Handler h = host.uiHandler3;
                h.removeCallbacks(ops[0]);
                host.actionPending = false;
                host.showToast("");
                return;
            }
            // Kind 4 rebuilds the adapter from the current lists and returns to currentTab, which
            // cases 0 and 12 set or read.
            case 4:
                host.uiHandler3.removeCallbacks(ops[0]);
                if (host.mainPager != null) {
                    LockableViewPager pager = host.mainPager.get();
                    if (pager != null) {
                        pager.setAdapter(new LinkPagerAdapter(host, host.bookmarkItems, host.historyItems, host.savedUrls, host.historyPages, host.homeShortcuts, host.speedDialItems));
                        pager.setCurrentItem(host.currentTab, true);
                    }
                }
                return;
            // Kind 5 ends a loading phase. It hides the progress bar, clears loadingLists, unlocks
            // swiping, re-enables tabs and menu items, and resets the loading bar to a fixed value
            // of 0.
            case 5:
                host.uiHandler3.removeCallbacks(ops[0]);

                try {
                    if (host.progressBar != null && host.progressBar.get() != null) {
                        host.progressBar.get().setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {}

                host.loadingLists = false;
                if (host.mainPager != null) {
                    LockableViewPager pager = host.mainPager.get();
                    if (pager != null) {
                        pager.setSwipeLocked(false);
                    }
                }

                try {
                    host.setTabsEnabled(true);
                    host.setMenuItemsVisible(true);
                } catch (Exception ignored) {}

                try {
                    if (host.loadingBar != null) {
                        ProgressBar bar = host.loadingBar.get();
                        if (bar != null) {
                            bar.setIndeterminate(false);
                            bar.setProgress(0);
                        }
                    }
                } catch (Exception ignored) {}
                return;
            // Kind 6 calls toggleSelection with an empty string, -1 positions and null, and
            // ignores any exception.
            case 6:
                host.uiHandler3.removeCallbacks(ops[0]);

                try {
                    host.toggleSelection("", -1, null, -1);
                } catch (Exception ignored) {}
                return;
            // Kinds 7, 8, 11 and 14 close the screen only while no list load is running. Kinds 11
            // and 14 first hide the soft keyboard from the focused view.
            case 7:
                host.uiHandler3.removeCallbacks(ops[0]);
                if (!host.loadingLists) {
                    host.finish();
                }
                return;
            case 8:
                host.uiHandler3.removeCallbacks(ops[0]);
                if (!host.loadingLists) {
                    host.finish();
                }
                return;
            // Kind 9 clears the search. It resets searchQuery, refilters each live adapter with an
            // empty query, empties the three URL caches and posts ListingUpdateTask kind 4. Unlike
            // the other kinds it uses uiHandler4 both to cancel and to post.
            case 9: {
                Handler h4 = host.uiHandler4;
                h4.removeCallbacks(ops[0]);

                try {
                    host.searchQuery = "";

                    try {
                        // The bookmark adapter is refiltered only when savedUrls has entries; the
                        // other two adapters are refiltered whenever they exist.
                        if (host.bookmarkAdapter != null && host.bookmarkAdapter.get() != null && !host.savedUrls.isEmpty()) {
                            host.bookmarkAdapter.get().filterItems("");
                        }
                    } catch (Exception ignored) {}

                    try {
                        if (host.historyAdapter != null && host.historyAdapter.get() != null) {
                            host.historyAdapter.get().filter("");
                        }
                    } catch (Exception ignored) {}

                    try {
                        if (host.speedDialAdapter != null && host.speedDialAdapter.get() != null) {
                            host.speedDialAdapter.get().filter("");
                        }
                    } catch (Exception ignored) {}

                    // The caches are emptied after the refilter calls, and the listing update is
                    // posted only if nothing above threw.
                    host.urlCache2.clear();
                    host.urlCache1.clear();
                    host.urlCache3.clear();
                    h4.post(new ListingUpdateTask(host, 4));
                } catch (Exception ignored) {}
                return;
            }
            // Kind 10 relaunches the app. It gets the package's launch intent, adds two flags,
            // starts it, finishes the task affinity and ends the process. If there is no launch
            // intent, nothing happens.
            case 10: {
                host.uiHandler3.removeCallbacks(ops[0]);

                try {
                    Intent launchIntent = host.getBaseContext().getPackageManager().getLaunchIntentForPackage(host.getBaseContext().getPackageName());
                    if (launchIntent != null) {
                        launchIntent.addFlags(67108864);
                        launchIntent.addFlags(268435456);
                        host.startActivity(launchIntent);
                        host.finishAffinity();
                        // System.exit ends this process right after the relaunch request and the
                        // finishAffinity call.
                        System.exit(0);
                    }
                } catch (Exception ignored) {}
                return;
            }
            case 11:
                host.uiHandler3.removeCallbacks(ops[0]);
                try {
                    View focused = host.getCurrentFocus();
                    if (focused != null) {
                        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {}

                if (!host.loadingLists) {
                    host.finish();
                }
                return;
            // Kind 12 sets up the pager the first time. It finds vPager, sets a margin of 7, keeps
            // 2 offscreen pages, installs the adapter and the page listener, and sets saveNeeded.
            // If currentTab is 1 it applies the bookmarks-page labels as case 0 does. It ends by
            // scheduling the default branch after 100 ms.
            case 12: {
                ArrayList fourth = host.savedUrls;
                ArrayList first = host.bookmarkItems;
                Handler h2 = host.uiHandler3;
                h2.removeCallbacks(ops[0]);

                try {
                    LockableViewPager pager = host.findViewById(R.id.vPager);
                    host.saveNeeded = true;
                    pager.setPageMargin(7);
                    pager.setOffscreenPageLimit(2);

                    try {
                        pager.setAdapter(new LinkPagerAdapter(host, first, host.historyItems, fourth, host.historyPages, host.homeShortcuts, host.speedDialItems));
                        // mainPager is assigned only if setAdapter succeeds. Later kinds skip
                        // their pager work while it is null.
                        host.mainPager = new WeakReference<>(pager);
                    } catch (Exception ignored) {}

                    // The page listener is added even when the adapter step failed.
                    pager.addOnPageChangeListener(new PageSelectListener(host, 0));

                    try {
                        if (host.progressBar != null && host.progressBar.get() != null) {
                            host.progressBar.get().setVisibility(View.GONE);
                        }
                    } catch (Exception ignored) {}

                    try {
                        if (host.currentTab == 1) {
                            pager.setCurrentItem(1, true);
                            if (!host.selectionMode && host.countLabel != null) {
                                TextView countView = host.countLabel.get();
                                if (countView != null) {
                                    countView.setText(first.size() + " " + host.getString(R.string.backupc));
                                }
                            }

                            if (host.sortLabelFour != null) {
                                TextView labelFour = host.sortLabelFour.get();
                                if (labelFour != null) {
                                    labelFour.setVisibility(View.GONE);
                                }
                            }

                            if (host.sortLabelFive != null) {
                                TextView labelFive = host.sortLabelFive.get();
                                if (labelFive != null) {
                                    labelFive.setVisibility(View.GONE);
                                }
                            }

                            if (host.pagerLabel != null) {
                                TextView pagerView = host.pagerLabel.get();
                                if (pagerView != null) {
                                    pagerView.setVisibility(View.VISIBLE);
                                }
                            }

                            if (host.sortLabelOne != null) {
                                TextView labelOne = host.sortLabelOne.get();
                                if (labelOne != null) {
                                    labelOne.setVisibility(View.GONE);
                                }
                            }

                            if (host.sortLabelTwo != null) {
                                TextView labelTwo = host.sortLabelTwo.get();
                                if (labelTwo != null) {
                                    labelTwo.setVisibility(View.VISIBLE);
                                }
                            }

                            if (host.sortLabelThree != null) {
                                TextView labelThree = host.sortLabelThree.get();
                                if (labelThree != null) {
                                    labelThree.setVisibility(View.VISIBLE);
                                }
                            }

                            if (host.warningLabel != null) {
                                TextView warning = host.warningLabel.get();
                                if (warning != null) {
                                    if (fourth.size() > 700) {
                                        warning.setText(host.getString(R.string.warningspeed));
                                        warning.setVisibility(View.VISIBLE);
                                    } else {
                                        warning.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // With showMoreBook set, this posts RunnableTask kind 8 onto the
                            // favorlistview list in pager child 1 and sets pendingSwitch.
                            // getChildAt returns null when no such child is attached, and then
                            // nothing is posted.
                            if (host.showMoreBook) {
                                View page = pager.getChildAt(1);
                                if (page != null) {
                                    ListView listView = page.findViewById(R.id.favorlistview);
                                    if (listView != null) {
                                        listView.post(new RunnableTask(8, host, listView));
                                        host.pendingSwitch = true;
                                    }
                                }
                            }
                        }
                    } catch (Exception ignored) {}

                    if (host.countLabel != null) {
                        TextView countText = host.countLabel.get();
                        // A count label still empty at this point, for example when currentTab is
                        // not 1, gets the empty string resource.
                        if (countText != null && countText.getText().toString().isEmpty()) {
                            countText.setText(host.getString(R.string.empty));
                        }
                    }

                    // This runs only if every step above completed. A failure anywhere skips the
                    // default branch, so tabs, menu items and loadingLists are not reset by it.
                    h2.postDelayed(new DelayedTaskRunnable2(host, ops, 15), 100L);
                } catch (Exception ignored) {}
                return;
            }
            // Kind 13 rebuilds the adapter, refreshes the tab labels and hides the progress bar;
            // unlike case 4 it does not change the current page.
            case 13: {
                host.uiHandler3.removeCallbacks(ops[0]);

                try {
                    if (host.mainPager != null) {
                        LockableViewPager pager = host.mainPager.get();
                        if (pager != null) {
                            try {
                                pager.setAdapter(new LinkPagerAdapter(host, host.bookmarkItems, host.historyItems, host.savedUrls, host.historyPages, host.homeShortcuts, host.speedDialItems));
                                host.updateTabLabels();
                            } catch (Exception ignored) {}
                        }
                    }
                } catch (Exception ignored) {}

                try {
                    if (host.progressBar != null && host.progressBar.get() != null) {
                        host.progressBar.get().setVisibility(View.GONE);
                    }
                } catch (Exception ignored) {}
                return;
            }
            case 14:
                host.uiHandler3.removeCallbacks(ops[0]);
                try {
                    View focused = host.getCurrentFocus();
                    if (focused != null) {
                        InputMethodManager imm = (InputMethodManager) host.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                    }
                } catch (Exception ignored) {}

                if (!host.loadingLists) {
                    host.finish();
                }
                break;
            // The default branch, reached as kind 15 from case 12, ends start-up by re-enabling
            // tabs and menu items and marking the lists ready.
            default:
                host.uiHandler3.removeCallbacks(ops[0]);
                host.setTabsEnabled(true);
                host.setMenuItemsVisible(true);
                host.listsReady = true;
                // The first load (LinkList.reloadLists) is done: a tapped link may now close the
                // screen (kind 14).
                host.loadingLists = false;
                // Opened by the browser's History: its tab once, not again on a later reload.
                if (host.getIntent().getBooleanExtra("Gotohistory", false)) {
                    host.getIntent().removeExtra("Gotohistory");
                    host.showHistoryTab();
                }

                try {
                    if (host.loadingBar != null) {
                        ProgressBar bar = host.loadingBar.get();
                        if (bar != null) {
                            // Puts the loading bar back to a fixed value of 0 after its
                            // indeterminate spin.
                            bar.setIndeterminate(false);
                            bar.setProgress(0);
                        }
                    }
                } catch (Exception ignored) {}
        }
    }
}
