/*
 * Drives the recipient fields as a user would and checks both the bubbles and the send guard. The
 * first test builds a standalone BubbleTextView with a one-contact address book. Text ended by a
 * comma, or left over and then passed through checkBubbles, becomes a bubble. A repeated contact,
 * or an address with no top-level domain, is then flagged. The second test works on the real
 * compose screen: sending with no recipients, or with a half-typed address, is refused with a
 * toast, and the server's Sent folder keeps the single mail it started with.
 */
package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import java.util.ArrayList;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Recipients: typed text and suggestions become bubbles; duplicates and invalid addresses are flagged; the send check refuses them. */
@RunWith(RobolectricTestRunner.class)
public class RecipientsTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    // Each test starts from a new server, so folder contents such as the one mail in Sent are
    // known at the start.
    server = TestApp.freshServer();
  }

  @Test
  public void typedTextBecomesBubblesAndDuplicatesOrInvalidOnesAreFlagged() throws Exception {
    Context c = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    BubbleTextView to = new BubbleTextView(c);
    // A threshold of 1 lets even a short prefix such as "BE" ask the adapter for suggestions.
    to.setThreshold(1);
    to.setDataTypeEmail();
    to.setAdapter(new ContactsAdapter(c, new ArrayList<>(List.of(new ContactBubble("Ben Durand", "ben@example.org", false, false)))));
    // "BE" matches the one contact regardless of case, so one suggestion is awaited; the comma
    // then makes a bubble that is named by the contact, "Ben Durand", not by the address.
    Steps.recipient(to, "BE", 1);
    // No contact matches, so no suggestion is awaited, and the bubble's name is the typed address
    // itself.
    Steps.recipient(to, "lea@example.com", 0);
    // Appended without a comma, so this text stays unfinished until checkBubbles turns it into a
    // bubble; the non-ASCII address must still count as valid.
    to.append("jörg.müller@exämple.de");
    to.checkBubbles();
    assertEquals(List.of("Ben Durand", "lea@example.com", "jörg.müller@exämple.de"), names(to));
    assertFalse(to.hasUnfinishedTokens());
    assertFalse(to.hasDuplicatesOrInvalidMails(false));

    // "ben" picks the same contact again, and that duplicate alone must make the check report
    // true.
    Steps.recipient(to, "ben", 1);
    assertTrue("a second Ben", to.hasDuplicatesOrInvalidMails(false));
    BubbleTextView cc = new BubbleTextView(c);
    cc.append("bob@example");
    cc.checkBubbles();
    assertEquals(List.of("bob@example"), names(cc));
    assertTrue("no top-level domain", cc.hasDuplicatesOrInvalidMails(false));
  }

  @Test
  public void noRecipientOrAnInvalidOneStillBeingTypedIsRefusedOnSend() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View v = Steps.compose(a);
    Steps.send(a);
    assertEquals(a.getString(R.string.empty_receipent), ShadowToast.getTextOfLatestToast());
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    to.requestFocus();
    // The field has to be the activity's current focus under Robolectric as well, so that the send
    // path sees "bob@" as text still being typed and turns it into a bubble before refusing it.
    shadowOf(a).setCurrentFocus(to);
    to.append("bob@");
    Steps.send(a);
    assertEquals(List.of("bob@"), names(to));
    assertEquals(a.getString(R.string.invalid_receipent_mail_address), ShadowToast.getTextOfLatestToast());
    TestApp.idle(500);
    // The count stays at 1, the mail Sent already held, which shows that the refused sends sent
    // nothing.
    assertEquals(1, server.mails(TestApp.EMAIL, "Sent").size());
  }

  /**
   * Collects the bubble names in field order, so the assertions also check the order in which
   * bubbles were made.
   */
  private static List<String> names(BubbleTextView field) {
    List<String> names = new ArrayList<>();
    field.getObjects().forEach(b -> names.add(b.name));
    return names;
  }
}
