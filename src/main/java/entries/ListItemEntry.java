/*
 * An immutable pair; the id is a boxed Long and may be null.
 */
package entries;

/**
 * A pair of a list item's id and its value, as held by the template list.
 */
public final class ListItemEntry {
    public final Long id;
    public final Object value;

    public ListItemEntry(Long id, Object value) {
        this.id = id;
        this.value = value;
    }
}
