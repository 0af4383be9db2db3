package com.wellarix.ifbrowser;

/**
 * One link tile of the speed dial, bookmark and shortcut lists: its title, url, thumbnail path,
 * host and caption letter, as stored under the "Name", "URL", "Path", "Host" and "Cap" keys, and
 * whether it is selected in the list's selection mode.
 */
public class SelectableItem {
    public String title;
    public String url;
    public String path;
    public String host;
    public String caption;
    public Boolean selected;

    public SelectableItem(String title, String url, String path, String host, String caption, Boolean selected) {
        this.title = title;
        this.url = url;
        this.path = path;
        this.host = host;
        this.caption = caption;
        this.selected = selected;
    }
}
