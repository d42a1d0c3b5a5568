/*
 * Holds one symbol's settings, which DataSyncManager parses with Gson from the hub's symbols push
 * and stores in DataCache by symbol. Gson fills the private fields by their names, so each field
 * name must match the key the hub sends; a renamed field keeps its default. The getters and
 * setters only read and write the fields, and getVolumeStep is a second name for offset.
 */
package net.lannevio.copymaster.bean;

/**
 * The trading settings of one symbol, as the trading server sends them.
 *
 * <p>Volumes are in lots; contractSize converts lots to the raw amount the server trades (raw =
 * lots × contractSize). offset is the volume step the steppers add, tickStep the price step, point
 * the price of one point. A stop or limit must keep stopLimitPrice (in price) or stopLimitPoint (in
 * points) from the market. isTrading is 0 while the symbol is closed for trading.
 */
public class SymbolConfig {
    private String symbol;
    private String description;
    /**
     * The number of decimals prices are shown with. DataSyncManager formats each tick's bid and
     * ask text with it, and uses 5 while no config for the symbol is stored.
     */
    private int digits;
    private int stopLimitPoint;
    private float stopLimitPrice;
    /**
     * The units in one lot. PositionStore multiplies price difference × lots × contractSize, so
     * 0.1 lots of a 100000 contract moving by 0.0025 gives 25.00. UpdateOrder carries this value
     * along with its amount.
     */
    private float contractSize;
    private double point;
    private double spreadDiff;
    private double volumeMax;
    private double volumeMin;
    /**
     * getVolumeStep returns this same value, so changing offset changes the volume step too.
     */
    private double offset;
    private int isTrading;
    private float tickStep;
    private int stopsLevel;
    private String calcMode;

    /**
     * Used by code that builds a config directly. When plain Gson parses the hub's push, this
     * class has no no-argument constructor, so Gson fills the fields without running this
     * constructor.
     */
    public SymbolConfig(String symbol,
                        String description,
                        int digits,
                        int stopLimitPoint,
                        float stopLimitPrice,
                        float contractSize,
                        double point,
                        double spreadDiff,
                        double volumeMax,
                        double volumeMin,
                        double offset,
                        int isTrading,
                        float tickStep,
                        int stopsLevel,
                        String calcMode) {
        this.symbol = symbol;
        this.description = description;
        this.digits = digits;
        this.stopLimitPoint = stopLimitPoint;
        this.stopLimitPrice = stopLimitPrice;
        this.contractSize = contractSize;
        this.point = point;
        this.spreadDiff = spreadDiff;
        this.volumeMax = volumeMax;
        this.volumeMin = volumeMin;
        this.offset = offset;
        this.isTrading = isTrading;
        this.tickStep = tickStep;
        this.stopsLevel = stopsLevel;
        this.calcMode = calcMode;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getDigits() {
        return digits;
    }

    public void setDigits(int digits) {
        this.digits = digits;
    }

    public int getStopLimitPoint() {
        return stopLimitPoint;
    }

    public void setStopLimitPoint(int stopLimitPoint) {
        this.stopLimitPoint = stopLimitPoint;
    }

    public float getStopLimitPrice() {
        return stopLimitPrice;
    }

    public void setStopLimitPrice(float stopLimitPrice) {
        this.stopLimitPrice = stopLimitPrice;
    }

    public float getContractSize() {
        return contractSize;
    }

    public void setContractSize(float contractSize) {
        this.contractSize = contractSize;
    }

    public double getPoint() {
        return point;
    }

    public void setPoint(double point) {
        this.point = point;
    }

    public double getSpreadDiff() {
        return spreadDiff;
    }

    public void setSpreadDiff(double spreadDiff) {
        this.spreadDiff = spreadDiff;
    }

    public double getVolumeMax() {
        return volumeMax;
    }

    public void setVolumeMax(double volumeMax) {
        this.volumeMax = volumeMax;
    }

    public double getVolumeMin() {
        return volumeMin;
    }

    public void setVolumeMin(double volumeMin) {
        this.volumeMin = volumeMin;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public int getIsTrading() {
        return isTrading;
    }

    public void setIsTrading(int isTrading) {
        this.isTrading = isTrading;
    }

    public float getTickStep() {
        return tickStep;
    }

    public void setTickStep(float tickStep) {
        this.tickStep = tickStep;
    }

    public int getStopsLevel() {
        return stopsLevel;
    }

    public void setStopsLevel(int stopsLevel) {
        this.stopsLevel = stopsLevel;
    }

    public String getCalcMode() {
        return calcMode;
    }

    public void setCalcMode(String calcMode) {
        this.calcMode = calcMode;
    }

    /**
     * The volume step; the same step the steppers move by.
     */
    public double getVolumeStep() {
        // Returns offset itself: with an offset of 0.01, a volume of 0.01 steps to 0.02, then
        // 0.03.
        return offset;
    }
}
