/*
 * Holds one order as an immutable value: every order attribute is a public final field, read
 * directly or through a getter, and several getters also serve the OrderInfo interface. Instances
 * are made by the nested builder. builder() starts an empty one, and toBuilder() starts one
 * pre-filled from an existing record. build() then passes every value positionally to the
 * package-private constructor. Selected string, time, list and executed-value fields carry a "was
 * set" flag in the builder, and build() swaps in a fixed default when the flag is false. equals,
 * hashCode and toString all cover the same full set of fields, so two records compare equal only
 * when every attribute matches.
 */
package app.trading.model;

import app.quote.model.OrderInfo;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.List;

public final class OrderRecord implements OrderInfo {

    /**
     * The getters below return these same fields unchanged, so reading a field directly and
     * calling its getter always give the same value.
     */
    public final int orderNo;  /** 報價編號    */
    public final String viewRef; /** 對外參考值   */
    public final int status;     /**  狀態    */
    public final String account;     /**  帳號     */
    /**
     * Unlike the string fields that have default methods, this one has no builder default, so it
     * stays null when the builder never sets it.
     */
    public final String contractCode;   /** 商品代號    */
    public final String tradeDate; /** 交易日期    */
    public final boolean buyOrSell;   /** 買賣別   */
    public final double amount;   /** 委託數量  */
    public final int goodTill;    /** 委託效期  */
    /**
     * Nothing in this class derives either goodTillDateStr or goodTillDate from the other. A
     * builder caller who sets one must set the other to match, or the two will disagree.
     */
    public final String goodTillDateStr;  /** 效期(日期字串) */
    public final LocalDateTime goodTillDate;  /** 效期(日期) */
    public final double requestPrice;  /** 委託價格  */
    public final String dealer;   /** 成交商   */
    public final int liquidationMethod; /** 平倉回報類型   */
    public final String liquidationRef; /** 交割類別參考字串  */
    /**
     * The constructor stores the list reference passed in without copying it. When the builder
     * never sets it, the value is the shared immutable empty list from Collections.emptyList().
     */
    public final List<OrderLiquidationEntry> liquidation; /** 部位組成   */
    public final int ocoRef;  /** OCO參考值  */
    public final double liqRate; /** 執行匯率   */
    public final boolean limitOrStop; /** 停利停損單類別   */
    public final int trailingStopSize; /** 移動停損設定值   */
    public final double refRate; /** 停損執行的參考匯率   */
    public final String targetPosition; /** 鎖定部位   */
    public final double takeProfitPrice; /** 委託停利價格   */
    public final double stopLossPrice; /** 委託停損價格   */
    public final String createDate; /** 委託日期   */
    /**
     * When the builder leaves this unset, it holds LocalDateTime.MIN. Because that is earlier than
     * any real timestamp, an isBefore or isAfter check on an unset record treats it as the
     * earliest possible time.
     */
    public final LocalDateTime createdTime; /** 委託時間   */
    public final String cancelledDate; /** 刪單日期   */
    /**
     * Each string form sits beside its LocalDateTime counterpart (cancelledTime, executedTime),
     * and nothing here converts between them. The two can differ if the builder caller sets them
     * inconsistently.
     */
    public final String cancelledTimeStr; /** 刪單時間字串   */
    public final String executedDate; /** 成交日期   */
    public final String executedTimeStr; /** 成交時間字串   */
    public final LocalDateTime executedTime; /** 成交時間   */
    public final LocalDateTime cancelledTime; /** 刪單時間   */
    /**
     * Unset executed amount and price both default to 0.0, so a record built without them cannot
     * be told apart from one explicitly given 0.0.
     */
    public final double executedAmount; /** 成交數量   */
    public final double executedPrice; /** 成交價格   */

    /**
     * Returns "" when the builder never set the account. It returns null only when
     * setAccount(null) was called explicitly, because the flag then counts as set.
     */
    public final String getAccount() {
        return this.account;
    }
    public final String getViewRef() {
        return this.viewRef;
    }
    @Override
    public final boolean isBuyOrSell() {
        return this.buyOrSell;
    }
     public final int getStatus() {
         return this.status;
     }
    @Override
    public final double getAmount() {
        return this.amount;
    }
     @Override
     public final int getGoodTill() {
         return this.goodTill;
     }

     public final String getExecutedDate() {
         return this.executedDate;
     }

     /**
      * Returns LocalDateTime.MIN for a record whose executed time was never set, rather than null.
      */
     @Override
     public final LocalDateTime getExecutedTime() {
         return this.executedTime;
     }

    @Override
    public final double getExecutedPrice() {
        return this.executedPrice;
    }

     public final String getCreateDate(){
        return this.createDate;
     }
     public final String getGoodTillDateStr() {
         return this.goodTillDateStr;

     }
     @Override
     public final LocalDateTime getGoodTillDate(){
        return this.goodTillDate;
     }

     @Override
     public final double getRequestPrice(){
        return this.requestPrice;
     }

    public final String getTradeDate(){
        return this.tradeDate;
     }

    public final String getDealer(){
        return this.dealer;
    }

