package de.pelraro.android.mailapp.compose;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.NavigationViewModel;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.navigation.NavigationItems;
import androidx.lifecycle.ViewModelProvider;
import android.view.View;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    NavigationViewModel nav = new ViewModelProvider(activity).get(NavigationViewModel.class);
    ListView drawer = TestApp.view(activity, MainFragment.class).findViewById(R.id.navigation_drawer_list);
    int pos = nav.getNavList().indexOf(NavigationItems.MAIL_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("compose", () -> TestApp.view(activity, NewMailFragment.class) != null);
    View v = TestApp.view(activity, NewMailFragment.class);
    TestApp.idle(500);
    System.out.println("TEXTS " + TestApp.texts(v));
    BubbleTextView to = v.findViewById(R.id.new_mail_to);
    System.out.println("ADAPTER " + to.getAdapter());
    to.append("be");
    TestApp.idle(500);
    System.out.println("count " + to.getAdapter().getCount() + " popup " + to.isPopupShowing());
    to.append(",");
    TestApp.idle(200);
    System.out.println("objects " + to.getObjects().size() + " text [" + to.getText() + "]");
  }
}
