// Stand-in for the maker's view-injection annotation: MotorBaseFragment binds each marked field to
// the view with this id.
package com.lantalio.framework.utils.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface From {
    int value();
}
