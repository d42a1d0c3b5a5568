// Stand-in for the charting library's missing native core (the JNI methods that src/main/java/com/ixvevio/core/cpp/IxveVioCoreNativeJNI.java declares).
package com.ixvevio.core.cpp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The native core is not shipped, so its licence checks are answered here, and every licence is
 * refused: a key handed in cannot be validated, so it is recorded as invalid; no licence is ever
 * valid and no feature is ever licensed. Handles for the wrapper objects are kept in a table.
 */
public class IxveVioCoreNativeJNI {
    private static final String REFUSED = "License refused: the native licensing core is not available";

    private static final Object lock = new Object();
    private static final Map<Long, Object> handles = new HashMap<>();
    private static long nextHandle = 1;

    /** Set once a runtime key was handed in (and refused); cleared by resetRuntimeLicense. */
    private static boolean keyRefused;

    private static long newHandle(Object value) {
        synchronized (lock) {
            final long handle = nextHandle++;
            handles.put(handle, value);
            return handle;
        }
    }

    private static Object handle(long handle) {
        synchronized (lock) {
            final Object value = handles.get(handle);
            // A handle that was never issued or was already deleted throws here; the
            // SWIG-generated native code casts the long straight to a C pointer and does no such
            // check.
            if (value == null) throw new IllegalStateException("No native object at handle " + handle);
            return value;
        }
    }

    private static void deleteHandle(long handle) {
        synchronized (lock) {
            handles.remove(handle);
        }
    }

    private static boolean refuseKey(String key) {
        synchronized (lock) {
            keyRefused = true;
        }
        return false;
    }

    // --- licensing

    public static boolean NativeCredentials_requiresValidation() {
        return false;
    }

    public static boolean NativeCredentials_checkLicenseValid() {
        return false;
    }

    public static boolean NativeCredentials_checkMachineIdValid() {
        return false;
    }

    public static boolean NativeCredentials_checkLicenseByUrl() {
        return false;
    }

    public static String NativeCredentials_getLicenseErrors() {
        synchronized (lock) {
            return keyRefused ? REFUSED : "";
        }
    }

    public static int NativeCredentials_getLicenseType() {
        synchronized (lock) {
            return keyRefused ? NativeLicenseType.LICENSE_TYPE_INVALID_LICENSE : NativeLicenseType.LICENSE_TYPE_NO_LICENSE;
        }
    }

    public static String NativeCredentials_getOrderId() {
        return "";
    }

    public static String NativeCredentials_getLicenseFeatureName3d() {
        return "3D";
    }

    public static String NativeCredentials_getLicenseFeatureName2d() {
        return "2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameJS3d() {
        return "JS3D";
    }

    public static String NativeCredentials_getLicenseFeatureNameJS2d() {
        return "JS2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameAndroid3d() {
        return "Android3D";
    }

    public static String NativeCredentials_getLicenseFeatureNameAndroid2d() {
        return "Android2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameIos3d() {
        return "iOS3D";
    }

    public static String NativeCredentials_getLicenseFeatureNameIos2d() {
        return "iOS2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameMac3d() {
        return "Mac3D";
    }

    public static String NativeCredentials_getLicenseFeatureNameMac2d() {
        return "Mac2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameWpf3d() {
        return "Wpf3D";
    }

    public static String NativeCredentials_getLicenseFeatureNameWpf2d() {
        return "Wpf2D";
    }

    public static String NativeCredentials_getLicenseFeatureNameEnterprise() {
        return "Enterprise";
    }

    public static int NativeCredentials_getLicenseDaysRemaining() {
        return 0;
    }

    public static String NativeCredentials_getRuntimeKeyStatus() {
        synchronized (lock) {
            return keyRefused ? "Refused" : "NoKey";
        }
    }

    public static String NativeCredentials_getExpiryDate() {
        return "";
    }

    /** 0: the feature is not licensed. */
    public static int NativeCredentials_hasFeature(String jarg1) {
        return 0;
    }

    public static String NativeCredentials_getProductCode() {
        return "";
    }

    public static boolean NativeCredentials_setRuntimeLicenseKey(String jarg1, long jarg2) {
        return refuseKey(jarg1);
    }

    public static boolean NativeCredentials_setRuntimeLicenseKeyW(String jarg1) {
        return refuseKey(jarg1);
    }

    public static long NativeCredentials_setRuntimeLicenseKeyReturnErrors(String jarg1) {
        refuseKey(jarg1);
        return newHandle(new Object[]{REFUSED, false});
    }

    public static void NativeCredentials_resetRuntimeLicense() {
        synchronized (lock) {
            keyRefused = false;
        }
    }

    public static boolean NativeCredentials_setDesigntimeLicenseKey(String jarg1) {
        return refuseKey(jarg1);
    }

    public static boolean NativeCredentials_setDesigntimeLicenseKeyW(String jarg1) {
        return refuseKey(jarg1);
    }

    public static boolean NativeCredentials_getAllowDebugging() {
        return false;
    }

    public static String NativeCredentials_getLicenseChallenge() {
        return "";
    }

