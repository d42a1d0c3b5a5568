package app.quote.model;

import app.account.model.LoginParams;

/**
 * Credentials of a login: user name with a password or a token from an earlier login, and the
 * login type.
 */
public interface Contract extends LoginParams {
    String getUsername();
    @Override
    String getPassword();
    String getPasswordToken();
    int getLoginType();

    @Override
    default String getUser() {
        return getUsername();
    }

    @Override
    default String getToken() {
        return getPasswordToken();
    }

    @Override
    default int getType() {
        return getLoginType();
    }
}
