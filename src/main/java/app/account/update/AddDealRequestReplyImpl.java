/*
 * Holds the reply to an add-deal request as a mutable Quote with twelve package-visible fields.
 * The fields can be filled through the nested builder or changed later through public setters.
 * Equality, hashing and toString read every field through the getters. equals also asks the other
 * object's canEqual, so a subclass can refuse to be equal to this class. Because the fields are
 * mutable, the hash code changes whenever a setter runs, so an instance must not be changed while
 * it is a key in a hash-based collection.
 */
package app.account.update;

import app.quote.model.Quote;

/**
 * Not final, which is why equals goes through canEqual.
 */
public class AddDealRequestReplyImpl implements Quote {
	  /**
	   * Checks instanceof first and then the other object's canEqual, so both sides must accept
	   * each other before any field is compared. Doubles use Double.compare, so NaN equals NaN
	   * while 0.0 and -0.0 differ. Strings are compared null-safely, and two nulls count as equal.
	   */
	  @Override
	  public boolean equals(final Object o) {
	    if (o == this) return true;
	    if (!(o instanceof AddDealRequestReplyImpl)) return false;
	    final AddDealRequestReplyImpl other = (AddDealRequestReplyImpl)o;
	    if (!other.canEqual((Object)this)) return false;
	    if (this.isBuyOrSell() != other.isBuyOrSell()) return false;
	    if (Double.compare(this.getRequestPrice(), other.getRequestPrice()) != 0) return false;
	    if (Double.compare(this.getExecutedPrice(), other.getExecutedPrice()) != 0) return false;
	    if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
	    if (this.isLimitOrderPresent() != other.isLimitOrderPresent()) return false;
	    if (Double.compare(this.getTakeProfitPrice(), other.getTakeProfitPrice()) != 0) return false;
	    if (this.isStopOrderPresent() != other.isStopOrderPresent()) return false;
	    if (Double.compare(this.getStopLossPrice(), other.getStopLossPrice()) != 0) return false;
	    final Object this$orderNo = this.getOrderNo();
	    final Object other$orderNo = other.getOrderNo();
	    if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
	    final Object this$contractCode = this.getContractCode();
	    final Object other$contractCode = other.getContractCode();
	    if (this$contractCode == null ? other$contractCode != null : !this$contractCode.equals(other$contractCode)) return false;
	    final Object this$limitOrderRef = this.getLimitOrderRef();
	    final Object other$limitOrderRef = other.getLimitOrderRef();
	    if (this$limitOrderRef == null ? other$limitOrderRef != null : !this$limitOrderRef.equals(other$limitOrderRef)) return false;
	    final Object this$stopOrderRef = this.getStopOrderRef();
	    final Object other$stopOrderRef = other.getStopOrderRef();
	    if (this$stopOrderRef == null ? other$stopOrderRef != null : !this$stopOrderRef.equals(other$stopOrderRef)) return false;
	    return true;
	  }
	  
	  /**
	   * A subclass that adds fields would override this to accept only its own type, which keeps
	   * equals symmetric between parent and child.
	   */
	  protected boolean canEqual(final Object other) {
	    return other instanceof AddDealRequestReplyImpl;
	  }
	  
	  /**
	   * Uses the same scheme as the request's hash: multiplier 59, true 79, false 97, null 43, and
	   * doubles folded by XOR of their high and low 32 bits, taken in the same field order as
	   * equals. The first step with buyOrSell true gives 1 * 59 + 79 = 138.
	   */
	  @Override
	  public int hashCode() {
	    final int PRIME = 59;
	    int result = 1;
	    result = result * PRIME + (this.isBuyOrSell() ? 79 : 97);
	    final long $requestPrice = Double.doubleToLongBits(this.getRequestPrice());
	    result = result * PRIME + (int)($requestPrice >>> 32 ^ $requestPrice);
	    final long $executedPrice = Double.doubleToLongBits(this.getExecutedPrice());
	    result = result * PRIME + (int)($executedPrice >>> 32 ^ $executedPrice);
	    final long $amount = Double.doubleToLongBits(this.getAmount());
	    result = result * PRIME + (int)($amount >>> 32 ^ $amount);
	    result = result * PRIME + (this.isLimitOrderPresent() ? 79 : 97);
	    final long $takeProfitPrice = Double.doubleToLongBits(this.getTakeProfitPrice());
	    result = result * PRIME + (int)($takeProfitPrice >>> 32 ^ $takeProfitPrice);
	    result = result * PRIME + (this.isStopOrderPresent() ? 79 : 97);
	    final long $stopLossPrice = Double.doubleToLongBits(this.getStopLossPrice());
	    result = result * PRIME + (int)($stopLossPrice >>> 32 ^ $stopLossPrice);
	    final Object $orderNo = this.getOrderNo();
	    result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
	    final Object $contractCode = this.getContractCode();
	    result = result * PRIME + ($contractCode == null ? 43 : $contractCode.hashCode());
	    final Object $limitOrderRef = this.getLimitOrderRef();
	    result = result * PRIME + ($limitOrderRef == null ? 43 : $limitOrderRef.hashCode());
	    final Object $stopOrderRef = this.getStopOrderRef();
	    result = result * PRIME + ($stopOrderRef == null ? 43 : $stopOrderRef.hashCode());
	    return result;
	  }
	  
