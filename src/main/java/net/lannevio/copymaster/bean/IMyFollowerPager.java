/*
 * A read-only page of a trader's followers with getters only; the two totals cover all followers,
 * not just this page.
 */
package net.lannevio.copymaster.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the trader's own followers, with the income and the amount over all of them.
 */
public class IMyFollowerPager {
    /**
     * Starts as an empty list rather than null.
     */
    private List<TraderFollower> list = new ArrayList<>();
    private int size;
    private int offset;
    private double totalIncome;
    private double totalAmount;

    public List<TraderFollower> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public int getOffset() {
        return offset;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
