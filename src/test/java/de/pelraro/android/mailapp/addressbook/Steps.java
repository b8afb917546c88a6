/*
 * The user actions and lookups that the address book tests share. They log in, open screens
 * through the drawer and toolbar, fill and type into fields, read and tap list rows, and inspect
 * what the activity started or shows. They also read contacts stored on the local server and find
 * rows and pages in the mail screens. Each step that causes work on the main thread idles or waits
 * until that work has run, so the next step sees its result.
 */
package de.pelraro.android.mailapp.addressbook;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maildetails.MailDetailFragment;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipeViewmodel;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import java.util.List;
import localapi.LocalApiServer;
import org.robolectric.shadows.ShadowLooper;

/** What a user does in the address book, for its tests. */
final class Steps {
  private Steps() {}

  static MainActivity openBook() throws InterruptedException {
    // Logs in with the default test account before opening the book.
    return openBook(TestApp.login(TestApp.EMAIL, TestApp.PASSWORD));
  }

  /** Drawer, then Address book; waits for its rows. */
  static MainActivity openBook(MainActivity a) throws InterruptedException {
    TestApp.drawer(a, NavigationItems.ADDRESSBOOK_ITEM);
    // Waits for at least one row, not just the view, so the contacts have loaded before the caller
    // reads the list.
    TestApp.waitFor("the address book", () -> {
      View book = TestApp.view(a, AddressbookFragment.class);
      return book != null && ((ListView) book.findViewById(R.id.lv_addressbook)).getCount() > 0;
    });
    return a;
  }

  static NewContactFragment waitForForm(MainActivity a) throws InterruptedException {
    // The fragment is looked up only after its view exists, so the returned form is ready to use.
    TestApp.waitFor("the contact form", () -> TestApp.view(a, NewContactFragment.class) != null);
    return TestApp.fragment(a, NewContactFragment.class);
  }

  /** Picks the toolbar's menu item as a user taps it. */
  static void menu(MainActivity a, Fragment f, int id) {
    // Runs posted main-thread work first, so the toolbar's menu is current before the item is
    // looked up.
    ShadowLooper.idleMainLooper();
    // Calls the fragment's handler directly with the toolbar item instead of clicking a view.
    f.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id));
  }

  static void set(View row, int id, String text) {
    ((EditText) row.findViewById(id)).setText(text);
  }

  /** Types the text key by key, so the field's filters see each key. */
  static void type(EditText field, String text) {
    for (char c : text.toCharArray()) {
      // Each character is a separate append, so input filters act per key; a disallowed key is
      // dropped without affecting the rest.
      field.getText().append(c);
    }
  }

  /** The texts of every row of the list, joined by " | ". */
  static String rows(ListView list) {
    StringBuilder out = new StringBuilder();
    for (int i = 0; i < list.getCount(); i++) {
      // Builds a fresh view for each position, so rows that are not laid out on screen are read
      // too.
      out.append(i > 0 ? " | " : "").append(TestApp.texts(list.getAdapter().getView(i, null, list)));
    }
    return out.toString();
  }

  /** Taps the first row showing that text. */
  static void tap(ListView list, String text) {
    for (int i = 0; i < list.getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      if (TestApp.texts(row).contains(text)) {
        // After the click, the looper is idled so the screen change the click posted has run
        // before the caller continues.
        list.performItemClick(row, i, list.getItemIdAtPosition(i));
        ShadowLooper.idleMainLooper();
        return;
      }
    }
    // Reports every row's text, to show what the list held instead.
    throw new AssertionError("no row " + text + " in " + rows(list));
  }

  static String started(MainActivity a) {
    // Takes the next started intent off the activity's queue and returns its action and data
    // string, separated by a space.
    Intent i = shadowOf(a).getNextStartedActivity();
    return i.getAction() + " " + i.getDataString();
  }

  static Fragment shown(MainActivity a) {
    // Whatever fragment currently occupies the main container.
    return a.getSupportFragmentManager().findFragmentById(R.id.main_container);
  }

  static JsonObject stored(LocalApiServer server, String displayName) {
    // Searches the test account's contacts on the server by display name and returns the first
    // match.
    for (var e : server.contacts(TestApp.EMAIL).entrySet()) {
      if (e.getValue().getAsJsonObject().get("displayName").getAsString().equals(displayName)) {
        return e.getValue().getAsJsonObject();
      }
    }
    throw new AssertionError("the server has no " + displayName);
  }

  static String first(JsonObject contact, String rows, String field) {
    // The named field of the first element in the named array.
    JsonElement row = contact.getAsJsonArray(rows).get(0);
    return row.getAsJsonObject().get(field).getAsString();
  }

  static View mailRow(MainActivity a, String subject) {
    RecyclerView list = TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
    // Only the child views the RecyclerView has laid out are searched, so a mail that is not on
    // screen gives null.
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView t = list.getChildAt(i).findViewById(R.id.mail_list_item_betreff);
      if (t != null && t.getText().toString().equals(subject)) {
        return list.getChildAt(i);
      }
    }
    return null;
  }

  static MailDetailFragment page(MainActivity a) {
    // The current mail id comes from the activity's view model. The swipe pager's child fragments
    // are searched for the page showing it, and the result is null if there is no pager or no page
    // matches.
    String uid = new ViewModelProvider(a).get(MailDetailSwipeViewmodel.class).getCurrentGlobalUid().getValue();
    MailDetailSwipe swipe = TestApp.fragment(a, MailDetailSwipe.class);
    for (Fragment f : swipe == null ? List.<Fragment>of() : swipe.getChildFragmentManager().getFragments()) {
      if (f instanceof MailDetailFragment && ((MailDetailFragment) f).getGlobalUid().equals(uid)) {
        return (MailDetailFragment) f;
      }
    }
    return null;
  }
}
