/*
 * Method annotation retained at run time with one optional string value that a use site may leave
 * unset.
 */
package app.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({
    ElementType.METHOD
})
@Retention(RetentionPolicy.RUNTIME)
public @interface RequestPath {

    String value() default "";
}
