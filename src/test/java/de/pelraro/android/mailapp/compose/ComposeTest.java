package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.EditText;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonObject;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.account.AccountDetails;
import de.pelraro.android.mailapp.app.MailApp;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFilesFragment;
import de.pelraro.android.mailapp.onlineStorage.OnlineStorageFolderFragment;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void newMail() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    String md5 = AccountDetails.getSelectedAccount().getMailMd5();
    MailApp.getInstance().getPrefs().edit().putBoolean(md5 + "@SignatureFragment_Signature_for_all", true)
        .putString(md5 + "@SignatureFragment_Signature_text", "Anna M.").apply();
    NavigationViewModel nav = new ViewModelProvider(activity).get(NavigationViewModel.class);
    ListView drawer = TestApp.view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    int pos = nav.getNavList().indexOf(NavigationItems.MAIL_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    View v = TestApp.view(activity, NewMailFragment.class);
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    TestApp.waitFor("contacts", () -> to.getAdapter() != null);
    to.append("be");
    TestApp.waitFor("suggestion", () -> to.getAdapter().getCount() == 1);
    to.append(",");
    to.append("claire@example.net");
    TestApp.idle(300);
    to.append(",");
    System.out.println("objects " + to.getObjects().size() + " text [" + to.getText() + "]");
    ((Spinner) v.findViewById(R.id.new_mail_from)).setSelection(1);
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Hello");
    EditText body = v.findViewById(R.id.new_mail_text);
    System.out.println("BODY [" + body.getText() + "]");
    body.getText().insert(0, "Hi all");

    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    v.findViewById(R.id.btn_mail_attachment_device).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    System.out.println("PICK " + pick);
    File f = new File(activity.getCacheDir(), "notes.txt");
    Files.write(f.toPath(), "some notes".getBytes());
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    TestApp.idle(200);

    v.findViewById(R.id.btn_mail_attachment_online_storage).performClick();
    TestApp.waitFor("storage folders", () -> TestApp.view(activity, OnlineStorageFolderFragment.class) != null
        && ((ListView) TestApp.view(activity, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list)).getCount() > 1);
    ListView folders = TestApp.view(activity, OnlineStorageFolderFragment.class).findViewById(R.id.storage_list);
    for (int i = 0; i < folders.getCount(); i++) System.out.println("FOLDER " + i + " " + ((de.pelraro.android.mailapp.onlineStorage.StorageFolderObject) folders.getAdapter().getItem(i)).getName());
    folders.performItemClick(null, 2, 2);
    TestApp.waitFor("storage files", () -> TestApp.view(activity, OnlineStorageFilesFragment.class) != null
        && ((RecyclerView) TestApp.view(activity, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list)).getChildCount() > 0);
    System.out.println("FF " + TestApp.fragment(activity, OnlineStorageFilesFragment.class));
    RecyclerView rv = TestApp.view(activity, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list);
    System.out.println("RV " + rv.getAdapter().getItemCount() + " " + rv.getChildCount() + " " + rv.getWidth() + " " + rv.isAttachedToWindow());
    RecyclerView files = TestApp.view(activity, OnlineStorageFilesFragment.class).findViewById(R.id.storage_list);
    System.out.println("FILES " + TestApp.texts(files));
    ((com.daimajia.swipe.SwipeLayout) files.getChildAt(0).findViewById(R.id.swipe_items)).getSurfaceView().performClick();
    TestApp.idle(300);
    System.out.println("TEXTS " + TestApp.texts(v));

    NewMailFragment compose = TestApp.fragment(activity, NewMailFragment.class);
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_mail_send);
    TestApp.waitFor("sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    System.out.println("SENT " + server.mails(TestApp.EMAIL, "Sent").get(0));
    System.out.println("BEN " + server.mails("ben@example.org", "INBOX").get(0));
  }

  static View row(MainActivity activity, int position) throws Exception {
    RecyclerView list = TestApp.view(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class).findViewById(R.id.mail_list);
    TestApp.waitFor("mail rows", () -> list.findViewHolderForAdapterPosition(position) != null);
    return list.findViewHolderForAdapterPosition(position).itemView;
  }

  @Test
  public void replyAllAndForward() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    View row = row(activity, 0);
    System.out.println("ROW " + TestApp.texts(row));
    ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe)).open();
    row.findViewById(R.id.btn_more).performClick();
    TestApp.idle(100);
    TestApp.dialog().findViewById(R.id.btn_reply_all).performClick();
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    View v = TestApp.view(activity, NewMailFragment.class);
    TestApp.idle(300);
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    BubbleTextView cc = v.findViewById(R.id.new_mail_cc);
    System.out.println("TO " + to.getObjects().size() + " CC " + cc.getObjects().size());
    System.out.println("RTEXTS " + TestApp.texts(v));
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_mail_send);
    TestApp.waitFor("sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    System.out.println("SENT " + server.mails(TestApp.EMAIL, "Sent").get(0));
    System.out.println("ORIG " + server.mails(TestApp.EMAIL, "INBOX").get(0));
    TestApp.waitFor("list", () -> TestApp.view(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class) != null);
    row = row(activity, 0);
    ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe)).open();
    row.findViewById(R.id.btn_more).performClick();
    TestApp.idle(100);
    TestApp.dialog().findViewById(R.id.btn_forward).performClick();
    TestApp.idle(300);
    ((android.app.AlertDialog) TestApp.dialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    v = TestApp.view(activity, NewMailFragment.class);
    TestApp.idle(300);
    System.out.println("FTEXTS " + TestApp.texts(v));
    System.out.println("FATT " + ((ListView) v.findViewById(R.id.lv_attachmentlist)).getCount());
  }

  @Test
  public void drafts() throws Exception {
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    NavigationViewModel nav = new ViewModelProvider(activity).get(NavigationViewModel.class);
    ListView drawer = TestApp.view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    int pos = nav.getNavList().indexOf(NavigationItems.MAIL_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    View v = TestApp.view(activity, NewMailFragment.class);
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    to.append("ben@example.org");
    TestApp.idle(300);
    to.append(",");
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Brouillon");
    ((EditText) v.findViewById(R.id.new_mail_text)).setText("A finir");
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    v.findViewById(R.id.btn_mail_attachment_device).performClick();
    Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
    File f = new File(activity.getCacheDir(), "liste.txt");
    Files.write(f.toPath(), "liste".getBytes());
    shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    TestApp.idle(200);
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_mail_save_draft);
    TestApp.waitFor("draft saved", () -> server.mails(TestApp.EMAIL, "Drafts").size() == 2);
    System.out.println("DRAFT " + server.mails(TestApp.EMAIL, "Drafts").get(0));
    TestApp.waitFor("list", () -> TestApp.view(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class) != null);
    System.out.println("FOLDERFRAG " + TestApp.view(activity, de.pelraro.android.mailapp.mailfolder.MailFolderFragment.class));
    ListView folders = TestApp.view(activity, de.pelraro.android.mailapp.mailfolder.MailFolderFragment.class).findViewById(R.id.folder_list);
    int d = -1;
    for (int i = 0; i < folders.getCount(); i++) if ("Drafts".equals(((de.pelraro.android.mailapp.mailfolder.FolderObject) folders.getItemAtPosition(i)).getName())) d = i;
    folders.performItemClick(folders.getChildAt(d), d, d);
    TestApp.waitFor("drafts list", () -> TestApp.view(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class) != null);
    TestApp.idle(1000);
    View row = row(activity, 0);
    System.out.println("DROW " + TestApp.texts(row));
    ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    v = TestApp.view(activity, NewMailFragment.class);
    TestApp.idle(300);
    System.out.println("DTEXTS " + TestApp.texts(v));
    System.out.println("DATT " + ((ListView) v.findViewById(R.id.lv_attachmentlist)).getCount());
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_mail_send);
    TestApp.waitFor("sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    TestApp.idle(500);
    System.out.println("SENT " + server.mails(TestApp.EMAIL, "Sent").get(0));
    System.out.println("DRAFTS " + server.mails(TestApp.EMAIL, "Drafts"));
  }

  @Test
  public void pgp() throws Exception {
    android.app.Application app = RuntimeEnvironment.getApplication();
    android.content.pm.PackageInfo keychain = new android.content.pm.PackageInfo();
    keychain.packageName = "org.sufficientlysecure.keychain";
    shadowOf(app.getPackageManager()).installPackage(keychain);
    Intent bind = new Intent(org.openintents.openpgp.IOpenPgpService2.DESCRIPTOR).setPackage(keychain.packageName);
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new android.content.ComponentName(keychain.packageName, org.sufficientlysecure.keychain.remote.OpenPgpService2.class.getName()),
        org.robolectric.Robolectric.buildService(org.sufficientlysecure.keychain.remote.OpenPgpService2.class).create().get().onBind(bind));
    MailApp.getInstance().getPrefs().edit().putBoolean("pgp", true).apply();
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    NavigationViewModel nav = new ViewModelProvider(activity).get(NavigationViewModel.class);
    ListView drawer = TestApp.view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    int pos = nav.getNavList().indexOf(NavigationItems.MAIL_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    View v = TestApp.view(activity, NewMailFragment.class);
    TestApp.idle(300);
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    to.append("ben@example.org");
    TestApp.idle(300);
    to.append(",");
    to.append("anna@example.org");
    TestApp.idle(300);
    to.append(",");
    ((EditText) v.findViewById(R.id.new_mail_subject)).setText("Secret");
    ((EditText) v.findViewById(R.id.new_mail_text)).setText("Le code est 1234");
    System.out.println("PGPVIS " + v.findViewById(R.id.ll_pgp_container).getVisibility());
    v.findViewById(R.id.cb_encrypt_content).performClick();
    v.findViewById(R.id.cb_sign_content).performClick();
    shadowOf(activity).clickMenuItem(R.id.menu_btn_new_mail_send);
    TestApp.waitFor("sent", () -> server.mails(TestApp.EMAIL, "Sent").size() == 2);
    System.out.println("SENT " + server.mails(TestApp.EMAIL, "Sent").get(0));
    TestApp.waitFor("list", () -> TestApp.view(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class) != null);
    de.pelraro.android.mailapp.maillist.MailListFragment list = TestApp.fragment(activity, de.pelraro.android.mailapp.maillist.MailListFragment.class);
    ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) list.getView().findViewById(R.id.swipe_mail_list_refresh)).setRefreshing(true);
    TestApp.idle(1500);
    View row = row(activity, 0);
    System.out.println("PROW " + TestApp.texts(row));
    ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe)).getSurfaceView().performClick();
    TestApp.waitFor("detail", () -> TestApp.view(activity, de.pelraro.android.mailapp.maildetails.MailDetailFragment.class) != null);
    TestApp.idle(3000);
    View d = TestApp.view(activity, de.pelraro.android.mailapp.maildetails.MailDetailFragment.class);
    System.out.println("PDET " + TestApp.texts(d));
    System.out.println("PWEB " + shadowOf((android.webkit.WebView) d.findViewById(R.id.mail_detail)).getLastLoadDataWithBaseURL().data);
  }
}
