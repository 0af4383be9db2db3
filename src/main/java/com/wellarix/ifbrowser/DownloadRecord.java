/*
 * Mutable holder of one record's path, title, size, timestamp, position and finished flag.
 */
package com.wellarix.ifbrowser;

public final class DownloadRecord {
    public boolean finished;
    public int height;
    public String path;
    public long timestamp;
    public String title;
    public int width;
    public int position;
}
