/*
 * Holds one contract's quote as an immutable value: current bid and ask, high and low extremes for
 * each side, and a tag, all returned through the TaggedValue accessors it overrides. Instances
 * come from newBuilder, whose setters carry the set prefix, or from toBuilder on an existing
 * Price.
 */
package app.trading.model;

import app.quote.model.TaggedValue;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@EqualsAndHashCode
@ToString
@Builder(builderClassName = "PriceBuilder", builderMethodName = "", toBuilder = true, setterPrefix = "set")
public final class Price implements TaggedValue {
    /**
     * Double.MIN_VALUE is the smallest positive double, so an unset high reads just above zero,
     * while an unset low reads as the largest double.
     */
    private static final double DEFAULT_HIGH = Double.MIN_VALUE, DEFAULT_LOW = Double.MAX_VALUE;
    private final String contractCode;
    private final double bid, ask;
    @Builder.Default
    private final double highBid = DEFAULT_HIGH;
    @Builder.Default
    private final double highAsk = DEFAULT_HIGH;
    @Builder.Default
    private final double lowBid = DEFAULT_LOW;
    @Builder.Default
    private final double lowAsk = DEFAULT_LOW;
    private final String tag;

    public static PriceBuilder newBuilder() {
        return new PriceBuilder();
    }

    @Override
    public double bid(){
        return this.bid;
    }

    @Override
    public double ask(){
        return this.ask;
    }

    @Override
    public double highestBid(){
        return this.highBid;
    }

    @Override
    public double highestAsk(){
        return this.highAsk;
    }

    @Override
    public double lowestBid(){
        return this.lowBid;
    }

    @Override
    public double lowestAsk(){
        return this.lowAsk;
    }

    @Override
    public String contractCode(){
        return this.contractCode;
    }

    @Override
    public String getTag() {
        return this.tag;
    }
}
