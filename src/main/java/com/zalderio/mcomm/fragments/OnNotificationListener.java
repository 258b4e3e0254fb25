/*
 * Host-activity callback that receives the notification a user tapped in the list.
 */
package com.zalderio.mcomm.fragments;

import com.zalderio.mcomm.model.Notification;

public interface OnNotificationListener {
	public void onNotificationSelected(Notification notification);
}
