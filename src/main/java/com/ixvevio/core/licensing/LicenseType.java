/*
 * Lists the license states that Credentials.getLicenseType maps native license codes onto.
 */
package com.ixvevio.core.licensing;

public enum LicenseType {

    LicenseTypeFull,

    LicenseTypeNoLicense,

    LicenseTypeTrial,

    LicenseTypeTrialExpired,

    LicenseTypeSubscriptionExpired,

    LicenseTypeInvalidDeveloperLicense,

    LicenseTypeInvalidLicense;

}
