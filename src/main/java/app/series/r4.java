package app.series;

import am.ik.yavi.builder.ValidatorBuilder;
import am.ik.yavi.core.Validator;

import d.a.a.c.f2;
import d.a.a.c.i2;
import d.a.a.c.k2;
import d.a.a.d.d1;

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
                       Function<f2<U, String>, f2<U, String>> rule) {
        builder.constraint(getter, name, ignored -> rule.apply(new f2<>()));
        return (r4<U>) this;
    }

    public <U> r4<U> b(p_2<U> getter, String name, Function<k2<U>, k2<U>> rule) {
        builder.constraint((ValidatorBuilder.ToInteger<U>) getter, name, ignored -> rule.apply(new k2<>()));
        return (r4<U>) this;
    }

    public <U> r4<U> b(k_2<U> getter, String name, Function<i2<U>, i2<U>> rule) {
        builder.constraint((ValidatorBuilder.ToDouble<U>) getter, name, ignored -> rule.apply(new i2<>()));
        return (r4<U>) this;
    }

    public d1<T> a() {
        return new d1<>((Validator<T>) builder.build());
    }
}
