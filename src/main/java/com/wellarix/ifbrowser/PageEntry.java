/*
 * Plain mutable data holder with public fields and no methods, validation or defaults beyond
 * Java's.
 */
package com.wellarix.ifbrowser;

public final class PageEntry {
    public int count;
    public String name;
    public String token;
    public long startTime;
    public long endTime;
    public boolean active;
}
