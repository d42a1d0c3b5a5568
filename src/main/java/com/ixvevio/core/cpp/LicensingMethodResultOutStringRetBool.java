/*
 * Java handle to a native object holding a string and a boolean result; every getter and setter
 * reads or writes the native fields through JNI using the stored address.
 */
package com.ixvevio.core.cpp;

public class LicensingMethodResultOutStringRetBool {
    /**
     * When true, delete frees the native object; it is cleared before freeing so the free happens
     * once.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected LicensingMethodResultOutStringRetBool(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Yields 0 for null so a missing object maps to a null address.
     */
    protected static long getCPtr(LicensingMethodResultOutStringRetBool obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }


    /**
     * Synchronized so two threads cannot free the same native object; afterwards the address is 0.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                IxveVioCoreNativeJNI.delete_LicensingMethodResultOutStringRetBool(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Frees the native object at garbage collection if delete was not called first.
     */
    protected void finalize() {
        delete();
    }

    public void setOutString(String value) {
        IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_OutString_set(swigCPtr, this, value);
    }

    /**
     * Each call reads the current native field, so a value set later is seen by the next get.
     */
    public String getOutString() {
        return IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_OutString_get(swigCPtr, this);
    }

    public void setReturnValue(boolean value) {
        IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_ReturnValue_set(swigCPtr, this, value);
    }

    public boolean getReturnValue() {
        return IxveVioCoreNativeJNI.LicensingMethodResultOutStringRetBool_ReturnValue_get(swigCPtr, this);
    }

    public LicensingMethodResultOutStringRetBool() {
        // Creates an empty native result object owned by this wrapper.
        this(IxveVioCoreNativeJNI.new_LicensingMethodResultOutStringRetBool(), true);
    }

}
