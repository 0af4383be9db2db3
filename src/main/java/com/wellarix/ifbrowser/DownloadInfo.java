/*
 * Plain holder for one download's name, link, target path and active flag.
 */
package com.wellarix.ifbrowser;

public final class DownloadInfo {
    public boolean active;
    public String name;
    public String link;
    public String path;
}
