/*
 * Mutable holder for a login's token, account, email and password; each field starts null and
 * changes only through its setter, which stores the value given without checks.
 */
package net.lannevio.copymaster.core.model;

public class AccountInfo {
    private String token;
    private String account;
    private String email;
    private String password;

    public String getPassword() {
        return this.password;
    }

    public String getToken() {
        return this.token;
    }

    public String getAccount() {
        return this.account;
    }

    public String getEmail() {
        return this.email;
    }

    public void setPassword(String value) {
        this.password = value;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccount(String acc) {
        this.account = acc;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
