/*
 * Transaction body that sets the read flag on each notification in the list, writes each one back,
 * then clears the session caches once.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.Notification;

import java.util.List;

final class MarkAllReadTask implements Runnable {

    private final List notifications;
    private final NotificationService owner;

    MarkAllReadTask(final NotificationService owner, final List notifications) {
        this.owner = owner;
        this.notifications = notifications;
    }

    @Override
    public void run() {
        final int size = notifications.size();
        for (int i = 0; i < size; i++) {
            final Notification notification = (Notification) notifications.get(i);
            // The entities are changed in place, so after the run the caller's list also shows
            // them as read.
            notification.setFlag(true);
            owner.notificationDao.update(notification);
        }
        owner.clearCache();
    }
}
