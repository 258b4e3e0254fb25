/*
 * Transaction body that stamps a notification with the user id, the creation date and an unread
 * flag, then inserts it as a new row.
 */
package com.zalderio.mcomm.database;

import com.zalderio.mcomm.model.Notification;

final class SaveNotificationTask implements Runnable {
    private final Notification notification;
    private final String userId;
    private final String createdDate;
    private final NotificationService owner;



    SaveNotificationTask (final NotificationService owner, final Notification notification,
            final String userId, final String createdDate) {
        this.owner = owner;
        this.notification = notification;
        this.userId = userId;
        this.createdDate = createdDate;
    }

    @Override
    public void run() {
        notification.setUserId(userId);
        notification.setCreatedDate(createdDate);
        // New notifications start unread so they count toward getUnreadCountText until
        // getNotifications marks them read.
        notification.setFlag(false);
        owner.notificationDao.insert(notification);
    }
}
