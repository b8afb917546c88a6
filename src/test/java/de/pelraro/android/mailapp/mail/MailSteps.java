/*
 * Shared steps for the mail tests: they find rows, folders and detail pages in the live view tree
 * and act on them as touch input would. Lookups return null instead of throwing while something is
 * not shown yet, so callers wrap them in TestApp.waitFor and fetch the result again once the wait
 * passes. Folders are matched by their FolderObject name, mail rows by the text of their subject
 * view, and detail pages by the pager's current global uid. Two places use reflection: one clears
 * the mail cache between tests, the other runs the refresh listener that drawn frames would call.
 */
package de.pelraro.android.mailapp.mail;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.daimajia.swipe.SwipeLayout;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.cache.Cache;
import de.pelraro.android.mailapp.cache.MailRepository;
import de.pelraro.android.mailapp.maildetails.MailDetailFragment;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipeViewmodel;
import de.pelraro.android.mailapp.mailfolder.FolderObject;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.io.File;
import java.lang.reflect.Field;
import org.apache.commons.io.FileUtils;

/** Steps on the mail screens as a user takes them: rows of the mail list, folders, the shown mail page. */
public final class MailSteps {
  private MailSteps() {}

  /**
   * Drops the mail cache that an earlier test of the same class left (a test JVM serves one class): the process-wide
   * MailRepository and the files under the cache folder, which the app fixes at the first test's data dir.
   */
  public static void freshMailCache() throws Exception {
    // The reflected field names must match those in MailRepository and Cache; if either is
    // renamed, this fails with NoSuchFieldException.
    Field instance = MailRepository.class.getDeclaredField("sInstance");
    instance.setAccessible(true);
    instance.set(null, null);
    Field folder = Cache.class.getDeclaredField("cacheFolder");
    folder.setAccessible(true);
    // cleanDirectory empties the folder but keeps it, and it throws if the folder does not exist.
    FileUtils.cleanDirectory((File) folder.get(null));
  }

  static RecyclerView list(MainActivity a) {
    return TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
  }

  /** The shown row of the mail with that subject, or null. */
  static SwipeLayout row(MainActivity a, String subject) {
    View view = TestApp.view(a, MailListFragment.class);
    // Before the list fragment has a view, or while another screen replaces it, the loop does not
    // run and the method returns null.
    RecyclerView list = view == null ? null : view.findViewById(R.id.mail_list);
    // Only rows attached to the RecyclerView are searched, so a mail that is scrolled off screen
    // also gives null.
    for (int i = 0; list != null && i < list.getChildCount(); i++) {
      TextView t = list.getChildAt(i).findViewById(R.id.mail_list_item_betreff);
      if (t != null && t.getText().toString().equals(subject)) {
        return list.getChildAt(i).findViewById(R.id.swipe);
      }
    }
    return null;
  }

  static SwipeLayout waitForRow(MainActivity a, String subject) throws InterruptedException {
    TestApp.waitFor("the row of " + subject, () -> row(a, subject) != null);
    // row is called again after the wait, because the result of the wait's condition is not kept.
    return row(a, subject);
  }

  static void tap(MainActivity a, String subject) throws InterruptedException {
    waitForRow(a, subject).getSurfaceView().performClick();
  }

  /** Taps the folder of that name in a folder list. */
  static void tapFolder(ListView folders, String name) {
    int i = folderAt(folders, name);
    // The adapter position is passed both as the position and as the id.
    folders.performItemClick(folders.getChildAt(i), i, i);
  }

  /** Long-presses the folder of that name in a folder list. */
  static void longPressFolder(ListView folders, String name) {
    // getChildAt takes an index among the visible children, so the adapter position is shifted by
    // the first visible position.
    folders.getChildAt(folderAt(folders, name) - folders.getFirstVisiblePosition()).performLongClick();
  }

  private static int folderAt(ListView folders, String name) {
    for (int i = 0; i < folders.getCount(); i++) {
      if (((FolderObject) folders.getItemAtPosition(i)).getName().equals(name)) {
        return i;
      }
    }
    // A missing name fails the test at once instead of tapping the wrong row.
    throw new AssertionError("no folder " + name);
  }

  /** The page of the mail detail pager that shows the current mail, once its view exists. */
  static MailDetailFragment page(MainActivity a) {
    MailDetailSwipe swipe = TestApp.fragment(a, MailDetailSwipe.class);
    if (swipe == null) {
      return null;
    }
    // The pager also holds pages for nearby mails. Matching the view model's current uid picks the
    // one shown, and pages without a view yet are skipped.
    String uid = new ViewModelProvider(a).get(MailDetailSwipeViewmodel.class).getCurrentGlobalUid().getValue();
    for (Fragment f : swipe.getChildFragmentManager().getFragments()) {
      if (f instanceof MailDetailFragment && f.getView() != null && ((MailDetailFragment) f).getGlobalUid().equals(uid)) {
        return (MailDetailFragment) f;
      }
    }
    return null;
  }

  static View waitForPage(MainActivity a, String subject) throws InterruptedException {
    // page() is looked up again on every check, because the current page can change while the
    // detail loads.
    TestApp.waitFor("the mail " + subject, () -> page(a) != null && TestApp.texts(page(a).getView()).contains(subject));
    return page(a).getView();
  }

  /** Answers the shown confirmation dialog with its positive button. */
  static void confirm() throws InterruptedException {
    // Only an AlertDialog has the positive button used below, so any other dialog keeps the wait
    // going.
    TestApp.waitFor("a dialog", () -> TestApp.dialog() instanceof AlertDialog);
    ((AlertDialog) TestApp.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  /** Drags the mail list down from its top. */
  static void pullToRefresh(MainActivity a) throws Exception {
    SwipeRefreshLayout layout = TestApp.view(a, MailListFragment.class).findViewById(R.id.swipe_mail_list_refresh);
    // SwipeRefreshLayout starts a pull only when the list cannot scroll up, so the list is moved
    // to its top and any running refresh is allowed to finish first.
    list(a).scrollToPosition(0);
    TestApp.waitFor("the list at rest at its top", () -> !layout.isRefreshing() && !list(a).canScrollVertically(-1));
    long t = SystemClock.uptimeMillis();
    // A press at y=20, moves in 20-pixel steps up to y=400, and a release at t+500 together drag
    // 380 pixels. Each event is timed by its y value.
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
    for (int y = 40; y <= 400; y += 20) {
      layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
    }
    layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
    // Reaching the refreshing state shows that the drag went past the trigger distance.
    TestApp.waitFor("the refresh spinner", layout::isRefreshing);
    // The layout calls its listener when the spinner's animation ends on a drawn frame; Robolectric draws
    // no frames, so the call is made here as that animation end makes it.
    Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
    listener.setAccessible(true);
    ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
  }
}
