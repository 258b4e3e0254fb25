package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.util.AppUtils;
import com.zalderio.mcomm.model.Notification;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

/**
 * Each instance reads the shared session from McommApplication, so the application context must be
 * a McommApplication.
 */
public class NotificationService {

    final NotificationDao notificationDao;
    private final DaoSession database;
    private McommApplication application;

    private Context context;

    public NotificationService(final Context context) {
        this.context = context;
        application = (McommApplication) context.getApplicationContext();
        database = application.getDatabase();
        notificationDao = database.getNotificationDao();
    }

    /**
     * An empty list schedules no task.
     */
    private void markAsRead(final List<Notification> notifications) {
        if (!notifications.isEmpty()) {
            database.a(new MarkAllReadTask(this, notifications));
        }
    }

    /**
     * The trim runs before the save task, so an existing row can be removed before the new one is
     * written.
     */
    public long saveNotification(final Notification notification) {
        final String createdDate = AppUtils.getCurrentDate();
        final String userId = McommApplication.getCustomerId(context);
        trimOldNotifications();
        database.a(new SaveNotificationTask(this, notification, userId, createdDate));
        final long id = notification.getId();
        clearCache();
        return id;
    }

    public void clearCache() {
        database.clearAllCaches();
    }

    public void deleteNotification(final Long id) {
        final List<Notification> notifications = notificationDao.f()
        .a(NotificationDao.Properties.Id.a(id)).b();
        markAsRead(notifications);
    }

    /**
     * Pending unread notifications are marked read before the list is fetched. Either branch
     * returns at most 10 rows.
     */
    public List<Notification> getNotifications() {
        markUnreadAsRead();
        List<Notification> notifications;
        // Without access 1003, the query is limited to one Type value and the result is capped at
        // 10 rows.
        if (McommApplication.checkAccess(context, 1003)) {
            notifications = notificationDao.f()
            .b(NotificationDao.Properties.CreatedDate)
            .a(10).b();
        } else {
            notifications = notificationDao.f()
            .a(NotificationDao.Properties.Type.b("order"))
            .b(NotificationDao.Properties.CreatedDate).
            a(10).b();
        }
        clearCache();
        return notifications;
    }

    public void markUnreadAsRead() {
        final List<Notification> notifications = notificationDao.f()
                .a(NotificationDao.Properties.Flag.a(false)).b();
        markAsRead(notifications);
    }

    /**
     * Counts of 10 and above show as "9+". For example, 12 gives "9+", 3 gives "3" and 0 gives
     * "0".
     */
    public String getUnreadCountText() {
        final int count = notificationDao.f().a(NotificationDao.Properties.Flag.a(false)).b().size();
        String str = "";
        if (count >= 10) {
            str = "9+";
        } else if (count > 0) {
            str = String.valueOf(count);
        }
        if ("".equals(str)) {
            str = "0";
        }

        return str;
    }

    /**
     * Only an exact count of 10 triggers the trim, and the task removes just one row, the first in
     * CreatedDate order.
     */
    public void trimOldNotifications() {
        final List<Notification> notifications = notificationDao.f()
                .a(NotificationDao.Properties.CreatedDate).b();
        if ((!notifications.isEmpty()) && notifications.size() == 10) {
            database.a(
                    new  DeleteNotificationTask (this, notifications));
        }
    }
}
