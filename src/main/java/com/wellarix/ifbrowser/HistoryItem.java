package com.wellarix.ifbrowser;

// Single browsing history entry.
public final class HistoryItem {
    /**
     * Every field stays null until assigned.
     */
    public String url;
    public String title;
    public String query;
    public String host;
    public String name;
    /** The visited address of a recent-history entry (the "HURL" values of "Histories"). */
    public String text;
    public boolean selected;

    public HistoryItem() {
    }

    public HistoryItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }
}
