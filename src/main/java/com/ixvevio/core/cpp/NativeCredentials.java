/*
 * Exposes native licensing operations as static methods that forward their arguments straight to
 * JNI. No instance is needed for them; an instance only owns a separately allocated native object,
 * freed by delete or finalize.
 */
package com.ixvevio.core.cpp;

public class NativeCredentials {
    /**
     * Ownership flag for the instance's native object, cleared before freeing so it is freed only
     * once.
     */
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    protected NativeCredentials(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    /**
     * Maps a null wrapper to address 0.
     */
    protected static long getCPtr(NativeCredentials obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }


    /**
     * Synchronized release of the owned native object; a later call sees address 0 and does
     * nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                IxveVioCoreNativeJNI.delete_NativeCredentials(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    /**
     * Frees the native object at garbage collection if delete was never called.
     */
    protected void finalize() {
        delete();
    }

    public static boolean requiresValidation() {
        return IxveVioCoreNativeJNI.NativeCredentials_requiresValidation();
    }

    public static boolean checkLicenseValid() {
        return IxveVioCoreNativeJNI.NativeCredentials_checkLicenseValid();
    }

    public static boolean checkMachineIdValid() {
        return IxveVioCoreNativeJNI.NativeCredentials_checkMachineIdValid();
    }

    public static boolean checkLicenseByUrl() {
        return IxveVioCoreNativeJNI.NativeCredentials_checkLicenseByUrl();
    }

    public static String getLicenseErrors() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseErrors();
    }

    /**
     * Returns a plain int; NativeLicenseType holds int constants with matching LICENSE_TYPE_
     * names.
     */
    public static int getLicenseType() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseType();
    }

    public static String getOrderId() {
        return IxveVioCoreNativeJNI.NativeCredentials_getOrderId();
    }

    public static String getLicenseFeatureName3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureName3d();
    }

    public static String getLicenseFeatureName2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureName2d();
    }

    public static String getLicenseFeatureNameJS3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameJS3d();
    }

    public static String getLicenseFeatureNameJS2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameJS2d();
    }

    public static String getLicenseFeatureNameAndroid3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid3d();
    }

    public static String getLicenseFeatureNameAndroid2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameAndroid2d();
    }

    public static String getLicenseFeatureNameIos3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameIos3d();
    }

    public static String getLicenseFeatureNameIos2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameIos2d();
    }

    public static String getLicenseFeatureNameMac3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameMac3d();
    }

    public static String getLicenseFeatureNameMac2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameMac2d();
    }

    public static String getLicenseFeatureNameWpf3d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameWpf3d();
    }

    public static String getLicenseFeatureNameWpf2d() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameWpf2d();
    }

    public static String getLicenseFeatureNameEnterprise() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseFeatureNameEnterprise();
    }

    public static int getLicenseDaysRemaining() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseDaysRemaining();
    }

    public static String getRuntimeKeyStatus() {
        return IxveVioCoreNativeJNI.NativeCredentials_getRuntimeKeyStatus();
    }

    public static String getExpiryDate() {
        return IxveVioCoreNativeJNI.NativeCredentials_getExpiryDate();
    }

    /**
     * The result is an int, returned unchanged from native code.
     */
    public static int hasFeature(String nameFeature) {
        return IxveVioCoreNativeJNI.NativeCredentials_hasFeature(nameFeature);
    }

    public static String getProductCode() {
        return IxveVioCoreNativeJNI.NativeCredentials_getProductCode();
    }

    /**
     * A null outStringErrors becomes address 0 through getCPtr; otherwise errors go to the native
     * string behind it.
     */
    public static boolean setRuntimeLicenseKey(String runtimeLicenseKey, SWIGTYPE_p_std__string outStringErrors) {
        return IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKey(runtimeLicenseKey, SWIGTYPE_p_std__string.getCPtr(outStringErrors));
    }

    public static boolean setRuntimeLicenseKeyW(String runtimeLicenseKey) {
        return IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKeyW(runtimeLicenseKey);
    }

    public static LicensingMethodResultOutStringRetBool setRuntimeLicenseKeyReturnErrors(String runtimeLicenseKey) {
        // The returned wrapper owns the native result; calling delete on it frees that memory
        // before garbage collection does.
        return new LicensingMethodResultOutStringRetBool(IxveVioCoreNativeJNI.NativeCredentials_setRuntimeLicenseKeyReturnErrors(runtimeLicenseKey), true);
    }

    public static void resetRuntimeLicense() {
        IxveVioCoreNativeJNI.NativeCredentials_resetRuntimeLicense();
    }

    public static boolean setDesigntimeLicenseKey(String runtimeLicenseKey) {
        return IxveVioCoreNativeJNI.NativeCredentials_setDesigntimeLicenseKey(runtimeLicenseKey);
    }

    public static boolean setDesigntimeLicenseKeyW(String runtimeLicenseKey) {
        return IxveVioCoreNativeJNI.NativeCredentials_setDesigntimeLicenseKeyW(runtimeLicenseKey);
    }

    public static boolean getAllowDebugging() {
        return IxveVioCoreNativeJNI.NativeCredentials_getAllowDebugging();
    }

    public static String getLicenseChallenge() {
        return IxveVioCoreNativeJNI.NativeCredentials_getLicenseChallenge();
    }

    /**
     * Passes the response string to native code and returns its int result unchanged.
     */
    public static int applyLicenseResponse(String response) {
        return IxveVioCoreNativeJNI.NativeCredentials_applyLicenseResponse(response);
    }

    public static String dump() {
        return IxveVioCoreNativeJNI.NativeCredentials_dump();
    }

    public static boolean mergeRuntimeLicenseKey(String license) {
        return IxveVioCoreNativeJNI.NativeCredentials_mergeRuntimeLicenseKey(license);
    }

    public static boolean mergeRuntimeLicenseKeyW(String license) {
        return IxveVioCoreNativeJNI.NativeCredentials_mergeRuntimeLicenseKeyW(license);
    }

    /**
     * The domains string goes to native code as one value; no splitting happens on the Java side.
     */
    public static boolean checkDomain(String domains) {
        return IxveVioCoreNativeJNI.NativeCredentials_checkDomain(domains);
    }

    /**
     * Both string helpers hand the input to native code and return its String result without any
     * Java-side processing.
     */
    public static String hash256Encode64(String str) {
        return IxveVioCoreNativeJNI.NativeCredentials_hash256Encode64(str);
    }

    public static String getEncrypted(String str) {
        return IxveVioCoreNativeJNI.NativeCredentials_getEncrypted(str);
    }

    public NativeCredentials() {
        // Allocates a native credentials object owned by this wrapper; the static methods do not
        // use it.
        this(IxveVioCoreNativeJNI.new_NativeCredentials(), true);
    }

}
