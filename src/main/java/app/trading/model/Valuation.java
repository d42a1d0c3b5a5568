/*
 * Derives account margin figures from a DataRepository in two passes. aggregateByContract walks
 * the priced contracts, sums their open positions into Totals (buy and sell volumes, pnl,
 * interest, ratio-weighted volume, last-seen margin values) and attaches conversion rates from
 * RateLookup. computeResult folds those Totals, by the balance's net type, into a total cost and
 * weighted volume, then derives gross and net amounts and a ratio tested against the balance's
 * alert, call and cut thresholds. Both return anonymous snapshots of local values.
 */
package app.trading.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.SortedMap;

public class Valuation {

	/**
	 * Per-contract figures from aggregateByContract: filledQuantity and unfilledQuantity are buy
	 * and sell volumes, totalFees sums position pnl, totalVolume sums interest, and the conversion
	 * pair turns the contract currency into the target currency.
	 */
	public interface Totals {
		double lastRatio();

		double lastPrice();

		double totalVolume();

		double filledQuantity();

		double conversionAsk();

		double weightedRatioSum();

		double totalFees();

		double unfilledQuantity();

		double lastCount();

		double conversionBid();
	}

	// per-contract totals of the open positions, buys counted as filled
	public static Map<String, Totals> aggregateByContract( DataRepository data) {
		// Returns an empty immutable map when the balance is missing; otherwise the map is keyed
		// by contract symbol.
		BalanceRecord balance = data.getAccount().getBalance();
		SortedMap<Integer, OpenPositionRecord> openPositions = data.getTrade().getOpenPositions();
		if (balance == null)
			return Collections.emptyMap();
		// The target is USD whenever the fixed settlement rate is anything other than 1; a rate of
		// exactly 1 keeps the balance's settlement currency.
		String currency = balance.getFixedSettlementExRate() != 1 ? "USD" : balance.getSettleCurr();
		Map<String, Totals> map = new HashMap<>();
		for (ContractObj contract : data.getPrice().getContracts().values()) {
			// Prices are looked up by symbol, so a contract without a price under its symbol
			// contributes nothing.
			Price price = data.getPrice().getPrices().get(contract.getSymbol());
			if (price == null)
				continue;

			double filledQuantity = 0, unfilledQuantity = 0, totalFees = 0, totalVolume = 0, weightedRatioSum = 0,
					lastRatio = 0, lastPrice = 0, lastCount = 0;

			// Buy positions feed filledQuantity and sells feed unfilledQuantity; fees,
			// volume and ratio sums take both.
			for (OpenPositionRecord op : openPositions.values()) {
				if (!Objects.equals(op.getSymbol(), contract.getSymbol()))
					continue;
				if (!op.isBuy())
					continue;
				PositionCalculator.PositionResult positionResult = PositionCalculator.calculate(op, data.getAccount(), data.getPrice());
				filledQuantity += op.getVolume();
				// PositionCalculator supplies the pnl summed into totalFees, computed per position
				// against the whole account and price data.
				totalFees += positionResult.getPnl();

				// The last-* values come from whichever matching position is iterated last, so the
				// second loop's sell positions win when any exist.
				lastPrice = op.getNewPosMargin();
				lastCount = op.getHedgePosMargin();
				lastRatio = op.getInitialRatio();
				totalVolume += op.getInterest();
				// Initial ratio is a percentage, e.g. amount 10, revalue rate 2, ratio 50 adds 10.
				weightedRatioSum += op.getVolume() * op.getRevalueRate() * (op.getInitialRatio() / 100.00);

			}
			for (OpenPositionRecord op : openPositions.values()) {
				if (!Objects.equals(op.getSymbol(), contract.getSymbol()))
					continue;
				if (op.isBuy())
					continue;
				PositionCalculator.PositionResult positionResult = PositionCalculator.calculate(op, data.getAccount(), data.getPrice());
				unfilledQuantity += op.getVolume();
				totalFees += positionResult.getPnl();

				lastPrice = op.getNewPosMargin();
				lastCount = op.getHedgePosMargin();
				lastRatio = op.getInitialRatio();
				totalVolume += op.getInterest();
				weightedRatioSum += op.getVolume() * op.getRevalueRate() * (op.getInitialRatio() / 100.00);
			}

			// A contract whose buy and sell volumes are both zero or less gets no entry.
			if (unfilledQuantity <= 0 && filledQuantity <= 0)
				continue;

			double conversionBid, conversionAsk;
			// The contract currency is passed as the portfolio argument, so a match needs a
			// contract linking it with the target currency.
			RateLookup.Quote rate = RateLookup.findQuote(data.getPrice(), contract.getCurrency(), currency);
			if (rate == null) {
				// no rate available, convert one to one
				conversionBid = conversionAsk = 1;
			} else if (rate.isDirect()) {
				conversionBid = rate.bid();
				conversionAsk = rate.ask();
			} else {
				// An indirect quote is inverted, e.g. a bid of 1.25 gives a conversion bid of 0.8.
				conversionBid = 1 / rate.bid();
				conversionAsk = 1 / rate.ask();
			}
			// Anonymous classes can capture only effectively final locals, hence these copies of
			// the accumulators.
			double finalFilledQuantity = filledQuantity, finalUnfilledQuantity = unfilledQuantity,
					finalLastRatio = lastRatio, finalLastPrice = lastPrice, finalLastCount = lastCount;
			double finalTotalFees = totalFees;
			double finalTotalVolume = totalVolume;
			double finalWeightedRatioSum = weightedRatioSum;
			map.put(contract.getSymbol(), new Totals() {
				@Override
				public double lastRatio() {
					return finalLastRatio;
				}

				@Override
				public double lastPrice() {
					return finalLastPrice;
				}

				@Override
				public double totalVolume() {
					return finalTotalVolume;
				}

				@Override
				public double filledQuantity() {
					return finalFilledQuantity;
				}

				@Override
				public double conversionAsk() {
					return conversionAsk;
				}

				@Override
				public double weightedRatioSum() {
					return finalWeightedRatioSum;
				}

				@Override
				public double totalFees() {
					return finalTotalFees;
				}

				@Override
				public double unfilledQuantity() {
					return finalUnfilledQuantity;
				}

				@Override
				public double lastCount() {
					return finalLastCount;
				}

				@Override
				public double conversionBid() {
					return conversionBid;
				}
			});
		}
		return map;
	}

