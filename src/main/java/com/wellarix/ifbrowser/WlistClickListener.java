/*
 * One click listener for the Wlist screen; action picks what a click does. It can start a
 * background reset task, pass a code string to showToast, shut the app down, load a page built
 * from the clipboard, or load an empty address.
 */
package com.wellarix.ifbrowser;

import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.URLUtil;

import java.lang.ref.WeakReference;

public final class WlistClickListener implements View.OnClickListener {

    public final int action;
    public final Wlist owner;

    public WlistClickListener(Wlist wlist, int mode) {
        action = mode;
        owner = wlist;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0: {
                // Flags are set before the thread starts so the task sees them.
                owner.searchActive = true;
                owner.searchCleared = false;
                WeakReference<Wlist> weakReference = new WeakReference<>(owner);
                // The array is passed to the task before slot 0 is filled, then filled with the
                // task itself, so the task can reach its own instance through the array. Only a
                // weak reference to the screen is handed over.
                Runnable[] runnables = new Runnable[1];
                runnables[0] = new WlistResetTask(owner, weakReference, runnables, 3);
                Thread thread = new Thread(runnables[0]);
                thread.start();
                return;
            }
            case 1: {
                // Each of these cases passes a different code string to showToast, and showToast
                // decides what is displayed.
                owner.showToast("9");
                break;
            }
            case 2: {
                try {
                    // The music service is stopped and all notifications cleared only when
                    // MusicService.stopRequested is set. This has to happen before the next block
                    // ends the task and the process.
                    if (MusicService.stopRequested) {
                        Intent playerIntent12 = new Intent(owner, MusicService.class);
                        owner.stopService(playerIntent12);
                        NotificationManager manager = (NotificationManager) owner.getSystemService(
                                Context.NOTIFICATION_SERVICE);
                        manager.cancelAll();
                    }
                } catch (Exception ignored) {
                }
                try {
                    owner.finishAffinity();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                } catch (Exception ignored) {
                }
                return;
            }
            case 3: {
                owner.showToast("0");
                break;
            }
            case 4: {
                owner.showToast("1");
                break;
            }
            case 5: {
                owner.showToast("2");
                break;
            }
            case 6: {
                owner.showToast("3");
                break;
            }
            case 7: {
                owner.showToast("4");
                break;
            }
            case 8: {
                owner.showToast("5");
                break;
            }
            case 9: {
                owner.showToast("6");
                break;
            }
            case 10: {
                owner.showToast("7");
                break;
            }
            case 11: {
                owner.showToast("8");
                break;
            }
            case 12: {
                try {
                    // The owner's clipboard text is used unless, on API 35 or later, reading
                    // ClipboardManager directly succeeds. A null clip there throws, is swallowed,
                    // and the owner's value is kept.
                    String clipboardText = owner.getClipboardText();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                        try {
                            clipboardText = ((ClipboardManager) owner.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
                        } catch (Exception ignored) {
                        }
                    }

                    // A null text throws here and is swallowed silently. An empty text shows the
                    // empty-message toast instead.
                    if (!clipboardText.isEmpty()) {
                        if (clipboardText.contains("https://www.facebook.com/reel/") && clipboardText.contains(" "))
                            clipboardText = clipboardText.substring(clipboardText.indexOf("https://www.facebook.com/reel/"));
                        if (!URLUtil.isNetworkUrl(clipboardText))
                            if (MainActivity.isSearchQuery(clipboardText.toUpperCase())) {
                                // Saved engine index from "searchposi" in the "ifbroswerpad"
                                // preferences, defaulting to 0. Indices 0 to 4 choose a fixed
                                // search prefix and any other value uses the last one. The query
                                // is URI-encoded before it is appended.
                                int searchEngine = 0;
                                try {
                                    searchEngine = owner.getSharedPreferences("ifbroswerpad", Context.MODE_PRIVATE).getInt("searchposi", 0);
                                } catch (Exception ignored) {
                                }
                                String baseUrl;
                                if (searchEngine == 0)
                                    baseUrl = "https://www.google.com/search?q=";
                                else if (searchEngine == 1)
                                    baseUrl = "https://www.bing.com/search?q=";
                                else if (searchEngine == 2)
                                    baseUrl = "https://duckduckgo.com/?q=";
                                else if (searchEngine == 3)
                                    baseUrl = "https://search.yahoo.com/search?p=";
                                else if (searchEngine == 4)
                                    baseUrl = "https://search.naver.com/search.naver?query=";
                                else baseUrl = "https://yandex.com/search/touch/?text=";
                                owner.startLoadingPage(baseUrl + Uri.encode(clipboardText));
                            } else {
                                clipboardText = clipboardText.trim();
                                clipboardText = clipboardText.replaceAll(" ", "%20");
                                owner.startLoadingPage("http://" + clipboardText);
                            }
                        else
                            owner.startLoadingPage(clipboardText);
                    } else
                        MainActivity.showToast(owner, owner.getString(R.string.empty));

                } catch (Exception ignored) {
                }
                return;
            }
            default: {
                // Any other action loads an empty address.
                owner.startLoadingPage("");
                break;
            }
        }
    }
}
