package de.pelraro.android.mailapp.mail;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.maildetails.MailDetailFragment;
import de.pelraro.android.mailapp.maildetails.MailDetailSwipe;
import de.pelraro.android.mailapp.mailfolder.MailFolderFragment;
import de.pelraro.android.mailapp.maillist.MailListFragment;
import localapi.LocalApiServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
  private LocalApiServer server;

  @Before
  public void server() throws Exception {
    server = TestApp.freshServer();
  }

  @Test
  public void explore() throws Exception {
    org.robolectric.shadows.ShadowLog.stream = System.out;
    MainActivity activity = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(1500);
    System.out.println("FOLDERS: " + TestApp.texts(TestApp.view(activity, MailFolderFragment.class)));
    View list = TestApp.view(activity, MailListFragment.class);
    System.out.println("LIST: " + TestApp.texts(list));
    RecyclerView rv = list.findViewById(R.id.mail_list);
    System.out.println("rv " + rv.getWidth() + "x" + rv.getHeight() + " count " + rv.getAdapter().getItemCount() + " decor " + activity.getWindow().getDecorView().getWidth());
    android.widget.ListView fl = TestApp.view(activity, MailFolderFragment.class).findViewById(R.id.folder_list);
    System.out.println("folders " + fl.getWidth() + " count " + fl.getAdapter().getCount());
    rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 480, 800);
    System.out.println("rows " + rv.getChildCount());
    View sv = rv.getChildAt(0).findViewById(R.id.swipe);
    System.out.println("swipe " + sv.getClass());
    ((com.daimajia.swipe.SwipeLayout) sv).getSurfaceView().performClick();
    TestApp.idle(3000);
    System.out.println("DETAIL: " + TestApp.texts(TestApp.view(activity, MailDetailSwipe.class)));
    View d = TestApp.view(activity, MailDetailFragment.class);
    System.out.println("DETAILF: " + TestApp.texts(d));
  }
}
