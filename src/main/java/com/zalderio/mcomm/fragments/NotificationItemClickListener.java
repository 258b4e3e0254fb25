/*
 * Opens a tapped notification through its fragment, reading the notification at that row position,
 * but only when checkAccess passes for the fragment's context.
 */
package com.zalderio.mcomm.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.seldanix.ecommerce.McommApplication;

class NotificationItemClickListener implements AdapterView.OnItemClickListener {

	final NotificationListFragment fragment;

	NotificationItemClickListener(NotificationListFragment notificationListFragment ) {
		fragment = notificationListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {

		if(McommApplication.checkAccess(fragment.context,1000) ) {
			fragment.onNotificationSelected(fragment.notifications.get(position));
		}
	}
}
