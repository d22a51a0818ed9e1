/*
 * Tests the Films screen. films writes uandi.json with two films tagged as given, and the screen
 * is opened through the seventh menu entry. The test expects the list to hold only the film tagged
 * "1", expects a tap to start PLive with that film's URL, and expects a refresh to show both films
 * once both are tagged "1".
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.widget.ListView;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.PageLive.PLive;
import yjc.iranappsazan.ir.Page.uandi.UAndIActivity;

@RunWith(RobolectricTestRunner.class)
public class UAndITest {
    @Rule
    public TestServer server = new TestServer();

    // Films shows the tag-1 films, a tap plays one, pull to refresh reloads
    @Test
    public void filmsOfTypeShowPlayAndRefresh() throws Exception {
        films("1", "2");
        // Index 6 is the "Films" entry of putConfig's menu.
        server.startMain(null).openMenuItem(MyApp.settings.menuTree.get(6));
        UAndIActivity u = TestServer.next(UAndIActivity.class);
        ListView list = u.findViewById(R.id.listView1);
        TestServer.await(() -> list.getAdapter().getCount() == 1);
        list.getAdapter().getView(0, null, list).performClick();
        Intent play = shadowOf(u).getNextStartedActivity();
        assertEquals(PLive.class.getName(), play.getComponent().getClassName());
        assertEquals("http://v/1", play.getStringExtra("VideoAddress"));
        films("1", "1");
        ((OnRefreshListener) ReflectionHelpers.getField(u.findViewById(R.id.swipe), "mListener")).onRefresh();
        TestServer.await(() -> list.getAdapter().getCount() == 2);
    }

    private void films(String tag1, String tag2) throws Exception {
        // The single quotes are turned into double quotes afterwards, so the pattern needs no
        // escaping. %d is the film number and %s its tags; films("1", "2") tags film 1 with "1"
        // and film 2 with "2".
        String f = "{'movie':'http://v/%d','image':'','description':'d','tags':'%s'}";
        server.put("uandi.json", ("[" + String.format(f, 1, tag1) + "," + String.format(f, 2, tag2) + "]").replace('\'', '"'));
    }
}
