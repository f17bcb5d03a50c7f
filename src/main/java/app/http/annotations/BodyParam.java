/*
 * Memberless marker annotation for method parameters, kept at run time so reflection can detect
 * it.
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
public @interface BodyParam {

}
