/*
 * Exercises the static account store of AccountDetails directly, without any UI. Each test starts
 * from an emptied cache file holding three accounts A, B and C with tokens, where C is logged out
 * and A is selected. The tests reload the cache with readCache to show which state survives a
 * write and read. They then check how selection reacts to logout and to logged-out accounts.
 */
package de.pelraro.android.mailapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.api.TokenBundle;
import de.pelraro.android.mailapp.cache.account.AccountCache;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account cache (written on each change, read at start) and which account counts as selected. */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailsTest {
  private static final String A = "a@example.org";
  private static final String B = "b@example.org";
  private static final String C = "c@example.org";

  @Before
  public void accounts() throws Exception {
    TestApp.freshServer();
    AccountCache.write(new HashMap<>()); // its file is fixed once per JVM, so earlier tests' accounts would be there
    // Reloads from the emptied file, so the in-memory accounts of earlier tests are dropped as
    // well.
    AccountDetails.readCache(null);
    for (String email : List.of(A, B, C)) {
      Account account = new Account();
      Me me = new Me();
      me.setEmail(email);
      account.setMe(me);
      // Each account's tokens embed its email, so a token read back can be matched to its account.
      account.setTokens(new TokenBundle("at-" + email, "rt-" + email, 4102444800000L));
      AccountDetails.Companion.update(account);
    }
    AccountDetails.getAccount(C).setLoggedIn(false);
    AccountDetails.setSelectedAccount(AccountDetails.getAccount(A));
  }

  @Test
  public void theCacheKeepsTokensSelectionAndOrder() {
    AccountDetails.Companion.updateSortOrder(List.of(AccountDetails.getAccount(C), AccountDetails.getAccount(A), AccountDetails.getAccount(B)));
    // Rereads the file, so each assertion below checks what was written rather than the objects
    // still in memory.
    AccountDetails.readCache(null);
    assertEquals(List.of(C, A, B), AccountDetails.Companion.getAllAccounts().stream().map(Account::getEmail).collect(Collectors.toList()));
    assertEquals(A, AccountDetails.getSelectedAccount().getEmail());
    assertEquals("rt-" + B, AccountDetails.getAccount(B).getTokens().getRefreshToken());
    assertEquals(B, AccountDetails.getAccount(B).getMe().getEmail());
    assertFalse(AccountDetails.getAccount(C).getLoggedIn());
  }

  @Test
  public void readingTheCacheSwitchesOnlyToALoggedInAccount() {
    // C is logged out, so the switch request is ignored and A stays selected.
    AccountDetails.readCache(C);
    assertEquals(A, AccountDetails.getSelectedAccount().getEmail());
    AccountDetails.readCache(B);
    assertEquals(B, AccountDetails.getSelectedAccount().getEmail());
    AccountDetails.readCache(null);
    assertEquals("the switch was written", B, AccountDetails.getSelectedAccount().getEmail());
  }

  @Test
  public void selectionRules() {
    // A is the selected account; once it logs out, B is the only other logged-in account, because
    // C was logged out in setup.
    AccountDetails.Companion.logout(A);
    assertEquals("logging out the selected account selects another logged-in one", B, AccountDetails.getSelectedAccount().getEmail());
    AccountDetails.getAccount(B).setLoggedIn(false);
    assertNull("a selected account that is logged out does not count", AccountDetails.getSelectedAccount());
    // B is logged in again, so only C's logged-out state decides the last check.
    AccountDetails.getAccount(B).setLoggedIn(true);
    AccountDetails.setSelectedAccount(AccountDetails.getAccount(C));
    assertNull("selecting a logged-out account leaves none selected", AccountDetails.getSelectedAccount());
  }
}
