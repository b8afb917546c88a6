package de.pelraro.android.mailapp.calendar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import de.pelraro.android.mailapp.MainActivity;
import de.pelraro.android.mailapp.MainFragment;
import de.pelraro.android.mailapp.R;
import de.pelraro.android.mailapp.TestApp;
import de.pelraro.android.mailapp.calendar.libExtends.CaldroidFragmentExtends;
import de.pelraro.android.mailapp.navigation.NavigationItems;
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
public class ExploreCalTest {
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
    File f = new File("/tmp/j13shots/" + name + ".png");
    f.getParentFile().mkdirs();
    try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
  }

  @Test
  public void explore() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(500);
    MainFragment main = TestApp.fragment(a, MainFragment.class);
    ListView drawer = a.findViewById(R.id.navigation_drawer_list);
    int pos = main.nav.getNavList().indexOf(NavigationItems.CALENDAR_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("calendar", () -> TestApp.view(a, CalendarFragment.class) != null);
    TestApp.idle(2000);
    shot(a, "1-month");
    CaldroidFragmentExtends cal = TestApp.fragment(a, CaldroidFragmentExtends.class);
    System.out.println("MAP " + cal.getBackgroundForDateTimeMap().keySet());
    androidx.appcompat.widget.Toolbar tb = a.findViewById(R.id.toolbar);
    android.widget.Spinner sp = (android.widget.Spinner) tb.getMenu().findItem(R.id.calander_select).getActionView();
    sp.setSelection(2);
    TestApp.idle(1500);
    System.out.println("MAP2 " + cal.getBackgroundForDateTimeMap().keySet());
    sp.setSelection(0);
    TestApp.idle(1500);
    cal.getRightArrowButton().performClick();
    TestApp.idle(1500);
    shot(a, "2-next");
    cal.getLeftArrowButton().performClick();
    TestApp.idle(1500);
    com.roomorama.caldroid.DateGridFragment g = null;
    for (com.roomorama.caldroid.DateGridFragment f : cal.getFragments()) if (f.getGridAdapter().getDatetimeList().get(15).getMonth() == cal.getMonth()) g = f;
    java.util.List<hirondelle.date4j.DateTime> days = g.getGridAdapter().getDatetimeList();
    hirondelle.date4j.DateTime today = hirondelle.date4j.DateTime.today(java.util.TimeZone.getDefault());
    int i = 0;
    while (!days.get(i).isSameDayAs(today.plusDays(1))) i++;
    g.getGridView().performItemClick(g.getGridView().getChildAt(i), i, i);
    TestApp.waitFor("day", () -> TestApp.view(a, CalendarDayFragment.class) != null);
    TestApp.idle(500);
    shot(a, "3-day");
    ListView list = TestApp.view(a, CalendarDayFragment.class).findViewById(R.id.eventListView);
    list.performItemClick(list.getChildAt(0), 0, 0);
    TestApp.waitFor("detail", () -> TestApp.view(a, CalendarEventDetailFragment.class) != null);
    TestApp.idle(1000);
    shot(a, "4-detail");
    TestApp.fragment(a, CalendarEventDetailFragment.class).onOptionsItemSelected(tb.getMenu().findItem(R.id.btn_edit));
    TestApp.waitFor("edit", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    TestApp.idle(500);
    shot(a, "5-edit");
    View e = TestApp.view(a, CalendarEventEditFragment.class);
    ((android.widget.EditText) e.findViewById(R.id.edt_event_title)).setText("Réunion longue");
    e.findViewById(R.id.btn_save).performClick();
    TestApp.idle(1500);
    shot(a, "6-after-edit");
    System.out.println("EVENTS " + server.events(TestApp.EMAIL));
    a.getSupportFragmentManager().popBackStack();
    TestApp.idle(500);
    shot(a, "7-back");
  }

  @Test
  public void explore2() throws Exception {
    MainActivity a = TestApp.login(TestApp.EMAIL, TestApp.PASSWORD);
    TestApp.idle(500);
    MainFragment main = TestApp.fragment(a, MainFragment.class);
    ListView drawer = a.findViewById(R.id.navigation_drawer_list);
    int pos = main.nav.getNavList().indexOf(NavigationItems.CALENDAR_ITEM) + 1;
    drawer.performItemClick(drawer.getAdapter().getView(pos, null, drawer), pos, pos);
    TestApp.waitFor("calendar", () -> TestApp.view(a, CalendarFragment.class) != null);
    TestApp.idle(1500);
    androidx.appcompat.widget.Toolbar tb = a.findViewById(R.id.toolbar);
    TestApp.fragment(a, CalendarFragment.class).onOptionsItemSelected(tb.getMenu().findItem(R.id.menuListAddEvent));
    TestApp.waitFor("edit", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    TestApp.idle(300);
    View e = TestApp.view(a, CalendarEventEditFragment.class);
    e.findViewById(R.id.btn_save).performClick();
    TestApp.idle(300);
    System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    ((android.widget.EditText) e.findViewById(R.id.edt_event_title)).setText("Vacances");
    ((android.widget.CheckBox) e.findViewById(R.id.cb_event_all_day)).setChecked(true);
    shot(a, "e1-new");
    e.findViewById(R.id.btn_save).performClick();
    TestApp.waitFor("closed", () -> TestApp.view(a, CalendarEventEditFragment.class) == null);
    TestApp.idle(1000);
    System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    shot(a, "e2-month");
    TestApp.fragment(a, CalendarFragment.class).onOptionsItemSelected(tb.getMenu().findItem(R.id.menuListAddEvent));
    TestApp.waitFor("edit", () -> TestApp.view(a, CalendarEventEditFragment.class) != null);
    TestApp.idle(300);
    View e2 = TestApp.view(a, CalendarEventEditFragment.class);
    ((android.widget.EditText) e2.findViewById(R.id.edt_event_title)).setText("Piscine");
    ((android.widget.Spinner) e2.findViewById(R.id.spinner_event_calendar)).setSelection(1);
    ((android.widget.Spinner) e2.findViewById(R.id.spinner_event_reminder)).setSelection(1);
    ((android.widget.Spinner) e2.findViewById(R.id.spinner_event_repeat)).setSelection(5);
    TestApp.waitFor("repeat dialog", () -> TestApp.view(a, CalendarReminderDialog.class) != null);
    TestApp.idle(300);
    View d = TestApp.view(a, CalendarReminderDialog.class);
    for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.isAdded());
    System.out.println("DIALOGS " + org.robolectric.shadows.ShadowDialog.getShownDialogs());
    ((android.widget.Spinner) d.findViewById(R.id.spinner_own_step)).setSelection(1);
    TestApp.idle(300);
    android.widget.GridView wk = d.findViewById(R.id.grid_view_weekly);
    wk.performItemClick(wk.getChildAt(2), 2, 0);
    wk.performItemClick(wk.getChildAt(4), 4, 0);
    shot(a, "e3-dialog");
    d.findViewById(R.id.btn_save).performClick();
    TestApp.idle(300);
    shot(a, "e4-recurring");
    e2.findViewById(R.id.btn_save).performClick();
    TestApp.waitFor("closed", () -> TestApp.view(a, CalendarEventEditFragment.class) == null);
    TestApp.idle(1000);
    System.out.println("EVENTS " + server.events(TestApp.EMAIL));
    shot(a, "e5-month");
  }
}
