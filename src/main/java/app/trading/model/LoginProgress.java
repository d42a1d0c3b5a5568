/*
 * Nine boxed flags, all false when made by newBuilder(). @Value fields are final, so marking a
 * reply as arrived means building a copy with toBuilder() and setting that one flag.
 */
package app.trading.model;

import lombok.Builder;
import lombok.Value;

/**
 * Which of the replies that follow a login have arrived so far.
 */
@Value
@Builder(builderMethodName = "newBuilder", toBuilder = true)
public class LoginProgress {
    @Builder.Default Boolean accountResponded = false;
    @Builder.Default Boolean positionResponded = false;
    @Builder.Default Boolean orderResponded = false;
    @Builder.Default Boolean executedOrderResponded = false;
    @Builder.Default Boolean cancelledOrderResponded = false;
    @Builder.Default Boolean contractSettingResponded = false;
    @Builder.Default Boolean priceSpreadResponded = false;
    @Builder.Default Boolean liquidationResponded = false;
    @Builder.Default Boolean heartBeatResponded = false;
}
