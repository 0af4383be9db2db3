/*
 * Handles a tap on an action menu entry by applying one action to pages.cachedUrl: download, copy,
 * share or web search. The action code is fixed at construction, and each handled branch closes
 * the action mode afterwards.
 */
package com.wellarix.ifbrowser;

import android.net.Uri;
import android.view.ActionMode;
import android.view.MenuItem;

public final class PageMenuClickListener2 implements MenuItem.OnMenuItemClickListener {
    public final int action;
    public final Pages pages;
    public final ActionMode actionMode;
    public PageMenuClickListener2(final Pages pages, final ActionMode amode, final int action) {
        this.action = action;
        this.pages = pages;
        this.actionMode = amode;
    }

    @SuppressWarnings("TryWithIdenticalCatches")
    @Override
    public final boolean onMenuItemClick(final MenuItem item) {
        // Codes 0, 1 and 2 pick download, copy and share. Any other code runs a search.
        switch (action) {
            case 0:
                try {
                    // A failed download is swallowed, and the action mode still closes.
                    pages.downloadMedia(pages.cachedUrl);
                } catch (Exception ignored) {
                }
                actionMode.finish();
                break;
            case 1:
                pages.copyToClipboard(pages.cachedUrl);
                actionMode.finish();
                break;
            case 2:
                pages.shareText(pages.cachedUrl);
                actionMode.finish();
                break;
            default:
                try {
                    // This is the fallback when searchEngineIndex is outside 0 to 5; the selection
                    // is URL encoded before it is appended.
                    String searchUrl = "https://m.baidu.com/s?word="+Uri.encode(pages.cachedUrl);
                    // Indices 0 to 5 each select their own search URL. The chosen URL is passed as
                    // both arguments of startPageLoad.
                    if (pages.searchEngineIndex == 0) {
                        searchUrl = "https://www.google.com/search?q="+Uri.encode(pages.cachedUrl);
                    } else if (pages.searchEngineIndex == 1) {
                        searchUrl = "https://www.bing.com/search?q="+Uri.encode(pages.cachedUrl);
                    } else if (pages.searchEngineIndex == 2) {
                        searchUrl = "https://duckduckgo.com/?q="+Uri.encode(pages.cachedUrl);
                    } else if (pages.searchEngineIndex == 3) {
                        searchUrl = "https://search.yahoo.com/search?p="+Uri.encode(pages.cachedUrl);
                    } else if (pages.searchEngineIndex == 4) {
                        searchUrl = "https://search.naver.com/search.naver?query="+Uri.encode(pages.cachedUrl);
                    } else if (pages.searchEngineIndex == 5) {
                        searchUrl = "https://yandex.com/search/touch/?text="+Uri.encode(pages.cachedUrl);
                    }
                    pages.startPageLoad(searchUrl, searchUrl);
                    // Finishing sits inside the try, so if building or loading the URL throws, the
                    // action mode stays open.
                    actionMode.finish();
                } catch (Exception ignored) {
                }
                break;
        }
        // Returning false reports the click as not consumed, so the framework's default handling
        // for the item still runs.
        return false;
    }
}
