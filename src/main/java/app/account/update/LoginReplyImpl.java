/*
 * Immutable DatedList value built with set-prefixed builder methods, holding a trade date, the
 * tradable contract strings and a password token.
 */
package app.account.update;

import app.quote.model.DatedList;

import java.time.LocalDate;
import java.util.List;

import lombok.AccessLevel;
import lombok.Builder;
import lombok.Value;
import lombok.experimental.FieldDefaults;

@Value
@Builder(setterPrefix = "set")
@FieldDefaults(makeFinal = true, level = AccessLevel.PRIVATE)
public final class LoginReplyImpl implements DatedList {
    LocalDate tradeDate;
    List<String> tradableContract;
    String passwordToken;
}
