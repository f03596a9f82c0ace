// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.android.pc.ioc.inject.InjectBefore;
import com.android.pc.ioc.inject.InjectInit;
import com.android.pc.ioc.inject.InjectLayer;
import com.android.pc.util.Handler_Inject;

/**
 * Injects every activity of the application. Inside super.onCreate() (onActivityCreated): the
 * @InjectBefore methods, then setContentView(@InjectLayer) and the @InjectAll views. Once the
 * activity's own onCreate() has returned (onActivityPostCreated, API 29+): the @InjectAll views
 * of an activity without @InjectLayer, then its @InjectInit method. All of it before onStart.
 */
public class Ioc {
	private static final Ioc ioc = new Ioc();
	private Application application;

	public static Ioc getIoc() {
		return ioc;
	}

	/** The application given to init, for the helpers that take no context. */
	public Application getApplication() {
		return application;
	}

	public void init(Application app) {
		application = app;
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				Handler_Inject.invoke(activity, InjectBefore.class);
				InjectLayer layer = activity.getClass().getAnnotation(InjectLayer.class);
				if (layer != null) {
					activity.setContentView(layer.value());
					Handler_Inject.injectViews(activity, activity.getWindow().getDecorView());
				}
			}

			@Override
			public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
				if (activity.getClass().getAnnotation(InjectLayer.class) == null
						&& activity.getWindow().peekDecorView() != null) {
					Handler_Inject.injectViews(activity, activity.getWindow().peekDecorView());
				}
				Handler_Inject.invoke(activity, InjectInit.class);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}
}
