package widget;

/**
 * An entry ordered by its position alone.
 */
public class SortableItem {
    public int position;

    public SortableItem(int position) {
        this.position = position;
    }
}
