/*
 * One Robolectric test works through a whole session in Anna's "Documents" storage folder on a
 * fresh local server. It uploads two files, opens one, shares a link, shows details, moves a file
 * to "Photos" and deletes the other two. Navigation and menu lookup reuse StorageFoldersTest's
 * static helpers. The helpers here read the files fragment's RecyclerView by the rows it has
 * attached, and they reach file actions through the dialog that tapping a row's surface opens.
 * Each step's checks depend on the steps before it: the move and the delete work on the uploaded
 * files, and the final "empty" state requires the seeded notes.txt to be deleted too.
 */
package de.pelraro.android.mailapp.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageMetaDataFragment;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Files of a storage folder: upload from the device, open, share a link, details, move, delete several. */
@RunWith(RobolectricTestRunner.class)
public class StorageFilesTest {
  /**
   * Anna's seeded storage has "Documents" holding notes.txt and a "Photos" folder, as the waits
   * below rely on.
   */
  private static final String ANNA = TestApp.EMAIL;
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void uploadOpenShareMoveAndDeleteFiles() throws Exception {
    MainActivity a = TestApp.login(ANNA, TestApp.PASSWORD);
    StorageFoldersTest.openStorage(a);
    TestApp.waitFor("Documents", () -> StorageFoldersTest.names(a).contains("Documents"));
    StorageFoldersTest.tapRow(a, "Documents");
    TestApp.waitFor("the files of Documents", () -> files(a).contains("notes.txt"));

    upload(a, "rapport.txt", "Rapport annuel");
    upload(a, "budget.csv", "poste;montant");
    TestApp.waitFor("both uploads listed", () -> files(a).containsAll(List.of("rapport.txt", "budget.csv")));
    // serverFiles sorts the names, so this is alphabetical order, not upload order.
    assertEquals(List.of("budget.csv", "notes.txt", "rapport.txt"), serverFiles("Documents"));

    fileAction(a, "notes.txt", R.string.storage_open);
    // peek only waits and does not consume; the get on the next line consumes the intent, so the
    // peek in the share step sees only the share sheet.
    TestApp.waitFor("a viewer opened", () -> shadowOf(a).peekNextStartedActivity() != null);
    Intent view = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // Reading the Uri back through the content resolver shows that the viewer gets the file's real
    // content, decoded as UTF-8.
    try (InputStream in = a.getContentResolver().openInputStream(view.getData())) {
      assertEquals("Idées pour le projet.", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }

    fileAction(a, "rapport.txt", R.string.storage_share_link);
    TestApp.waitFor("the share sheet", () -> shadowOf(a).peekNextStartedActivity() != null);
    // The started activity is a chooser; the actual SEND intent is inside it as EXTRA_INTENT.
    Intent shared = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).matches("rapport\\.txt: http://.*/share/\\S+"));

    fileAction(a, "rapport.txt", R.string.storage_details);
    TestApp.waitFor("the details", () -> TestApp.view(a, OnlineStorageMetaDataFragment.class) != null);
    assertTrue(TestApp.texts(TestApp.view(a, OnlineStorageMetaDataFragment.class)).contains("rapport.txt"));
    // While the details are shown, the toolbar must carry no menu items at all.
    TestApp.waitFor("no mail menu items", () -> ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().size() == 0);
    a.onBackPressed();
    TestApp.waitFor("back on the files", () -> files(a).contains("budget.csv"));

    fileAction(a, "budget.csv", R.string.menu_move);
    TestApp.waitFor("the target folders", () -> TestApp.fragment(a, OnlineStorageFolderFragment.class) != null
        && TestApp.fragment(a, OnlineStorageFolderFragment.class).getDialog() != null);
    ListView targets = TestApp.fragment(a, OnlineStorageFolderFragment.class).getDialog().findViewById(R.id.storage_list);
    TestApp.waitFor("Photos offered", () -> StorageFoldersTest.names(targets).contains("Photos"));
    // Clicks the row by the position of "Photos" in the target dialog's own list.
    targets.performItemClick(null, StorageFoldersTest.names(targets).indexOf("Photos"), 0);
    TestApp.waitFor("budget.csv in Photos", () -> serverFiles("Photos").contains("budget.csv"));
    // The server is checked first, then the list; both must drop budget.csv.
    TestApp.waitFor("budget.csv gone from the list", () -> !files(a).contains("budget.csv"));

