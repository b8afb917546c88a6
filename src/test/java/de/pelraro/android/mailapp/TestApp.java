/*
 * Gives the tests one shared toolkit: a static LocalApiServer restarted with seed data for each
 * test, and helpers that start MainActivity through Robolectric and fill in its login form. Its
 * polling loops advance the main looper in step with wall-clock time, so server threads and looper
 * tasks both make progress. Fragment lookups search breadth-first, and views are read by their
 * visible texts, so tests assert on what a user sees. freshServer has to run before the first
 * activity starts, so the system property is in place when the app reads it.
 */
package de.pelraro.android.mailapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import com.android.vending.StoreBillingService;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.userlogin.LoginFragment;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import localapi.LocalApiServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Test support: the local API server where the app's setting points, MainActivity started as Android starts it, waiting. */
public final class TestApp {
  public static final String EMAIL = "anna@example.org";
  public static final String PASSWORD = "anna-secret";
  /**
   * Kept across tests in the JVM so each fresh server can reuse the previous one's port.
   */
  private static LocalApiServer server;

  private TestApp() {}

  /**
   * A server with fresh start data. The first one of a test JVM takes a free port and points the app's setting
   * (mailapp.api, read once by app/Constants) at it; later ones take the same port.
   */
  public static LocalApiServer freshServer() throws IOException {
    // Port 0 lets the first server take any free port; later the old server is stopped first, so
    // its port is free again for the new one.
    int port = 0;
    if (server != null) {
      port = server.port();
      server.stop();
    }
    server = LocalApiServer.start(port, Paths.get("stubs/localapi/startdata.json"));
    // With the port unchanged, the URL the app read at first still reaches each new server.
    System.setProperty("mailapp.api", server.url());
    return server;
  }

  public static MainActivity start() {
    // setup() moves the activity through create, start and resume and makes it visible, as a
    // launch does.
    return Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  /** Starts the app, logs in on the login screen as a user would, and waits for the inbox's mail list. */
  public static MainActivity login(String email, String password) throws InterruptedException {
    MainActivity activity = submitLogin(email, password);
    // Waits only for the list fragment to be added with a view, not for its rows to load.
    waitFor("inbox", () -> view(activity, MailListFragment.class) != null);
    return activity;
  }

  /** Starts the app and submits the login screen as a user would. */
  public static MainActivity submitLogin(String email, String password) throws InterruptedException {
    MainActivity activity = start();
    submitLogin(activity, email, password);
    return activity;
  }

  /** Submits the login screen the activity shows as a user would. */
  public static void submitLogin(MainActivity activity, String email, String password) throws InterruptedException {
    // The login fragment may be added only after some looper turns, so it is polled before its
    // fields are filled.
    waitFor("login screen", () -> view(activity, LoginFragment.class) != null);
    View login = view(activity, LoginFragment.class);
    ((EditText) login.findViewById(R.id.edt_login_email)).setText(email);
    ((EditText) login.findViewById(R.id.edt_login_pwd)).setText(password);
    // Returns right after the click; callers wait for the outcome themselves, as login does.
    login.findViewById(R.id.btn_login).performClick();
  }

  /** An app installed on the test device. */
  public static void install(String packageName) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    // Registers the package with the shadow package manager, so lookups of that package name
    // succeed.
    shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
  }

