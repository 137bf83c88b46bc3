/*
 * Checks ItemListPool and ItemList through their assertions: each position keeps its own list,
 * some positions share and recycle one list, and ItemList ignores writes outside its capacity,
 * tracks its size and compares by content.
 */
package com.Velnevio.Training.Course;

import static org.junit.Assert.*;

import org.junit.Test;

public class ItemListPoolTest {

    private final ListItem item = new ListItem() {
    };

    @Test
    public void eachPositionKeepsItsList() {
        ItemListPool pool = new ItemListPool(10, 10, 3);
        pool.ensureCapacity(5, 5);
        pool.obtain(2).set(0, item);
        assertSame(item, pool.obtain(2).get(0));
        assertNull(pool.obtain(3).get(0));
    }

    @Test
    public void sharedSlotsAreRecycledAndGrowByStep() {
        ItemListPool pool = new ItemListPool(2, 4, 3);
        pool.ensureCapacity(4, 20);
        ItemList list = pool.obtain(1);
        list.set(2, item);
        pool.obtain(6).set(0, item);
        // Position 5 gets back the list first given to position 1, with the item at index 2
        // cleared but its backing array kept.
        assertSame(list, pool.obtain(5));
        assertNull(list.get(2));
        assertNotNull(list.items);

        pool.ensureCapacity(9, 20);
        ItemList six = pool.obtain(6);
        assertSame(item, six.get(0));
        assertSame(six, pool.obtain(6));
        assertNotSame(list, pool.obtain(11));
    }

    @Test
    public void itemListRules() {
        ItemList list = new ItemList(5);
        list.set(-1, item);
        list.set(5, item);
        assertEquals(0, list.size);
        list.set(3, item);
        list.set(3, null);
        // Writing null at index 3 still leaves the size at 4, so size follows the highest index
        // written, not the count of non-null items.
        assertEquals(4, list.size);
        assertNull(list.get(4));
        list.set(1, item);
        assertEquals("com.Velnevio.Training.Course.ItemList{0:null, 1:" + item + ", 2:null, 3:null}", list.toString());
        ItemList same = new ItemList(5);
        same.set(3, item);
        same.set(3, null);
        same.set(1, item);
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        same.set(0, item);
        assertNotEquals(list, same);
    }

    @Test
    public void bit8() {
        // 13 is 8+4+1 and contains the value 8, while 7 is 4+2+1 and does not.
        assertTrue(BitFlags.isBit8Set(13));
        assertFalse(BitFlags.isBit8Set(7));
    }

}
