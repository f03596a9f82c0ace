// Stand-in for the outside IOC framework (com.android.pc): written from the app's callers only.
package com.android.pc.ioc.event;

import android.app.Application;

import com.android.pc.ioc.app.Ioc;

/**
 * Hands on to greenrobot's EventBus 2.4.0: subscribers declare onEventMainThread(Event) (or
 * onEvent), and a post from the main thread reaches them before post returns. One bus per
 * application given to Ioc.init, so subscribers of an earlier application (an earlier test under
 * Robolectric) receive nothing.
 */
public class EventBus {
	private static final EventBus defaultInstance = new EventBus();
	private de.greenrobot.event.EventBus bus;
	private Application busApplication;

	public static EventBus getDefault() {
		return defaultInstance;
	}

	public void register(Object subscriber) {
		bus().register(subscriber);
	}

	public void unregister(Object subscriber) {
		bus().unregister(subscriber);
	}

	public void post(Object event) {
		bus().post(event);
	}

	private synchronized de.greenrobot.event.EventBus bus() {
		Application application = Ioc.getIoc().getApplication();
		if (bus == null || busApplication != application) {
			bus = new de.greenrobot.event.EventBus();
			busApplication = application;
		}
		return bus;
	}
}
