package com.zalderio.mcomm.events;

import com.squareup.otto.Bus;

/**
 * Event Bus Wrapper class used to hold event bus instance.
 */
public final class EventBusHolder {

	/**
	 * One bus instance is created at class load and shared by every caller.
	 */
	private static final Bus bus = new Bus();

	public static Bus getBus() {
		return bus;
	}

	/**
	 * Unregisters a subscriber that may have no request pending: Otto can't say whether an object
	 * is registered, and throws when it is not.
	 */
	public static void unregisterIfRegistered(Object subscriber) {
		try {
			bus.unregister(subscriber);
		} catch (IllegalArgumentException e) {
			// Not registered: no request is pending.
		}
	}

}
