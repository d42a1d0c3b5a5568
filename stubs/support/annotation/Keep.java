// Stand-in: androidx.annotation.Keep under the renamed package the code imports (a marker for code
// shrinkers; it has no effect at run time).
package support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PACKAGE, ElementType.TYPE, ElementType.ANNOTATION_TYPE, ElementType.CONSTRUCTOR,
        ElementType.METHOD, ElementType.FIELD})
public @interface Keep {
}
