/*
 * Drives one session end to end through the real activity under Robolectric, against a fresh local
 * API server. A second account is added and becomes selected, the drawer's account header switches
 * back, and the edit list is reordered by dragging a handle. In the same list a swipe-to-delete is
 * cancelled and a delete is confirmed. Each step waits through TestApp.waitFor or TestApp.idle
 * before checking, because screens and server calls finish later. The helpers feed synthetic
 * touches and drawn frames into the RecyclerView and read rows back by their name views, so
 * visible order is compared with AccountDetails and with the server's push devices and tokens.
 */
package de.pelraro.android.mailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Several accounts: add a second one, switch from the drawer, reorder, swipe and remove in the account list. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
  private static final String BEN = "ben@example.org";
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    // A fresh server per test, so push registrations and tokens left by another test cannot
    // satisfy the waits below.
    server = TestApp.freshServer();
  }

  @Test
  public void addSwitchReorderAndRemoveAnAccount() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    openAccounts(activity);
    // The edit screen appears asynchronously, hence the wait before its fields are filled.
    TestApp.view(activity, AccountFragment.class).findViewById(R.id.add_account).performClick();
    TestApp.waitFor("add account", () -> TestApp.view(activity, EditAccountFragment.class) != null);
    View add = TestApp.view(activity, EditAccountFragment.class);
    ((EditText) add.findViewById(R.id.et_email)).setText(BEN);
    ((EditText) add.findViewById(R.id.et_password)).setText("ben-secret");
    add.findViewById(R.id.btn_save).performClick();
    // Saving must both close the edit screen and select the new account; the null check keeps
    // getEmail from being called while nothing is selected yet.
    TestApp.waitFor("ben selected", () -> TestApp.fragment(activity, EditAccountFragment.class) == null
        && AccountDetails.getSelectedAccount() != null && BEN.equals(AccountDetails.getSelectedAccount().getEmail()));
    // With a folder stored and a device token handed to the activity, the server is expected to
    // list that device under the selected account, which is BEN at this point.
    MailApp.storeFolder("INBOX");
    activity.firebaseTokenChanged("device-1");
    TestApp.waitFor("push on", () -> server.pushDevices(BEN).containsKey("device-1"));

    // switch back to anna from the drawer's account header
    View main = TestApp.view(activity, MainFragment.class);
    ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
    // Gives the opening drawer time to lay out its list, whose first child is the account header
    // with the arrow and the account list.
    TestApp.idle(300);
    View header = ((ListView) main.findViewById(R.id.navigation_drawer_list)).getChildAt(0);
    header.findViewById(R.id.account_arrow).performClick();
    // The arrow expands the header's account list; names() keys its rows by shown text, so the
    // click lands on the first account's name.
    names(header.findViewById(R.id.account_list)).get(TestApp.EMAIL).performClick();
    TestApp.waitFor("anna's inbox", () -> TestApp.EMAIL.equals(AccountDetails.getSelectedAccount().getEmail())
        && TestApp.view(activity, MailListFragment.class) != null);

    // reorder: drag ben's row above anna's
    RecyclerView list = openAccounts(activity);
    AccountFragment fragment = TestApp.fragment(activity, AccountFragment.class);
    // The menu item is fed straight to the fragment; the rows then offer the move handle and
    // delete button used below.
    fragment.onOptionsItemSelected(new RoboMenuItem(R.id.editAccounts));
    TestApp.idle(100);
    assertEquals(List.of(TestApp.EMAIL, BEN), rows(list));
    // Drags the second row's handle up by 1.2 row heights, enough to pass the first row; a
    // 100-pixel row gives dy = -120, which press() moves as -40 and then -120.
    press(list, list.getChildAt(1).findViewById(R.id.account_item_move), 0, -list.getChildAt(0).getHeight() * 1.2f);
    assertEquals(List.of(BEN, TestApp.EMAIL), rows(list));
    // The new order is stored as well as shown: AccountDetails lists BEN first.
    assertEquals(BEN, AccountDetails.Companion.getAllAccounts().get(0).getEmail());

    // anna's row swiped away, its delete cancelled: the row is back in place
    press(list, list.getChildAt(1), list.getWidth() * 0.8f, 0);
    // Swiping the second row 80 % of the list width opens a delete dialog; a frame is drawn so the
    // swipe's offset takes effect before the dialog is answered.
    frame(list);
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    // Time for the row to animate back; the next frame applies its final offset, after which every
    // row must rest at translation 0 with full alpha.
    TestApp.idle(500);
    frame(list);
    assertEquals(List.of(BEN, TestApp.EMAIL), rows(list));
    for (int i = 0; i < list.getChildCount(); i++) {
      assertEquals(0f, list.getChildAt(i).getTranslationX(), 0f);
      assertEquals(1f, list.getChildAt(i).getAlpha(), 0f);
    }

    // remove ben: its tokens are revoked and its push registration is gone
    list.getChildAt(0).findViewById(R.id.account_item_delete).performClick();
    ((AlertDialog) TestApp.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // BEN is the first row now; its row leaves the list at once, while the server side follows in
    // the background.
    TestApp.idle(100);
    assertEquals(List.of(TestApp.EMAIL), rows(list));
    assertNull(AccountDetails.getAccount(BEN));
    // Revoking tokens and removing the push device finish later, hence a wait instead of an
    // assert.
    TestApp.waitFor("ben's tokens revoked and push off", () -> server.tokens(BEN) == 0 && server.pushDevices(BEN).isEmpty());
    assertEquals(TestApp.EMAIL, AccountDetails.getSelectedAccount().getEmail());
  }

  /**
   * Returns the list only once a row is laid out, because callers read rows by child index
   * straight away.
   */
  private static RecyclerView openAccounts(MainActivity activity) throws InterruptedException {
    TestApp.view(activity, MainFragment.class).findViewById(R.id.tv_account_edit).performClick();
    TestApp.waitFor("accounts", () -> TestApp.view(activity, AccountFragment.class) != null);
    RecyclerView list = TestApp.view(activity, AccountFragment.class).findViewById(R.id.account_edit_list);
    TestApp.waitFor("rows", () -> list.getChildCount() > 0);
    return list;
  }

  /** Draws the list as a frame on the screen does (the swipe's offset is set while drawing). */
  private static void frame(View list) {
    // The bitmap takes the list's size, so the list must already be laid out: Bitmap.createBitmap
    // rejects a width or height of zero.
    list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
  }

  /**
   * Reads every child but the last, so with three children laid out the result holds two names, in
   * screen order.
   */
  private static List<String> rows(RecyclerView list) {
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount() - 1; i++) {
      out.add(((TextView) list.getChildAt(i).findViewById(R.id.account_item_name)).getText().toString());
    }
    return out;
  }

  /**
   * A name shown twice keeps only the later view.
   */
  private static Map<String, View> names(ViewGroup accounts) {
    Map<String, View> out = new HashMap<>();
    for (int i = 0; i < accounts.getChildCount(); i++) {
      TextView name = accounts.getChildAt(i).findViewById(R.id.account_item_name);
      out.put(name.getText().toString(), name);
    }
    return out;
  }

  /**
   * Presses the view's middle, moves the finger by dx, dy (a swipe or, on a handle, a drag) and lifts it at once (an
   * auto-scroll at the edge would not end here).
   */
  private static void press(RecyclerView list, View view, float dx, float dy) throws InterruptedException {
    int[] at = new int[2];
    int[] origin = new int[2];
    view.getLocationInWindow(at);
    list.getLocationInWindow(origin);
    // Both locations are window coordinates, so their difference plus half the view's size is the
    // view's centre in the list's own coordinates, as dispatchTouchEvent expects.
    float x = at[0] - origin[0] + view.getWidth() / 2f;
    float y = at[1] - origin[1] + view.getHeight() / 2f;
    // All events share this down time, and their event times rise by 60, 120 and 130 ms, so they
    // read as one gesture.
    long t = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    TestApp.idle(50);
    // The finger moves a third of the way, pauses, then goes the rest, so the list sees the
    // gesture start before it reaches the target.
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, x + dx / 3, y + dy / 3, 0));
    TestApp.idle(50);
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(t, t + 130, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    // Half a second lets the drop or swipe settle before callers read the rows.
    TestApp.idle(500);
  }
}
