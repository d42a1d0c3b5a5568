/*
 * Adds an int status and a ProfileData profile to the account holder; the single constructor sets
 * both, and neither field is validated. The inherited token, account, email and password stay null
 * until their setters are called.
 */
package net.lannevio.copymaster.core.model;

import net.lannevio.copymaster.convert.ProfileData;

public class AccountSession extends AccountInfo {
    private int status;
    private ProfileData profile;

    public AccountSession(int status, ProfileData profile) {
        this.status = status;
        this.profile = profile;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ProfileData getProfile() {
        return this.profile;
    }

    public int getStatus() {
        return this.status;
    }

    public void setProfile(ProfileData profile) {
        this.profile = profile;
    }
}
