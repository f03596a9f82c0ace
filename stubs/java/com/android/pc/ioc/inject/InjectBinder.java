// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds the listeners named (only OnClick is known) of an injected view to the method of the
 * outer object with this name and one View parameter.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectBinder {
	Class<?>[] listeners();

	String method();
}
