/*
 * Plain data holder for one page's index, title, url and host.
 */
package com.wellarix.ifbrowser;

public final class PageInfo {
    public int index;
    public String title;
    public String url;
    public String host;
}
