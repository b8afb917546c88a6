/*
 * Helpers that play a user's path through the app for the compose tests and others in the package.
 * They open screens from the navigation drawer, type recipients, pick files, press toolbar items
 * and find mail-list rows. Almost every helper ends by polling with TestApp.waitFor until the
 * expected screen, row or dialog shows, so callers may act on the result at once. The helpers
 * share no state; each one reads the current view tree of the activity it is given.
 */
package de.pelraro.android.mailapp.compose;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.RuntimeEnvironment;

/** What a user does on the way to and on the compose screen. */
final class Steps {
  private Steps() {}

  /** Drawer → New mail; the compose screen's view. */
  static View compose(MainActivity a) throws InterruptedException {
    TestApp.drawer(a, NavigationItems.MAIL_ITEM);
    TestApp.waitFor("the compose screen", () -> TestApp.view(a, NewMailFragment.class) != null);
    // A short idle after the screen appears lets its pending setup run before a caller types or
    // sends.
    TestApp.idle(100);
    return TestApp.view(a, NewMailFragment.class);
  }

  /** Types text into a recipient field, waits for that many address-book suggestions, then types a comma. */
  static void recipient(BubbleTextView field, String typed, int suggestions) throws InterruptedException {
    field.append(typed);
    // Waits until the suggestion count is exactly the expected number, so a test fails if the
    // address book offers more or fewer matches than it assumes.
    TestApp.waitFor("suggestions for " + typed, () -> field.getAdapter() != null && field.getAdapter().getCount() == suggestions);
    // The comma ends the token, and the field turns the typed text or the chosen suggestion into a
    // bubble.
    field.append(",");
  }

  /** The attachment drawer's "from device" button, answered by the picker with a file:// Uri. */
  static void attachFromDevice(MainActivity a, View compose, String name, String content) throws Exception {
    // The storage permission is granted before the click, so the button's handler finds it already
    // held and goes on to start the picker.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    compose.findViewById(R.id.btn_mail_attachment_device).performClick();
    // Reads the Intent the button started for a result, so that the reply below matches that
    // request.
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    File f = new File(a.getCacheDir(), "picked/" + name);
    // Files.write does not create missing directories, so the "picked" directory is made first.
    f.getParentFile().mkdirs();
    Files.write(f.toPath(), content.getBytes());
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    TestApp.idle(100);
  }

  /** Picks a toolbar menu item through the fragment, as the toolbar does. */
  static void menu(MainActivity a, Fragment f, int id) {
    // Calls the fragment's handler directly with the toolbar's own MenuItem; the item must already
    // be in the toolbar menu, or findItem gives null.
    f.onOptionsItemSelected(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(id));
  }

  static void send(MainActivity a) {
    // Sending is the compose fragment's send menu item, fed through the same path as any other
    // toolbar item.
    menu(a, TestApp.fragment(a, NewMailFragment.class), R.id.menu_btn_new_mail_send);
  }

  /** Drawer → Mail folders → the folder; waits for its mail list. */
  static void folder(MainActivity a, String name) throws InterruptedException {
    TestApp.drawer(a, NavigationItems.MAILFOLDER_ITEM);
    // The folder list loads asynchronously, so the helper waits until it holds at least one item
    // before searching it.
    TestApp.waitFor("the folder list", () -> TestApp.view(a, MailFolderFragment.class) != null
        && ((ListView) TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list)).getCount() > 0);
    ListView list = TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list);
    for (int i = 0; i < list.getCount(); i++) {
      if (name.equals(((FolderObject) list.getItemAtPosition(i)).getName())) {
        // getChildAt takes an index among the laid-out rows, so the adapter position is shifted by
        // the first visible position; every item with a matching name is clicked.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
      }
    }
    // Done only when the mail list's view model holds this folder's global name, which tells the
    // new list apart from one that was already shown.
    TestApp.waitFor(name, () -> TestApp.view(a, MailListFragment.class) != null
        && name.equals(TestApp.fragment(a, MailListFragment.class).vm.getFolderGlobalName()));
  }

  /** The shown mail list's row at that position. */
  static View row(MainActivity a, int position) throws InterruptedException {
    RecyclerView list = TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
    // A RecyclerView binds rows later, so the helper waits until the holder for that position
    // exists.
    TestApp.waitFor("mail row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  /** The attachment names of a mail as the server holds it, sorted. */
  static List<String> attachments(JsonObject mail) {
    List<String> names = new ArrayList<>();
    // Reads the filename of each entry in the server's attachmentInfo array; sorting makes the
    // result independent of the order the server stores them in.
    mail.getAsJsonArray("attachmentInfo").forEach(x -> names.add(x.getAsJsonObject().get("filename").getAsString()));
    Collections.sort(names);
    return names;
  }

  /**
   * Taps the swipe layout's surface view, where a row receives ordinary taps.
   */
  static void tap(View row) {
    ((SwipeLayout) row.findViewById(R.id.swipe)).getSurfaceView().performClick();
  }

  /** Swipes the row open and taps "More"; the dialog it shows. */
  static View more(View row) throws InterruptedException {
    ((SwipeLayout) row.findViewById(R.id.swipe)).open();
    // The swipe layout is opened first so that the More button under it is shown before it is
    // clicked.
    row.findViewById(R.id.btn_more).performClick();
    TestApp.waitFor("the More dialog", () -> TestApp.dialog() != null);
    // The decor view is returned so that callers can find the dialog's buttons by id.
    return TestApp.dialog().getWindow().getDecorView();
  }
}
