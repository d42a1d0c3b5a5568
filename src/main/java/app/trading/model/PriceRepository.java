/*
 * Bundles a pricing snapshot as an immutable value: an id list plus contract definitions, prices
 * and spreads in sorted maps, each defaulting to an empty read-only collection when the builder
 * leaves it unset. RateLookup pairs a contract with its price through the same map key, so the two
 * maps are expected to share keys.
 */
package app.trading.model;

import java.util.Collections;
import java.util.List;
import java.util.SortedMap;
import lombok.Builder;
import lombok.Value;

@Value
@Builder(builderClassName = "PriceRepositoryBuilder", builderMethodName = "", toBuilder = true, setterPrefix = "set")
public class PriceRepository {

    @Builder.Default
	List<String> ids = Collections.emptyList();
    @Builder.Default
    SortedMap<String, Price> prices = Collections.emptySortedMap();
    @Builder.Default
    SortedMap<String, ContractObj> contracts = Collections.emptySortedMap();
    @Builder.Default
    SortedMap<String, PriceSpread> spreads = Collections.emptySortedMap();

    public static PriceRepositoryBuilder newBuilder() {
        return new PriceRepositoryBuilder();
    }

    public SortedMap<String, ContractObj> getContracts() {
        return this.contracts;
    }

	public List<String> getIds() {
		return this.ids;
	}
	public SortedMap<String, Price> getPrices() {
		return this.prices;
	}

	public SortedMap<String,PriceSpread> getSpreads() {
		return this.spreads;
	}

	/**
	 * Returns the same map as getPrices; contracts() and spreads() mirror their getters the same
	 * way.
	 */
	public SortedMap<String, Price> prices() {
		return this.prices;
	}

	public SortedMap<String, ContractObj> contracts() {
		return this.contracts;
	}

	public SortedMap<String, PriceSpread> spreads() {
		return this.spreads;
	}
}
