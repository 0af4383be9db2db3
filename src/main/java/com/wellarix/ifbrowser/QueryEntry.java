/*
 * Plain mutable holder for a query, a URL and a title, each set through its own setter.
 */
package com.wellarix.ifbrowser;

public final class QueryEntry {
    public String query;
    public String url;
    public String title;

    public final void setUrl(String u) {
        url = u;
    }

    public final void setQuery(String n) {
        query = n;
    }

    public final void setTitle(String n) {
        title = n;
    }
}
