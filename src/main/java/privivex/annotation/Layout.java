/*
 * Marks a type for annotation processing; SOURCE retention drops it after compilation, so runtime
 * reflection cannot read it.
 */
package privivex.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface Layout {

    // Empty by default, so the layout can be left unset.
    String value() default ""; //布局文件id

    String packageName() default ""; //包名

}
