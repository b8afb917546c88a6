/*
 * Receives Firebase Cloud Messaging callbacks: token refreshes and incoming data messages about
 * new mail. A new token is either handed to the app's broadcastHelper or, when that helper is
 * null, parked in the GCM preferences after the per-account registration ids are removed. A data
 * message becomes a system notification for its recipient account, but only if that account is
 * found and logged in. The notification id stays the same for each account, so a later mail
 * replaces the earlier notification and its tap intent.
 */
package de.pelraro.android.mailapp.settings

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import de.pelraro.android.mailapp.MainActivity
import de.pelraro.android.mailapp.R
import de.pelraro.android.mailapp.account.AccountDetails
import de.pelraro.android.mailapp.app.MailApp
import de.pelraro.android.mailapp.app.MyLog

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override
    fun onNewToken(token: String) {
        super.onNewToken(token)
        MyLog.e("Firebase", "onNewToken")

        // With no helper to pass the token to, every stored key ending in @registration_id is
        // dropped and the token is kept under needToSendFirebaseToken.
        if (MailApp.getInstance().broadcastHelper == null) {
            for (s in MailApp.getGCMPreferences().all.keys) {
                if (s.endsWith("@registration_id")) {
                    val accountMail = s
                    MailApp.getGCMPreferences().edit().remove(accountMail).apply()
                }
            }
            // commit writes synchronously, so the token is stored before the method returns.
            MailApp.getGCMPreferences().edit().putString("needToSendFirebaseToken", token).commit()
        } else {
            MailApp.getInstance().broadcastHelper.firebaseTokenChanged(token)
        }
    }

    override
    fun onMessageReceived(message: RemoteMessage) {
        MyLog.e("MyFirebaseMessaging", "onMessageReceived")

        // A message without a data payload produces no notification.
        if (message.data.isNotEmpty()) {
            sendNotification(message.data)
        }
    }

    private
    fun sendNotification(data: Map<String, String>) {
        val accountMail = data["finalRecipient"]
        AccountDetails.readCache(null)
        // A payload without finalRecipient ends in a NullPointerException from the !!.
        val account = AccountDetails.getAccount(accountMail!!)

        if (account == null || !account.loggedIn) {
            MyLog.e("Firebase", "account null or not logged in $accountMail")
            return
        }

        val fromMail = data["fromDisplayName"]
        val subject = data["subject"]
        val folder = data["folder"]
        val uniqueId = data["uniqueId"]
        Log.e("Firebase", "Notification id=$uniqueId msg=$subject")

        val prefs = MailApp.getInstance().prefs
        val notificationId: Int
        // Each account keeps one id. The first message for an account takes the counter plus one:
        // with the counter at 2, the account gets 3 and the counter becomes 3, and later messages
        // for that account reuse 3.
        if (prefs.contains("notificationId_" + accountMail)) {
            notificationId = prefs.getInt("notificationId_" + accountMail, 1)
        } else {
            notificationId = prefs.getInt("notificationIdCounter", 0) + 1
            prefs.edit().putInt("notificationId_" + accountMail, notificationId).apply()
            prefs.edit().putInt("notificationIdCounter", notificationId).apply()
        }

        /*
         * Mit diesem Intent öffnet sich die MainActivity beim Klick auf die Notification.
         */
        val intent = Intent(this, MainActivity::class.java)
        intent.action = "NOTIFICATION_ACTION_OPEN_MAIL"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)

        // Wir fügen die Daten dazu, die für das Öffnen nötig sind.
        intent.putExtra("NOTIFICATION_MAIL_FOLDER", folder)
        intent.putExtra("NOTIFICATION_MAIL_ID", uniqueId)
        intent.putExtra("NOTIFICATION_MAIL_ACCOUNT", accountMail)

        val flags = PendingIntent.FLAG_UPDATE_CURRENT
        // The notification id doubles as the request code, so each account has its own
        // PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras with the newest mail's
        // folder and id.
        val pendingIntent = PendingIntent.getActivity(this, notificationId, intent, flags)

        // Get a notification builder for the account's channel
        val builder = NotificationCompat.Builder(this, NotificationSettings.getChannelId(accountMail))

        // Set the notification icon, title and the message
        val notification = builder
                .setContentTitle(fromMail)
                .setSmallIcon(R.drawable.ic_push_l)
                .setStyle(NotificationCompat.BigTextStyle().bigText(subject))
                .setContentText(subject)
                .setSubText(accountMail)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .build()

        // Get an instance of the Notification manager
        val notificationManager = this@MyFirebaseMessagingService
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Issue the notification with the notification manager.
        try {
            MyLog.e("Firebase", "showNotification")
            // Posting with an id that is already shown replaces that notification, so this code
            // keeps at most one notification per account.
            notificationManager.notify(notificationId, notification)
        } catch (e: SecurityException) {
            // A SecurityException from posting is only logged, and the message is then dropped.
            e.printStackTrace()
        }

    }

}
