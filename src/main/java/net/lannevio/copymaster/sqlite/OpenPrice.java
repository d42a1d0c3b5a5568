/*
 * Holds one symbol's high, low, open and close prices with open and close timestamps, filled
 * either by Gson from the JSON keys named in @SerializedName or by OpenPriceDao from the
 * OPEN_PRICE table, and computes the percentage change of a price against the close.
 */
package net.lannevio.copymaster.sqlite;

import com.google.gson.annotations.SerializedName;

public class OpenPrice {

    /**
     * The JSON keys are capitalized while the fields are not, so renaming a field leaves Gson
     * parsing unchanged, but editing an annotation value changes which JSON key is read.
     */
    @SerializedName("Symbol")
    private String symbol;
    @SerializedName("High")
    private float high;
    @SerializedName("Low")
    private float low;
    @SerializedName("Open")
    private float open;
    @SerializedName("Close")
    private float close;
    @SerializedName("OpenTimestamp")
    private long openTimestamp;
    @SerializedName("CloseTimestamp")
    private long closeTimestamp;
    public OpenPrice(String symbol, float high, float low, float open,
            float close, long openTimestamp, long closeTimestamp) {
        this.symbol = symbol;
        this.high = high;
        this.low = low;
        this.open = open;
        this.close = close;
        this.openTimestamp = openTimestamp;
        this.closeTimestamp = closeTimestamp;
    }
    public OpenPrice() {
    }
    
    /**
     * Returns the percent change from close to currenPrice, for example close 100 and current 102
     * give (102 − 100) × 100 / 100 = 2.0; a zero close returns 0 instead of an infinite or NaN
     * float.
     */
    public float calChangePrice(float currenPrice){
        
        if (close == 0)
            return 0.0f;

        return ((currenPrice-close)*100f)/close;
    }
    
    public float getClose() {
        return this.close;
    }
    public long getCloseTimestamp() {
        return this.closeTimestamp;
    }
    public float getHigh() {
        return this.high;
    }
    public float getLow() {
        return this.low;
    }
    public float getOpen() {
        return this.open;
    }
    public long getOpenTimestamp() {
        return this.openTimestamp;
    }
    public String getSymbol() {
        return this.symbol;
    }
    public void setClose(float close) {
        this.close = close;
    }
    public void setCloseTimestamp(long closeTimestamp) {
        this.closeTimestamp = closeTimestamp;
    }
    public void setHigh(float high) {
        this.high = high;
    }
    /**
     * Narrows both doubles to float, so digits beyond float precision are lost.
     */
    public void setHighLow(double high, double low) {
        this.high = (float)high;
        this.low = (float)low;
    }
    public void setLow(float low) {
        this.low = low;
    }
    public void setOpen(float open) {
        this.open = open;
    }
    public void setOpenTimestamp(long openTimestamp) {
        this.openTimestamp = openTimestamp;
    }
    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
