package com.wellarix.ifbrowser;

/**
 * One media URL found on a page and queued for download: the URL, the label (file name) shown for
 * it, extra text appended to the label (such as the file size) and its type flag.
 */
public final class QueryItem {
    public String url;
    public String label;
    public String extra;
    public boolean type;
}
