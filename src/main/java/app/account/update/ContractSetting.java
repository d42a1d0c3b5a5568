/*
 * Merges an OrderInfo part and a PriceRange part into one object that answers as Instrument,
 * OrderInfo and PriceRange at once. Each interface getter forwards to one part: getHigh and getLow
 * read the spread part, every other getter reads the order part. Instances come from the nested
 * builder or the package-private constructor, and both parts can be swapped later through setters.
 * Equality and hashing are computed only from the two parts, with nulls allowed.
 */
package app.account.update;

import app.quote.model.Instrument;

/** Contract Setting. */
public class ContractSetting
        implements Instrument, OrderInfo, PriceRange {

    /**
     * Backs every forwarded getter except getHigh and getLow; a null value makes those getters
     * throw NullPointerException.
     */
    OrderInfo partial;
    /**
     * Backs only getHigh and getLow.
     */
    PriceRange spreadPartial;

    /**
     * Stores both parts as given, nulls included; code outside the package builds through
     * builder().
     */
    ContractSetting(OrderInfo partial, PriceRange spreadPartial) {
        this.partial = partial;
        this.spreadPartial = spreadPartial;
    }

    public static ContractSettingBuilder builder() {
        return new ContractSettingBuilder();
    }

    /**
     * Lets a subclass refuse equality with a plain ContractSetting, so that equals stays symmetric
     * when subclasses add state.
     */
    protected boolean canEqual(Object other) {
        return other instanceof ContractSetting;
    }

    @Override
    public String getAccount() {
        return getPartial().getAccount();
    }

    @Override
    public boolean isActive() {
        return getPartial().isActive();
    }

    @Override
    public double getPrice() {
        return getPartial().getPrice();
    }

    @Override
    public String getCurrency() {
        return getPartial().getCurrency();
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ContractSetting)) return false;
        ContractSetting other = (ContractSetting) o;
        // Asks the other object as well, so that a subclass overriding canEqual is not judged
        // equal to this instance from one side only.
        if (!other.canEqual((Object) this)) return false;
        OrderInfo thisPartial = getPartial();
        OrderInfo otherPartial = other.getPartial();
        // Two null parts count as equal; otherwise the parts' own equals decides.
        if (thisPartial == null ? otherPartial != null : !thisPartial.equals(otherPartial)) return false;
        PriceRange thisSpreadPartial = getSpreadPartial();
        PriceRange otherSpreadPartial = other.getSpreadPartial();
        if (thisSpreadPartial == null ? otherSpreadPartial != null : !thisSpreadPartial.equals(otherSpreadPartial)) return false;
        return true;
    }

    @Override
    public boolean isConfirmed() {
        return getPartial().isConfirmed();
    }

    @Override
    public int getQuantity() {
        return getPartial().getQuantity();
    }

    @Override
    public double getHigh() {
        return getSpreadPartial().getHigh();
    }

    @Override
    public int hashCode() {
        // Worked value with both parts null: (1*59+43)*59+43 = 6061; 43 stands in for a null part.
        final int PRIME = 59;
        int result = 1;
        OrderInfo partial = getPartial();
        result = result * PRIME + (partial == null ? 43 : partial.hashCode());
        PriceRange spreadPartial = getSpreadPartial();
        result = result * PRIME + (spreadPartial == null ? 43 : spreadPartial.hashCode());
        return result;
    }

    @Override
    public String getTicker() {
        return getPartial().getTicker();
    }

    @Override
    public String getComment() {
        return getPartial().getComment();
    }

    @Override
    public int getLeverage() {
        return getPartial().getLeverage();
    }

    @Override
    public double getMargin() {
        return getPartial().getMargin();
    }

    @Override
    public int getSide() {
        return getPartial().getSide();
    }

    @Override
    public String getStatus() {
        return getPartial().getStatus();
    }

    @Override
    public double getLow() {
        return getSpreadPartial().getLow();
    }

    @Override
    public String getSymbol() {
        return getPartial().getSymbol();
    }

    public OrderInfo getPartial() {
        return partial;
    }

    public PriceRange getSpreadPartial() {
        return spreadPartial;
    }

    @Override
    public String toString() {
        return "ContractSettingImpl(partial=" + getPartial() + ", spreadPartial=" + getSpreadPartial() + ")";
    }

    /**
     * Changing a part also changes equals and hashCode, so an instance must not be mutated while
     * it sits in a hash-based collection.
     */
    public void setPartial(OrderInfo partial) {
        this.partial = partial;
    }

    public void setSpreadPartial(PriceRange spreadPartial) {
        this.spreadPartial = spreadPartial;
    }

    @Override
    public String getPortfolio() {
        return getPartial().getPortfolio();
    }

    /**
     * Any part left unset stays null and passes to the constructor as null.
     */
    public static class ContractSettingBuilder {
        private OrderInfo partial;
        private PriceRange spreadPartial;

        ContractSettingBuilder() {}

        /**
         * Each call returns a new instance that shares the builder's current part references.
         */
        public ContractSetting build() {
            return new ContractSetting(partial, spreadPartial);
        }

        @Override
        public String toString() {
            return "ContractSettingImpl.ContractSettingImplBuilder(partial=" + partial + ", spreadPartial=" + spreadPartial + ")";
        }

        public ContractSettingBuilder setPartial(OrderInfo partial) {
            this.partial = partial;
            return this;
        }

        public ContractSettingBuilder setSpreadPartial(PriceRange spreadPartial) {
            this.spreadPartial = spreadPartial;
            return this;
        }
    }
}
