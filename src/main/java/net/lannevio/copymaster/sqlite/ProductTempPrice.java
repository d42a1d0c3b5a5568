/*
 * Plain record of one product's stored quote: code, sell, buy, high, low and datetime, with
 * getters and setters and no logic. Every field is boxed, so any of them can be null.
 * ProductTempPriceDao writes a null as SQL NULL and reads NULL back as null.
 */
package net.lannevio.copymaster.sqlite;

/**
 * The last known quote of a product (code), kept to show a price before the first live tick
 * arrives; stored by ProductTempPriceDao.
 */
public class ProductTempPrice {

    private String code;
    private Double sell;
    private Double buy;
    private Double highPrice;
    private Double lowPrice;
    private Long datetime;

    /**
     * Takes the fields in table column order, which is how ProductTempPriceDao's readEntity calls
     * it.
     */
    public ProductTempPrice(String code, Double sell, Double buy, Double highPrice,
            Double lowPrice, Long datetime) {
        this.code = code;
        this.sell = sell;
        this.buy = buy;
        this.highPrice = highPrice;
        this.lowPrice = lowPrice;
        this.datetime = datetime;
    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public ProductTempPrice() {
    }

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Double getSell() {
        return this.sell;
    }

    public void setSell(Double sell) {
        this.sell = sell;
    }

    public Double getBuy() {
        return this.buy;
    }

    public void setBuy(Double buy) {
        this.buy = buy;
    }

    public Double getHighPrice() {
        return this.highPrice;
    }

    public void setHighPrice(Double highPrice) {
        this.highPrice = highPrice;
    }

    public Double getLowPrice() {
        return this.lowPrice;
    }

    public void setLowPrice(Double lowPrice) {
        this.lowPrice = lowPrice;
    }

    public Long getDatetime() {
        return this.datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
