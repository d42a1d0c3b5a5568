/*
 * Serializable data holder for one order record: a ticket, symbol, volumes, prices, timestamps and
 * several integer codes, registered with Mt5OrderDao by DaoSession. Every field is a boxed type,
 * so null stands for a value never set. Values only pass through the constructors and accessors;
 * nothing here checks or derives them.
 */
package net.lannevio.copymaster.sqlite;

import java.io.Serializable;

/**
 * Without equals or hashCode overrides, two orders with the same ticket still compare as different
 * objects.
 */
public class Mt5Order implements Serializable{
	/**
	 * Changing this value makes Java deserialization of earlier streams fail with
	 * InvalidClassException; serialization finds it whatever its access modifier, as long as it is
	 * static final long.
	 */
	static final long serialVersionUID = 48;
	
	private Long Ticket;        //订单编号
	private String Symbol;      //货币对
	private Integer Type;
	
	/**
	 * Volumes are Double while the prices below are Float, so a price keeps only about seven
	 * significant digits.
	 */
	private Double InitialVolume;
	
	private Double RemainVolume;
	
	private Float PriceOrder;
	
	private Float SL;
	private Float TP;
	private Float CurrentPrice;
	
	/**
	 * Stored as plain Long values with no unit or epoch fixed here; readers must agree with the
	 * code that wrote them.
	 */
	private Long TimeSetup;
	private Long TimeExpiration;
	private Long TimeDone;
	private Integer State;
	private Integer Action;
	private Integer GoodTillType;
	
	/**
	 * Sets every field except GoodTillType, which stays null; the longer constructor further down
	 * sets that one too.
	 */
	public Mt5Order(Long ticket, String symbol, Integer type,
			Double initialVolume, Double remainVolume, Float priceOrder,
			Float sL, Float tP, Float currentPrice, Long timeSetup,
			Long timeExpiration, Long timeDone, Integer state,
			Integer action) {
		super();
		this.Ticket = ticket;
		this.Symbol = symbol;
		this.Type = type;
		this.InitialVolume = initialVolume;
		this.RemainVolume = remainVolume;
		this.PriceOrder = priceOrder;
		this.SL = sL;
		this.TP = tP;
		this.CurrentPrice = currentPrice;
		this.TimeSetup = timeSetup;
		this.TimeExpiration = timeExpiration;
		this.TimeDone = timeDone;
		this.State = state;
		this.Action = action;
	}
	public Integer getAction() {
		return Action;
	}
	public Float getCurrentPrice() {
		return CurrentPrice;
	}
	public Integer getGoodTillType() {
		return GoodTillType;
	}
	public Double getInitialVolume() {
		return InitialVolume;
	}
	public Float getPriceOrder() {
		return PriceOrder;
	}
	public Double getRemainVolume() {
		return RemainVolume;
	}
	public Float getSL() {
		return SL;
	}
	public Integer getState() {
		return State;
	}
	public String getSymbol() {
		return Symbol;
	}
	public Float getTP() {
		return TP;
	}
	public Long getTicket() {
		return Ticket;
	}
	public Long getTimeDone() {
		return TimeDone;
	}
	public Long getTimeExpiration() {
		return TimeExpiration;
	}
	public Long getTimeSetup() {
		return TimeSetup;
	}
	public Integer getType() {
		return Type;
	}
	public void setAction(Integer action) {
		this.Action = action;
	}
	public void setCurrentPrice(Float currentPrice) {
		this.CurrentPrice = currentPrice;
	}
	/**
	 * Apart from the fifteen-argument constructor, this setter is the only writer of GoodTillType.
	 */
	public void setGoodTillType(Integer goodTillType) {
		this.GoodTillType = goodTillType;
	}
	public void setInitialVolume(Double initialVolume) {
		this.InitialVolume = initialVolume;
	}
	public void setPriceOrder(Float priceOrder) {
		this.PriceOrder = priceOrder;
	}
	public void setRemainVolume(Double remainVolume) {
		this.RemainVolume = remainVolume;
	}
	public void setSL(Float sL) {
		this.SL = sL;
	}
	public void setState(Integer state) {
		this.State = state;
	}
	public void setSymbol(String symbol) {
		this.Symbol = symbol;
	}
	public void setTP(Float tP) {
		this.TP = tP;
	}
	public void setTicket(Long ticket) {
		this.Ticket = ticket;
	}
	public void setTimeDone(Long timeDone) {
		this.TimeDone = timeDone;
	}
	public void setTimeExpiration(Long timeExpiration) {
		this.TimeExpiration = timeExpiration;
	}
	public void setTimeSetup(Long timeSetup) {
		this.TimeSetup = timeSetup;
	}
	public void setType(Integer type) {
		this.Type = type;
	}
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public Mt5Order() {
		super();
	}
	
	/**
	 * Same as the first constructor plus GoodTillType, so it is the only constructor that sets all
	 * fifteen fields.
	 */
	public Mt5Order(Long ticket, String symbol, Integer type,
			Double initialVolume, Double remainVolume, Float priceOrder,
			Float sL, Float tP, Float currentPrice, Long timeSetup,
			Long timeExpiration, Long timeDone, Integer state,
			Integer action, Integer goodTillType) {
		super();
		this.Ticket = ticket;
		this.Symbol = symbol;
		this.Type = type;
		this.InitialVolume = initialVolume;
		this.RemainVolume = remainVolume;
		this.PriceOrder = priceOrder;
		this.SL = sL;
		this.TP = tP;
		this.CurrentPrice = currentPrice;
		this.TimeSetup = timeSetup;
		this.TimeExpiration = timeExpiration;
		this.TimeDone = timeDone;
		this.State = state;
		this.Action = action;
		this.GoodTillType = goodTillType;
	}
	
	
}
