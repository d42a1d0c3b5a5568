/*
 * Static entry points that forward two licensing calls to their JNI declarations.
 */
package com.ixvevio.core.cpp;

public class IxveVioCoreNative {
    public static boolean setDesigntimeLicenseKeyW(String runtimeLicenseKey) {
        return IxveVioCoreNativeJNI.setDesigntimeLicenseKeyW(runtimeLicenseKey);
    }

    public static LicensingMethodResultOutStringRetBool setRuntimeLicenseKeyReturnErrors(String runtimeLicenseKey) {
        // Wraps the returned native address in a result object that owns it, so its delete or
        // finalize frees that memory.
        return new LicensingMethodResultOutStringRetBool(IxveVioCoreNativeJNI.setRuntimeLicenseKeyReturnErrors(runtimeLicenseKey), true);
    }

}