	/**
	 * Account-level output of computeResult; each meets flag is true when ratio is at or below the
	 * matching balance threshold.
	 */
	public interface Result {
		double marketValue();

		double grossAmount();

		double netAmount();

		double ratio();

		double adjustments();

		boolean meetsAlertLimit();

		double weightedVolume();

		boolean meetsCutLimit();

		double totalCost();

		boolean meetsCallLimit();
	}

	// aggregate values for the given account
	public static Result computeResult( DataRepository data) {
		// Unlike aggregateByContract, a missing balance gives null here.
		BalanceRecord account = data.getAccount().getBalance();

		if (account == null)
			return null;
		// The net type picks the cost formula in the switch below; a value with no case adds no
		// cost.
		int marginMode = account.getNetType();
		double exchangeRate = account.getFixedSettlementExRate();
		double totalCost = 0;
		double totalWeightedVolume = 0;
		double adjustments = 0;
		double marketValue = 0;

		Map<String, Totals> exposures = aggregateByContract( data);
		for (Map.Entry<String, Totals> e : exposures.entrySet()) {
			Price price = data.getPrice().getPrices().get(e.getKey());
			// The contract is fetched by the symbol key aggregateByContract used, so the contracts
			// map must hold each contract under its symbol for leverage and isBsd to be read.
			ContractObj contract = data.getPrice().getContracts().get(e.getKey());
			Totals t = e.getValue();
			// lastPrice and lastCount come from the balance's margin fields, not from the Totals
			// values of the same name.
			double filledQuantity = t.filledQuantity(), lastPrice = account.getNewPosMargin(),
					lastCount = account.getHedgePosMargin(), unfilledQuantity = t.unfilledQuantity(),
					totalFees = t.totalFees(), lastRatio = t.lastRatio(), leverage = contract.getLeverage(),
					totalVolume = t.totalVolume(), fixedPrice = 1,
					totalWeightedRatio = t.weightedRatioSum(), realInterestFees = 0, virtualInterestFees = 0,
					bid = price.bid(), ask = price.ask(), bidPrice, askPrice;
			boolean isBuyAsk = contract.isBsd();
			double conversionBid = t.conversionBid();
			double conversionAsk = t.conversionAsk();
			// In every mode, interest sums feed marketValue and pnl sums feed adjustments.
			marketValue += totalVolume;
			adjustments += totalFees;
			switch (marginMode) {
			case 0:
				// Only the excess side is charged, e.g. filled 10, unfilled 4, ask 1.5 and ratio
				// 50 add 6 × 1.5 × 0.5 = 4.5; equal sides add nothing.
				if (filledQuantity > unfilledQuantity) {
					// net quantity valued at the ask price
					askPrice = filledQuantity - unfilledQuantity;
					totalCost += askPrice * ask * (lastRatio / 100.00);
				} else if (unfilledQuantity > filledQuantity) {
					// net quantity valued at the bid price
					bidPrice = unfilledQuantity - filledQuantity;
					totalCost += bidPrice * bid * (lastRatio / 100.00);
				}
				break;
			case 1:
				// Both sides are charged in full, e.g. filled 10 at ask 2 and unfilled 4 at bid
				// 1.9 with ratio 10 give 2 + 0.76 = 2.76.
				double realVal = ((filledQuantity) * ask) * ((lastRatio / 100.00))
						+ ((unfilledQuantity) * bid) * ((lastRatio / 100.00));
				totalCost += realVal;
				break;

			case 2:

				// The net excess is charged at lastPrice and the smaller side at lastCount, both
				// per unit of leverage, e.g. filled 10, unfilled 4, leverage 2, lastPrice 3 and
				// lastCount 1 give 9 + 2 = 11.
				realInterestFees = Math.abs(filledQuantity - unfilledQuantity) / leverage * lastPrice;
				if (filledQuantity <= unfilledQuantity) {
					// compute hedge position fees
					virtualInterestFees += filledQuantity / leverage * lastCount;
				} else if (unfilledQuantity < filledQuantity) {
					virtualInterestFees += unfilledQuantity / leverage * lastCount;
				}
				totalCost += (realInterestFees + virtualInterestFees);
				break;
			case 8:
				// fixedPrice is always 1, so this mode yields the same cost as mode 2.
				realInterestFees = Math.abs(filledQuantity - unfilledQuantity) / leverage * lastPrice * fixedPrice;
				if (filledQuantity <= unfilledQuantity) {
					// compute hedge position fees
					virtualInterestFees += filledQuantity / leverage * lastCount;
				} else if (unfilledQuantity < filledQuantity) {
					virtualInterestFees += unfilledQuantity / leverage * lastCount;
				}
				totalCost += (realInterestFees * fixedPrice + virtualInterestFees);
				break;
			case 9:
				// Both sides are summed rather than netted, e.g. filled 10, unfilled 4, leverage 2
				// and lastPrice 3 give 21.
				realInterestFees = Math.abs(filledQuantity + unfilledQuantity) / leverage * lastPrice * fixedPrice;
				totalCost += realInterestFees;		
				break;
			case 6:
				// Only the larger side counts, with ties taking unfilled; it is converted at
				// conversionAsk, or at conversionBid when isBsd, e.g. filled 10, unfilled 4,
				// conversionAsk 0.8, ratio 5 and exchange rate 1 add cost 0.4 and weighted volume
				// 8.
				if (!isBuyAsk) {
					if (filledQuantity > unfilledQuantity) {
						// converted at the ask rate
						double amount = (filledQuantity) * conversionAsk;
						totalCost += (lastRatio * amount / 100.00) * exchangeRate;
						totalWeightedVolume += amount * exchangeRate;
					} else {
						double amount = (unfilledQuantity) * conversionAsk;
						totalCost += (lastRatio * amount / 100.00) * exchangeRate;
						totalWeightedVolume += amount * exchangeRate;
					}
				} else {
					if (filledQuantity > unfilledQuantity) {
						// converted at the bid rate
						double amount = (filledQuantity) * conversionBid;
						totalCost += lastRatio * amount / 100.00 * exchangeRate;
						totalWeightedVolume += amount * exchangeRate;
					} else {
						double amount = (unfilledQuantity) * conversionBid;
						totalCost += (lastRatio * (amount) / 100.00) * exchangeRate;
						totalWeightedVolume += amount * exchangeRate;
					}

				}

				break;
			case 7:

				// Same as mode 6, except both sides are converted and charged.
				if (!isBuyAsk) {
					double amount = (filledQuantity) * conversionAsk;
					totalCost += (amount * lastRatio / 100.00) * exchangeRate;
					totalWeightedVolume += amount * exchangeRate;
					amount = (unfilledQuantity) * conversionAsk;
					totalCost += (lastRatio * (amount) / 100.00) * exchangeRate;
					totalWeightedVolume += amount * exchangeRate;
				} else {
					double amount = (filledQuantity) * conversionBid;
					totalCost += (amount * lastRatio / 100.00) * exchangeRate;
					totalWeightedVolume += amount * exchangeRate;
					amount = (unfilledQuantity) * conversionBid;
					totalCost += (lastRatio * (amount) / 100.00) * exchangeRate;
					totalWeightedVolume += amount * exchangeRate;
				}

				break;
			case 4:
			case 5:
				// these modes take the server-side initial margin as the total cost
				totalCost = account.getInitialMarginFromServer();
				break;
			}
		}
		// The net amount subtracts the accumulated cost from equity plus pnl and interest;
		// grossAmount below leaves the cost out.
		double netAmount = account.getPartialEquity() + adjustments + marketValue - totalCost;

		double grossAmount = account.getPartialEquity() + adjustments + marketValue;
		double ratio;
		// Modes 6 and 7 divide by weighted volume, others by cost times the balance leverage, e.g.
		// gross 1000, cost 200 and leverage 1 give 5; with no cost or volume the ratio is
		// Double.MAX_VALUE, so the flags stay false for any threshold below it.
		if (marginMode == 6 || marginMode == 7) {
			if (totalWeightedVolume > 0) {
				ratio = grossAmount / totalWeightedVolume;
			} else
				ratio = Double.MAX_VALUE;
		}
		else {
			if (totalCost > 0) {
				ratio = grossAmount / (totalCost * account.getLeverage());
			} else
				ratio = Double.MAX_VALUE;
		}
		// A lower ratio trips more flags, e.g. a ratio of 5 against an alert limit of 10 sets
		// meetsAlertLimit.
		boolean meetsAlertLimit = ratio <= account.getFixedAmountMarginAlert(),
				meetsCallLimit = ratio <= account.getFixedAmountMarginCall(),
				meetsCutLimit = ratio <= account.getFixedAmountMarginCut();
		double finalTotalCost = totalCost, finalTotalWeightedVolume = totalWeightedVolume,
				finalAdjustments = adjustments, finalMarketValue = marketValue;

		return new Result() {
			@Override
			public boolean meetsAlertLimit() {
				return meetsAlertLimit;
			}

			@Override
			public boolean meetsCallLimit() {
				return meetsCallLimit;
			}

			@Override
			public boolean meetsCutLimit() {
				return meetsCutLimit;
			}

			@Override
			public double ratio() {
				return ratio;
			}

			@Override
			public double totalCost() {
				return finalTotalCost;
			}

			@Override
			public double weightedVolume() {
				return finalTotalWeightedVolume;
			}

			@Override
			public double grossAmount() {
				return grossAmount;
			}

			@Override
			public double adjustments() {
				return finalAdjustments;
			}

			@Override
			public double marketValue() {
				return finalMarketValue;
			}

			@Override
			public double netAmount() {
				return netAmount;
			}
		};
	}

}
