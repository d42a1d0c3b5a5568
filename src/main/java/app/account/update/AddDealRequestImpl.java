/*
 * Holds one add-deal request as fourteen immutable values and builds it through a nested fluent
 * builder. Callers get a builder from builder(), call any setters in any order, and finish with
 * build(). Only build() fills defaults, for refOrder and comment, when their setters were never
 * called. Equality, hashing and toString cover all fourteen fields, so two requests built from the
 * same inputs compare equal. AddDealValidators checks instances through the AnnotatedRecord
 * getters, for example that amount is above zero and that each good-till code is between 0 and 2.
 */
package app.account.update;

import app.quote.model.AnnotatedRecord;

/**
 * Final, so equals needs no canEqual step against subclasses; every field is final and assigned
 * once in the constructor.
 */
public final class AddDealRequestImpl implements AnnotatedRecord {
	private final String contractCode;
	private final double price;
	private final boolean buyOrSell;
	/**
	 * Nothing here checks it; AddDealValidators.baseRules requires zero or more.
	 */
	private final int acceptPips;
	private final double amount;
	
	/**
	 * The presence flag is kept apart from the price, so the same take-profit price with the flag
	 * true or false makes two unequal requests with different hash codes.
	 */
	private final boolean takeProfitPresent;
	private final double takeProfitPrice;
	/**
	 * baseRules accepts only 0, 1 or 2 for this code, and reports it under the key
	 * takeProfitGoodTil; the stop-loss code below has the same rule.
	 */
	private final int takeProfitGoodTill;

	private final boolean stopLossPresent;
	private final double stopLossPrice;
	private final int stopLossGoodTill;
	
	/**
	 * After build() this is "-1" when refOrder(...) was never called on the builder; baseRules
	 * rejects null.
	 */
	private final String refOrder;
	private final String comment;
	
	/**
	 * Has no default: if priceTag(...) is never called on the builder, it stays null.
	 */
	private final String priceTag;
	
	/**
	 * Package-private, so code outside the package goes through the builder. No argument is
	 * checked here; values are validated only when a validator from AddDealValidators is run on
	 * the instance.
	 */
	AddDealRequestImpl(String contractCode, double price, boolean buyOrSell, int acceptPips, double amount,
			boolean takeProfitPresent, double takeProfitPrice, int takeProfitGoodTill,
			boolean stopLossPresent, double stopLossPrice, int stopLossGoodTill,
			String refOrder, String comment, String priceTag) {
		super();
		this.contractCode = contractCode;
		this.price = price;
		this.buyOrSell = buyOrSell;
		this.acceptPips = acceptPips;
		this.amount = amount;
		
		this.takeProfitPresent = takeProfitPresent;
		this.takeProfitPrice = takeProfitPrice;
		this.takeProfitGoodTill = takeProfitGoodTill;
		
		this.stopLossPresent = stopLossPresent;
		this.stopLossPrice = stopLossPrice;
		this.stopLossGoodTill = stopLossGoodTill;
		
		this.refOrder = refOrder;
		this.comment = comment;
		
		this.priceTag = priceTag;
	}
	
	/**
	 * Returns a new builder on each call; builders share no state with each other.
	 */
	public static AddDealRequestImplBuilder builder() {
		return new AddDealRequestImplBuilder();
	}
	
	@Override
	public String getContractCode() {
		return this.contractCode;
	}
	
	@Override
	public double getAmount() {
		return this.amount;
	}
	@Override
	public double getStopLossPrice() {
		return this.stopLossPrice;
	}
	
	@Override
	public double getTakeProfitPrice() {
		return this.takeProfitPrice;
	}
	
