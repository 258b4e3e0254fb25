/*
 * Stores and reads local notifications through the notification DAO of the application's
 * DaoSession. Writes run as SaveNotificationTask, MarkAllReadTask or DeleteNotificationTask inside
 * runInTx, and those tasks reach the DAO through the package-private field. Saving first deletes
 * the oldest row when exactly ten exist, and listing first marks every unread row as read.
 */
package com.zalderio.mcomm.database;

import android.content.Context;

import com.zalderio.mcomm.utils.AppUtils;
import com.zalderio.mcomm.model.Notification;
import com.seldanix.ecommerce.McommApplication;

import java.util.List;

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
     * Skips an empty list, so no transaction is opened when nothing is unread.
     */
    private void markAsRead(final List<Notification> notifications) {
        if (!notifications.isEmpty()) {
            database.runInTx(new MarkAllReadTask(this, notifications));
        }
    }

    /**
     * Trimming runs before the insert, so a table of ten becomes nine and then ten again. The id
     * is read after runInTx because greenDAO's insert writes the generated key back into the
     * entity.
     */
    public long saveNotification(final Notification notification) {
        final String createdDate = AppUtils.getCurrentDate();
        final String userId = McommApplication.getCustomerId(context);
        trimOldNotifications();
        database.runInTx(new SaveNotificationTask(this, notification, userId, createdDate));
        final long id = notification.getId();
        clearCache();
        return id;
    }

    public void clearCache() {
        database.clearAllCaches();
    }

    public void deleteNotification(final Long id) {
        final List<Notification> notifications = notificationDao.queryBuilder()
        .where(NotificationDao.Properties.Id.eq(id)).list();
        notificationDao.deleteInTx(notifications);
    }

    /**
     * Marks unread rows as read before querying, so every returned notification has its flag set.
     * When checkAccess(context, 1003) passes, all types are returned; otherwise rows of type
     * "order" are left out. Either way the result is at most the ten newest rows by CreatedDate.
     */
    public List<Notification> getNotifications() {
        markUnreadAsRead();
        List<Notification> notifications;
        if (McommApplication.checkAccess(context, 1003)) {
            notifications = notificationDao.queryBuilder()
            .orderDesc(NotificationDao.Properties.CreatedDate)
            .limit(10).list();
        } else {
            notifications = notificationDao.queryBuilder()
            .where(NotificationDao.Properties.Type.notEq("order"))
            .orderDesc(NotificationDao.Properties.CreatedDate).
            limit(10).list();
        }
        clearCache();
        return notifications;
    }

    public void markUnreadAsRead() {
        final List<Notification> notifications = notificationDao.queryBuilder()
                .where(NotificationDao.Properties.Flag.eq(false)).list();
        markAsRead(notifications);
    }

    /**
     * Counts unread rows and caps the text: 0 gives "0", 7 gives "7", and 10 or 12 give "9+".
     */
    public String getUnreadCountText() {
        final int count = notificationDao.queryBuilder().where(NotificationDao.Properties.Flag.eq(false)).list().size();
        String str = "";
        if (count >= 10) {
            str = "9+";
        } else if (count > 0) {
            str = String.valueOf(count);
        }
        // Only a zero count leaves str empty, so this step turns it into "0".
        if ("".equals(str)) {
            str = "0";
        }

        return str;
    }

    /**
     * Deletes the oldest row only when the table holds exactly ten; with nine or fewer nothing is
     * removed.
     */
    public void trimOldNotifications() {
        final List<Notification> notifications = notificationDao.queryBuilder()
                .orderAsc(NotificationDao.Properties.CreatedDate).list();
        if ((!notifications.isEmpty()) && notifications.size() == 10) {
            database.runInTx(
                    new  DeleteNotificationTask (this, notifications));
        }
    }
}
