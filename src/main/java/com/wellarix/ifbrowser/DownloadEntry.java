/*
 * Plain mutable record of one download's name, path, total size and bytes received so far.
 */
package com.wellarix.ifbrowser;

public final class DownloadEntry {
    public String name;
    public String path;
    public long size;
    public long downloaded;
}
