package com.wellarix.ifbrowser;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.Reference;
import java.util.ArrayList;

/**
 * Block-list screen updates run on settings.handler; modes 1 and 3 rebind the list and post modes
 * 2 and 4 after 100 ms.
 */
public final class BlockListRunnable implements Runnable {
    public final settings settings;
    public final Runnable[] tasks;
    public final int mode;

    public BlockListRunnable(settings settings, Runnable[] tasks, int mode) {
        this.mode = mode;
        this.settings = settings;
        this.tasks = tasks;
    }

    @Override
    public final void run() {
        // the block list holds at most blockedCount + 179 entries
        switch (mode) {
            case 0: {
                settings screen2 = this.settings;
                screen2.handler.removeCallbacks(this.tasks[0]);
                // The first run only marks the list as loaded; later runs reload the section.
                if (!screen2.blockListLoaded) {
                    screen2.blockListLoaded = true;
                } else {
                    screen2.reloadSection("BlockList");
                }
                try {
                    Reference listRef = screen2.listRef;
                    ArrayList cachedList = screen2.blockedItems;
                    if (listRef != null) {
                        try {
                            ListView listView = (ListView) listRef.get();
                            if (listView != null) {
                                LangAdapter adapter = new LangAdapter(screen2, screen2, cachedList, 0);
                                listView.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                        }
                    }
                    // At or over the limit, the counter shows limit/limit, so with blockedCount 21
                    // and 250 items it reads "(200/200)", and the add row is hidden.
                    if (cachedList.size() >= screen2.blockedCount + 179) {
                        try {
                            Reference textRefSub2 = screen2.countTextRef;
                            if (textRefSub2 != null && textRefSub2.get() != null) {
                                TextView countText = (TextView) screen2.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                sb.append(screen2.getString(R.string.blis)).append(" (").append(screen2.blockedCount + 179).append("/").append(screen2.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub = screen2.countLayoutRef;
                            if (layoutRefSub == null) return;
                            if (layoutRefSub.get() == null) return;
                            RelativeLayout countLayout = (RelativeLayout) screen2.countLayoutRef.get();
                            countLayout.setVisibility(View.GONE);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    } else {
                        try {
                            Reference textRefSub3 = screen2.countTextRef;
                            if (textRefSub3 != null && textRefSub3.get() != null) {
                                TextView countText = (TextView) screen2.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                // Below the limit it shows size/limit and keeps the add row
                                // visible, e.g. "(37/200)".
                                sb.append(screen2.getString(R.string.blis)).append(" (").append(cachedList.size()).append("/").append(screen2.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub = screen2.countLayoutRef;
                            if (layoutRefSub == null) return;
                            if (layoutRefSub.get() == null) return;
                            RelativeLayout countLayout = (RelativeLayout) screen2.countLayoutRef.get();
                            countLayout.setVisibility(View.VISIBLE);
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                } catch (Exception e) {
                    return;
                }
            }
            case 1: {
                settings screen = this.settings;
                screen.handler.removeCallbacks(this.tasks[0]);
                Reference listRef = screen.listRef;
                if (listRef != null) {
                    try {
                        ListView listView = (ListView) listRef.get();
                        if (listView != null) {
                            LangAdapter adapter = new LangAdapter(screen, screen, screen.blockedItems, 0);
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                    }
                }
                Handler handler = screen.handler;
                BlockListRunnable task = new BlockListRunnable(screen, this.tasks, 2);
                handler.postDelayed(task, 100L);
                return;
            }
            case 2: {
                settings screen3 = this.settings;
                screen3.handler.removeCallbacks(this.tasks[0]);
                // searchRef.get() is not null-checked; if the field is cleared, this throws
                // outside any catch.
                EditText searchView = (EditText) screen3.searchRef.get();
                searchView.setText("");
                // Clearing the search and setting these flags happen before the count update, so
                // they hold even when that update fails.
                screen3.listReady = true;
                screen3.searchActive = false;
                ArrayList cachedList = screen3.blockedItems;
                try {
                    if (cachedList.size() >= screen3.blockedCount + 179) {
                        try {
                            Reference textRefSub = screen3.countTextRef;
                            if (textRefSub != null && textRefSub.get() != null) {
                                TextView countText = (TextView) screen3.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                sb.append(screen3.getString(R.string.blis)).append(" (").append(screen3.blockedCount + 179).append("/").append(screen3.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub = screen3.countLayoutRef;
                            if (layoutRefSub != null) {
                                if (layoutRefSub.get() != null) {
                                    RelativeLayout countLayout = (RelativeLayout) screen3.countLayoutRef.get();
                                    countLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            // A failure while updating the count returns early and skips
                            // reloadSection below.
                            return;
                        }
                    } else {
                        try {
                            Reference textRefSub3 = screen3.countTextRef;
                            if (textRefSub3 != null && textRefSub3.get() != null) {
                                TextView countText = (TextView) screen3.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                sb.append(screen3.getString(R.string.blis)).append(" (").append(cachedList.size()).append("/").append(screen3.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub2 = screen3.countLayoutRef;
                            if (layoutRefSub2 != null) {
                                if (layoutRefSub2.get() != null) {
                                    RelativeLayout countLayout = (RelativeLayout) screen3.countLayoutRef.get();
                                    countLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            return;
                        }
                    }

                    // In mode 2 the section is reloaded only after the counter is updated.
                    screen3.reloadSection("BlockList");
                    return;
                } catch (Exception e) {
                    return;
                }
            }
            case 3: {
                settings screen4 = this.settings;
                screen4.handler.removeCallbacks(this.tasks[0]);
                try {
                    Reference listRef = screen4.listRef;
                    if (listRef != null) {
                        ListView listView = (ListView) listRef.get();
                        if (listView != null) {
                            LangAdapter adapter = new LangAdapter(screen4, screen4, screen4.blockedItems, 0);
                            listView.setAdapter(adapter);
                        }
                    }
                } catch (Exception e) {
                }
                // Mode 3 reloads right away; mode 4 then does the count update without reloading.
                screen4.reloadSection("BlockList");
                Handler handler = screen4.handler;
                final BlockListRunnable task = new BlockListRunnable(screen4, this.tasks, 4);
                handler.postDelayed(task, 100L);
                return;
            }
            // Mode 4 and any unknown mode: like mode 2, but the search field is left alone,
            // nothing is reloaded, and all errors are swallowed.
            default: {
                settings screen = this.settings;
                screen.handler.removeCallbacks(this.tasks[0]);
                screen.listReady = true;
                screen.searchActive = false;
                try {
                    ArrayList cachedList = screen.blockedItems;
                    if (cachedList.size() >= screen.blockedCount + 179) {
                        try {
                            Reference textRefSub = screen.countTextRef;
                            if (textRefSub != null && textRefSub.get() != null) {
                                TextView countText = (TextView) screen.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                sb.append(screen.getString(R.string.blis)).append(" (").append(screen.blockedCount + 179).append("/").append(screen.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub = screen.countLayoutRef;
                            if (layoutRefSub != null) {
                                if (layoutRefSub.get() != null) {
                                    RelativeLayout countLayout = (RelativeLayout) screen.countLayoutRef.get();
                                    countLayout.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    } else {
                        try {
                            Reference textRefSub3 = screen.countTextRef;
                            if (textRefSub3 != null && textRefSub3.get() != null) {
                                TextView countText = (TextView) screen.countTextRef.get();
                                StringBuilder sb = new StringBuilder();
                                sb.append(screen.getString(R.string.blis)).append(" (").append(cachedList.size()).append("/").append(screen.blockedCount + 179).append(")");
                                countText.setText(sb.toString());
                            }
                            Reference layoutRefSub2 = screen.countLayoutRef;
                            if (layoutRefSub2 != null) {
                                if (layoutRefSub2.get() != null) {
                                    RelativeLayout countLayout = (RelativeLayout) screen.countLayoutRef.get();
                                    countLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Exception e) {
                }
                return;
            }
        }
    }
}
