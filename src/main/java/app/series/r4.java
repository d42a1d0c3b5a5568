package app.series;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.core.Validator;

import am.ik.yavi.constraint.CharSequenceConstraint;
import am.ik.yavi.constraint.DoubleConstraint;
import am.ik.yavi.constraint.IntegerConstraint;

import java.util.function.Function;

/**
 * Rule builder over YAVI's ValidatorBuilder: d() starts a
 * builder, c(...) adds a string rule, b(...) an integer or double rule and a() builds the
 * validator. Each rule adopts the bean type of its getter, so a chain started without a type
 * argument takes the type of its first getter.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public final class r4<T> {

    /** Integer getter. */
    public interface p_2<T> extends ValidatorBuilder.ToInteger<T> {
    }

    /** Double getter. */
    public interface k_2<T> extends ValidatorBuilder.ToDouble<T> {
    }

    private final ValidatorBuilder builder;

    private r4(ValidatorBuilder builder) {
        this.builder = builder;
    }

    public static <T> r4<T> d() {
        return new r4<>(ValidatorBuilder.of());
    }

    public <U> r4<U> c(ValidatorBuilder.ToCharSequence<U, String> getter, String name,
                       Function<CharSequenceConstraint<U, String>, CharSequenceConstraint<U, String>> rule) {
        builder.constraint(getter, name, ignored -> rule.apply(new CharSequenceConstraint<>()));
        return (r4<U>) this;
    }

    public <U> r4<U> b(p_2<U> getter, String name, Function<IntegerConstraint<U>, IntegerConstraint<U>> rule) {
        builder.constraint((ValidatorBuilder.ToInteger<U>) getter, name, ignored -> rule.apply(new IntegerConstraint<>()));
        return (r4<U>) this;
    }

    public <U> r4<U> b(k_2<U> getter, String name, Function<DoubleConstraint<U>, DoubleConstraint<U>> rule) {
        builder.constraint((ValidatorBuilder.ToDouble<U>) getter, name, ignored -> rule.apply(new DoubleConstraint<>()));
        return (r4<U>) this;
    }

    public Validator<T> a() {
        return (Validator<T>) builder.build();
    }
}