    @Override
    public final int getLiquidationMethod(){
        return this.liquidationMethod;
    }
    @Override
    public final String getLiquidationRef(){
        return this.liquidationRef;
    }

    /**
     * Returns the stored list itself. Whether callers can modify it depends on the list the
     * builder received, and the default empty list rejects modification.
     */
    public final List<OrderLiquidationEntry> getLiquidation(){
        return this.liquidation;
    }

    public final int getOcoRef(){
        return this.ocoRef;
    }

    public final double getLiqRate(){
        return this.liqRate;
    }
    public final double getExecutedAmount(){
        return this.executedAmount;
    }
    @Override
    public final LocalDateTime getCreatedTime(){
        return this.createdTime;
    }

    public final int getTrailingStopSize() {
        return this.trailingStopSize;
    }

    public final double getRefRate(){
        return this.refRate;
    }

    public final String getTargetPosition(){
        return this.targetPosition;
    }

    @Override
    public final double getTakeProfitPrice(){
        return this.takeProfitPrice;
    }

    @Override
    public final double getStopLossPrice(){
        return this.stopLossPrice;
    }

    public final String getCancelledDate(){
        return this.cancelledDate;
    }
    public final String getCancelledTimeStr(){
        return this.cancelledTimeStr;
    }
    public final String getExecutedTimeStr(){
        return this.executedTimeStr;
    }
    @Override
    public final LocalDateTime getCancelledTime(){
        return this.cancelledTime;
    }

    @Override
    public final boolean isLimitOrStop() {
        return limitOrStop;
    }

    /**
     * May return null, since contractCode has no builder default.
     */
    @Override
    public final String getContractCode() {
        return contractCode;
    }

    @Override
    public final int getOrderNo() {
        return orderNo;
    }

    /**
     * The new builder has every "set" flag false. A build() with no setter calls therefore yields
     * "" strings, LocalDateTime.MIN times, an empty list and 0.0 executed values. The unflagged
     * fields take Java's zero values: 0, false, and null for contractCode.
     */
    public static OrderRecordBuilder builder() {
        return new OrderRecordBuilder();
    }

    // Defaults used by the builder for fields that were never set
    private static String defaultViewRef() {
        // The string defaults are empty strings, not null. This lets equals, hashCode and toString
        // work on unset fields, and lets callers call String methods without a null check.
        return "";
    }

    private static String defaultAccount() {
        return "";
    }

    private static String defaultTradeDate() {
        return "";
    }

    private static String defaultGoodTillDateStr() {
        return "";
    }

    private static LocalDateTime defaultGoodTillDate() {
        // LocalDateTime.MIN is the earliest value LocalDateTime supports, used here as the
        // placeholder for an unset good-till date.
        return LocalDateTime.MIN;
    }

    private static String defaultDealer() {
        return "";
    }

    private static String defaultLiquidationRef() {
        return "";
    }

    private static List<OrderLiquidationEntry> defaultLiquidation() {
        // Collections.emptyList() returns an immutable shared instance, so calling add on a
        // default liquidation list throws UnsupportedOperationException.
        return Collections.emptyList();
    }

    private static String defaultTargetPosition() {
        return "";
    }

    private static String defaultCreateDate() {
        return "";
    }

    private static LocalDateTime defaultCreatedTime() {
        return LocalDateTime.MIN;
    }

    private static String defaultCancelledDate() {
        return "";
    }

    private static String defaultCancelledTimeStr() {
        return "";
    }

    private static String defaultExecutedDate() {
        return "";
    }

    private static String defaultExecutedTimeStr() {
        return "";
    }

    private static LocalDateTime defaultExecutedTime() {
        return LocalDateTime.MIN;
    }

    private static LocalDateTime defaultCancelledTime() {
        return LocalDateTime.MIN;
    }

    private static double defaultExecutedAmount() {
        // The executed values default to 0.0, which is the same value Java would give an unset
        // double. The flag is kept anyway so build() handles them the same way as the other
        // defaulted fields.
        return 0.0;
    }

    private static double defaultExecutedPrice() {
        return 0.0;
    }

    public OrderRecordBuilder toBuilder() {
        // Copies all 34 fields through the setters. Every "set" flag becomes true, so a later
        // build() keeps each copied value, including an explicit null, instead of re-applying
        // defaults. toBuilder().build() therefore equals the original record and shares its
        // liquidation list reference.
        return new OrderRecordBuilder().setOrderNo(this.orderNo).setViewRef(this.viewRef).setStatus(this.status).setAccount(this.account).setContractCode(this.contractCode).setTradeDate(this.tradeDate).setBuyOrSell(this.buyOrSell).setAmount(this.amount).setGoodTill(this.goodTill).setGoodTillDateStr(this.goodTillDateStr).setGoodTillDate(this.goodTillDate).setRequestPrice(this.requestPrice).setDealer(this.dealer).setLiquidationMethod(this.liquidationMethod).setLiquidationRef(this.liquidationRef).setLiquidation(this.liquidation).setOcoRef(this.ocoRef).setLiqRate(this.liqRate).setLimitOrStop(this.limitOrStop).setTrailingStopSize(this.trailingStopSize).setRefRate(this.refRate).setTargetPosition(this.targetPosition).setTakeProfitPrice(this.takeProfitPrice).setStopLossPrice(this.stopLossPrice).setCreateDate(this.createDate).setCreatedTime(this.createdTime).setCancelledDate(this.cancelledDate).setCancelledTimeStr(this.cancelledTimeStr).setExecutedDate(this.executedDate).setExecutedTimeStr(this.executedTimeStr).setExecutedTime(this.executedTime).setCancelledTime(this.cancelledTime).setExecutedAmount(this.executedAmount).setExecutedPrice(this.executedPrice);
    }

