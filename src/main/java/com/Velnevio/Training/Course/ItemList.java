/*
 * Fixed-capacity, lazily allocated array of ListItem entries addressed by index, with equals and
 * hashCode based on the size and the whole backing array.
 */
package com.Velnevio.Training.Course;

import java.util.Arrays;

public final class ItemList implements ItemStore {

    /**
     * Allocated on the first in-range set; package-visible so ItemListPool can clear it.
     */
    ListItem[] items;

    /**
     * One past the highest index that set has given a non-null item; storing null never lowers it.
     */
    int size;

    private int capacity;

    public ItemList() {
        this(10);
    }

    public ItemList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if ((obj == null) || !this.getClass().equals(obj.getClass())) {
            return false;
        }
        ItemList other = (ItemList) obj;
        return (IntUtils.areEqual(this.size, other.size)
                && Arrays.equals(this.items, other.items));
    }

    @Override
    public final int hashCode() {
        int result = 851;
        result += size;
        result = HashUtils.hash(result, items);
        return result;
    }

    @Override
    public final ListItem get(int index) {
        // Returns null for indices outside [0, size) and before any set has allocated the array.
        return (index >= 0 && index < size && items != null) ? items[index] : null;
    }

    @Override
    public final void set(int index, ListItem item) {
        // Out-of-range indices are dropped silently. Example with capacity 10: set(4, x) on a new
        // list allocates 10 slots and makes size 5; set(12, x) does nothing.
        if (index >= 0 && index < capacity) {
            if (items == null) {
                items = new ListItem[capacity];
            }
            items[index] = item;
            if (item != null && index >= size) {
                size = index + 1;
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getClass().getName());
        sb.append("{");
        for (int i = 0; i < size; ++i) {
            if (i > 0) {
                sb.append(", ");
            }
            if (items[i] == null) {
                sb.append(i).append(":").append("null");
            } else {
                sb.append(i).append(":").append(items[i].toString());
            }
        }
        sb.append("}");
        return sb.toString();
    }

}