    // The edit menu item turns on multi-select, so the two row taps below select rows instead of
    // opening their dialogs.
    TestApp.fragment(a, OnlineStorageFilesFragment.class).onOptionsItemSelected(StorageFoldersTest.menuItem(a, a.getString(R.string.menu_edit)));
    TestApp.idle(100);
    row(a, "notes.txt").getSurfaceView().performClick();
    row(a, "rapport.txt").getSurfaceView().performClick();
    // Taps the action-mode item with id Menu.FIRST + 3; the positive button of the dialog it opens
    // confirms, and the waits below then require both files gone.
    TestApp.actionModeItem(a, android.view.Menu.FIRST + 3);
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("both deleted", () -> serverFiles("Documents").isEmpty());
    TestApp.waitFor("the list emptied", () -> files(a).isEmpty());
  }

  /** The upload menu, then the device's file picker answering with a file:// Uri, as Android hands it back. */
  static void upload(MainActivity a, String name, String text) throws Exception {
    File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    // The public Downloads folder may not exist in the test file system; the result of mkdirs is
    // ignored because an existing folder is fine.
    file.getParentFile().mkdirs();
    Files.writeString(file.toPath(), text);
    TestApp.fragment(a, OnlineStorageFilesFragment.class).onOptionsItemSelected(StorageFoldersTest.menuItem(a, a.getString(R.string.storage_upload)));
    // Consumes the picker request that the upload menu started; if nothing was started, this
    // throws a NullPointerException.
    Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    TestApp.waitFor(name + " uploaded", () -> files(a).contains(name));
  }

  List<String> serverFiles(String folder) {
    // Sorted, so comparisons do not depend on the order in which the server lists files.
    return server.storageFiles(ANNA, folder).stream().map(f -> f.get("filename").getAsString()).sorted().collect(Collectors.toList());
  }

  /** Taps the file, then the action of its dialog. */
  static void fileAction(MainActivity a, String name, int action) throws InterruptedException {
    // Tapping the row's surface opens the file's action dialog.
    row(a, name).getSurfaceView().performClick();
    AlertDialog dialog = (AlertDialog) TestApp.dialog();
    ListView items = dialog.getListView();
    for (int i = 0; i < items.getCount(); i++) {
      // Compares the action's string with each item's toString; every match is clicked, and if
      // none matches nothing happens and the caller's next wait fails.
      if (a.getString(action).equals(items.getItemAtPosition(i).toString())) {
        items.performItemClick(null, i, 0);
      }
    }
    TestApp.idle(100);
  }

  static RecyclerView recycler(MainActivity a) {
    View v = TestApp.view(a, OnlineStorageFilesFragment.class);
    // Null when the files fragment has no view, which makes files() return an empty list.
    return v == null ? null : v.findViewById(R.id.storage_list);
  }

  static List<String> files(MainActivity a) {
    List<String> names = new ArrayList<>();
    RecyclerView list = recycler(a);
    // Counts attached children only, so only rows that are laid out are listed, not every item in
    // the adapter.
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      names.add(((TextView) list.getChildAt(i).findViewById(R.id.storage_item_filename)).getText().toString());
    }
    return names;
  }

  static SwipeLayout row(MainActivity a, String name) {
    RecyclerView list = recycler(a);
    // The name must be among the attached rows: an index of -1 gives a null child and the
    // findViewById call throws.
    return list.getChildAt(files(a).indexOf(name)).findViewById(R.id.swipe_items);
  }
}
