/*
 * Finds the contract that quotes a currency pair in a PriceRepository and wraps its price as a
 * Quote, whose direction flag depends on which way round the pair matched; fillRates copies such a
 * quote into an array.
 */
package app.trading.model;

import app.text.crypto.DataFormats;
import java.util.Map;
import java.util.SortedMap;

public class RateLookup {

	public interface Quote {
		double bid();

		double ask();

		boolean isDirect();

		double getRate();
	}

	/**
	 * rates needs at least four slots, filled as direct flag (1.0 or 0.0), mid rate, bid and ask;
	 * it is left untouched when no contract matches.
	 */
	public static void fillRates(PriceRepository rateRepository, String portfolio, String otherCurrency ,
								 double[] rates) {
		Quote rate = findQuote(rateRepository, portfolio, otherCurrency);
		if (rate != null) {
			rates[0] = rate.isDirect() ? 1.0 : 0.0;
			rates[1] = rate.getRate();
			rates[2] = rate.bid();
			rates[3] = rate.ask();
		}
	}

	public static Quote findQuote(PriceRepository rateRepository, String portfolio, String otherCurrency) {
		SortedMap<String, ContractObj> contracts = rateRepository.getContracts();
		SortedMap<String, Price> priceMap = rateRepository.getPrices();
		// Contracts are scanned in key order and each is paired with the price under the same key;
		// the first priced match in either orientation wins.
		for (Map.Entry<String, ContractObj> e : contracts.entrySet()) {

			ContractObj contract = e.getValue();
			Price p = priceMap.get(e.getKey());

			if (p == null)
				continue;

            // In this orientation the contract's currency is portfolio and isDirect follows isBsd;
            // the reversed orientation below negates it.
            if (portfolio.equals(contract.getCurrency()) && otherCurrency.equals(contract.getPortfolio())) {
				return  new Quote() {
					public boolean isDirect() {
						return contract.isBsd();
					}

					public double bid() {
						return p.bid();
					}

					public double ask() {
						return p.ask();
					}

					@Override
					public double getRate() {
						// Mid of bid and ask, e.g. bid 1.10 and ask 1.12 give 1.11, then rounded
						// by DataFormats.roundHalfUp using the contract quantity.
						return DataFormats.roundHalfUp((p.bid() + p.ask()) / 2.0, contract.getQuantity(), contract.getQuantity());
					}
				};
			}
			else if (otherCurrency.equals(contract.getCurrency()) && portfolio.equals(contract.getPortfolio()))
				return  new Quote() {
					public boolean isDirect() {
						return !contract.isBsd();
					}

					public double bid() {
						return p.bid();
					}

					public double ask() {
						return p.ask();
					}

					@Override
					public double getRate() {
						return DataFormats.roundHalfUp((p.bid() + p.ask()) / 2.0, contract.getQuantity(), contract.getQuantity());
					}
				};

		}

		return null;
	}
}