    /**
     * Package-private, so only code in this package, normally the builder's build(), creates
     * records. The parameters are positional, and many share a type (String, double,
     * LocalDateTime). Swapping two of them in the call at build() still compiles and silently
     * stores values in the wrong fields, so the order here and in build() must stay aligned.
     */
    OrderRecord(int orderNo, String viewRef, int status, String account, String contractCode, String tradeDate, boolean buyOrSell, double amount, int goodTill, String goodTillDateStr, LocalDateTime goodTillDate, double requestPrice, String dealer, int liquidationMethod, String liquidationRef, List<OrderLiquidationEntry> liquidation, int ocoRef, double liqRate, boolean limitOrStop, int trailingStopSize, double refRate, String targetPosition, double takeProfitPrice, double stopLossPrice, String createDate, LocalDateTime createdTime, String cancelledDate, String cancelledTimeStr, String executedDate, String executedTimeStr, LocalDateTime executedTime, LocalDateTime cancelledTime, double executedAmount, double executedPrice) {
        this.orderNo = orderNo;
        this.viewRef = viewRef;
        this.status = status;
        this.account = account;
        this.contractCode = contractCode;
        this.tradeDate = tradeDate;
        this.buyOrSell = buyOrSell;
        this.amount = amount;
        this.goodTill = goodTill;
        this.goodTillDateStr = goodTillDateStr;
        this.goodTillDate = goodTillDate;
        this.requestPrice = requestPrice;
        this.dealer = dealer;
        this.liquidationMethod = liquidationMethod;
        this.liquidationRef = liquidationRef;
        this.liquidation = liquidation;
        this.ocoRef = ocoRef;
        this.liqRate = liqRate;
        this.limitOrStop = limitOrStop;
        this.trailingStopSize = trailingStopSize;
        this.refRate = refRate;
        this.targetPosition = targetPosition;
        this.takeProfitPrice = takeProfitPrice;
        this.stopLossPrice = stopLossPrice;
        this.createDate = createDate;
        this.createdTime = createdTime;
        this.cancelledDate = cancelledDate;
        this.cancelledTimeStr = cancelledTimeStr;
        this.executedDate = executedDate;
        this.executedTimeStr = executedTimeStr;
        this.executedTime = executedTime;
        this.cancelledTime = cancelledTime;
        this.executedAmount = executedAmount;
        this.executedPrice = executedPrice;
    }

    /**
     * Mutable and not synchronized. Each setter overwrites the previous value and returns the same
     * builder for chaining, and build() can be called repeatedly, each time producing a new record
     * from the current values.
     */
    public static class OrderRecordBuilder {
        /**
         * Fields without a paired flag, such as orderNo, status, contractCode, amount and the
         * price fields, go to the record as they stand. An unset one becomes 0, 0.0, false or
         * null.
         */
        private int orderNo;
        /**
         * Each value$flag pair lets build() tell "never set" from "set to null or zero". For
         * example, setViewRef(null) sets viewRefSet to true, so the record keeps null instead of
         * "".
         */
        private String viewRef$value;
        private  boolean viewRefSet;
        private int status;
        private String account$value;
        private boolean accountSet;
        private String contractCode;
        private String tradeDate$value;
        private boolean tradeDateSet;
        private boolean buyOrSell;
        private double amount;
        private int goodTill;
        private String goodTillDateStr$value;
        private boolean goodTillDateStrSet;
        private LocalDateTime goodTillDate$value;
        private  boolean goodTillDateSet;
        private double requestPrice;
        private String dealer$value;
        private boolean dealerSet;
        private int liquidationMethod;
        private String liquidationRef$value;
        private boolean liquidationRefSet;
        private List<OrderLiquidationEntry> liquidation$value;
        private boolean liquidationSet;
        private int ocoRef;
        private double liqRate;
        private boolean limitOrStop;
        private int trailingStopSize;
        private double refRate;
        private String targetPosition$value;
        private boolean targetPositionSet;
        private double takeProfitPrice;
        private double stopLossPrice;
        private String createDate$value;
        private boolean createDateSet;
        private LocalDateTime createdTime$value;
        private boolean createdTimeSet;
        private String cancelledDate$value;
        private boolean cancelledDateSet;
        private String cancelledTimeStr$value;
        private boolean cancelledTimeStrSet;
        private String executedDate$value;
        private boolean executedDateSet;
        private String executedTimeStr$value;
        private boolean executedTimeStrSet;
        private LocalDateTime executedTime$value;
        private boolean executedTimeSet;
        private LocalDateTime cancelledTime$value;
        private boolean cancelledTimeSet;
        private double executedAmount$value;
        private boolean executedAmountSet;
        private double executedPrice$value;
        private boolean executedPriceSet;