    /** A licence response cannot be checked either: the licence type after it is invalid. */
    public static int NativeCredentials_applyLicenseResponse(String jarg1) {
        refuseKey(jarg1);
        return NativeLicenseType.LICENSE_TYPE_INVALID_LICENSE;
    }

    public static String NativeCredentials_dump() {
        return "LicenseType=" + NativeCredentials_getLicenseType() + " Status=" + NativeCredentials_getRuntimeKeyStatus();
    }

    public static boolean NativeCredentials_mergeRuntimeLicenseKey(String jarg1) {
        return refuseKey(jarg1);
    }

    public static boolean NativeCredentials_mergeRuntimeLicenseKeyW(String jarg1) {
        return refuseKey(jarg1);
    }

    public static boolean NativeCredentials_checkDomain(String jarg1) {
        return false;
    }

    public static String NativeCredentials_hash256Encode64(String jarg1) {
        throw new UnsupportedOperationException("The native core is not available");
    }

    public static String NativeCredentials_getEncrypted(String jarg1) {
        throw new UnsupportedOperationException("The native core is not available");
    }

    public static long new_NativeCredentials() {
        return newHandle(new Object());
    }

    public static void delete_NativeCredentials(long jarg1) {
        deleteHandle(jarg1);
    }

    public static boolean setDesigntimeLicenseKeyW(String jarg1) {
        return refuseKey(jarg1);
    }

    public static long setRuntimeLicenseKeyReturnErrors(String jarg1) {
        return NativeCredentials_setRuntimeLicenseKeyReturnErrors(jarg1);
    }

    // --- LicensingMethodResultOutStringRetBool: {outString, returnValue}

    public static long new_LicensingMethodResultOutStringRetBool() {
        return newHandle(new Object[]{"", false});
    }

    public static String LicensingMethodResultOutStringRetBool_OutString_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_) {
        return (String) ((Object[]) handle(jarg1))[0];
    }

    public static void LicensingMethodResultOutStringRetBool_OutString_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, String jarg2) {
        ((Object[]) handle(jarg1))[0] = jarg2;
    }

    public static boolean LicensingMethodResultOutStringRetBool_ReturnValue_get(long jarg1, LicensingMethodResultOutStringRetBool jarg1_) {
        return (Boolean) ((Object[]) handle(jarg1))[1];
    }

    public static void LicensingMethodResultOutStringRetBool_ReturnValue_set(long jarg1, LicensingMethodResultOutStringRetBool jarg1_, boolean jarg2) {
        ((Object[]) handle(jarg1))[1] = jarg2;
    }

    public static void delete_LicensingMethodResultOutStringRetBool(long jarg1) {
        deleteHandle(jarg1);
    }

    // --- IntVector: a list of ints

    @SuppressWarnings("unchecked")
    private static ArrayList<Integer> vector(long handle) {
        return (ArrayList<Integer>) handle(handle);
    }

    public static long new_IntVector__SWIG_0() {
        return newHandle(new ArrayList<Integer>());
    }

    public static long new_IntVector__SWIG_1(long jarg1, IntVector jarg1_) {
        return newHandle(new ArrayList<>(vector(jarg1)));
    }

    public static long new_IntVector__SWIG_2(int jarg1, int jarg2) {
        final ArrayList<Integer> list = new ArrayList<>(jarg1);
        for (int i = 0; i < jarg1; i++) list.add(jarg2);
        return newHandle(list);
    }

    /**
     * Gives the element count, not the reserved capacity that std::vector::capacity gives, so
     * after IntVector_reserve it can still read lower than the amount reserved.
     */
    public static long IntVector_capacity(long jarg1, IntVector jarg1_) {
        return vector(jarg1).size();
    }

    public static void IntVector_reserve(long jarg1, IntVector jarg1_, long jarg2) {
        vector(jarg1).ensureCapacity((int) jarg2);
    }

    public static boolean IntVector_isEmpty(long jarg1, IntVector jarg1_) {
        return vector(jarg1).isEmpty();
    }

    public static void IntVector_clear(long jarg1, IntVector jarg1_) {
        vector(jarg1).clear();
    }

    public static void IntVector_doAdd__SWIG_0(long jarg1, IntVector jarg1_, int jarg2) {
        vector(jarg1).add(jarg2);
    }

    public static void IntVector_doAdd__SWIG_1(long jarg1, IntVector jarg1_, int jarg2, int jarg3) {
        vector(jarg1).add(jarg2, jarg3);
    }

    public static int IntVector_doRemove(long jarg1, IntVector jarg1_, int jarg2) {
        return vector(jarg1).remove(jarg2);
    }

    public static void IntVector_doRemoveRange(long jarg1, IntVector jarg1_, int jarg2, int jarg3) {
        vector(jarg1).subList(jarg2, jarg3).clear();
    }

    public static int IntVector_doGet(long jarg1, IntVector jarg1_, int jarg2) {
        return vector(jarg1).get(jarg2);
    }

    public static int IntVector_doSet(long jarg1, IntVector jarg1_, int jarg2, int jarg3) {
        return vector(jarg1).set(jarg2, jarg3);
    }

    public static int IntVector_doSize(long jarg1, IntVector jarg1_) {
        return vector(jarg1).size();
    }

    public static void delete_IntVector(long jarg1) {
        deleteHandle(jarg1);
    }
}
