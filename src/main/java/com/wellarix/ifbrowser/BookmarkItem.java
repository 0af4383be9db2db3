package com.wellarix.ifbrowser;

/**
 * One saved bookmark as read back from the "URLLIST" preferences at startup: its title (the URL
 * when no name was stored), its URL and the URL's normalized host.
 */
public final class BookmarkItem {
    public String title;
    public String url;
    public String host;
}
