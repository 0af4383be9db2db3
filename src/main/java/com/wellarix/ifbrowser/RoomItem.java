package com.wellarix.ifbrowser;

/**
 * One room of the room list, shown by its title.
 */
public final class RoomItem {
    public String title;
}
