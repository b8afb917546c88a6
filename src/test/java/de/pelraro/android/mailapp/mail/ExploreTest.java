package de.pelraro.android.mailapp.mail;

import android.app.Dialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.daimajia.swipe.SwipeLayout;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maildetails.MailDetailFragment;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
    ShadowLog.stream = System.out;
  }

  static View row(MainActivity a, String subject) {
    RecyclerView rv = TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
    for (int i = 0; i < rv.getChildCount(); i++) {
      TextView t = rv.getChildAt(i).findViewById(R.id.mail_list_item_betreff);
      if (t != null && t.getText().toString().equals(subject)) return rv.getChildAt(i);
    }
    return null;
  }

  static void actionItem(MainActivity a, int id) {
    androidx.appcompat.widget.ActionMenuView m = menuView(a.getWindow().getDecorView(), false);
    System.out.println("XX menuview " + m);
    m.getMenu().performIdentifierAction(id, 0);
  }

  static androidx.appcompat.widget.ActionMenuView menuView(View v, boolean inContext) {
    if (v.getVisibility() != View.VISIBLE) return null;
    if (v instanceof androidx.appcompat.widget.ActionMenuView && inContext) return (androidx.appcompat.widget.ActionMenuView) v;
    if (v instanceof android.view.ViewGroup) {
      boolean ctx = inContext || v.getClass().getSimpleName().equals("ActionBarContextView");
      for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
        androidx.appcompat.widget.ActionMenuView r = menuView(((android.view.ViewGroup) v).getChildAt(i), ctx);
        if (r != null) return r;
      }
    }
    return null;
  }

  static void openFolder(MainActivity a, String name) throws Exception {
    a.onBackPressed();
    TestApp.idle(500);
    ListView list = TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list);
    for (int i = 0; i < list.getCount(); i++) if (((de.pelraro.android.mailapp.mailfolder.FolderObject) list.getItemAtPosition(i)).getName().equals(name)) list.performItemClick(list.getChildAt(i), i, i);
    TestApp.idle(1500);
  }

  @Test
  public void trash() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    openFolder(a, "Trash");
    System.out.println("XX TRASHLIST: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    View r = row(a, "Ancienne newsletter");
    ((SwipeLayout) r.findViewById(R.id.swipe)).open();
    r.findViewById(R.id.btn_delete).performClick();
    TestApp.idle(300);
    System.out.println("XX CONFIRM: " + TestApp.texts(TestApp.dialog().getWindow().getDecorView()));
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.idle(1500);
    System.out.println("XX TRASH: " + server.mails(TestApp.EMAIL, "Trash").size() + " " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    openFolder(a, "Spam");
    r = row(a, "Vous avez gagné !");
    ((SwipeLayout) r.findViewById(R.id.swipe)).getSurfaceView().performLongClick();
    TestApp.idle(300);
    actionItem(a, R.id.menu_btn_move);
    TestApp.idle(500);
    MailFolderFragment dlg = null;
    for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof MailFolderFragment && ((MailFolderFragment) f).getDialog() != null) dlg = (MailFolderFragment) f;
    System.out.println("XX MOVEDLG " + TestApp.texts(dlg.getDialog().getWindow().getDecorView()));
    ListView list = dlg.getDialog().findViewById(R.id.folder_list);
    for (int i = 0; i < list.getCount(); i++) if (((de.pelraro.android.mailapp.mailfolder.FolderObject) list.getItemAtPosition(i)).getName().equals("Trash")) list.performItemClick(list.getChildAt(i), i, i);
    TestApp.idle(1500);
    System.out.println("XX SPAM: " + server.mails(TestApp.EMAIL, "Spam").size() + " TRASH " + server.mails(TestApp.EMAIL, "Trash").size() + " " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    openFolder(a, "Trash");
    TestApp.view(a, MailListFragment.class).findViewById(R.id.empty_trash_layout).performClick();
    TestApp.idle(300);
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.idle(1500);
    System.out.println("XX EMPTIED: " + server.mails(TestApp.EMAIL, "Trash").size() + " " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
  }

  @Test
  public void search() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    MenuItem item = ((androidx.appcompat.widget.Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search);
    item.expandActionView();
    TestApp.idle(300);
    ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery("commande", true);
    TestApp.idle(1500);
    System.out.println("XX SEARCH1: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery("budget", true);
    TestApp.idle(1500);
    System.out.println("XX SEARCH2: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    TestApp.view(a, MailListFragment.class).findViewById(R.id.tv_no_mails_global_search).performClick();
    TestApp.idle(1500);
    System.out.println("XX SEARCH3: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
    ((androidx.appcompat.widget.SearchView) item.getActionView()).setQuery("\"xyz abc\"", true);
    TestApp.idle(1500);
    System.out.println("XX SEARCH4: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
  }

  static MailDetailFragment page(MainActivity a) {
    String uid = new androidx.lifecycle.ViewModelProvider(a).get(de.pelraro.android.mailapp.maildetails.MailDetailSwipeViewmodel.class).getCurrentGlobalUid().getValue();
    for (androidx.fragment.app.Fragment f : TestApp.fragment(a, MailDetailSwipe.class).getChildFragmentManager().getFragments())
      if (f instanceof MailDetailFragment && ((MailDetailFragment) f).getGlobalUid().equals(uid)) return (MailDetailFragment) f;
    return null;
  }

  @Test
  public void detail() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    ((SwipeLayout) row(a, "Réunion de jeudi").findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.idle(1500);
    View p = page(a).getView();
    System.out.println("XX PAGE: " + TestApp.texts(p));
    android.webkit.WebView wv = p.findViewById(R.id.mail_detail);
    System.out.println("XX WEB: " + org.robolectric.Shadows.shadowOf(wv).getLastLoadDataWithBaseURL().data);
    p.findViewById(R.id.btn_attachment).performClick();
    TestApp.idle(800);
    RecyclerView at = p.findViewById(R.id.anhang_list);
    System.out.println("XX ATT: " + at.getChildCount() + " " + TestApp.texts(p.findViewById(R.id.attachments)));
    at.getChildAt(0).performClick();
    TestApp.idle(1500);
    android.content.Intent it = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
    System.out.println("XX OPEN: " + it + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    p.findViewById(R.id.btn_save_as).performClick();
    TestApp.idle(300);
    p.findViewById(R.id.btn_downloads).performClick();
    TestApp.idle(1500);
    System.out.println("XX SAVE toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    p.findViewById(R.id.btn_save_as).performClick();
    TestApp.idle(300);
    p.findViewById(R.id.btn_online_storage).performClick();
    TestApp.idle(1500);
    System.out.println("XX ONLINE " + server.storageFiles(TestApp.EMAIL, ""));
    android.widget.CheckBox unread = null;
    for (View v : p.findViewById(R.id.details).getTouchables()) if (v instanceof android.widget.CheckBox) unread = (android.widget.CheckBox) v;
    System.out.println("XX UNREAD " + unread.isChecked());
    unread.performClick();
    TestApp.idle(1500);
    System.out.println("XX FLAGS " + server.mails(TestApp.EMAIL, "INBOX").get(0).get("flags"));
    TestApp.fragment(a, MailDetailSwipe.class).viewPager.setCurrentItem(1);
    TestApp.idle(1500);
    System.out.println("XX PAGE2: " + TestApp.texts(page(a).getView()));
    TestApp.view(a, MailDetailSwipe.class).findViewById(R.id.btn_delete).performClick();
    TestApp.idle(300);
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    TestApp.idle(1500);
    System.out.println("XX AFTERDEL: " + server.mails(TestApp.EMAIL, "Trash").size() + " " + TestApp.texts(page(a).getView()));
  }

  @Test
  public void images() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    ((SwipeLayout) row(a, "Photos des vacances").findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.idle(1500);
    View p = page(a).getView();
    System.out.println("XX PAGE: " + TestApp.texts(p));
    android.webkit.WebView wv = p.findViewById(R.id.mail_detail);
    android.webkit.WebViewClient c = org.robolectric.Shadows.shadowOf(wv).getWebViewClient();
    System.out.println("XX BEFORE " + c.shouldInterceptRequest(wv, "https://images.example.net/plage.jpg"));
    p.findViewById(R.id.tv_show_external_images).performClick();
    TestApp.idle(500);
    System.out.println("XX AFTER " + c.shouldInterceptRequest(wv, "https://images.example.net/plage.jpg") + " " + TestApp.texts(p));
  }

  @Test
  public void lazyAndRefresh() throws Exception {
    for (int i = 0; i < 60; i++) server.deliverMail(TestApp.EMAIL, "INBOX", "Lot <lot@example.com>", "Lot " + i, "x");
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    RecyclerView rv = TestApp.view(a, MailListFragment.class).findViewById(R.id.mail_list);
    System.out.println("XX COUNT " + rv.getAdapter().getItemCount());
    for (int k = 0; k < 10; k++) { rv.scrollBy(0, 5000); TestApp.idle(500); System.out.println("XX COUNT " + rv.getAdapter().getItemCount()); }
    server.deliverMail(TestApp.EMAIL, "INBOX", "New <new@example.com>", "Tout nouveau", "y");
    View srl = TestApp.view(a, MailListFragment.class).findViewById(R.id.swipe_mail_list_refresh);
    rv.scrollToPosition(0);
    TestApp.idle(300);
    org.robolectric.shadows.ShadowView.setUseRealViewAnimations(true);
    long t = android.os.SystemClock.uptimeMillis();
    System.out.println("XX SRL " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) srl).isRefreshing() + " " + srl.isEnabled() + " " + rv.canScrollVertically(-1) + " " + srl.getHeight());
    srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 50, 0));
    for (int y = 60; y < 600; y += 20) srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
    System.out.println("XX MOVED " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) srl).isRefreshing() + " " + rv.getScrollState());
    srl.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
    System.out.println("XX UP " + ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) srl).isRefreshing());
    android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(320, 480, android.graphics.Bitmap.Config.ARGB_8888);
    for (int k = 0; k < 30; k++) { org.robolectric.shadows.ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS); a.getWindow().getDecorView().draw(new android.graphics.Canvas(bm)); }
    org.robolectric.shadows.ShadowView.setUseRealViewAnimations(false);
    TestApp.idle(1500);
    System.out.println("XX AFTERPULL " + rv.getAdapter().getItemCount());
    server.deliverMail(TestApp.EMAIL, "INBOX", "New <new@example.com>", "Encore nouveau", "y");
    org.robolectric.shadows.ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
    TestApp.idle(1500);
    System.out.println("XX AFTER60 " + rv.getAdapter().getItemCount());
  }

  @Test
  public void push() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    int uid = server.deliverMail(TestApp.EMAIL, "INBOX", "Ben Durand <ben@example.org>", "Nouvelle push", "Texte push");
    java.util.Map<String, String> data = new java.util.HashMap<>();
    data.put("finalRecipient", TestApp.EMAIL);
    data.put("fromDisplayName", "Ben Durand");
    data.put("subject", "Nouvelle push");
    data.put("folder", "INBOX");
    data.put("uniqueId", String.valueOf(uid));
    de.pelraro.android.mailapp.settings.MyFirebaseMessagingService svc = org.robolectric.Robolectric.buildService(de.pelraro.android.mailapp.settings.MyFirebaseMessagingService.class).create().get();
    svc.onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("x@fcm.googleapis.com").setData(data).build());
    android.app.NotificationManager nm = (android.app.NotificationManager) a.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    java.util.List<android.app.Notification> all = org.robolectric.Shadows.shadowOf(nm).getAllNotifications();
    System.out.println("XX NOTIF " + all.size() + " " + all.get(0).extras);
    android.content.Intent it = org.robolectric.Shadows.shadowOf(all.get(0).contentIntent).getSavedIntent();
    MainActivity b = org.robolectric.Robolectric.buildActivity(MainActivity.class, it).setup().get();
    TestApp.waitFor("detail", () -> TestApp.fragment(b, MailDetailSwipe.class) != null && page(b) != null && page(b).getView() != null);
    TestApp.idle(1500);
    System.out.println("XX PUSHPAGE " + TestApp.texts(page(b).getView()));
  }

  @Test
  public void folders() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    a.onBackPressed();
    TestApp.idle(1000);
    System.out.println("XX FOLDERS: " + TestApp.texts(TestApp.view(a, MailFolderFragment.class)));
    ListView list = TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list);
    for (int i = 0; i < list.getCount(); i++) if (list.getItemAtPosition(i).toString().length() > 0 && ((de.pelraro.android.mailapp.mailfolder.FolderObject) list.getItemAtPosition(i)).getName().equals("Projets")) list.performItemClick(list.getChildAt(i), i, i);
    TestApp.idle(1500);
    System.out.println("XX SUB: " + TestApp.texts(TestApp.view(a, MailSubFolderFragment.class)));
  }

  @Test
  public void swipeMenu() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    View r = row(a, "Réunion de jeudi");
    ((SwipeLayout) r.findViewById(R.id.swipe)).open();
    TestApp.idle(300);
    r.findViewById(R.id.btn_more).performClick();
    TestApp.idle(300);
    Dialog d = TestApp.dialog();
    System.out.println("XX MORE: " + TestApp.texts(d.getWindow().getDecorView()));
    d.findViewById(R.id.btn_read).performClick();
    TestApp.idle(1500);
    System.out.println("XX SERVER: " + server.mails(TestApp.EMAIL, "INBOX"));
    r = row(a, "Votre commande 4711");
    ((SwipeLayout) r.findViewById(R.id.swipe)).open();
    TestApp.idle(300);
    r.findViewById(R.id.btn_delete).performClick();
    TestApp.idle(1500);
    System.out.println("XX TRASH: " + server.mails(TestApp.EMAIL, "Trash"));
    System.out.println("XX LIST: " + TestApp.texts(TestApp.view(a, MailListFragment.class)));
  }

  @Test
  public void actionMode() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    ((SwipeLayout) row(a, "Réunion de jeudi").findViewById(R.id.swipe)).getSurfaceView().performLongClick();
    TestApp.idle(300);
    ((SwipeLayout) row(a, "Votre commande 4711").findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.idle(300);
    MailListFragment f = TestApp.fragment(a, MailListFragment.class);
    System.out.println("XX ACTIONMODE " + TestApp.texts(a.getWindow().getDecorView()));
    { actionItem(a, R.id.menu_btn_mark); TestApp.idle(300); Dialog d = TestApp.dialog(); System.out.println("XX MARK " + TestApp.texts(d.getWindow().getDecorView())); d.findViewById(R.id.btn_mark).performClick(); TestApp.idle(1500); System.out.println("XX SERVER: " + server.mails(TestApp.EMAIL, "INBOX"));}
  }
}
