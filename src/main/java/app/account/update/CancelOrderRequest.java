/*
 * Immutable value object holding an order number and a comment, exposed through the NotedItem
 * getters and created only through its nested builder. The builder's build() fills in a default
 * comment when none was given. equals and hashCode compare both fields null-safely, so two
 * requests built with the same values are interchangeable as map keys.
 */
package app.account.update;

import app.quote.model.NotedItem;

/**
 * cancel order
 *
 */
public final class CancelOrderRequest implements NotedItem {

	private final String orderNo;

	private final String comment;

	/**
	 * Package-private so that outside callers go through builder(); both fields are stored as
	 * given, with no null checks.
	 */
	CancelOrderRequest(String orderNo, String setComment) {
		this.orderNo = orderNo;
		this.comment = setComment;
	}

	public static CancelOrderRequestBuilder builder() {
		return new CancelOrderRequestBuilder();
	}

	@Override
	public String getOrderNo() {
		return this.orderNo;
	}

	@Override
	public boolean equals(Object o) {
		if (o == this)
			return true;
		if (!(o instanceof CancelOrderRequest))
			return false;
		final CancelOrderRequest other = (CancelOrderRequest) o;
		final Object this$orderNo = this.getOrderNo();
		final Object other$orderNo = other.getOrderNo();
		if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo))
			return false;
		final Object this$setComment = this.getComment();
		final Object other$setComment = other.getComment();
		if (this$setComment == null ? other$setComment != null : !this$setComment.equals(other$setComment))
			return false;
		return true;
	}

	@Override
	public String getComment() {
		return this.comment;
	}

	@Override
	public int hashCode() {
		// Mixes both fields with multiplier 59, with 43 standing in for null; with both fields
		// null the result is (1*59+43)*59+43 = 6061.
		final int PRIME = 59;
		int result = 1;
		final Object $orderNo = this.getOrderNo();
		result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
		final Object $setComment = this.getComment();
		result = result * PRIME + ($setComment == null ? 43 : $setComment.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "CancelOrderRequestImpl(orderNo=" + this.getOrderNo() + ", comment=" + this.getComment() + ")";
	}

	private static String defaultComment() {
		return "";
	}

	public static class CancelOrderRequestBuilder {
		private String orderNo;
		private String comment;
		/**
		 * Records whether comment() was called at all, so an explicit comment(null) stays null
		 * while a comment that was never set gets the default from defaultComment().
		 */
		private boolean commentSet;

		CancelOrderRequestBuilder() {
		}

		public CancelOrderRequest build() {
			String comment = this.comment;
			if (!this.commentSet) {
				comment = CancelOrderRequest.defaultComment();
			}
			return new CancelOrderRequest(orderNo, comment);
		}

		public CancelOrderRequestBuilder orderNo(String orderNo) {
			this.orderNo = orderNo;
			return this;
		}

		@Override
		public String toString() {
			return "CancelOrderRequestImpl.CancelOrderRequestImplBuilder(orderNo=" + this.orderNo + ", comment$value=" + this.comment + ")";
		}

		public CancelOrderRequestBuilder comment(String comment) {
			this.comment = comment;
			this.commentSet = true;
			return this;
		}
	}
}
