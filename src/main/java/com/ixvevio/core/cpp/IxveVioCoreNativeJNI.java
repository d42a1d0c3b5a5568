/*
 * Declares the JNI native methods behind the licensing and IntVector wrappers; each call needs the
 * native library to be loaded first, or the JVM throws UnsatisfiedLinkError. Methods taking a long
 * as the first argument act on the native object at that address, and the wrapper passed next is
 * the Java object for that address.
 */
package com.ixvevio.core.cpp;

public class IxveVioCoreNativeJNI {
    /**
     * NativeCredentials_ methods are static queries and settings with no object address; the Java
     * class forwards to them unchanged.
     */
    public final static native boolean NativeCredentials_requiresValidation();

    public final static native boolean NativeCredentials_checkLicenseValid();

    public final static native boolean NativeCredentials_checkMachineIdValid();

    public final static native boolean NativeCredentials_checkLicenseByUrl();

    public final static native String NativeCredentials_getLicenseErrors();

    /**
     * The license type is returned as a plain int, not a Java enum.
     */
    public final static native int NativeCredentials_getLicenseType();

    public final static native String NativeCredentials_getOrderId();

    public final static native String NativeCredentials_getLicenseFeatureName3d();

    public final static native String NativeCredentials_getLicenseFeatureName2d();

    public final static native String NativeCredentials_getLicenseFeatureNameJS3d();

    public final static native String NativeCredentials_getLicenseFeatureNameJS2d();

    public final static native String NativeCredentials_getLicenseFeatureNameAndroid3d();

    public final static native String NativeCredentials_getLicenseFeatureNameAndroid2d();

    public final static native String NativeCredentials_getLicenseFeatureNameIos3d();

    public final static native String NativeCredentials_getLicenseFeatureNameIos2d();

    public final static native String NativeCredentials_getLicenseFeatureNameMac3d();

    public final static native String NativeCredentials_getLicenseFeatureNameMac2d();

    public final static native String NativeCredentials_getLicenseFeatureNameWpf3d();

    public final static native String NativeCredentials_getLicenseFeatureNameWpf2d();

    public final static native String NativeCredentials_getLicenseFeatureNameEnterprise();

    public final static native int NativeCredentials_getLicenseDaysRemaining();

    public final static native String NativeCredentials_getRuntimeKeyStatus();

    public final static native String NativeCredentials_getExpiryDate();

    /**
     * Returns an int rather than a boolean; the Java side passes it on as-is.
     */
    public final static native int NativeCredentials_hasFeature(String jarg1);

    public final static native String NativeCredentials_getProductCode();

    /**
     * The second argument is the address of a native string for error output, 0 when the caller
     * passed null.
     */
    public final static native boolean NativeCredentials_setRuntimeLicenseKey(String jarg1, long jarg2);

    public final static native boolean NativeCredentials_setRuntimeLicenseKeyW(String jarg1);

    /**
     * Returns the address of a newly created result object, which the Java caller wraps with
     * ownership.
     */
    public final static native long NativeCredentials_setRuntimeLicenseKeyReturnErrors(String jarg1);

    public final static native void NativeCredentials_resetRuntimeLicense();

    public final static native boolean NativeCredentials_setDesigntimeLicenseKey(String jarg1);

    public final static native boolean NativeCredentials_setDesigntimeLicenseKeyW(String jarg1);

    public final static native boolean NativeCredentials_getAllowDebugging();

    public final static native String NativeCredentials_getLicenseChallenge();

    public final static native int NativeCredentials_applyLicenseResponse(String jarg1);

    public final static native String NativeCredentials_dump();

    public final static native boolean NativeCredentials_mergeRuntimeLicenseKey(String jarg1);

    public final static native boolean NativeCredentials_mergeRuntimeLicenseKeyW(String jarg1);

    public final static native boolean NativeCredentials_checkDomain(String jarg1);

    public final static native String NativeCredentials_hash256Encode64(String jarg1);

    public final static native String NativeCredentials_getEncrypted(String jarg1);

    /**
     * Allocates a native credentials object and returns its address; delete_NativeCredentials
     * frees an address obtained this way.
     */
    public final static native long new_NativeCredentials();

    public final static native void delete_NativeCredentials(long jarg1);

    public final static native boolean setDesigntimeLicenseKeyW(String jarg1);

    /**
     * Package-level counterparts to the NativeCredentials_ functions of the same names, used by
     * IxveVioCoreNative.
     */
    public final static native long setRuntimeLicenseKeyReturnErrors(String jarg1);

    /**
     * Creation, field accessors and destruction for the native result pair; the accessors take the
     * object's address plus its Java wrapper.
     */
    public final static native long new_LicensingMethodResultOutStringRetBool();

    public final static native String LicensingMethodResultOutStringRetBool_OutString_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_);

    public final static native void LicensingMethodResultOutStringRetBool_OutString_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, String jarg2);

    public final static native boolean LicensingMethodResultOutStringRetBool_ReturnValue_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_);

    public final static native void LicensingMethodResultOutStringRetBool_ReturnValue_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, boolean jarg2);

    public final static native void delete_LicensingMethodResultOutStringRetBool(long jarg1);

    /**
     * The three constructors: empty, copy of the vector at jarg1, and jarg1 copies of the value
     * jarg2.
     */
    public final static native long new_IntVector__SWIG_0();

    public final static native long new_IntVector__SWIG_1(long jarg1, IntVector jarg1_);

    public final static native long new_IntVector__SWIG_2(int jarg1, int jarg2);

    /**
     * Capacity and reserve use long for counts, while size and indices elsewhere use int.
     */
    public final static native long IntVector_capacity(long jarg1, IntVector jarg1_);

    public final static native void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2);

    public final static native boolean IntVector_isEmpty(long jarg1, IntVector jarg1_);

    public final static native void IntVector_clear(long jarg1, IntVector jarg1_);

    /**
     * Two add overloads: _0 appends a value, _1 inserts jarg3 at index jarg2.
     */
    public final static native void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2);

    public final static native void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

    public final static native int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2);

    /**
     * Removes a half-open index range jarg2 to jarg3 in a single native call.
     */
    public final static native void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

    public final static native int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2);

    /**
     * Writes jarg3 at index jarg2 and returns the replaced value.
     */
    public final static native int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3);

    public final static native int IntVector_doSize(long jarg1, IntVector jarg1_);

    /**
     * Frees the native vector at the given address; the Java wrapper calls it only when it owns
     * the memory.
     */
    public final static native void delete_IntVector(long jarg1);

}