	/**
	 * Doubles are compared with Double.compare, so NaN equals NaN while 0.0 and -0.0 differ.
	 * Strings are compared null-safely, and two nulls count as equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (o == this) return true;
		if (!(o instanceof AddDealRequestImpl)) return false;
		final AddDealRequestImpl other = (AddDealRequestImpl)o;
		if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
		if (this.isBuyOrSell() != other.isBuyOrSell()) return false;
		if (this.getAcceptPips() != other.getAcceptPips()) return false;
		if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
		if (this.isTakeProfitPresent() != other.isTakeProfitPresent()) return false;
		if (Double.compare(this.getTakeProfitPrice(), other.getTakeProfitPrice()) != 0) return false;
		if (this.getTakeProfitGoodTill() != other.getTakeProfitGoodTill()) return false;
		if (this.isStopLossPresent() != other.isStopLossPresent()) return false;
		if (Double.compare(this.getStopLossPrice(), other.getStopLossPrice()) != 0) return false;
		if (this.getStopLossGoodTill() != other.getStopLossGoodTill()) return false;
		final Object this$contractCode = this.getContractCode();
		final Object other$contractCode = other.getContractCode();
		if (this$contractCode == null ? other$contractCode != null : !this$contractCode.equals(other$contractCode)) return false;
		final Object this$refOrder = this.getRefOrder();
		final Object other$refOrder = other.getRefOrder();
		if (this$refOrder == null ? other$refOrder != null : !this$refOrder.equals(other$refOrder)) return false;
		final Object this$comment = this.getComment();
		final Object other$comment = other.getComment();
		if (this$comment == null ? other$comment != null : !this$comment.equals(other$comment)) return false;
		final Object this$priceTagcomment = this.getPriceTag();
		final Object other$priceTagcomment = other.getPriceTag();
		if (this$priceTagcomment == null ? other$priceTagcomment != null : !this$priceTagcomment.equals(other$priceTagcomment)) return false;
		return true;
	}

	@Override
	public boolean isBuyOrSell() {
		return this.buyOrSell;
	}

	@Override
	public double getPrice() {
		return this.price;
	}

	@Override
	public String getComment() {
		return this.comment;
	}
	@Override
	public boolean isStopLossPresent() {
		return this.stopLossPresent;
	}

	/**
	 * Mixes the fields in the same order as equals, multiplying by 59 at each step; true adds 79,
	 * false 97 and a null string 43. Each double is folded to an int by XOR of its high and low 32
	 * bits: 1.0 has bits 0x3FF0000000000000, which fold to 0x3FF00000. A field added to equals
	 * must also be added here.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 59;
		int result = 1;
		final long $price = Double.doubleToLongBits(this.getPrice());
		result = result * PRIME + (int)($price >>> 32 ^ $price);
		result = result * PRIME + (this.isBuyOrSell() ? 79 : 97);
		result = result * PRIME + this.getAcceptPips();
		final long $amount = Double.doubleToLongBits(this.getAmount());
		result = result * PRIME + (int)($amount >>> 32 ^ $amount);
		result = result * PRIME + (this.isTakeProfitPresent() ? 79 : 97);
		final long $takeProfitPrice = Double.doubleToLongBits(this.getTakeProfitPrice());
		result = result * PRIME + (int)($takeProfitPrice >>> 32 ^ $takeProfitPrice);
		result = result * PRIME + this.getTakeProfitGoodTill();
		result = result * PRIME + (this.isStopLossPresent() ? 79 : 97);
		final long $stopLossPrice = Double.doubleToLongBits(this.getStopLossPrice());
		result = result * PRIME + (int)($stopLossPrice >>> 32 ^ $stopLossPrice);
		result = result * PRIME + this.getStopLossGoodTill();
		final Object $contractCode = this.getContractCode();
		result = result * PRIME + ($contractCode == null ? 43 : $contractCode.hashCode());
		final Object $refOrder = this.getRefOrder();
		result = result * PRIME + ($refOrder == null ? 43 : $refOrder.hashCode());
		final Object $comment = this.getComment();
		result = result * PRIME + ($comment == null ? 43 : $comment.hashCode());
		final Object $priceTagcomment = this.getPriceTag();
		result = result * PRIME + ($priceTagcomment == null ? 43 : $priceTagcomment.hashCode());
		return result;
	}

	@Override
	public boolean isTakeProfitPresent() {
		return this.takeProfitPresent;
	}

	@Override
	public int getTakeProfitGoodTill() {
		return this.takeProfitGoodTill;
	}

	@Override
	public int getStopLossGoodTill() {
		return this.stopLossGoodTill;
	}

	@Override
	public int getAcceptPips() {
		return this.acceptPips;
	}

	@Override
	public String getRefOrder() {
		return this.refOrder;
	}

	@Override
	public String getPriceTag() {
		return this.priceTag;
	}

	/**
	 * Prints every field through its getter, nulls included, in declaration order.
	 */
	@Override
	public String toString() {
		return "AddDealRequestImpl(contractCode=" + this.getContractCode() + ", price=" + this.getPrice() + ", buyOrSell=" + this.isBuyOrSell() + ", acceptPips=" + this.getAcceptPips() + ", amount=" + this.getAmount() + ", takeProfitPresent=" + this.isTakeProfitPresent() + ", takeProfitPrice=" + this.getTakeProfitPrice() + ", takeProfitGoodTill=" + this.getTakeProfitGoodTill() + ", stopLossPresent=" + this.isStopLossPresent() + ", stopLossPrice=" + this.getStopLossPrice() + ", stopLossGoodTill=" + this.getStopLossGoodTill() + ", refOrder=" + this.getRefOrder() + ", comment=" + this.getComment() + ", priceTag=" + this.getPriceTag() + ")";
	}
	
	/**
	 * Supplies the value that build() uses for comment when comment(...) was never called.
	 */
	private static String defaultPriceTag() {
		return "";
	}
	
	/**
	 * The refOrder that build() uses when refOrder(...) was never called.
	 */
	private static String defaultRefOrder() {
		return "-1";
	}
	
	/**
	 * Mutable collector of request values. Its fields hold Java defaults (null, 0, 0.0, false)
	 * until a setter runs, and each setter returns this so calls can be chained.
	 */
	public static class AddDealRequestImplBuilder {
	    private String contractCode;
		private double price;
		private boolean buyOrSell;
		private int acceptPips;
		private double amount;
		
		private boolean takeProfitPresent;
		private double takeProfitPrice;
		private int takeProfitGoodTill;
	    
