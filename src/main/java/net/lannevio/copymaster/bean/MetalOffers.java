/*
 * A mutable quote row. The constructor sets the names, icon, prices, day range and change. Each
 * tick then replaces the prices, directions, time and change through updatePriceTick. The day low
 * and high change only through their setters.
 */
package net.lannevio.copymaster.bean;

/**
 * A quote row of the product list: the product's names and icon, the sell ([sale], the bid) and
 * buy ([buy], the ask) prices with their direction against the previous quote (1 up, -1 down, 0
 * unchanged), the day's low and high, the change in percent and the quote time in seconds.
 */
public class MetalOffers {
    private String name;
    private String quoteName;
    private String symbol;
    private String icon;
    private long date;
    private float sale;
    private float sale_lowest;
    private float buy;
    private float buy_highest;
    private float change;
    private int buyUpOrDown;
    private int saleUpOrDown;

    /**
     * Both directions start at 0 (unchanged); only a tick or a setter moves them.
     */
    public MetalOffers(String name, String quoteName, String symbol, String icon, long date,
                       float sale, float sale_lowest, float buy, float buy_highest, float change) {
        this.name = name;
        this.quoteName = quoteName;
        this.symbol = symbol;
        this.icon = icon;
        this.date = date;
        this.sale = sale;
        this.sale_lowest = sale_lowest;
        this.buy = buy;
        this.buy_highest = buy_highest;
        this.change = change;
    }

    /**
     * Takes the prices, their directions and the time of [tick] (its bid is the sell price, its
     * ask the buy price) and the [change] worked out for it.
     */
    public void updatePriceTick(RecievePriceTick tick, float change) {
        // The bid becomes the sell price and the ask the buy price. sale_lowest and buy_highest
        // are left as they were, so a new bid below sale_lowest does not lower it.
        this.sale = tick.getBid();
        this.buy = tick.getAsk();
        // The directions are copied as the tick reports them, not recomputed against the previous
        // sale and buy.
        this.saleUpOrDown = tick.getBidUpOrDown();
        this.buyUpOrDown = tick.getAskUpOrDown();
        this.date = tick.getTime();
        // change is taken as given; this method does not derive it from the prices.
        this.change = change;
    }

    public String getName() {
        return name;
    }

    public String getQuoteName() {
        return quoteName;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getIcon() {
        return icon;
    }

    public long getDate() {
        return date;
    }

    public float getSale() {
        return sale;
    }

    public float getSale_lowest() {
        return sale_lowest;
    }

    public void setSale_lowest(float sale_lowest) {
        this.sale_lowest = sale_lowest;
    }

    public float getBuy() {
        return buy;
    }

    public float getBuy_highest() {
        return buy_highest;
    }

    public void setBuy_highest(float buy_highest) {
        this.buy_highest = buy_highest;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    public int getBuyUpOrDown() {
        return buyUpOrDown;
    }

    public void setBuyUpOrDown(int buyUpOrDown) {
        this.buyUpOrDown = buyUpOrDown;
    }

    public int getSaleUpOrDown() {
        return saleUpOrDown;
    }

    public void setSaleUpOrDown(int saleUpOrDown) {
        this.saleUpOrDown = saleUpOrDown;
    }
}
