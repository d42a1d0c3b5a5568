/*
 * A java.util.List of Integer backed by a native int vector held by address; every read and write
 * goes through JNI calls on that address. The ownership flag decides whether delete frees the
 * native vector, and modCount is bumped on structural changes so AbstractList iterators fail fast.
 */
package com.ixvevio.core.cpp;

import java.util.AbstractList;
import java.util.RandomAccess;

public class IntVector extends AbstractList<Integer> implements RandomAccess {
    /**
     * True when this object must free the native vector; delete clears it before freeing so the
     * memory is released once.
     */
    protected transient boolean swigCMemOwn;
    /**
     * Address of the native vector; 0 after delete, and any later call passes 0 to native code.
     */
    private transient long swigCPtr;

    protected IntVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Returns 0 for a null wrapper so callers can pass null through to native code.
     */
    protected static long getCPtr(IntVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }


    public long capacity() {
        return IxveVioCoreNativeJNI.IntVector_capacity(swigCPtr, this);
    }

    public void clear() {
        IxveVioCoreNativeJNI.IntVector_clear(swigCPtr, this);
    }

    /**
     * Synchronized, so concurrent delete calls do not free the same vector twice; a non-owning
     * wrapper only forgets its address.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                IxveVioCoreNativeJNI.delete_IntVector(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Lets garbage collection free the native vector when delete was never called explicitly.
     */
    protected void finalize() {
        delete();
    }


    public boolean isEmpty() {
        return IxveVioCoreNativeJNI.IntVector_isEmpty(swigCPtr, this);
    }

    /**
     * AbstractList uses this for subList(...).clear(), removing indices fromIndex to toIndex-1 in
     * one native call.
     */
    protected void removeRange(int fromIndex, int toIndex) {
        modCount++;
        IxveVioCoreNativeJNI.IntVector_doRemoveRange(swigCPtr, this, fromIndex, toIndex);
    }

    public void reserve(long n) {
        IxveVioCoreNativeJNI.IntVector_reserve(swigCPtr, this, n);
    }

    public int size() {
        return IxveVioCoreNativeJNI.IntVector_doSize(swigCPtr, this);
    }

    /**
     * Reserves the full length first, then appends each element in order.
     */
    public IntVector(int[] a) {
        this();
        reserve(a.length);
        for (int i : a)
            add(i);
    }

    public IntVector(Iterable<Integer> c) {
        this();
        // Each element is unboxed to int, so a null element throws NullPointerException before
        // reaching native code.
        for (int i : c)
            add(i);
    }

    public Integer get(int index) {
        return IxveVioCoreNativeJNI.IntVector_doGet(swigCPtr, this, index);
    }

    public Integer set(int index, Integer e) {
        // Replacing a value is not a structural change, so modCount is left alone.
        return IxveVioCoreNativeJNI.IntVector_doSet(swigCPtr, this, index, e);
    }

    /**
     * A null argument fails when it is unboxed for the native int parameter; the method always
     * returns true, as Collection.add requires for a list that accepted the element.
     */
    public boolean add(Integer e) {
        modCount++;
        IxveVioCoreNativeJNI.IntVector_doAdd__SWIG_0(swigCPtr, this, e);
        return true;
    }

    public void add(int index, Integer e) {
        modCount++;
        IxveVioCoreNativeJNI.IntVector_doAdd__SWIG_1(swigCPtr, this, index, e);
    }

    public Integer remove(int index) {
        modCount++;
        return IxveVioCoreNativeJNI.IntVector_doRemove(swigCPtr, this, index);
    }

    public IntVector() {
        // Creates an empty native vector owned by this wrapper.
        this(IxveVioCoreNativeJNI.new_IntVector__SWIG_0(), true);
    }

    public IntVector(IntVector other) {
        // Copies another vector natively; the copy is owned here, independent of other's
        // ownership.
        this(IxveVioCoreNativeJNI.new_IntVector__SWIG_1(IntVector.getCPtr(other), other), true);
    }

    public IntVector(int count, int value) {
        // Creates a vector of count elements, each equal to value.
        this(IxveVioCoreNativeJNI.new_IntVector__SWIG_2(count, value), true);
    }

}
