package com.wellarix.ifbrowser;

// Single browsing history entry.
public final class HistoryItem {
    /**
     * Stays null until assigned; no other data is kept.
     */
    public String url;
}