        /**
         * Package-private, so code outside the package obtains a builder only through
         * OrderRecord.builder() or toBuilder().
         */
        OrderRecordBuilder() {
        }

        public OrderRecordBuilder setOrderNo(int orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public OrderRecordBuilder setViewRef(String viewRef) {
            // Storing the value and raising the flag together is what makes build() skip the
            // default. Setting only the value would leave the flag false and the value would be
            // discarded.
            this.viewRef$value = viewRef;
            this.viewRefSet = true;
            return this;
        }

        public OrderRecordBuilder setStatus(int status) {
            this.status = status;
            return this;
        }

        public OrderRecordBuilder setAccount(String account) {
            this.account$value = account;
            this.accountSet = true;
            return this;
        }

        public OrderRecordBuilder setContractCode(String contractCode) {
            // No flag is recorded here, so build() has no fallback for contractCode.
            this.contractCode = contractCode;
            return this;
        }

        public OrderRecordBuilder setTradeDate(String tradeDate) {
            this.tradeDate$value = tradeDate;
            this.tradeDateSet=true;
            return this;
        }

        public OrderRecordBuilder setBuyOrSell(boolean buyOrSell) {
            this.buyOrSell = buyOrSell;
            return this;
        }

        public OrderRecordBuilder setAmount(double amount) {
            this.amount = amount;
            return this;
        }

        public OrderRecordBuilder setGoodTill(int goodTill) {
            this.goodTill = goodTill;
            return this;
        }

        public OrderRecordBuilder setGoodTillDateStr(String goodTillDateStr) {
            this.goodTillDateStr$value = goodTillDateStr;
            this.goodTillDateStrSet=true;
            return this;
        }

        public OrderRecordBuilder setGoodTillDate(LocalDateTime goodTillDate) {
            this.goodTillDate$value = goodTillDate;
            this.goodTillDateSet=true;
            return this;
        }

        public OrderRecordBuilder setRequestPrice(double requestPrice) {
            this.requestPrice = requestPrice;
            return this;
        }

        public OrderRecordBuilder setDealer(String dealer) {
            this.dealer$value = dealer;
            this.dealerSet=true;
            return this;
        }

        public OrderRecordBuilder setLiquidationMethod(int liquidationMethod) {
            this.liquidationMethod = liquidationMethod;
            return this;
        }

        public OrderRecordBuilder setLiquidationRef(String liquidationRef) {
            this.liquidationRef$value = liquidationRef;
            this.liquidationRefSet=true;
            return this;
        }

        public OrderRecordBuilder setLiquidation(List<OrderLiquidationEntry> liquidation) {
            // Keeps the caller's list reference. Later changes the caller makes to that list show
            // through every record built from this builder.
            this.liquidation$value = liquidation;
            this.liquidationSet=true;
            return this;
        }

        public OrderRecordBuilder setOcoRef(int ocoRef) {
            this.ocoRef = ocoRef;
            return this;
        }

        public OrderRecordBuilder setLiqRate(double liqRate) {
            this.liqRate = liqRate;
            return this;
        }

        public OrderRecordBuilder setLimitOrStop(boolean limitOrStop) {
            this.limitOrStop = limitOrStop;
            return this;
        }

        public OrderRecordBuilder setTrailingStopSize(int trailingStopSize) {
            this.trailingStopSize = trailingStopSize;
            return this;
        }

        public OrderRecordBuilder setRefRate(double refRate) {
            this.refRate = refRate;
            return this;
        }

        public OrderRecordBuilder setTargetPosition(String targetPosition) {
            this.targetPosition$value = targetPosition;
            this.targetPositionSet=true;
            return this;
        }

        public OrderRecordBuilder setTakeProfitPrice(double takeProfitPrice) {
            this.takeProfitPrice = takeProfitPrice;
            return this;
        }

        public OrderRecordBuilder setStopLossPrice(double stopLossPrice) {
            this.stopLossPrice = stopLossPrice;
            return this;
        }

        public OrderRecordBuilder setCreateDate(String createDate) {
            this.createDate$value = createDate;
            this.createDateSet=true;
            return this;
        }

        public OrderRecordBuilder setCreatedTime(LocalDateTime createdTime) {
            this.createdTime$value = createdTime;
            this.createdTimeSet=true;
            return this;
        }

        public OrderRecordBuilder setCancelledDate(String cancelledDate) {
            this.cancelledDate$value = cancelledDate;
            this.cancelledDateSet=true;
            return this;
        }

        public OrderRecordBuilder setCancelledTimeStr(String cancelledTimeStr) {
            this.cancelledTimeStr$value = cancelledTimeStr;
            this.cancelledTimeStrSet=true;
            return this;
        }

        public OrderRecordBuilder setExecutedDate(String executedDate) {
            this.executedDate$value = executedDate;
            this.executedDateSet=true;
            return this;
        }

        public OrderRecordBuilder setExecutedTimeStr(String executedTimeStr) {
            this.executedTimeStr$value = executedTimeStr;
            this.executedTimeStrSet=true;
            return this;
        }

        public OrderRecordBuilder setExecutedTime(LocalDateTime executedTime) {
            this.executedTime$value = executedTime;
            this.executedTimeSet=true;
            return this;
        }

        public OrderRecordBuilder setCancelledTime(LocalDateTime cancelledTime) {
            this.cancelledTime$value = cancelledTime;
            this.cancelledTimeSet=true;
            return this;
        }

        public OrderRecordBuilder setExecutedAmount(double executedAmount) {
            // Unlike amount and requestPrice, the executed double values go through the flag
            // mechanism. The result is the same 0.0 either way when unset.
            this.executedAmount$value = executedAmount;
            this.executedAmountSet=true;
            return this;
        }

        public OrderRecordBuilder setExecutedPrice(double executedPrice) {
            this.executedPrice$value = executedPrice;
            this.executedPriceSet=true;
            return this;
        }

        /**
         * Reads each flagged field into a local, replaces it with the matching OrderRecord default
         * when its flag is false, then passes all locals and unflagged fields to the constructor.
         * The builder's own state is not changed, so it can be reused. For example,
         * builder().setOrderNo(5).setViewRef(null).build() gives orderNo 5, viewRef null, account
         * "", contractCode null, executedAmount 0.0.
         */
        public OrderRecord build() {
            String viewRef$value = this.viewRef$value;
            if (!this.viewRefSet) {
                viewRef$value = OrderRecord.defaultViewRef();
            }
            String account$value = this.account$value;
            if (!this.accountSet) {
                account$value = OrderRecord.defaultAccount();
            }
            String tradeDate$value = this.tradeDate$value;
            if (!this.tradeDateSet) {
                tradeDate$value = OrderRecord.defaultTradeDate();
            }
            String goodTillDateStr$value = this.goodTillDateStr$value;
            if (!this.goodTillDateStrSet) {
                goodTillDateStr$value = OrderRecord.defaultGoodTillDateStr();
            }
            LocalDateTime goodTillDate$value = this.goodTillDate$value;
            if (!this.goodTillDateSet) {
                goodTillDate$value = OrderRecord.defaultGoodTillDate();
            }
            String dealer$value = this.dealer$value;
            if (!this.dealerSet) {
                dealer$value = OrderRecord.defaultDealer();
            }
            String liquidationRef$value = this.liquidationRef$value;
            if (!this.liquidationRefSet) {
                liquidationRef$value = OrderRecord.defaultLiquidationRef();
            }
            // When liquidation is unset, every record built gets the same shared empty list
            // instance.
            List<OrderLiquidationEntry> liquidation$value = this.liquidation$value;
            if (!this.liquidationSet) {
                liquidation$value = OrderRecord.defaultLiquidation();
            }
            String targetPosition$value = this.targetPosition$value;
            if (!this.targetPositionSet) {
                targetPosition$value = OrderRecord.defaultTargetPosition();
            }
            String createDate$value = this.createDate$value;
            if (!this.createDateSet) {
                createDate$value = OrderRecord.defaultCreateDate();
            }
            LocalDateTime createdTime$value = this.createdTime$value;
            if (!this.createdTimeSet) {
                createdTime$value = OrderRecord.defaultCreatedTime();
            }
            String cancelledDate$value = this.cancelledDate$value;
            if (!this.cancelledDateSet) {
                cancelledDate$value = OrderRecord.defaultCancelledDate();
            }
            String cancelledTimeStr$value = this.cancelledTimeStr$value;
            if (!this.cancelledTimeStrSet) {
                cancelledTimeStr$value = OrderRecord.defaultCancelledTimeStr();
            }
            String executedDate$value = this.executedDate$value;
            if (!this.executedDateSet) {
                executedDate$value = OrderRecord.defaultExecutedDate();
            }
            String executedTimeStr$value = this.executedTimeStr$value;
            if (!this.executedTimeStrSet) {
                executedTimeStr$value = OrderRecord.defaultExecutedTimeStr();
            }
            LocalDateTime executedTime$value = this.executedTime$value;
            if (!this.executedTimeSet) {
                executedTime$value = OrderRecord.defaultExecutedTime();
            }
            LocalDateTime cancelledTime$value = this.cancelledTime$value;
            if (!this.cancelledTimeSet) {
                cancelledTime$value = OrderRecord.defaultCancelledTime();
            }
            double executedAmount$value = this.executedAmount$value;
            if (!this.executedAmountSet) {
                executedAmount$value = OrderRecord.defaultExecutedAmount();
            }
            double executedPrice$value = this.executedPrice$value;
            if (!this.executedPriceSet) {
                executedPrice$value = OrderRecord.defaultExecutedPrice();
            }
            // The argument order mirrors the constructor's parameter list one for one.
            return new OrderRecord(orderNo, viewRef$value, status, account$value, contractCode, tradeDate$value, buyOrSell, amount, goodTill, goodTillDateStr$value, goodTillDate$value, requestPrice, dealer$value, liquidationMethod, liquidationRef$value, liquidation$value, ocoRef, liqRate, limitOrStop, trailingStopSize, refRate, targetPosition$value, takeProfitPrice, stopLossPrice, createDate$value, createdTime$value, cancelledDate$value, cancelledTimeStr$value, executedDate$value, executedTimeStr$value, executedTime$value, cancelledTime$value, executedAmount$value, executedPrice$value);
        }

        @Override
        public String toString() {
            // Shows the builder's raw stored values, not what build() would produce. An unset
            // flagged string therefore prints as null here even though the built record would hold
            // "". The flags themselves are not printed.
            return "OrderRecord.OrderRecordBuilder(orderNo=" + this.orderNo + ", viewRef$value=" + this.viewRef$value + ", status=" + this.status + ", account$value=" + this.account$value + ", contractCode=" + this.contractCode + ", tradeDate$value=" + this.tradeDate$value + ", buyOrSell=" + this.buyOrSell + ", amount=" + this.amount + ", goodTill=" + this.goodTill + ", goodTillDateStr$value=" + this.goodTillDateStr$value + ", goodTillDate$value=" + this.goodTillDate$value + ", requestPrice=" + this.requestPrice + ", dealer$value=" + this.dealer$value + ", liquidationMethod=" + this.liquidationMethod + ", liquidationRef$value=" + this.liquidationRef$value + ", liquidation$value=" + this.liquidation$value + ", ocoRef=" + this.ocoRef + ", liqRate=" + this.liqRate + ", limitOrStop=" + this.limitOrStop + ", trailingStopSize=" + this.trailingStopSize + ", refRate=" + this.refRate + ", targetPosition$value=" + this.targetPosition$value + ", takeProfitPrice=" + this.takeProfitPrice + ", stopLossPrice=" + this.stopLossPrice + ", createDate$value=" + this.createDate$value + ", createdTime$value=" + this.createdTime$value + ", cancelledDate$value=" + this.cancelledDate$value + ", cancelledTimeStr$value=" + this.cancelledTimeStr$value + ", executedDate$value=" + this.executedDate$value + ", executedTimeStr$value=" + this.executedTimeStr$value + ", executedTime$value=" + this.executedTime$value + ", cancelledTime$value=" + this.cancelledTime$value + ", executedAmount$value=" + this.executedAmount$value + ", executedPrice$value=" + this.executedPrice$value + ")";
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // Because OrderRecord is final, no subclass can reach this check, so an instanceof test
        // keeps equals symmetric.
        if (!(o instanceof OrderRecord)) return false;
        final OrderRecord other = (OrderRecord) o;
        if (this.getOrderNo() != other.getOrderNo()) return false;
        if (this.getStatus() != other.getStatus()) return false;
        if (this.isBuyOrSell() != other.isBuyOrSell()) return false;
        // Double.compare is used instead of == so that NaN equals NaN and 0.0 differs from -0.0.
        // This matches the doubleToLongBits hashing in hashCode, which keeps equal records at
        // equal hash codes.
        if (Double.compare(this.getAmount(), other.getAmount()) != 0) return false;
        if (this.getGoodTill() != other.getGoodTill()) return false;
        if (Double.compare(this.getRequestPrice(), other.getRequestPrice()) != 0) return false;
        if (this.getLiquidationMethod() != other.getLiquidationMethod()) return false;
        if (this.getOcoRef() != other.getOcoRef()) return false;
        if (Double.compare(this.getLiqRate(), other.getLiqRate()) != 0) return false;
        if (this.isLimitOrStop() != other.isLimitOrStop()) return false;
        if (this.getTrailingStopSize() != other.getTrailingStopSize()) return false;
        if (Double.compare(this.getRefRate(), other.getRefRate()) != 0) return false;
        if (Double.compare(this.getTakeProfitPrice(), other.getTakeProfitPrice()) != 0) return false;
        if (Double.compare(this.getStopLossPrice(), other.getStopLossPrice()) != 0) return false;
        if (Double.compare(this.getExecutedAmount(), other.getExecutedAmount()) != 0) return false;
        if (Double.compare(this.getExecutedPrice(), other.getExecutedPrice()) != 0) return false;
        final Object this$viewRef = this.getViewRef();
        final Object other$viewRef = other.getViewRef();
        // Each object field is compared null-safely: two nulls match, and one null against a
        // non-null value does not.
        if (this$viewRef == null ? other$viewRef != null : !this$viewRef.equals(other$viewRef)) return false;
        final Object this$account = this.getAccount();
        final Object other$account = other.getAccount();
        if (this$account == null ? other$account != null : !this$account.equals(other$account)) return false;
        final Object this$contractCode = this.getContractCode();
        final Object other$contractCode = other.getContractCode();
        if (this$contractCode == null ? other$contractCode != null : !this$contractCode.equals(other$contractCode))
            return false;
        final Object this$tradeDate = this.getTradeDate();
        final Object other$tradeDate = other.getTradeDate();
        if (this$tradeDate == null ? other$tradeDate != null : !this$tradeDate.equals(other$tradeDate)) return false;
        final Object this$goodTillDateStr = this.getGoodTillDateStr();
        final Object other$goodTillDateStr = other.getGoodTillDateStr();
        if (this$goodTillDateStr == null ? other$goodTillDateStr != null : !this$goodTillDateStr.equals(other$goodTillDateStr))
            return false;
        final Object this$goodTillDate = this.getGoodTillDate();
        final Object other$goodTillDate = other.getGoodTillDate();
        if (this$goodTillDate == null ? other$goodTillDate != null : !this$goodTillDate.equals(other$goodTillDate))
            return false;
        final Object this$dealer = this.getDealer();
        final Object other$dealer = other.getDealer();
        if (this$dealer == null ? other$dealer != null : !this$dealer.equals(other$dealer)) return false;
        final Object this$liquidationRef = this.getLiquidationRef();
        final Object other$liquidationRef = other.getLiquidationRef();
        if (this$liquidationRef == null ? other$liquidationRef != null : !this$liquidationRef.equals(other$liquidationRef))
            return false;
        final Object this$liquidation = this.getLiquidation();
        final Object other$liquidation = other.getLiquidation();
        // List equality is element by element, so this result depends on OrderLiquidationEntry's
        // own equals.
        if (this$liquidation == null ? other$liquidation != null : !this$liquidation.equals(other$liquidation))
            return false;
        final Object this$targetPosition = this.getTargetPosition();
        final Object other$targetPosition = other.getTargetPosition();
        if (this$targetPosition == null ? other$targetPosition != null : !this$targetPosition.equals(other$targetPosition))
            return false;
        final Object this$createDate = this.getCreateDate();
        final Object other$createDate = other.getCreateDate();
        if (this$createDate == null ? other$createDate != null : !this$createDate.equals(other$createDate))
            return false;
        final Object this$createdTime = this.getCreatedTime();
        final Object other$createdTime = other.getCreatedTime();
        if (this$createdTime == null ? other$createdTime != null : !this$createdTime.equals(other$createdTime))
            return false;
        final Object this$cancelledDate = this.getCancelledDate();
        final Object other$cancelledDate = other.getCancelledDate();
        if (this$cancelledDate == null ? other$cancelledDate != null : !this$cancelledDate.equals(other$cancelledDate))
            return false;
        final Object this$cancelledTimeStr = this.getCancelledTimeStr();
        final Object other$cancelledTimeStr = other.getCancelledTimeStr();
        if (this$cancelledTimeStr == null ? other$cancelledTimeStr != null : !this$cancelledTimeStr.equals(other$cancelledTimeStr))
            return false;
        final Object this$executedDate = this.getExecutedDate();
        final Object other$executedDate = other.getExecutedDate();
        if (this$executedDate == null ? other$executedDate != null : !this$executedDate.equals(other$executedDate))
            return false;
        final Object this$executedTimeStr = this.getExecutedTimeStr();
        final Object other$executedTimeStr = other.getExecutedTimeStr();
        if (this$executedTimeStr == null ? other$executedTimeStr != null : !this$executedTimeStr.equals(other$executedTimeStr))
            return false;
        final Object this$executedTime = this.getExecutedTime();
        final Object other$executedTime = other.getExecutedTime();
        if (this$executedTime == null ? other$executedTime != null : !this$executedTime.equals(other$executedTime))
            return false;
        final Object this$cancelledTime = this.getCancelledTime();
        final Object other$cancelledTime = other.getCancelledTime();
        if (this$cancelledTime == null ? other$cancelledTime != null : !this$cancelledTime.equals(other$cancelledTime))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getOrderNo();
        result = result * PRIME + this.getStatus();
        // Booleans contribute 79 for true and 97 for false rather than 1 and 0, so a flipped flag
        // changes the sum by a larger step.
        result = result * PRIME + (this.isBuyOrSell() ? 79 : 97);
        final long $amount = Double.doubleToLongBits(this.getAmount());
        // A double is folded into an int by XOR-ing the high 32 bits of its bit pattern with the
        // low 32. For example, 1.0 has bits 0x3FF0000000000000: shifting gives 0x3FF00000, the
        // XOR's low half is 0x3FF00000, and the cast yields 1072693248.
        result = result * PRIME + (int) ($amount >>> 32 ^ $amount);
        result = result * PRIME + this.getGoodTill();
        final long $requestPrice = Double.doubleToLongBits(this.getRequestPrice());
        result = result * PRIME + (int) ($requestPrice >>> 32 ^ $requestPrice);
        result = result * PRIME + this.getLiquidationMethod();
        result = result * PRIME + this.getOcoRef();
        final long $liqRate = Double.doubleToLongBits(this.getLiqRate());
        result = result * PRIME + (int) ($liqRate >>> 32 ^ $liqRate);
        result = result * PRIME + (this.isLimitOrStop() ? 79 : 97);
        result = result * PRIME + this.getTrailingStopSize();
        final long $refRate = Double.doubleToLongBits(this.getRefRate());
        result = result * PRIME + (int) ($refRate >>> 32 ^ $refRate);
        final long $takeProfitPrice = Double.doubleToLongBits(this.getTakeProfitPrice());
        result = result * PRIME + (int) ($takeProfitPrice >>> 32 ^ $takeProfitPrice);
        final long $stopLossPrice = Double.doubleToLongBits(this.getStopLossPrice());
        result = result * PRIME + (int) ($stopLossPrice >>> 32 ^ $stopLossPrice);
        final long $executedAmount = Double.doubleToLongBits(this.getExecutedAmount());
        result = result * PRIME + (int) ($executedAmount >>> 32 ^ $executedAmount);
        final long $executedPrice = Double.doubleToLongBits(this.getExecutedPrice());
        result = result * PRIME + (int) ($executedPrice >>> 32 ^ $executedPrice);
        final Object $viewRef = this.getViewRef();
        // A null reference contributes the constant 43, so records with nulls in different fields
        // still hash differently.
        result = result * PRIME + ($viewRef == null ? 43 : $viewRef.hashCode());
        final Object $account = this.getAccount();
        result = result * PRIME + ($account == null ? 43 : $account.hashCode());
        final Object $contractCode = this.getContractCode();
        result = result * PRIME + ($contractCode == null ? 43 : $contractCode.hashCode());
        final Object $tradeDate = this.getTradeDate();
        result = result * PRIME + ($tradeDate == null ? 43 : $tradeDate.hashCode());
        final Object $goodTillDateStr = this.getGoodTillDateStr();
        result = result * PRIME + ($goodTillDateStr == null ? 43 : $goodTillDateStr.hashCode());
        final Object $goodTillDate = this.getGoodTillDate();
        result = result * PRIME + ($goodTillDate == null ? 43 : $goodTillDate.hashCode());
        final Object $dealer = this.getDealer();
        result = result * PRIME + ($dealer == null ? 43 : $dealer.hashCode());
        final Object $liquidationRef = this.getLiquidationRef();
        result = result * PRIME + ($liquidationRef == null ? 43 : $liquidationRef.hashCode());
        final Object $liquidation = this.getLiquidation();
        result = result * PRIME + ($liquidation == null ? 43 : $liquidation.hashCode());
        final Object $targetPosition = this.getTargetPosition();
        result = result * PRIME + ($targetPosition == null ? 43 : $targetPosition.hashCode());
        final Object $createDate = this.getCreateDate();
        result = result * PRIME + ($createDate == null ? 43 : $createDate.hashCode());
        final Object $createdTime = this.getCreatedTime();
        result = result * PRIME + ($createdTime == null ? 43 : $createdTime.hashCode());
        final Object $cancelledDate = this.getCancelledDate();
        result = result * PRIME + ($cancelledDate == null ? 43 : $cancelledDate.hashCode());
        final Object $cancelledTimeStr = this.getCancelledTimeStr();
        result = result * PRIME + ($cancelledTimeStr == null ? 43 : $cancelledTimeStr.hashCode());
        final Object $executedDate = this.getExecutedDate();
        result = result * PRIME + ($executedDate == null ? 43 : $executedDate.hashCode());
        final Object $executedTimeStr = this.getExecutedTimeStr();
        result = result * PRIME + ($executedTimeStr == null ? 43 : $executedTimeStr.hashCode());
        final Object $executedTime = this.getExecutedTime();
        result = result * PRIME + ($executedTime == null ? 43 : $executedTime.hashCode());
        final Object $cancelledTime = this.getCancelledTime();
        result = result * PRIME + ($cancelledTime == null ? 43 : $cancelledTime.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints all 34 fields through their getters. Unset times appear as the LocalDateTime.MIN
        // date rather than blank, and unset strings appear as nothing between the separators.
        return "OrderRecord(orderNo=" + this.getOrderNo() + ", viewRef=" + this.getViewRef() + ", status=" + this.getStatus() + ", account=" + this.getAccount() + ", contractCode=" + this.getContractCode() + ", tradeDate=" + this.getTradeDate() + ", buyOrSell=" + this.isBuyOrSell() + ", amount=" + this.getAmount() + ", goodTill=" + this.getGoodTill() + ", goodTillDateStr=" + this.getGoodTillDateStr() + ", goodTillDate=" + this.getGoodTillDate() + ", requestPrice=" + this.getRequestPrice() + ", dealer=" + this.getDealer() + ", liquidationMethod=" + this.getLiquidationMethod() + ", liquidationRef=" + this.getLiquidationRef() + ", liquidation=" + this.getLiquidation() + ", ocoRef=" + this.getOcoRef() + ", liqRate=" + this.getLiqRate() + ", limitOrStop=" + this.isLimitOrStop() + ", trailingStopSize=" + this.getTrailingStopSize() + ", refRate=" + this.getRefRate() + ", targetPosition=" + this.getTargetPosition() + ", takeProfitPrice=" + this.getTakeProfitPrice() + ", stopLossPrice=" + this.getStopLossPrice() + ", createDate=" + this.getCreateDate() + ", createdTime=" + this.getCreatedTime() + ", cancelledDate=" + this.getCancelledDate() + ", cancelledTimeStr=" + this.getCancelledTimeStr() + ", executedDate=" + this.getExecutedDate() + ", executedTimeStr=" + this.getExecutedTimeStr() + ", executedTime=" + this.getExecutedTime() + ", cancelledTime=" + this.getCancelledTime() + ", executedAmount=" + this.getExecutedAmount() + ", executedPrice=" + this.getExecutedPrice() + ")";
    }
}
