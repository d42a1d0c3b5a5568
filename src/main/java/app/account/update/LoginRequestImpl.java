/*
 * Immutable Contract value built with set-prefixed builder methods, holding credentials, a
 * password token and an integer login type.
 */
package app.account.update;

import app.quote.model.Contract;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@Builder(setterPrefix = "set")
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class LoginRequestImpl implements Contract {
    String username;
    String password;
    String passwordToken;
    int loginType;
}
