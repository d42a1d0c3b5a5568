package app.series;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.core.Validator;

import app.data.core.builder.BigIntegerBuilder;
import app.data.core.builder.BooleanBuilder;
import app.data.core.builder.DecimalBuilder;
import app.data.core.builder.DoubleBuilder;
import app.data.core.builder.FloatBuilder;
import app.data.core.builder.GenericBuilder;
import app.data.core.builder.IntBuilder;
import app.data.core.builder.LongBuilder;
import app.data.core.builder.ShortBuilder;
import app.data.core.builder.TextBuilder;
import app.data.core.column.Entry;
import app.data.core.source.Source;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.function.Function;

/**
 * Collects the named rules of a series on YAVI's ValidatorBuilder and builds them into a Source.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class Definitions {

    // Raw, so one builder can take constraints on Entry of every value type; the unchecked
    // warnings this causes are suppressed on the class.
    private final ValidatorBuilder builder = ValidatorBuilder.of();

    private Definitions() {
    }

    static Definitions builder() {
        return new Definitions();
    }

    Definitions define(ValidatorBuilder.ToDouble<Entry<Double>> getter, String name,
                       Function<DoubleBuilder<Entry<Double>>, DoubleBuilder<Entry<Double>>> rules) {
        // YAVI's own constraint c is not used: rules gets a fresh DoubleBuilder, and the
        // constraint it returns is what YAVI registers under name; the other overloads work the
        // same way.
        builder.constraint(getter, name, c -> rules.apply(new DoubleBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToFloat<Entry<Float>> getter, String name,
                       Function<FloatBuilder<Entry<Float>>, FloatBuilder<Entry<Float>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new FloatBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToInteger<Entry<Integer>> getter, String name,
                       Function<IntBuilder<Entry<Integer>>, IntBuilder<Entry<Integer>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new IntBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToLong<Entry<Long>> getter, String name,
                       Function<LongBuilder<Entry<Long>>, LongBuilder<Entry<Long>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new LongBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToShort<Entry<Short>> getter, String name,
                       Function<ShortBuilder<Entry<Short>>, ShortBuilder<Entry<Short>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new ShortBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToBoolean<Entry<Boolean>> getter, String name,
                       Function<BooleanBuilder<Entry<Boolean>>, BooleanBuilder<Entry<Boolean>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new BooleanBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToBigInteger<Entry<BigInteger>> getter, String name,
                       Function<BigIntegerBuilder<Entry<BigInteger>>, BigIntegerBuilder<Entry<BigInteger>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new BigIntegerBuilder<>()));
        return this;
    }

    Definitions define(ValidatorBuilder.ToBigDecimal<Entry<BigDecimal>> getter, String name,
                       Function<DecimalBuilder<Entry<BigDecimal>>, DecimalBuilder<Entry<BigDecimal>>> rules) {
        builder.constraint(getter, name, c -> rules.apply(new DecimalBuilder<>()));
        return this;
    }

    <X> Definitions define(Function<Entry<X>, X> getter, String name,
                           Function<GenericBuilder<Entry<X>, X>, GenericBuilder<Entry<X>, X>> rules) {
        // constraintOnObject takes a plain Function getter, so this overload covers value types
        // with no primitive or text getter.
        builder.constraintOnObject(getter, name, c -> rules.apply(new GenericBuilder<>()));
        return this;
    }

    Definitions defineString(ValidatorBuilder.ToCharSequence<Entry<String>, String> getter, String name,
                             Function<TextBuilder<Entry<String>, String>, TextBuilder<Entry<String>, String>> rules) {
        // Text rules go on a TextBuilder, which offers YAVI's CharSequence checks such as length
        // and pattern.
        builder.constraint(getter, name, c -> rules.apply(new TextBuilder<>()));
        return this;
    }

    Source build() {
        // Builds from everything defined so far; the unchecked cast is what lets one Source serve
        // entries of any value type.
        return new Source((Validator<Entry<?>>) builder.build());
    }
}
