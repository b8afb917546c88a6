/*
 * Exercises the new-SMS screen opened from the drawer, logged in as TestApp.EMAIL against a fresh
 * local server. The helpers type and commit receivers, fill the text and press the send menu item,
 * then wait for the toasts the app shows. The tests check what the server received, the character,
 * part and price labels, cancelling during a send, and the messages for refused sends.
 */
package de.pelraro.android.mailapp.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewSmsFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** New SMS from the drawer: receivers, sender, text, and what the app shows for the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {
  private LocalApiServer server;
  private MainActivity activity;
  /**
   * Root view of NewSmsFragment, set before each test; every helper looks its widgets up from it.
   */
  private View sms;

  @Before
  public void openSms() throws Exception {
    server = TestApp.freshServer();
    activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.drawer(activity, NavigationItems.SMS_ITEM);
    TestApp.waitFor("new sms", () -> TestApp.view(activity, NewSmsFragment.class) != null);
    sms = TestApp.view(activity, NewSmsFragment.class);
    // type() reads the receiver field's adapter, so setup waits until contacts have given it one.
    TestApp.waitFor("contacts", () -> receivers().getAdapter() != null);
  }

  private BubbleTextView receivers() {
    return sms.findViewById(R.id.new_sms_mms_receivers);
  }

  /** Types a receiver and commits it with a comma, as the keyboard does (a name takes its one suggestion). */
  private void type(String receiver) throws Exception {
    receivers().append(receiver);
    // Only digits and spaces count as a number with no suggestion; anything else, such as "Be",
    // must narrow the list to one entry before the comma commits it.
    int suggestions = receiver.matches("[0-9 ]+") ? 0 : 1;
    TestApp.waitFor("suggestions", () -> receivers().getAdapter().getCount() == suggestions);
    receivers().append(",");
  }

  private void text(int length) {
    ((EditText) sms.findViewById(R.id.new_sms_mms_text)).setText("x".repeat(length));
  }

  private String shown(int id) {
    return ((TextView) sms.findViewById(id)).getText().toString();
  }

  private void sendAndSee(int... messages) throws Exception {
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_sms_send);
    for (int m : messages) {
      // Each expected message is awaited by its text in turn; the reset keeps these toasts from
      // satisfying the next call.
      TestApp.waitFor(activity.getString(m), () -> ShadowToast.showedToast(activity.getString(m)));
    }
    ShadowToast.reset();
  }

  @Test
  public void smsToAContactAndATypedNumberWithSenderId() throws Exception {
    type("Be");
    type("06 98 76 54 32");
    ((Spinner) sms.findViewById(R.id.new_sms_mms_sender)).setSelection(1);
    ((EditText) sms.findViewById(R.id.new_sms_mms_text)).setText("Bonjour");
    sendAndSee(R.string.sms_send_succes);
    // Receivers arrive joined by semicolons in the order typed, the contact first; the sender is
    // the spinner's second entry and the text is unchanged.
    JsonObject sent = server.sentMessages(TestApp.EMAIL).get(0);
    assertEquals("0033611223344;0033698765432", sent.get("receivers").getAsString());
    assertEquals("0033612345678", sent.get("sender").getAsString());
    assertEquals("Bonjour", sent.get("text").getAsString());
  }

  @Test
  public void lengthPartsAndPrice() throws Exception {
    type("0698765432");
    // Each case is {text length, characters left, parts}: a part holds 160 characters and an empty
    // text is one part, so 161 characters need 2 parts with 320 − 161 = 159 left, and 321 need 3
    // with 480 − 321 = 159.
    int[][] cases = {{0, 160, 1}, {160, 0, 1}, {161, 159, 2}, {320, 0, 2}, {321, 159, 3}};
    for (int[] c : cases) {
      text(c[0]);
      assertEquals(c[1] + " characters left (" + c[2] + " SMS)", shown(R.id.sms_num_chars_pages));
    }
    text(160);
    assertEquals("Free SMS: 3 / Price: 0.00€", shown(R.id.sms_available) + " / " + shown(R.id.sms_price));
    // A second receiver and a three-part text switch the labels from free SMS and a zero price to
    // the balance and a non-zero price.
    type("0611111111");
    text(321);
    assertEquals("Balance: 12.50€ / Price: 0.54€", shown(R.id.sms_available) + " / " + shown(R.id.sms_price));
  }

  @Test
  public void cancellingTheProgressCancelsTheSend() throws Exception {
    type("0698765432");
    text(7);
    synchronized (server) { // the server answers once the user has cancelled
      shadowOf(activity).clickMenuItem(R.id.menu_btn_new_sms_send);
      // Back on the progress dialog cancels while the server is held; draining the main looper
      // inside the block handles the cancel before the server can answer.
      TestApp.dialog().onBackPressed();
      ShadowLooper.idleMainLooper();
    }
    // Time for the late answer once the lock is released; a cancelled send must show no toast and
    // leave the screen open.
    TestApp.idle(1000);
    assertEquals(0, ShadowToast.shownToastCount()); // neither "sent" nor "failed"
    assertNotNull(TestApp.view(activity, NewSmsFragment.class));
  }

  @Test
  public void emptyAndRefusedSmsShowTheAppsMessages() throws Exception {
    text(7);
    // With no receiver yet the send stops at the empty-receiver message.
    sendAndSee(R.string.empty_receipent);
    type("0698765432");
    // 1601 characters, one above 1600, is refused as too long.
    text(1601);
    sendAndSee(R.string.message_too_long);
    // type() appends, so receivers pile up across these steps; with the balance at zero a short
    // text is refused for lack of balance.
    type("0611111111");
    text(7);
    server.setBalance(TestApp.EMAIL, 0);
    sendAndSee(R.string.insufficient_balance);
    type("01 45 67 89 00");
    // The last receiver brings two messages, the invalid-number one and the general send error;
    // after all four attempts the server holds no sent message.
    sendAndSee(R.string.empty_or_invalid_sms_number, R.string.send_error);
    assertEquals(0, server.sentMessages(TestApp.EMAIL).size());
  }
}
