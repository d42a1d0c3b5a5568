/*
 * Carries a trader's profile and performance figures between Android components as a Parcelable.
 * writeToParcel writes seven strings and then the follower count, and the Parcel constructor reads
 * them back in exactly that order, because a Parcel is read by position, not by field name. The
 * figures stay strings, so no number parsing or formatting happens here.
 */
package net.lannevio.copymaster.group_news.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareTraderInfo implements Parcelable {
    private String traderId;
    private String traderImg;
    private String traderName;
    private String traderMotto;
    private String totalIncome;
    private String incomeRate;
    private String balanceNetRate;
    /**
     * A boxed Long so the value can be absent; writeToParcel keeps an absent value absent.
     */
    private Long followersCount;

    public String getBalanceNetRate() {
        return balanceNetRate;
    }

    public void setBalanceNetRate(String balanceNetRate) {
        this.balanceNetRate = balanceNetRate;
    }

    public Long getFollowersCount() {
        return followersCount;
    }

    public void setFollowersCount(Long followersCount) {
        this.followersCount = followersCount;
    }

    public String getIncomeRate() {
        return incomeRate;
    }

    public void setIncomeRate(String incomeRate) {
        this.incomeRate = incomeRate;
    }

    public String getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(String totalIncome) {
        this.totalIncome = totalIncome;
    }

    public String getTraderId() {
        return traderId;
    }

    public void setTraderId(String traderId) {
        this.traderId = traderId;
    }

    public String getTraderImg() {
        return traderImg;
    }

    public void setTraderImg(String traderImg) {
        this.traderImg = traderImg;
    }

    public String getTraderMotto() {
        return traderMotto;
    }

    public void setTraderMotto(String traderMotto) {
        this.traderMotto = traderMotto;
    }

    public String getTraderName() {
        return traderName;
    }

    public void setTraderName(String traderName) {
        this.traderName = traderName;
    }

    /**
     * Android looks this up by name when rebuilding an instance, so it must stay public, static
     * and called CREATOR.
     */
    public static final Creator<ShareTraderInfo> CREATOR = new Creator<ShareTraderInfo>() {
        @Override
        public ShareTraderInfo createFromParcel(Parcel in) {
            return new ShareTraderInfo(in);
        }

        @Override
        public ShareTraderInfo[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new ShareTraderInfo[size];
        }
    };

    /**
     * Empty instance to be filled through setters; unparceling goes through the protected
     * constructor instead.
     */
    public ShareTraderInfo() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // writeString accepts null, and the matching readString returns it as null.
        dest.writeString(traderId);
        dest.writeString(traderImg);
        dest.writeString(traderName);
        dest.writeString(traderMotto);
        dest.writeString(totalIncome);
        dest.writeString(incomeRate);
        dest.writeString(balanceNetRate);
        // Written as a value so a null count is kept as null.
        dest.writeValue(followersCount);
    }
    /**
     * Must read in the same order writeToParcel writes; a new field has to be added at the same
     * spot in both, or every later value lands in the wrong field.
     */
    protected ShareTraderInfo(Parcel in) {

        traderId = in.readString();
        traderImg = in.readString();
        traderName = in.readString();
        traderMotto = in.readString();
        totalIncome = in.readString();
        incomeRate = in.readString();
        balanceNetRate = in.readString();
        // Comes back null when a null count was written.
        followersCount = (Long) in.readValue(Long.class.getClassLoader());
    }


}
