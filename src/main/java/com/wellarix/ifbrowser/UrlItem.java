package com.wellarix.ifbrowser;

/**
 * One entry of the saved URL list: the file name it was saved under, its URL and the cleaned
 * host of that URL (left unset when the URL cannot be parsed).
 */
public final class UrlItem {
    public String name;
    public String url;
    public String host;
}
