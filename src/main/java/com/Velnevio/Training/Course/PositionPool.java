/*
 * Hands out reusable elements for integer positions, created and cleared through subclass hooks.
 * While the array can hold the requested total, an element sits at its own position; beyond that,
 * positions share slots by pos modulo array length, and the positions array records which position
 * each slot serves. ensureCapacity stores the requested total and grows or first allocates the
 * arrays; obtain calls it before picking a slot.
 */
package com.Velnevio.Training.Course;

import java.util.Arrays;

public abstract class PositionPool<E>
{
	private int growStep;

	private int[] positions;

	private E[] elements;

	private int initialSize;

	private int requestedSize;

	protected PositionPool(int initialSize, int growStep)
	{
		this.initialSize = initialSize;
		this.growStep = growStep;
	}

	protected abstract E[] createArray(int capacity);

	protected abstract E createElement();

	protected abstract void recycleElement(E element);

	public final void ensureCapacity(int added, int total)
	{
		if ((elements != null) && (added > elements.length))
		{
			// Rounds up to the multiple of growStep above added: with growStep 8, added 10 becomes
			// 16 and added 16 becomes 24.
			added = growStep * (added / growStep + 1);
			if (positions != null)
			{
				if (elements == null || elements.length < positions.length)
				{
					throw new IllegalStateException("positions.length > elements.length");
				}

				E[] newElements = createArray(added);
				int[] newPositions = new int[added];
				Arrays.fill(newPositions, -1);

				for (int i = 0; i < positions.length; i++)
				{
					int pos = positions[i];
					if (pos != -1)
					{
						// Re-slots each element by its position; when two land on the same slot,
						// the one placed earlier is recycled and overwritten.
						int newPos = pos % added;
						if (newElements[newPos] != null)
						{
							recycleElement(newElements[newPos]);
						}
						newElements[newPos] = elements[i];
						newPositions[newPos] = pos;
					}
					else if (elements[i] != null)
					{
						recycleElement(elements[i]);
					}
				}

				elements = newElements;
				positions = newPositions;
			}
			else if (elements != null)
			{
				E[] newElements = createArray(added);
				System.arraycopy(elements, 0, newElements, 0, elements.length);
				elements = newElements;
			}
		}

		if (elements == null)
		{
			// Example with initialSize 20 and growStep 8, added 8: a total of 15 gives a direct
			// array of 15 slots, a total of 50 gives an 8-slot shared ring.
			if (total <= Math.max(added, initialSize))
			{
				elements = createArray(Math.max(total, added));
				positions = null;
			}
			else
			{
				added = Math.max(added, growStep);
				elements = createArray(added);
				positions = new int[added];
				Arrays.fill(positions, -1);
			}
		}

		requestedSize = total;
	}

	// Fills the slot for pos and returns the element that it now holds.
	public final E obtain(int pos)
	{
		// Passing the current length never triggers growth, because growth needs added above the
		// length.
		ensureCapacity(elements != null ? elements.length : growStep, requestedSize);

		if (elements != null)
		{
			if (elements.length >= requestedSize)
			{
				// pos must be below elements.length here, or the array access throws.
				if (elements[pos] == null)
				{
					elements[pos] = createElement();
				}
				return elements[pos];
			}
			else
			{
				int index = pos % elements.length;
				if (elements[index] != null)
				{
					// An occupied slot serving another position is recycled and handed out again
					// rather than replaced; without a positions array it is recycled on every
					// call.
					if (positions == null || positions[index] != pos)
					{
						recycleElement(elements[index]);
					}
				}
				else
				{
					elements[index] = createElement();
				}

				if (positions != null)
				{
					positions[index] = pos;
				}
				return elements[index];
			}
		}
		return null;
	}
}
