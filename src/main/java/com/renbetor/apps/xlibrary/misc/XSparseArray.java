/*
 * Maps int keys to values using two parallel arrays, kept sorted by key in their first mSize slots
 * and searched by binary search. Deleting a key only marks its value with the shared DELETED
 * sentinel and sets mGC. gc() then compacts the arrays, but only later: the index-based accessors
 * run it before they answer, and put runs it when the arrays are full. A key whose slot still
 * holds DELETED can be reused in place by put.
 */
package com.renbetor.apps.xlibrary.misc;

/**
 * Maps int keys to objects, keeping the keys sorted.
 */
public class XSparseArray<E> {

    /**
     * A shared marker object, so it can never equal a value the caller stored.
     */
    public static final Object DELETED = new Object();
    /**
     * True once some slot below mSize may hold DELETED, which means indices are not compacted.
     */
    private boolean mGC = false;
    private int[] mKeys;
    private Object[] mValues;
    /**
     * Counts used slots, including deleted ones, until gc runs.
     */
    private int mSize;

    public XSparseArray(int initialCapacity) {
        // Rounds up through arraySize, so the default of 10 gives capacity 15.
        initialCapacity = arraySize(initialCapacity);
        mKeys = new int[initialCapacity];
        mValues = new Object[initialCapacity];
        mSize = 0;
    }

    /**
     * Returns the index of key if it is present, or else ~insertionPoint, which is always
     * negative. For keys [2,5,9] and key 6, low moves to 1 and high to 2, so the result is ~2 =
     * -3.
     */
    private static int binarySearch(final int[] array, final int start, final int len, final int key) {
        int high = start + len, low = start - 1, guess;

        while (high - low > 1) {
            guess = (high + low) >> 1;
            if (array[guess] < key)
                low = guess;
            else if (array[guess] == key)
                high = low = guess;
            else
                high = guess;
        }

        // The key is greater than every key, or len is 0, so the insertion point is the end.
        if (high == start + len)
            return ~(start + len);
        if (array[high] == key)
            return high;
        return ~high;
    }

    public XSparseArray() {
        this(10);
    }

    public E get(int key) {
        return get(key, null);
    }

    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = binarySearch(mKeys, 0, mSize, key);
        return (i < 0 || mValues[i] == DELETED) ? valueIfKeyNotFound : (E) mValues[i];
    }

    public void delete(final int key) {
        final int i = binarySearch(mKeys, 0, mSize, key);
        if (i >= 0) {
            // Deleting a missing or already-deleted key changes nothing.
            if (mValues[i] != DELETED) {
                mValues[i] = DELETED;
                mGC = true;
            }
        }
    }

    public void clear() {
        // Nulls the references so their objects can be freed; the capacity stays the same.
        for (int i = 0; i < mSize; ++i)
            mValues[i] = null;
        mSize = 0;
        mGC = false;
    }

    public void remove(final int key) {
        delete(key);
    }

    public void gc() {
        final int mSize = this.mSize;
        int o = 0;
        final int[] keys = mKeys;
        final Object[] values = mValues;

        // Moves the surviving entries down in their order, so the keys stay sorted.
        for (int i = 0; i < mSize; i++) {
            Object val = values[i];
            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }
                o++;
            }
        }
        mGC = false;
        this.mSize = o;
    }

    public void put(final int key, final E value) {
        int i = binarySearch(mKeys, 0, mSize, key);
        // Overwrites an existing key, and this also revives a slot that held DELETED.
        if (i >= 0) {
            mValues[i] = value;
        } else {
            i = ~i;

            // The insertion point holds a deleted entry whose neighbours still bracket key, so
            // reusing the slot keeps the order without shifting.
            if (i < mSize && mValues[i] == DELETED) {
                mKeys[i] = key;
                mValues[i] = value;
                return;
            }

            // Compacts only when the arrays are full and deleted slots exist, which may free room
            // without growing.
            if (mGC && mSize >= mKeys.length) {
                gc();
                // Search again because indices may have changed.
                i = ~binarySearch(mKeys, 0, mSize, key);
            }

            if (mSize >= mKeys.length) {
                // Growth also goes through arraySize; full at 15, arraySize(16) gives 31.
                final int n = arraySize(mSize + 1);
                final int[] nkeys = new int[n];
                final Object[] nvalues = new Object[n];
                System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
                System.arraycopy(mValues, 0, nvalues, 0, mValues.length);
                mKeys = nkeys;
                mValues = nvalues;
            }
            // Shifts the tail right by one to open slot i.
            if (mSize - i != 0) {
                System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
                System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
            }
            mKeys[i] = key;
            mValues[i] = value;
            mSize++;
        }
    }

    public int size() {
        if (mGC)
            gc();
        return mSize;
    }

    public int keyAt(int index) {
        if (mGC)
            gc();
        // An index at or past the size gives -1, and a negative index throws.
        return (index < mSize) ? mKeys[index] : -1;
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (mGC)
            gc();
        if (index < mSize)
            return (E) ((mValues[index] != DELETED) ? mValues[index] : null);
        return null;
    }

    public void setValueAt(int index, E value) {
        if (mGC)
            gc();
        if (index < mSize)
            mValues[index] = value;
    }

    public int indexOfKey(int key) {
        if (mGC)
            gc();
        return binarySearch(mKeys, 0, mSize, key);
    }

    public int indexOfValue(E value) {
        if (mGC)
            gc();
        // Compares by identity (==), not equals.
        for (int i = 0; i < mSize; i++)
            if (mValues[i] == value)
                return i;
        return -1;
    }

    public void append(int key, E value) {
        // A key that is not above the last key goes through put to keep the order; larger keys are
        // added at the end without a search.
        if (mSize != 0 && key <= mKeys[mSize - 1]) {
            put(key, value);
            return;
        }
        if (mGC && mSize >= mKeys.length)
            gc();
        final int pos = mSize;
        if (pos >= mKeys.length) {
            final int n = arraySize(pos + 1);
            final int[] nkeys = new int[n];
            final Object[] nvalues = new Object[n];
            System.arraycopy(mKeys, 0, nkeys, 0, mKeys.length);
            System.arraycopy(mValues, 0, nvalues, 0, mValues.length);
            mKeys = nkeys;
            mValues = nvalues;
        }
        mKeys[pos] = key;
        mValues[pos] = value;
        mSize = pos + 1;
    }

    /**
     * Picks the smallest (1<<i)-12 that is at least size*16, then divides by 16: 10 gives 160, the
     * first fitting value is 244, and the result is 15.
     */
    private static int arraySize(int size) {
        int n = size << 4, i = 4, result = 0;
        for (; i < Integer.SIZE; ++i)
            if (n <= (result = (1 << i) - 12))
                break;
        return result >> 4;
    }
}
