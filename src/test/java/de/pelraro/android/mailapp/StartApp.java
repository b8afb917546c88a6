/*
 * Drives one app run for viewing and checks nothing. It binds the store's billing service, then
 * starts MainActivity either directly or through a login submission. It lets the main looper run
 * for a few seconds, prints the texts of whichever window is in front and draws that window into a
 * PNG.
 */
package de.pelraro.android.mailapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start under Robolectric, the host here (run by ./start.sh, not a test): launches MainActivity as
 * Android would, against the API at the mailapp.api setting; with -Dlogin=email:password it logs in on the login
 * screen (the inbox, or the dialog the app answers with). Prints the texts of the visible views and writes target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

  @Test
  public void start() throws Exception {
    TestApp.installStore(); // the host's part: a device has its store app
    String login = System.getProperty("login", "");
    MainActivity activity;
    if (login.contains(":")) {
      // Splits at the first colon only, so a password may itself contain colons: user:p:q gives
      // user and p:q.
      MainActivity started = TestApp.submitLogin(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
      // the inbox, or the app's answer (a wrong password, say) in a dialog
      TestApp.waitFor("the inbox or the app's answer",
          () -> TestApp.view(started, MailListFragment.class) != null || TestApp.dialog() != null);
      activity = started;
      // Extra real-time idling lets work queued after the first match, such as the list loading,
      // reach the screen before the dump.
      TestApp.idle(3000);
    } else {
      activity = TestApp.start();
      TestApp.idle(2000);
    }
    // A showing dialog lives in its own window, so its decor view is captured instead of the
    // activity's.
    View window = TestApp.dialog() != null ? TestApp.dialog().getWindow().getDecorView() : activity.getWindow().getDecorView();
    System.out.println("SCREEN: " + TestApp.texts(window));
    // The bitmap takes the window's laid-out size; createBitmap throws on a zero width or height.
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    File png = new File("target/screenshots/start.png");
    // Creates target/screenshots when it is missing, since FileOutputStream cannot create
    // directories.
    png.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(png)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("SCREENSHOT: " + png.getAbsolutePath());
  }
}