	  /**
	   * Lists orderNo and contractCode first, so its field order differs from the order used by
	   * equals and hashCode.
	   */
	  @Override
	  public String toString() {
	    return "AddDealRequestReplyImpl(orderNo=" + this.getOrderNo() + ", contractCode=" + this.getContractCode() + ", buyOrSell=" + this.isBuyOrSell() + ", requestPrice=" + this.getRequestPrice() + ", executedPrice=" + this.getExecutedPrice() + ", amount=" + this.getAmount() + ", limitOrderPresent=" + this.isLimitOrderPresent() + ", limitOrderRef=" + this.getLimitOrderRef() + ", takeProfitPrice=" + this.getTakeProfitPrice() + ", stopOrderPresent=" + this.isStopOrderPresent() + ", stopOrderRef=" + this.getStopOrderRef() + ", stopLossPrice=" + this.getStopLossPrice() + ")";
	  }
	  
	  /**
	   * Package-private and unchecked. Arguments arrive in constructor order, with
	   * limitOrderPresent and limitOrderRef next to takeProfitPrice, and stopOrderPresent and
	   * stopOrderRef next to stopLossPrice.
	   */
	  AddDealRequestReplyImpl(final String orderNo, final String contractCode, final boolean buyOrSell, final double requestPrice, final double executedPrice, final double amount, final boolean limitOrderPresent, final String limitOrderRef, final double takeProfitPrice, final boolean stopOrderPresent, final String stopOrderRef, final double stopLossPrice) {
	    this.orderNo = orderNo;
	    this.contractCode = contractCode;
	    this.buyOrSell = buyOrSell;
	    this.requestPrice = requestPrice;
	    this.executedPrice = executedPrice;
	    this.amount = amount;
	    this.limitOrderPresent = limitOrderPresent;
	    this.limitOrderRef = limitOrderRef;
	    this.takeProfitPrice = takeProfitPrice;
	    this.stopOrderPresent = stopOrderPresent;
	    this.stopOrderRef = stopOrderRef;
	    this.stopLossPrice = stopLossPrice;
	  }
	  
	  /**
	   * Returns a new builder on each call.
	   */
	  public static AddDealRequestReplyImplBuilder builder() {
	    return new AddDealRequestReplyImplBuilder();
	  }
	
	/**
	 * Package-private and not final: classes in app.account.update can read and write these fields
	 * directly, without going through the setters.
	 */
	String orderNo;
	String contractCode;
	
	boolean buyOrSell;
	
	/**
	 * The price asked for and the executedPrice below are stored separately, and equals compares
	 * each on its own.
	 */
	double requestPrice;

	double executedPrice;

	double amount;
	
	/**
	 * The flag and its reference are independent values; nothing here requires a reference when
	 * the flag is true or clears it when the flag is false.
	 */
	boolean limitOrderPresent;
	String limitOrderRef;
	
	double takeProfitPrice;

	boolean stopOrderPresent;
	String stopOrderRef;
	
	double stopLossPrice;
	
	/**
	 * Each setter replaces one field without any check, which also changes equals and hashCode for
	 * this instance.
	 */
	public void setAmount(final double amount) {
		this.amount = amount;
	}

	public void setBuyOrSell(final boolean buyOrSell) {
		this.buyOrSell = buyOrSell;
	}

	public void setContractCode(final String contractCode) {
		this.contractCode = contractCode;
	}

	public void setExecutedPrice(final double executedPrice) {
		this.executedPrice = executedPrice;
	}

	public void setLimitOrderPresent(final boolean limitOrderPresent) {
		this.limitOrderPresent = limitOrderPresent;
	}

	public void setLimitOrderRef(final String limitOrderRef) {
		this.limitOrderRef = limitOrderRef;
	}

	public void setOrderNo(final String orderNo) {
		this.orderNo = orderNo;
	}

	public void setRequestPrice(final double requestPrice) {
		this.requestPrice = requestPrice;
	}

	public void setStopLossPrice(final double stopLossPrice) {
		this.stopLossPrice = stopLossPrice;
	}

	public void setStopOrderPresent(final boolean stopOrderPresent) {
		this.stopOrderPresent = stopOrderPresent;
	}

	public void setStopOrderRef(final String stopOrderRef) {
		this.stopOrderRef = stopOrderRef;
	}

	public void setTakeProfitPrice(final double takeProfitPrice) {
		this.takeProfitPrice = takeProfitPrice;
	}

	@Override
	public double getAmount() {
		return this.amount;
	}

	@Override
	public boolean isBuyOrSell() {
		return this.buyOrSell;
	}

