package unnamed;

/**
 * The run of item indices a wheel keeps views for: first and the count - 1 indices after it.
 */
public class ItemFilter {

    public int first;
    public int count;

    public ItemFilter(int first, int count) {
        this.first = first;
        this.count = count;
    }

    public boolean contains(int index) {
        return index >= first && index < first + count;
    }
}
