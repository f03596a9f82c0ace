// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A no-argument method run once after injection: for an activity after its onCreate() returned,
 * for a fragment at the end of Handler_Inject.injectOrther.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectInit {
}
