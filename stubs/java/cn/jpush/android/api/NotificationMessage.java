package cn.jpush.android.api;

/**
 * Stand-in for JPush's NotificationMessage: a notification shown or opened; notificationExtras is
 * the JSON of its extras.
 */
public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle + "', notificationContent='"
                + notificationContent + "', notificationExtras='" + notificationExtras + "'}";
    }
}
