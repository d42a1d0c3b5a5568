/*
 * Immutable snapshot of the server time, holding both the parsed value and its raw string. Unset
 * builder values default to the current clock and "".
 */
package app.trading.model;

import java.time.LocalDateTime;

import lombok.Builder;
import lombok.Builder.Default;
import lombok.Getter;
import lombok.Value;

@Value
@Builder(toBuilder = true, builderClassName = "HearBeatRepositoryBuilder", setterPrefix = "set")
public class HearBeatRepository {

    @Getter
    @Default
    private final LocalDateTime serverDateTime = LocalDateTime.now();

    @Getter
    @Default
    String serverDateTimeStr = "";
}
