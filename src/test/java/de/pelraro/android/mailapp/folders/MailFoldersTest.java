package de.pelraro.android.mailapp.folders;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import androidx.appcompat.widget.Toolbar;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.mailfolder.EditFolderFragment;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import java.io.File;
import java.io.FileOutputStream;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MailFoldersTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  static void shot(MainActivity a, String name) throws Exception {
    View w = TestApp.dialog() != null ? TestApp.dialog().getWindow().getDecorView() : a.getWindow().getDecorView();
    System.out.println("SCREEN " + name + ": " + TestApp.texts(w));
    Bitmap b = Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888);
    w.draw(new Canvas(b));
    File f = new File("/tmp/j11shots/" + name + ".png");
    f.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }

  static void dump(View v, String ind) {
    if (v.getVisibility() != View.VISIBLE) return;
    System.out.println("V " + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " " + (v instanceof android.widget.TextView ? ((android.widget.TextView) v).getText() : ""));
    if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
  }

  @Test
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1000);
    shot(a, "1-inbox");
    MenuItem item = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.newFolder);
    TestApp.fragment(a, MailListFragment.class).onOptionsItemSelected(item);
    TestApp.waitFor("edit", () -> TestApp.view(a, EditFolderFragment.class) != null);
    TestApp.idle(500);
    shot(a, "2-edit");
    View v = TestApp.view(a, EditFolderFragment.class);
    ((EditText) v.findViewById(R.id.edt_folder_name)).setText("Archives");
    v.findViewById(R.id.btn_add).performClick();
    TestApp.waitFor("created", () -> server.mailFolders(TestApp.EMAIL).contains("Archives"));
    TestApp.idle(1000);
    shot(a, "3-after");
    android.widget.ListView list = TestApp.view(a, MailFolderFragment.class).findViewById(R.id.folder_list);
    int pos = -1;
    for (int i = 0; i < list.getCount(); i++) if (((de.pelraro.android.mailapp.mailfolder.FolderObject) list.getItemAtPosition(i)).getName().equals("Projets")) pos = i;
    list.performItemClick(list.getChildAt(pos), pos, pos);
    TestApp.waitFor("sub", () -> TestApp.view(a, de.pelraro.android.mailapp.mailfolder.MailSubFolderFragment.class) != null);
    TestApp.idle(1000);
    shot(a, "4-sub");
    View bar = a.getWindow().getDecorView();
    dump(bar, "");
  }
}
