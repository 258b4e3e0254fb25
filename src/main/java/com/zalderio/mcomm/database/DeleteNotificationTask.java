/*
 * Transaction body that deletes only the first notification of the list, which is the oldest
 * because trimOldNotifications sorts by CreatedDate ascending. It then clears the session caches.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.Notification;

import java.util.List;

final class DeleteNotificationTask implements Runnable {

    private final List notifications;
    private final NotificationService owner;



    DeleteNotificationTask ( final NotificationService owner, final List notifications) {
        this.owner = owner;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        // Needs a non-empty list; an empty one throws IndexOutOfBoundsException here.
        final Notification notification = (Notification) notifications.get(0);
        owner.notificationDao.deleteByKey(notification.getId());
        owner.clearCache();
    }
}
