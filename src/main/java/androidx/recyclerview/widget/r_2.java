package androidx.recyclerview.widget;

/**
 * One item-prefetch task, ordered by app.layout.FileSortComparator kind 1: tasks with a view
 * first, then immediate ones, then by larger view velocity, then by smaller distance to the item.
 */
public final class r_2 {
    /** Whether the item is needed at once. */
    public boolean a;
    /** Velocity of the scrolling view. */
    public int b;
    /** Distance from the visible area to the item. */
    public int c;
    /** The view the item is prefetched for, or null. */
    public Object d;
}
