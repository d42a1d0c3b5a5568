/*
 * Holds int license-type constants in one declaration; the values are plain ints, not an enum, so
 * they can be compared directly with int results.
 */
package com.ixvevio.core.cpp;

public final class NativeLicenseType {
    /**
     * As bit patterns the values overlap: 0x2F contains the bits of both 0x20 and 0x0F, and 0xFF
     * contains all of them, so a bitwise test for 0x20 also matches 0x2F and 0xFF.
     */
    public static final int
            LICENSE_TYPE_NO_LICENSE = 0x00,
            LICENSE_TYPE_TRIAL = 0x02,
            LICENSE_TYPE_FULL_EXPIRED = 0x04,
            LICENSE_TYPE_INVALID_DEVELOPER_LICENSE = 0x0F,
            LICENSE_TYPE_TRIAL_EXPIRED = 0x40,
            LICENSE_TYPE_SUBSCRIPTION_EXPIRED = 0x80,
            LICENSE_TYPE_INVALID_LICENSE = 0xFF,
            LICENSE_TYPE_FULL = 0x20,
            LICENSE_TYPE_REQUIRES_VALIDATION = 0x2F;


}
