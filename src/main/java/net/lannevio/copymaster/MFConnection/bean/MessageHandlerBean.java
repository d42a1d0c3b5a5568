/*
 * Immutable pair set once in the constructor; status and profile are public final fields, so the
 * getters and direct field reads always give the same values.
 */
package net.lannevio.copymaster.MFConnection.bean;

/**
 * A message of the MF connection's handlers as the login screen receives it: its status (2: the
 * login's profile has come) and that profile.
 */
public class MessageHandlerBean {
    public final int status;
    public final Object profile;

    public MessageHandlerBean(int status, Object profile) {
        this.status = status;
        this.profile = profile;
    }

    public int getStatus() { return status; }

    public Object getProfile() { return profile; }
}
