package com.zalderio.mcomm.events;

import com.squareup.a.b;

/**
 * Event Bus Wrapper class used to hold event bus instance.
 */
public final class EventBusHolder {

	/**
	 * One bus instance is created at class load and shared by every caller.
	 */
	private static final b bus = new b();

	public static b getBus() {
		return bus;
	}

}
