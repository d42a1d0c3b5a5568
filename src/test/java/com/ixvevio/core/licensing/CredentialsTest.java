/*
 * Checks the licence state that Credentials reports, through a subclass that exposes its licence
 * type, its validity and its 2D feature check. Each test starts with the runtime key reset,
 * because setRuntimeLicenseKey is a static call and a key set in one test would otherwise carry
 * into the next.
 */
package com.ixvevio.core.licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixvevio.core.cpp.NativeCredentials;

import org.junit.Before;
import org.junit.Test;

/** The charting library's licence check stays in force: its native core refuses every licence. */
public class CredentialsTest {
    private static final class Licence extends Credentials {
        LicenseType type() {
            return getLicenseType();
        }

        boolean valid() {
            return isLicenseValid();
        }

        boolean licensedFor2d() {
            return hasFeature(FEATURE_2D);
        }
    }

    @Before
    public void noRuntimeKey() {
        NativeCredentials.resetRuntimeLicense();
    }

    @Test
    public void withoutAKeyThereIsNoLicence() {
        final Licence licence = new Licence();
        assertEquals(LicenseType.LicenseTypeNoLicense, licence.type());
        assertFalse(licence.valid());
        assertFalse(licence.licensedFor2d());
    }

    @Test
    public void aRuntimeKeyIsRefusedAsInvalid() throws Exception {
        final Licence licence = new Licence();
        // The key is set after the instance was made and it still counts, so the state is read on
        // each call rather than fixed at construction.
        Credentials.setRuntimeLicenseKey("any runtime licence key");
        assertEquals(LicenseType.LicenseTypeInvalidLicense, licence.type());
        assertFalse(licence.valid());
        assertFalse(licence.licensedFor2d());
    }
}
