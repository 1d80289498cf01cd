/*
 * Writes a badge count onto a Notification by reflection.
 */
package cn.wildfirechat.push.badgenumber;

import android.app.Notification;

public class BadgeNumberManagerXiaoMi {


    /*
     * 设置小米角标
     * */
    public static void setBadgeNumber(Notification notification, int num) {
        // Reads the notification's hidden extraNotification field and calls setMessageCount(int)
        // on it. If either one is absent, the exception is printed and the count is simply not
        // set.
        try {

            Object miuiNotification = notification.getClass().getDeclaredField("extraNotification").get(notification);

            miuiNotification.getClass().getDeclaredMethod("setMessageCount", int.class).invoke(miuiNotification, num);//设置角标

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
