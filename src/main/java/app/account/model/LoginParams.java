/*
 * Getter-only view of what a login needs, with the login type given as an int code.
 */
package app.account.model;

/**
 * What a login needs: the user, a password or a token from an earlier login, and the login type
 * (1 for a live account, 2 for a demo account).
 */
public interface LoginParams {
    String getUser();
    String getPassword();
    String getToken();
    int getType();
}
