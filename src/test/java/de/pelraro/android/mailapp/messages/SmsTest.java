package de.pelraro.android.mailapp.messages;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.compose.BubbleTextView;
import de.pelraro.android.mailapp.compose.NewSmsFragment;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  static void drawer(MainActivity a, NavigationItems item) {
    MainFragment main = TestApp.fragment(a, MainFragment.class);
    ListView drawer = a.findViewById(R.id.navigation_drawer_list);
    int pos = main.nav.getNavList().indexOf(item) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
  }

  @Test
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    drawer(a, NavigationItems.SMS_ITEM);
    TestApp.waitFor("sms", () -> TestApp.view(a, NewSmsFragment.class) != null);
    View v = TestApp.view(a, NewSmsFragment.class);
    TestApp.idle(300);
    System.out.println("T1 " + TestApp.texts(v));
    BubbleTextView to = v.findViewById(R.id.new_sms_mms_receivers);
    TestApp.waitFor("contacts", () -> to.getAdapter() != null);
    to.append("Be");
    TestApp.waitFor("suggestion", () -> to.getAdapter().getCount() == 1);
    to.append(",");
    to.append("0612345678");
    TestApp.idle(300);
    to.append(",");
    TestApp.idle(300);
    System.out.println("OBJ " + to.getObjects().size() + " [" + to.getText() + "]");
    for (var b : to.getObjects()) System.out.println("B " + b.name + " " + b.cleareddata);
    Spinner from = v.findViewById(R.id.new_sms_mms_sender);
    System.out.println("FROM " + from.getCount() + " " + from.getAdapter().getItem(1));
    EditText text = v.findViewById(R.id.new_sms_mms_text);
    text.setText("Bonjour");
    TestApp.idle(100);
    System.out.println("T2 " + TestApp.texts(v));
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < 321; i++) sb.append('x');
    text.setText(sb);
    System.out.println("T3 " + ((TextView) v.findViewById(R.id.sms_num_chars_pages)).getText());
    text.setText("Bonjour");
    NewSmsFragment f = TestApp.fragment(a, NewSmsFragment.class);
    shadowOf(a).clickMenuItem(R.id.menu_btn_new_sms_send);
    TestApp.waitFor("sent", () -> !server.sentMessages(TestApp.EMAIL).isEmpty());
    TestApp.idle(500);
    System.out.println("SENT " + server.sentMessages(TestApp.EMAIL));
    System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
  }
}
