/*
 * Runtime-visible parameter annotation carrying a required name and an encoded flag.
 */
package app.http.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({
  ElementType.PARAMETER
})
@Retention(RetentionPolicy.RUNTIME)
public @interface PathParam {

    // Required: every use must supply this value.
    String value();

    // False unless set at the use site.
    boolean encoded() default false;
}
