/*
 * PositionPool of ItemList objects, each created with the same capacity; recycling empties a list
 * so it can serve another position.
 */
package com.Velnevio.Training.Course;

import android.support.v7.widget.RecyclerView;

public final class ItemListPool
    extends PositionPool<ItemList>
{
	public RecyclerView.AdapterDataObserver observer;

	private int initialCapacity;

	public ItemListPool(int initialSize, int growStep, int initialCapacity)
	{
		super(initialSize, growStep);
		this.initialCapacity = initialCapacity;
	}

	@Override
	protected final ItemList createElement()
	{
		return new ItemList(initialCapacity);
	}

	@Override
	protected final void recycleElement(ItemList element)
	{
		if (element.items != null)
		{
			// Clears slots from size-1 down to 0, leaving size at 0; every non-null slot lies
			// below size, so the list ends up empty.
			while (element.size > 0)
			{
			    element.items[--element.size] = null;
			}
		}
	}

	@Override
	protected final ItemList[] createArray(int capacity)
	{
		return new ItemList[capacity];
	}
}