	@Override
	public String getContractCode() {
		return this.contractCode;
	}

	@Override
	public double getExecutedPrice() {
		return this.executedPrice;
	}

	public boolean isLimitOrderPresent() {
		return this.limitOrderPresent;
	}

	public String getLimitOrderRef() {
		return this.limitOrderRef;
	}

	@Override
	public String getOrderNo() {
		return this.orderNo;
	}

	@Override
	public double getRequestPrice() {
		return this.requestPrice;
	}

	@Override
	public double getStopLossPrice() {
		return this.stopLossPrice;
	}

	public boolean isStopOrderPresent() {
		return this.stopOrderPresent;
	}

	public String getStopOrderRef() {
		return this.stopOrderRef;
	}

	@Override
	public double getTakeProfitPrice() {
		return this.takeProfitPrice;
	}
	
	/**
	 * Unlike the request builder, it has no set-flags and no defaults: unset strings stay null,
	 * doubles 0.0 and booleans false.
	 */
	public static class AddDealRequestReplyImplBuilder {
	    private String orderNo;
	    private String contractCode;
	    private boolean buyOrSell;
	    private double requestPrice;
	    private double executedPrice;
	    private double amount;
	    private boolean limitOrderPresent;
	    private String limitOrderRef;
	    private double takeProfitPrice;
	    private boolean stopOrderPresent;
	    private String stopOrderRef;
	    private double stopLossPrice;
	    
	    /**
	     * Package-private, so outside code obtains builders through
	     * AddDealRequestReplyImpl.builder().
	     */
	    AddDealRequestReplyImplBuilder() {
	    }
	    
	    public AddDealRequestReplyImplBuilder amount(final double amount) {
			this.amount = amount;
			return this;
		}
	    
	    public AddDealRequestReplyImplBuilder executedPrice(final double executedPrice) {
			this.executedPrice = executedPrice;
			return this;
		}
	    
	    public AddDealRequestReplyImplBuilder orderNo(final String orderNo) {
			this.orderNo = orderNo;
			return this;
		}
	    
	    public AddDealRequestReplyImplBuilder stopLossPrice(final double stopLossPrice) {
			this.stopLossPrice = stopLossPrice;
			return this;
		}

		public AddDealRequestReplyImplBuilder takeProfitPrice(final double takeProfitPrice) {
			this.takeProfitPrice = takeProfitPrice;
			return this;
		}

		/**
		 * Prints the builder's current raw values, nulls included.
		 */
		@Override
		public String toString() {
			return "AddDealRequestReplyImpl.AddDealRequestReplyImplBuilder(orderNo=" + this.orderNo
				+ ", contractCode=" + this.contractCode
				+ ", buyOrSell=" + this.buyOrSell
				+ ", requestPrice=" + this.requestPrice
				+ ", executedPrice=" + this.executedPrice
				+ ", amount=" + this.amount
				+ ", limitOrderPresent=" + this.limitOrderPresent
				+ ", limitOrderRef=" + this.limitOrderRef
				+ ", takeProfitPrice=" + this.takeProfitPrice
				+ ", stopOrderPresent=" + this.stopOrderPresent
				+ ", stopOrderRef=" + this.stopOrderRef
				+ ", stopLossPrice=" + this.stopLossPrice
				+ ")";
		}

		/**
		 * Passes the current values straight to the constructor. Each call creates a new instance,
		 * and setters called on that instance afterwards leave the builder unchanged.
		 */
		public AddDealRequestReplyImpl build() {
			return new AddDealRequestReplyImpl(orderNo, contractCode, buyOrSell, requestPrice, executedPrice, amount,  limitOrderPresent, limitOrderRef,
					takeProfitPrice, stopOrderPresent,  stopOrderRef, stopLossPrice);
		}

		public AddDealRequestReplyImplBuilder limitOrderPresent(final boolean limitOrderPresent) {
			this.limitOrderPresent = limitOrderPresent;
			return this;
		}

		public AddDealRequestReplyImplBuilder requestPrice(final double requestPrice) {
			this.requestPrice = requestPrice;
			return this;
		}

		public AddDealRequestReplyImplBuilder stopOrderRef(final String stopOrderRef) {
			this.stopOrderRef = stopOrderRef;
			return this;
		}

		public AddDealRequestReplyImplBuilder buyOrSell(final boolean buyOrSell) {
			this.buyOrSell = buyOrSell;
			return this;
		}

		public AddDealRequestReplyImplBuilder limitOrderRef(final String limitOrderRef) {
			this.limitOrderRef = limitOrderRef;
			return this;
		}

		public AddDealRequestReplyImplBuilder stopOrderPresent(final boolean stopOrderPresent) {
			this.stopOrderPresent = stopOrderPresent;
			return this;
		}

		public AddDealRequestReplyImplBuilder contractCode(final String contractCode) {
			this.contractCode = contractCode;
			return this;
		}
	}
}
