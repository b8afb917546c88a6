/*
 * Drives the PIN lock through MainActivity under Robolectric. A PIN is set by entering it twice,
 * and the lock screen must appear on a fresh start and on return from the background. The right
 * digits unlock it, wrong ones show an error page, the third wrong one in a row logs out, and
 * settings can remove the PIN. PinRepository holds the state the tests check and is reset after
 * each test. PIN screens are reached through the drawer or SettingsTest's helpers, digits are
 * typed by clicking keypad views found by tag, and activity controllers drive restarts, background
 * round trips and recreation.
 */
package de.pelraro.android.mailapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ViewFlipper;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.account.PinRepository;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.userlogin.LoginFragment;
import localapi.LocalApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

/** PIN lock: set it twice, the lock screen on start and resume, unlocking, wrong PINs, removing it. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {
  /**
   * Fresh per test; the logout test waits until it holds no token for the account.
   */
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  /** The PIN state outlives a test in this process (its file does not): no PIN for the next one. */
  @After
  public void noPin() {
    PinRepository.setPin("");
    PinRepository.setPinProtectionActive(false);
    PinRepository.resetPinInputAttempts();
  }

  private static void type(View pad, String digits) {
    for (char c : digits.toCharArray()) {
      // Each key carries its digit as a string tag; a digit with no such view leaves
      // findViewWithTag returning null and the click throwing.
      pad.findViewWithTag(String.valueOf(c)).performClick();
    }
  }

  /** The lock screen over the whole activity (the pin_layout frame of activity_main). */
  private static View lock(MainActivity activity) {
    return (View) activity.findViewById(R.id.pin_layout_inc).getParent();
  }

  private static int page(View pinScreen) {
    // The tests expect page 2 after a second entry that differs from the first and page 3 after a
    // wrong PIN.
    return ((ViewFlipper) pinScreen.findViewById(R.id.flipper)).getDisplayedChild();
  }

  /** Logs in and sets the PIN 1234 from the drawer's PIN item, entered twice. */
  private static MainActivity loginWithPin() throws InterruptedException {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    setPin(activity);
    return activity;
  }

  private static void setPin(MainActivity activity) throws InterruptedException {
    TestApp.drawer(activity, NavigationItems.PIN_ITEM);
    // Eight digits: the PIN 1234 and then its confirmation; the screen closes only when both
    // match.
    type(SettingsTest.open(activity, InputPinFragment.class), "12341234");
    TestApp.waitFor("PIN screen closed", () -> TestApp.fragment(activity, InputPinFragment.class) == null);
    assertTrue(PinRepository.isPinProtectionActive());
  }

  /** The app started again: its lock screen shows once the start is done. */
  private static ActivityController<MainActivity> restart() throws InterruptedException {
    // A new activity in the same process finds the PIN kept in PinRepository; 300 ms lets the
    // start finish before the lock's visibility is checked.
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    TestApp.idle(300);
    assertEquals(View.VISIBLE, lock(c.get()).getVisibility());
    return c;
  }

  @Test
  public void lockOnStartAndResumeUnlocksWithTheRightPin() throws Exception {
    MainActivity first = loginWithPin();
    View settings = SettingsTest.settings(first, R.id.settings_pin, PinProtectionFragment.class);
    assertTrue(((CompoundButton) settings.findViewById(R.id.pin_switch)).isChecked());
    // Turns on fingerprint unlocking, which the restarted lock screen then offers.
    settings.findViewById(R.id.fingerprint_switch).performClick();
    ActivityController<MainActivity> c = restart();
    MainActivity activity = c.get();
    // touch ID is offered where BiometricManager says it can (Robolectric's default device) ...
    assertEquals(View.VISIBLE, lock(activity).findViewById(R.id.fingerprint_icon).getVisibility());
    type(lock(activity), "1234");
    assertEquals(View.GONE, lock(activity).getVisibility());
    // ... and not on a device without usable biometrics; back from the background the lock is up again
    ShadowBiometricManager biometrics = Shadow.extract(activity.getSystemService(BiometricManager.class));
    biometrics.setCanAuthenticate(false);
    // Pause through resume sends the activity to the background and back, which raises the lock
    // again.
    c.pause().stop().restart().start().resume();
    assertEquals(View.VISIBLE, lock(activity).getVisibility());
    assertEquals(View.GONE, lock(activity).findViewById(R.id.fingerprint_icon).getVisibility());
    type(lock(activity), "1234");
    assertEquals(View.GONE, lock(activity).getVisibility());
  }

  @Test
  public void wrongPinsShowTheErrorPageAndTheThirdLogsOut() throws Exception {
    loginWithPin();
    MainActivity activity = restart().get();
    type(lock(activity), "1111");
    // One wrong PIN shows the error page but does not log out.
    assertEquals(3, page(lock(activity)));
    type(lock(activity), "2222");
    type(lock(activity), "1234");
    assertEquals(View.GONE, lock(activity).getVisibility());
    // Two wrong PINs then the right one unlock and set the counter back to zero, so the next start
    // allows three fresh tries.
    assertEquals(0, PinRepository.getPinInputAttempts());

    ActivityController<MainActivity> c = restart();
    MainActivity again = c.get();
    type(lock(again), "1111");
    type(lock(again), "2222");
    type(lock(again), "3333");
    // The third wrong PIN in a row logs out every account, clears the PIN and turns protection
    // off; the server's token count drops later, hence the wait.
    assertTrue(AccountDetails.Companion.getLoggedInAccounts().isEmpty());
    assertFalse(PinRepository.isPinProtectionActive());
    assertEquals("", PinRepository.getPin());
    TestApp.waitFor("tokens revoked", () -> server.tokens(TestApp.EMAIL) == 0);
    // button1 is the dialog's positive button; confirming it leads to the login screen with the
    // lock hidden.
    TestApp.dialog().findViewById(android.R.id.button1).performClick();
    TestApp.waitFor("login screen", () -> TestApp.view(again, LoginFragment.class) != null);
    assertEquals(View.GONE, lock(again).getVisibility());

    // logged in again in the same activity with a new PIN, the lock takes four digits again
    TestApp.submitLogin(again, TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.waitFor("main screen", () -> TestApp.view(again, MainFragment.class) != null);
    setPin(again);
    // After a new login and PIN in the same activity, a background round trip locks again and the
    // new four digits unlock it.
    c.pause().stop().restart().start().resume();
    type(lock(again), "1234");
    assertEquals(View.GONE, lock(again).getVisibility());
  }

  @Test
  public void differentSecondEntryAndRemovingThePin() throws Exception {
    // The controller is built here, not taken from TestApp.login, because the test recreates the
    // activity through it later.
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = c.get();
    TestApp.submitLogin(activity, TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.waitFor("inbox", () -> TestApp.view(activity, MailListFragment.class) != null);
    View set = SettingsTest.settings(activity, R.id.settings_pin, PinProtectionFragment.class);
    set.findViewById(R.id.pin_switch).performClick();
    View pad = SettingsTest.open(activity, InputPinFragment.class);
    // A differing second entry shows page 2 and leaves protection off, with the pad still open for
    // a new pair of entries.
    type(pad, "12344321");
    assertEquals(2, page(pad));
    assertFalse(PinRepository.isPinProtectionActive());
    type(pad, "56785678");
    TestApp.waitFor("PIN set", () -> TestApp.fragment(activity, InputPinFragment.class) == null);
    assertTrue(((CompoundButton) set.findViewById(R.id.pin_switch)).isChecked());

    // With a PIN set, the switch opens a check screen: a wrong PIN shows page 3, the stored one
    // removes the PIN and turns the switch off.
    set.findViewById(R.id.pin_switch).performClick();
    View check = SettingsTest.open(activity, InputPinFragment.class);
    type(check, "0000");
    assertEquals(3, page(check));
    type(check, "5678");
    TestApp.waitFor("PIN removed", () -> TestApp.fragment(activity, InputPinFragment.class) == null);
    assertFalse(PinRepository.isPinProtectionActive());
    assertFalse(((CompoundButton) set.findViewById(R.id.pin_switch)).isChecked());

    // set again, then the check screen recreated by the system (a rotation) still checks the stored PIN
    set.findViewById(R.id.pin_switch).performClick();
    type(SettingsTest.open(activity, InputPinFragment.class), "56785678");
    TestApp.waitFor("PIN set again", () -> TestApp.fragment(activity, InputPinFragment.class) == null);
    set.findViewById(R.id.pin_switch).performClick();
    SettingsTest.open(activity, InputPinFragment.class);
    // Recreating the activity rebuilds the open check screen; a wrong PIN there still shows the
    // error page and protection stays on.
    c.recreate();
    View recreated = SettingsTest.open(c.get(), InputPinFragment.class);
    type(recreated, "0000");
    assertEquals(3, page(recreated));
    assertTrue(PinRepository.isPinProtectionActive());
  }
}
