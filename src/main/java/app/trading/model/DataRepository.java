/*
 * Immutable aggregate of the account, trade, price, heart beat, liquidation history and system
 * message repositories. It is created through the Lombok builder or package code; toBuilder()
 * replaces one part while reusing the others.
 */
package app.trading.model;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Value;

@Value
@AllArgsConstructor(access = AccessLevel.PACKAGE)
@Builder(toBuilder = true, builderClassName = "DataRepositoryBuilder")
public class DataRepository {
    @Getter
    AccountRepository account;

    @Getter
    private final TradeRepository trade;

    @Getter
    private final PriceRepository price;

    @Getter
    private final HearBeatRepository heartBeat;

    @Getter
    private final LiquidationHistoryRepository liquidation;

    @Getter
    private final SystemMessageRepository systemMessage;
}