	    private boolean stopLossPresent;
		private double stopLossPrice;
		private int stopLossGoodTill;
		
		/**
		 * Records whether refOrder(...) ran, so an explicit null is kept as null while an
		 * untouched builder gets the "-1" default.
		 */
		private boolean refOrderSet;
	    private String refOrder;
	    
	    /**
	     * Plays the same role for comment that refOrderSet plays for refOrder.
	     */
	    private boolean commentSet;
	    private String comment;
	    
	    private String priceTag;

	    AddDealRequestImplBuilder() {
	    }
	    
	    public AddDealRequestImplBuilder acceptPips(final int acceptPips) {
			this.acceptPips = acceptPips;
			return this;
		}

		public AddDealRequestImplBuilder contractCode(final String contractCode) {
			this.contractCode = contractCode;
			return this;
		}
	    
	    public AddDealRequestImplBuilder priceTag(final String priceTag) {
			this.priceTag = priceTag;
			return this;
		}

		/**
		 * Also marks refOrder as set, which stops build() from substituting the default even when
		 * the argument is null.
		 */
		public AddDealRequestImplBuilder refOrder(final String refOrder) {
			this.refOrder = refOrder;
			this.refOrderSet = true;
			return this;
		}

		/**
		 * Shows the raw builder fields, so an unset refOrder or comment prints as null here even
		 * though build() would replace it.
		 */
		@Override
		public String toString() {
			return "AddDealRequestImpl.AddDealRequestImplBuilder(contractCode=" + this.contractCode
					+ ", price=" + this.price
					+ ", buyOrSell=" + this.buyOrSell
					+ ", acceptPips=" + this.acceptPips
					+ ", amount=" + this.amount
					+ ", takeProfitPresent=" + this.takeProfitPresent
					+ ", takeProfitPrice=" + this.takeProfitPrice
					+ ", takeProfitGoodTill=" + this.takeProfitGoodTill
					+ ", stopLossPresent=" + this.stopLossPresent
					+ ", stopLossPrice=" + this.stopLossPrice
					+ ", stopLossGoodTill=" + this.stopLossGoodTill
					+ ", refOrder$value=" + this.refOrder
					+ ", comment$value=" + this.comment
					+ ", priceTag=" + this.priceTag
					+ ")";
		}

		public AddDealRequestImplBuilder amount(final double amount) {
			this.amount = amount;
			return this;
		}

		public AddDealRequestImplBuilder price(final double price) {
			this.price = price;
			return this;
		}

		public AddDealRequestImplBuilder stopLossPrice(final double stopLossPrice) {
			this.stopLossPrice = stopLossPrice;
			return this;
		}

		public AddDealRequestImplBuilder takeProfitPrice(final double takeProfitPrice) {
			this.takeProfitPrice = takeProfitPrice;
			return this;
		}

		/**
		 * Reads the builder's current values on each call, so one builder can produce several
		 * requests, and later setter calls leave requests already built unchanged. Example:
		 * builder().amount(1000).build() yields refOrder "-1", comment from defaultPriceTag(), a
		 * null priceTag and a null contractCode, which baseRules would reject.
		 */
		public AddDealRequestImpl build() {
			// fall back to defaults for fields that were never set
			final String refOrder;
			if (this.refOrderSet) {
				refOrder = this.refOrder;
			} else {
				refOrder = AddDealRequestImpl.defaultRefOrder();
			}
			
			// Same choice for comment: keep the value given to comment(...), even null, or fall
			// back when it was never called.
			final String comment;
			if (this.commentSet) {
				comment = this.comment;
			} else {
				comment = AddDealRequestImpl.defaultPriceTag();
			}

			return new AddDealRequestImpl(contractCode, price, buyOrSell, acceptPips, amount,
					takeProfitPresent, takeProfitPrice,  takeProfitGoodTill,
					stopLossPresent, stopLossPrice, stopLossGoodTill,
					refOrder, comment, priceTag);
		}

		public AddDealRequestImplBuilder stopLossGoodTill(final int stopLossGoodTill) {
			this.stopLossGoodTill = stopLossGoodTill;
			return this;
		}

		public AddDealRequestImplBuilder takeProfitGoodTill(final int takeProfitGoodTill) {
			this.takeProfitGoodTill = takeProfitGoodTill;
			return this;
		}

		public AddDealRequestImplBuilder buyOrSell(final boolean buyOrSell) {
			this.buyOrSell = buyOrSell;
			return this;
		}
		
		public AddDealRequestImplBuilder stopLossPresent(final boolean stopLossPresent) {
			this.stopLossPresent = stopLossPresent;
			return this;
		}
		
		public AddDealRequestImplBuilder takeProfitPresent(final boolean takeProfitPresent) {
			this.takeProfitPresent = takeProfitPresent;
			return this;
		}

		/**
		 * Marks comment as set, so build() keeps the given value, null included.
		 */
		public AddDealRequestImplBuilder comment(final String comment) {
			this.comment = comment;
			this.commentSet = true;
			return this;
		}
	}
	
}
