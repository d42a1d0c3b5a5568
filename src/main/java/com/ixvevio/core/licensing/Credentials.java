/*
 * Gives subclasses a view of the license state held in the native core library. The static block
 * tries to load that library before the feature-name constants are read from it, and each query
 * then delegates to NativeCredentials. A static tamper flag, once raised through setTamper, makes
 * getLicenseType report an invalid license for every instance, while the other queries still go to
 * native code. Runtime license keys are merged into the native state by the static setter.
 */
package com.ixvevio.core.licensing;

import com.ixvevio.core.cpp.NativeCredentials;
import com.ixvevio.core.utility.NativeLibraryHelper;
import com.ixvevio.core.utility.StringUtil;

public abstract class Credentials {

    static {
        // Static initializers run in textual order, so this runs before FEATURE_2D and FEATURE_3D
        // call into native code for their values.
        NativeLibraryHelper.tryLoadCoreLibrary();
    }

    protected static final String FEATURE_2D = NativeCredentials.getLicenseFeatureNameAndroid2d();
    protected static final String FEATURE_3D = NativeCredentials.getLicenseFeatureNameAndroid3d();

    /**
     * Shared by all instances; nothing in this class sets it back to false.
     */
    private static boolean Tampered = false;

    /**
     * A null or empty key is skipped without error; any exception from the native merge is
     * rethrown wrapped, with the original kept as its cause.
     */
    public static void setRuntimeLicenseKey(String runtimeLicenseKey) throws Exception {
        if (!StringUtil.isNullOrEmpty(runtimeLicenseKey)) {
            try {
                NativeCredentials.mergeRuntimeLicenseKeyW(runtimeLicenseKey);
            } catch (Exception e) {
                throw new Exception("Error occurred deserializing a license", e);
            }
        }
    }
    
    protected final int getLicenseDaysRemaining() {
        return NativeCredentials.getLicenseDaysRemaining();
    }

    /**
     * The tamper check comes first so that a raised flag overrides whatever the native side
     * reports. Native codes not listed in the switch fall through to LicenseTypeNoLicense, the
     * same result as code 0x00.
     */
    protected final LicenseType getLicenseType() {

        if (Tampered) {
            return LicenseType.LicenseTypeInvalidLicense;
        }

        final int cLicenseType = NativeCredentials.getLicenseType();

        switch (cLicenseType) {

            case 0x00:
                return LicenseType.LicenseTypeNoLicense;

            case 0x02:
                return LicenseType.LicenseTypeTrial;

            case 0x0f:
                return LicenseType.LicenseTypeFull;

            case 0x20:
                return LicenseType.LicenseTypeInvalidDeveloperLicense;

            case 0x40:
                return LicenseType.LicenseTypeTrialExpired;

            case 0x80:
                return LicenseType.LicenseTypeSubscriptionExpired;

            case 0xff:
                return LicenseType.LicenseTypeInvalidLicense;
        }

        return LicenseType.LicenseTypeNoLicense;
    }

    protected final boolean hasFeature(String name) {
        final int featureStatus = NativeCredentials.hasFeature(name);
        // Only these two native statuses count as having the feature; every other status,
        // including 0, gives false.
        return featureStatus == 2 || featureStatus == 0x20;
    }

    protected final boolean isLicenseValid() {
        return NativeCredentials.checkLicenseValid();
    }

    public final void setTamper() {
        Tampered = true;
    }
}