  /** An app installed on the test device (the bind intent's package) whose service answers that bind intent. */
  public static void install(Intent bind, Class<? extends Service> service) {
    install(bind.getPackage());
    // Creates the service and takes the binder its onBind returns for that intent. A bindService
    // call with a matching intent then receives that binder.
    shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(bind.getPackage(), service.getName()), Robolectric.buildService(service).create().get().onBind(bind));
  }

  /** Installs the store stand-in (stubs/com/android/vending) as the device's store app, whose billing service the app binds. */
  public static void installStore() {
    install(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), StoreBillingService.class);
  }

  /** Runs the main looper, its clock moving on with real time (frames, timers), until the condition holds. */
  public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
    // Gives up after 40 seconds of wall time. Each pass advances the looper clock by 20 ms and
    // sleeps 20 ms, so looper time roughly tracks real time and server threads get time to answer.
    for (long end = System.currentTimeMillis() + 40000; System.currentTimeMillis() < end; Thread.sleep(20)) {
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
      // The condition is checked only after an idle step, so even a condition already true costs
      // one 20 ms step.
      if (condition.getAsBoolean()) {
        return;
      }
    }
    fail("timed out waiting for " + what);
  }

  /**
   * Runs the looper in 20 ms steps for about millis of real time, whatever happens in between.
   */
  public static void idle(long millis) throws InterruptedException {
    for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    // A final full idle runs tasks already due at the current looper time, so nothing posted
    // during the last step is left waiting.
    ShadowLooper.idleMainLooper();
  }

  /** The first added fragment of that class (also among child fragments), or null. */
  public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
    // Copied into a list that grows while it is walked: each visited fragment appends its
    // children. This gives a breadth-first search in which top-level fragments are found before
    // nested ones.
    List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
    for (int i = 0; i < all.size(); i++) {
      Fragment f = all.get(i);
      // A listed fragment that is no longer added is passed over, and its children are still
      // searched.
      if (type.isInstance(f) && f.isAdded()) {
        return type.cast(f);
      }
      all.addAll(f.getChildFragmentManager().getFragments());
    }
    return null;
  }

  /** The view of that fragment once it is shown, or null. */
  public static View view(FragmentActivity activity, Class<? extends Fragment> type) {
    Fragment f = fragment(activity, type);
    // Also null while the fragment is added but its view is not yet created, which the waitFor
    // callers rely on.
    return f == null ? null : f.getView();
  }

  /** The showing dialog opened last, or null. */
  public static Dialog dialog() {
    // The latest dialog may already be dismissed, so isShowing filters it out.
    Dialog d = ShadowDialog.getLatestDialog();
    return d != null && d.isShowing() ? d : null;
  }

  /** The texts of the visible text views below v, joined by " | ". */
  public static String texts(View v) {
    StringBuilder out = new StringBuilder();
    collect(v, out);
    return out.toString();
  }

  private static void collect(View v, StringBuilder out) {
    // A hidden or gone view is skipped together with its whole subtree.
    if (v.getVisibility() != View.VISIBLE) {
      return;
    }
    if (v instanceof TextView) {
      TextView t = (TextView) v;
      // An empty field falls back to its hint in brackets, so an empty field hinted Email gives
      // [Email]; with neither text nor hint, nothing is added.
      CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
      // The separator is written only between non-empty entries, so the texts A, empty, B join as
      // A | B.
      out.append(text.length() > 0 ? (out.length() > 0 ? " | " : "") + text : "");
    }
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        collect(((ViewGroup) v).getChildAt(i), out);
      }
    }
  }

  /** Picks the item with that id of the shown action mode (as a tap on it, or on it in the bar's overflow). */
  public static void actionModeItem(FragmentActivity activity, int id) throws InterruptedException {
    // Looked up once before the wait; if the bar does not exist yet the reference stays null and
    // the wait times out.
    View bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_mode_bar);
    waitFor("the action mode", () -> bar != null && bar.isShown());
    for (int i = 0; i < ((ViewGroup) bar).getChildCount(); i++) {
      // performIdentifierAction runs the item by id whether it sits on the bar or in the overflow.
      if (((ViewGroup) bar).getChildAt(i) instanceof androidx.appcompat.widget.ActionMenuView) {
        ((androidx.appcompat.widget.ActionMenuView) ((ViewGroup) bar).getChildAt(i)).getMenu().performIdentifierAction(id, 0);
      }
    }
  }

  /**
   * Taps that item in the main screen's drawer list, then waits while the drawer closes, as a user does: MainFragment
   * acts on the choice 170 ms later, so its action (a screen opened, or the back stack cleared) has run on return.
   */
  public static void drawer(MainActivity activity, de.pelraro.android.mailapp.navigation.NavigationItems item) {
    NavigationViewModel nav = new androidx.lifecycle.ViewModelProvider(activity).get(NavigationViewModel.class);
    android.widget.ListView list = view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    // Row 0 of the drawer list is the account header, so the navigation item at index i is row i +
    // 1. An item missing from the list gives -1 + 1 = 0, the header.
    int pos = nav.getNavList().indexOf(item) + 1;
    // The row view comes from the adapter rather than from the list, so the tap works even for a
    // row that is not laid out; position and id are both pos.
    list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
    // Only the looper clock moves here, with no real-time wait, because the drawer's delay is
    // measured on that clock.
    ShadowLooper.idleMainLooper(170, TimeUnit.MILLISECONDS);
  }

  /** Taps the first row of the list whose texts contain that text. */
  public static void tapRow(android.widget.ListView list, String text) {
    for (int i = 0; i < list.getCount(); i++) {
      // Each row is built fresh by the adapter without a recycled view, so rows off screen are
      // searched too; the first match wins.
      if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        return;
      }
    }
    fail("no row with " + text);
  }
}
