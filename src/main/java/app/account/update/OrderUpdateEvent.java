/*
 * Event that wraps a list of order numbers; its equality and hash code follow the list's own
 * equals and hashCode.
 */
package app.account.update;

import app.quote.model.Marker;

import java.util.List;

public final class OrderUpdateEvent implements Marker {
	
	private final List<String> orderNos;
	

	/**
	 * Stores the list as given, without copying, so later changes by the caller show up in
	 * getOrderNos(), equals and hashCode. A null list is accepted and handled by equals.
	 */
	public OrderUpdateEvent(List<String> orderNos) {
		this.orderNos = orderNos;
	}

	public List<String> getOrderNos() {
		
		return orderNos;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof OrderUpdateEvent))
			return false;
		final OrderUpdateEvent other = (OrderUpdateEvent) o;
		final Object this$quotes = getOrderNos();
		final Object other$quotes = other.getOrderNos();
		if (this$quotes == null ? other$quotes != null : !this$quotes.equals(other$quotes))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final Object $quotes = getOrderNos();
		result = result * PRIME + ($quotes == null ? 43 : $quotes.hashCode());
		return result;
	}

	@Override
	public String toString() {

		return "OrderUpdateEvent(orderNos=" + getOrderNos() + ")";
	}
}
