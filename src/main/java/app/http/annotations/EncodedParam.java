/*
 * Parameter annotation kept at run time whose single flag, encoded, defaults to false when it is
 * left out.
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
public @interface EncodedParam {

    // Readers get false unless a use site sets encoded = true.
    boolean encoded() default false;
}
