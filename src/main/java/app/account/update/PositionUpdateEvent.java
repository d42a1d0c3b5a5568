/*
 * Marker event that carries a list of order numbers and compares equal to another when their lists
 * are equal.
 */
package app.account.update;

import app.quote.model.Marker;

import java.util.List;

public final class PositionUpdateEvent implements Marker {
	
	private final List<String> orderNos;
	

	/**
	 * Keeps the caller's list reference without copying it. Changing that list afterwards changes
	 * this event's equality and hash code, and null is allowed.
	 */
	public PositionUpdateEvent(List<String> orderNos) {
		this.orderNos = orderNos;
	}

	public List<String> getOrderNos() {
		
		return orderNos;
	}

	@Override
	public boolean equals(final Object o) {
		if (o == this)
			return true;
		if (!(o instanceof PositionUpdateEvent))
			return false;
		final PositionUpdateEvent other = (PositionUpdateEvent) o;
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

		return "PositionUpdateEvent(orderNos=" + getOrderNos() + ")";
	}
}
