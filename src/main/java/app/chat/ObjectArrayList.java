/*
 * A growable list backed by an Object array, where only the first size slots hold elements and the
 * slots past size are kept null so the collector can reclaim them. Single appends grow the array
 * to twice size plus one when it is full, while ensureCapacity grows by half plus one or to the
 * requested minimum. Structural changes bump modCount, inherited from AbstractList, so its
 * iterators can detect concurrent modification. Serialization writes size, then the array length,
 * then the live elements in order, and readObject rebuilds an array of that same length.
 */
package app.chat;

import static java.lang.System.arraycopy;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.RandomAccess;

@SuppressWarnings("unchecked")
public class ObjectArrayList<E> extends AbstractList<E>
		implements List<E>, RandomAccess, Cloneable, java.io.Serializable {
	
	private static final long serialVersionUID = 8683452581122892189L;

	/**
	 * Transient because writeObject serializes only the live prefix; its length is the capacity
	 * and may exceed size.
	 */
	private transient Object[] elementData;
	
	/**
	 * Number of live elements; indices 0 to size-1 hold them and every slot from size up is null.
	 */
	private int size;
	
	public ObjectArrayList(int capacity) {
		if (capacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " +
                                               					capacity);
        this.elementData = new Object[capacity];
	}

	/**
	 * Checks only the upper bound; a negative index reaches the array access and fails there with
	 * ArrayIndexOutOfBoundsException.
	 */
	private void checkIndex(int index) {
		if (index >= size)
			throwIndexOutOfBounds(index);
	}
	
	/**
	 * Removal with no bounds check and no return value, used by remove(Object) after it has found
	 * a valid index; the tail shifts left one slot, e.g. size 5 and index 1 moves 3 elements.
	 */
	private void fastRemove(int index) {
        modCount++;
        int numMoved = size - index - 1;
        if (numMoved > 0)
            arraycopy(elementData, index+1, elementData, index, numMoved);
        elementData[--size] = null;  // Let gc do its work
    }

	
	private void throwIndexOutOfBounds(int index) {
		throw new IndexOutOfBoundsException("Index: "+ index  + ", Size: " + size);
	}
	
	/**
	 * Mirrors writeObject: the default fields restore size, then the stored capacity sizes the new
	 * array before size elements are read into its front.
	 */
	private void readObject(ObjectInputStream s)
			throws IOException, ClassNotFoundException {
		// Read in size, and any hidden stuff
		s.defaultReadObject();
		
		// Read in capacity
		int capacity = s.readInt();
		elementData = new Object[capacity];
		
		// Initialize elements
		for (int i=0; i<size; i++)
			elementData[i] = s.readObject();
	}

	private void writeObject(java.io.ObjectOutputStream s)
			throws java.io.IOException {
		// Taken before writing so that a change made while the stream is being written is reported
		// instead of producing a mixed state.
		int expectedModCount = modCount;
		
		// Write out size, and any hidden stuff
		s.defaultWriteObject();
		
		// Write out array length
		s.writeInt(elementData.length);
		
		// Write out all elements in correct order
		for (int i=0; i<size; i++)
			s.writeObject(elementData[i]);
		
		if (modCount != expectedModCount)
			throw new ConcurrentModificationException();
	}

	@Override
	public boolean add(E o) {
		// Writes into slot size; growth happens only when the array is full, and an append that
		// does not grow leaves modCount unchanged.
		int i = size;
        
		if (i >= elementData.length) 
            doubleCapacityPlusOne();
        elementData[i] = o;
        size = i+1;
        return true;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Copies through toArray so the source is read once; an empty collection returns false and
		// changes nothing but modCount.
		Object[] a = c.toArray();
        int numNew = a.length;
        ensureCapacity(size + numNew);  // Increments modCount
        arraycopy(a, 0, elementData, size, numNew);
        size += numNew;
        return numNew != 0;
	}

	@Override
	public void clear() {
        modCount++;

        // Let gc do its work
        for (int i = 0; i < size; i++)
            elementData[i] = null;

        size = 0;
	}

	@Override
	public Object clone() {
        try { 
            // Shallow copy: the clone gets its own array trimmed to size but shares the element
            // references, and its modCount restarts at zero.
            ObjectArrayList v = (ObjectArrayList) super.clone();
            v.elementData = Arrays.copyOf(elementData, size);
            v.modCount = 0;
            return v;
        } catch (CloneNotSupportedException e) { 
            // this shouldn't happen, since we are Cloneable
            throw new InternalError();
        }
	}

	@Override
	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}
	
	/**
	 * New capacity is 2*size+1, so 100 becomes 201 and 0 becomes 1, which lets a list built with
	 * capacity 0 still grow; only the first size slots are copied.
	 */
	void doubleCapacityPlusOne() {
        modCount++;
        int newCapacity = (size << 1) + 1;
        Object[] newData = new Object[newCapacity];
        arraycopy(elementData, 0, newData, 0, size);
        elementData = newData;
    }
	
	/**
	 * Grows to 1.5 times the old capacity plus one, or to minCapacity if that is larger: from 100
	 * slots, a request for 120 gives 151 and a request for 200 gives 200. modCount rises on every
	 * call, whether or not the array grows.
	 */
	public void ensureCapacity(int minCapacity) {
        modCount++;
        int oldCapacity = elementData.length;
        if (minCapacity > oldCapacity) {
            int newCapacity = (oldCapacity * 3)/2 + 1;
            if (newCapacity < minCapacity)
                newCapacity = minCapacity;
            elementData = Arrays.copyOf(elementData, newCapacity);
        }
    }

	@Override
	public E get(int index) {
		if (index >= size)
			throwIndexOutOfBounds(index);

        return (E) elementData[index];
	}

	@Override
	public int indexOf(Object o) {
		int i;
		if (o == null) {
			for (i=0; i<size; i++)
				if (elementData[i] == null)
					return i;
		} else {
			for (i=0; i<size; i++)
				if (o.equals(elementData[i]))
					return i;
		}
		
		return -1;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public int lastIndexOf(Object o) {
		int i;
        if (o == null) {
            for (i = size-1; i >= 0; i--)
                if (elementData[i] == null)
                    return i;
        } else {
            for (i = size-1; i >= 0; i--)
                if (o.equals(elementData[i]))
                    return i;
        }
        return -1;
	}

	@Override
	public E remove(int index) {
		checkIndex(index);
		modCount++;
		
		Object oldValue = elementData[index];
		
		// Length of the tail after index; e.g. size 5 and index 4 gives 0, so nothing shifts and
		// only the last slot is cleared.
		int numMoved = size - index - 1;
		
		if (numMoved > 0)
			arraycopy(elementData, index+1, elementData, index, numMoved);
		elementData[--size] = null;
		
		return (E) oldValue;
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		modCount++;
        int numMoved = size - toIndex;
        arraycopy(elementData, toIndex, elementData, fromIndex,
                         numMoved);

        // Let gc do its work
        int newSize = size - (toIndex-fromIndex);
        while (size != newSize)
            elementData[--size] = null;
	}

	@Override
	public Object set(int index, Object element) {
		if (index >= size)
            checkIndex(index);

        Object oldValue = elementData[index];
        elementData[index] = element;
        return oldValue;
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public Object[] toArray() {
        // Returns a fresh array of exactly size elements, never the backing array itself.
        return Arrays.copyOf(elementData, size);
    }

    /**
     * Shrinks the array to exactly size, so the next add must grow it again.
     */
    public void trimToSize() {
        modCount++;
        int oldCapacity = elementData.length;
        if (size < oldCapacity) {
            elementData = Arrays.copyOf(elementData, size);
        }
    }

	@Override
	public <T> T[] toArray(T[] a) {
		if (a.length < size)
            return (T[])Arrays.copyOf(elementData, size,
                                    a.getClass());
        System.arraycopy(elementData, 0, a, 0, size);
        if (a.length > size)
            a[size] = null;
        return a;
	}
	
	public ObjectArrayList() {
		// Default starting capacity is 100 slots.
		this(100);
	}
	
    @SuppressWarnings("unchecked")
	public ObjectArrayList(Collection<? extends E> c) {
        // Adopts the toArray result as the backing array, with size equal to its length and no
        // spare capacity.
        elementData = c.toArray();
        size = elementData.length;
        // c.toArray might (incorrectly) not return Object[]
        if (elementData.getClass() != Object[].class)
            elementData = Arrays.copyOf(elementData, size, Object[].class);
    }

	@Override
	public void add(int index, E element) {
		// Unlike the other index checks, index == size is allowed here and means append.
		if (index > size || index < 0)
            throw new IndexOutOfBoundsException(
                "Index: "+index+", Size: "+size);

        int newLength = size + 1;
		ensureCapacity(newLength);
        // Opens a one-slot gap by shifting size-index elements right; with index == size this
        // copies nothing.
        arraycopy(elementData, index, elementData, index + 1,
                         size - index);
        elementData[index] = element;
        size++;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		if (index > size || index < 0)
            throw new IndexOutOfBoundsException(
                    "Index: " + index + ", Size: " + size);

        Object[] a = c.toArray();
        int numNew = a.length;
        ensureCapacity(size + numNew);  // Increments modCount

        // The tail moves right by numNew before the new elements fill the gap; e.g. size 4, index
        // 1 and 3 new elements moves elements 1 to 3 into slots 4 to 6, then slots 1 to 3 receive
        // the new ones.
        int numMoved = size - index;
        if (numMoved > 0)
            arraycopy(elementData, index, elementData, index + numNew,
                             numMoved);

        arraycopy(a, 0, elementData, index, numNew);
        size += numNew;
        return numNew != 0;
	}

	@Override
	public boolean remove(Object o) {
		// Removes only the first match, using the same null-versus-equals rule as indexOf.
		if (o == null) {
            for (int index = 0; index < size; index++)
                if (elementData[index] == null) {
                    fastRemove(index);
                    return true;
                }
        } else {
            for (int index = 0; index < size; index++)
                if (o.equals(elementData[index])) {
                    fastRemove(index);
                    return true;
                }
        }
        return false;
	}

}
