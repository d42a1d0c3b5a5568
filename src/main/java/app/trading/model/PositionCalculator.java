/*
 * Computes a current closing price and a rounded profit for one position from its contract, latest
 * quote and account settings, returning both through PositionResult.
 */
package app.trading.model;

import app.text.crypto.DataFormats;
import app.quote.model.TradeRecord;

/**
 * Calculates P&L and closing price for an open position.
 *
 * <p>Handles cross-currency PnL conversion when portfolio currency differs
 * from account currency.</p>
 */
public class PositionCalculator {

    /**
     * Takes the open price from record.getCommission and the closing bid or ask. It forms the
     * price difference by side, applies a cross rate and the conversion rate, then scales by the
     * login factor. Example for a non-bsd buy: open 1.1000, bid 1.1050, amount 10000, rate 1 and
     * conv 1 give 0.005*10000 = 50 before the factor and rounding.
     */
    public static PositionResult calculate(TradeRecord record,
            AccountRepository accountRepository,
            PriceRepository priceRepository) {
        ContractObj obj = priceRepository.contracts().get(record.getSymbol());
        Price price = priceRepository.prices().get(record.getSymbol());
        boolean type = record.isBuy();
        double openPrice = record.getCommission();
        double rate = obj.getCounterRate();
        double amount = record.getVolume();
        double conv = accountRepository.getBalanceRecord().getFixedSettlementExRate();
        String accountCurrency;
        boolean rate2;
        RateLookup.Quote quote;
        // Any fixed settlement rate other than 1.0 switches the account currency to USD, and conv
        // is still multiplied into the result.
        if (conv != 1.0) {
            accountCurrency = "USD";
        } else {
            accountCurrency =
                    accountRepository.getBalanceRecord().getSettleCurr();
        }
        // When the currencies match or no quote is found, the contract's counter rate stays in use
        // and is multiplied in.
        if (!accountCurrency.equals(obj.getPortfolio())
                && (quote = RateLookup.findQuote(priceRepository,
                        obj.getPortfolio(), accountCurrency)) != null) {
            rate2 = quote.isDirect();
            rate = quote.getRate();
        } else {
            rate2 = false;
        }
        double closePrice;
        double priceDiff;
        // bsd contracts use reciprocal prices and close a buy at the ask rather than the bid. A
        // buy opened at 2.0 and closed at 2.5 gives 0.4 - 0.5 = -0.1 per unit.
        if (obj.isBsd()) {
            if (type) {
                closePrice = price.ask();
                priceDiff = 1.0 / closePrice - 1.0 / openPrice;
            } else {
                closePrice = price.bid();
                priceDiff = 1.0 / openPrice - 1.0 / closePrice;
            }
        } else {
            if (type) {
                closePrice = price.bid();
                priceDiff = closePrice - openPrice;
            } else {
                closePrice = price.ask();
                priceDiff = openPrice - closePrice;
            }
        }
        double trunc;
        // A direct quote divides by the rate: 50 with rate 1.25 gives 40.
        if (rate2) {
            trunc = priceDiff * amount * 1.0 / rate;
        } else {
            trunc = priceDiff * amount * rate;
        }
        double contractSize =
                accountRepository.getLogin().getFactor();
        // Mode D divides by the login factor; any other mode multiplies by it.
        double pnl = accountRepository.getLogin().getFactorMode()
                .equals("D")
                ? DataFormats.roundHalfUp(trunc * conv
                / contractSize, 2, 2)
                : DataFormats.roundHalfUp(contractSize * (trunc * conv),
                        2, 2);
        double closePrice2 = closePrice;
        double pnl2 = pnl;
        return new PositionResult() {
            @Override
            public double getPnl() {
                return pnl2;
            }

            @Override
            public double getPrice() {
                return closePrice2;
            }
        };
    }

    /**
     * Result of position calculation.
     */
    public interface PositionResult {
        double getPrice();
        double getPnl();
    }
}
