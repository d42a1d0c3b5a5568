package net.lannevio.copymaster.bean;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

// A Java class, so that Kotlin callers can read the figures both as getX() calls and as properties.
public class DataAccount {
    @SerializedName("Balance") private final double balance;
    @SerializedName("MarginFree") private double marginFree;
    @SerializedName("Margin") private final double margin;
    @SerializedName("Profit") private double profit;
    @SerializedName("Equity") private final double equity;
    @SerializedName("MarginLevel") private final double marginLevel;
    @SerializedName("Credit") private final double credit;

    public DataAccount(double balance, double marginFree, double margin, double profit, double equity,
                       double marginLevel, double credit) {
        this.balance = balance;
        this.marginFree = marginFree;
        this.margin = margin;
        this.profit = profit;
        this.equity = equity;
        this.marginLevel = marginLevel;
        this.credit = credit;
    }

    public double getBalance() { return balance; }
    public double getMarginFree() { return marginFree; }
    public void setMarginFree(double marginFree) { this.marginFree = marginFree; }
    public double getMargin() { return margin; }
    public double getProfit() { return profit; }
    public void setProfit(double profit) { this.profit = profit; }
    public double getEquity() { return equity; }
    public double getMarginLevel() { return marginLevel; }
    public double getCredit() { return credit; }

    public double getNowEquity() {
        // Doubles go through toString so BigDecimal keeps the printed value, e.g. 0.1 stays
        // exactly 0.1.
        BigDecimal decimalBalance = new BigDecimal(Double.toString(balance)).add(new BigDecimal(Double.toString(credit)));
        decimalBalance = decimalBalance.add(new BigDecimal(Double.toString(profit)));
        return decimalBalance.doubleValue();
    }

    /**
     * Free margin as balance + credit + profit − margin, e.g. 1000 + 0 + 50 − 200 = 850.
     */
    public double getNowMargin() {
        BigDecimal decimalBalance = new BigDecimal(Double.toString(balance)).add(new BigDecimal(Double.toString(credit)));
        decimalBalance = decimalBalance.add(new BigDecimal(Double.toString(profit)));
        decimalBalance = decimalBalance.subtract(new BigDecimal(Double.toString(margin)));
        return decimalBalance.doubleValue();
    }

    public double getNowMarginLevel() {
        // Returns 0 instead of dividing by a zero margin.
        if (balance == 0.0 || margin == 0.0) {
            return 0.0;
        }
        BigDecimal decimalBalance = new BigDecimal(Double.toString(balance)).add(new BigDecimal(Double.toString(credit)));
        decimalBalance = decimalBalance.add(new BigDecimal(Double.toString(profit)));
        decimalBalance = decimalBalance.multiply(BigDecimal.valueOf(100));
        // Percentage to 2 places, e.g. (1000 + 0 + 50) × 100 / 200 = 525.00.
        return decimalBalance.divide(new BigDecimal(Double.toString(margin)), 2, BigDecimal.ROUND_HALF_UP)
            .doubleValue();
    }
}
