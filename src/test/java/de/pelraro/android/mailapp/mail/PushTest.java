/*
 * Robolectric test of the push path. A data message is handed straight to the app's
 * FirebaseMessagingService subclass, and the notification it posts is read from the shadow
 * NotificationManager. The notification's saved content intent then starts new MainActivity
 * instances, once as posted and once with its mail id replaced, to check what each one opens. The
 * mail is delivered to the server first, so the uid in the message names a real INBOX mail.
 */
package de.pelraro.android.mailapp.mail;

import static org.junit.Assert.assertEquals;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.google.firebase.messaging.RemoteMessage;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.settings.MyFirebaseMessagingService;
import java.util.List;
import java.util.Map;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A push message about a new mail shows a notification; opening it shows that mail. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    MailSteps.freshMailCache();
  }

  @Test
  public void pushShowsNotificationThatOpensTheMail() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    // deliverMail returns the new mail's uid, which the push data carries as uniqueId.
    int uid = server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Ordre du jour modifié", "Texte");
    Map<String, String> data = Map.of("finalRecipient", TestApp.EMAIL, "fromDisplayName", "Ben Durand",
        "subject", "Ordre du jour modifié", "folder", "INBOX", "uniqueId", String.valueOf(uid));
    // create() runs the service's onCreate, as the system does before it delivers a message.
    MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com").setData(data).build());

    NotificationManager manager = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
    List<Notification> shown = Shadows.shadowOf(manager).getAllNotifications();
    // There must be exactly one notification, the one this message posted.
    assertEquals(1, shown.size());
    Notification n = shown.get(0);
    // Title and text are joined so that a single assertion shows both if it fails.
    assertEquals("Ben Durand | Ordre du jour modifié", n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
    // getSavedIntent returns the intent wrapped by the PendingIntent, including the extras
    // MainActivity reads when it starts.
    Intent open = Shadows.shadowOf(n.contentIntent).getSavedIntent();
    // The copy replaces only NOTIFICATION_MAIL_ID and keeps the rest of the posted intent.
    Intent goneMail = new Intent(open).putExtra("NOTIFICATION_MAIL_ID", "99999");
    // setup() takes the activity through create, start and resume with that intent.
    MainActivity opened = Robolectric.buildActivity(MainActivity.class, open).setup().get();
    MailSteps.waitForPage(opened, "Ordre du jour modifié");

    // the notification of a mail that is gone from the folder opens the mail list, not another mail
    MainActivity gone = Robolectric.buildActivity(MainActivity.class, goneMail).setup().get();
    TestApp.waitFor("the mail list", () -> TestApp.view(gone, MailListFragment.class) != null);
  }
}
