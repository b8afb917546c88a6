package de.pelraro.android.mailapp.settings;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.account.Account;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.app.MyLog;

import java.util.List;

/**
 * Verwaltung der App Notifications.
 */

public class NotificationSettings {

    /**
     * Erstellt für alle angemeldeten und mit Push ausgestatteten Accounts einen Notification Channel
     *
     * @param context Context
     */
    public static void createChannelForAllAccounts(Context context) {
        // Logged at error level so it shows with the Firebase tag in filtered logs.
        MyLog.e("Firebase", "createChannelForAllAccounts");

        // Only logged-in accounts with push enabled get a channel; the others are left as they
        // are.
        List<Account> accounts = AccountDetails.Companion.getLoggedInAccounts();
        for (Account e : accounts) {
            if (MailApp.isPushEnabled(e)) {
                createChannel(context, e);
            }
        }
    }

    /**
     * Channel sind nur möglich ab API 26, deswegen manuelle Abzweigung des SDK_INT
     *
     * @param context Context
     * @param account Account, für die eine channel erstellt werden soll
     */
    public static void createChannel(Context context, Account account) {
        MyLog.e("Firebase", "createChannel " + account.getEmail());

        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Returns if the channel already exists, so calling this again changes nothing, and
            // the group is created only once.
            if (notificationManager.getNotificationChannel(NotificationSettings.getChannelId(account.getEmail())) != null) {
                return;
            }

            // man muss für jeden account erst eine GroupId erstellen
            createGroup(context, account);

            CharSequence name = context.getString(R.string.notification_channelname);
            String description = context.getString(R.string.notification_channelname);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(NotificationSettings.getChannelId(account.getEmail()), name, importance);
            channel.setDescription(description);
            channel.setGroup(getGroupId(account));

            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * The group is deleted only when the channel existed, and only on API 26 and higher.
     */
    public static void deleteChannel(Context context, Account e) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
             if (notificationManager.getNotificationChannel(NotificationSettings.getChannelId(e.getEmail())) != null) {
                 notificationManager.deleteNotificationChannel(NotificationSettings.getChannelId(e.getEmail()));
                 deleteGroup(context, e);
             }
         }
    }

    public static String getChannelId(String id) {
        MyLog.e("Firebase","getChannelId " + id);
        return "channel_id_" + id;
    }

    private static void createGroup(Context context, Account e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannelGroup(new NotificationChannelGroup(getGroupId(e), e.getEmail()));
        }
    }

    private static void deleteGroup(Context context, Account e) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.deleteNotificationChannelGroup(getGroupId(e));
        }
    }

    /**
     * The group ID "group_" plus the email is also shown to the user as the group name (the
     * email).
     */
    private static String getGroupId(Account e) {
        return "group_" + e.getEmail();
    }
}
