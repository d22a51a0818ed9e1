/*
 * Robolectric tests of the main screen, fed news data by a test server. They cover the list and
 * its pager, pull to refresh, taps that open the reader, each drawer menu entry, back handling and
 * starting from a push. The helpers click drawer rows built straight from the menu adapter and
 * read article ids from the shared MyApp.newsData list, which the screens fill and the tests
 * inspect. News loads finish off the test thread, so the assertions on them poll with
 * TestServer.await.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Paths;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.PageAbout.PAbout;
import yjc.iranappsazan.ir.Page.PageNews.PNews;
import yjc.iranappsazan.ir.model.NewsItem;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Rule
    public TestServer server = new TestServer();

    /**
     * Builds a fresh row view from the menu adapter and clicks it, which runs whatever click
     * handling the adapter attached to that row.
     */
    private void click(PMain m, int i) {
        ListView l = m.findViewById(R.id.listViewMenu);
        l.getAdapter().getView(i, null, l).performClick();
    }

    /**
     * Only for entries that start a screen for a result; if the click started nothing for a
     * result, reading .intent throws.
     */
    private Intent menu(PMain m, int i) {
        click(m, i);
        return shadowOf(m).getNextStartedActivityForResult().intent;
    }

    /**
     * Reads the id of the article at position i in the shared list that the screens fill.
     */
    private int id(int i) {
        return ((NewsItem) MyApp.newsData.newsList.get(i)).id;
    }

    @Test
    public void newsListPagerOfThreeAndPullToRefresh() throws Exception {
        PMain main = server.startMain(new Intent());
        // The default data gives five list rows, but the pager shows three pages with one
        // indicator dot each.
        assertEquals(5, main.contentList.getAdapter().getCount());
        assertEquals(3, main.viewPager.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.indicatorParent)).getChildCount());
        // As the later asserts show, this serves two articles for g-1, the first with id 20.
        server.putNews("g-1", 20, 2);
        // The swipe layout's private listener is read and called directly, which is what a pull
        // gesture would trigger.
        SwipeRefreshLayout.OnRefreshListener l = ReflectionHelpers.getField(main.findViewById(R.id.swipe), "mListener");
        l.onRefresh();
        // The refresh loads in the background, so the test polls until the list drops from five
        // rows to two.
        TestServer.await(() -> main.contentList.getAdapter().getCount() == 2);
        assertEquals(20, id(0));
        // With two articles the pager has two pages, so the indicator dots follow the pager size
        // rather than staying at three.
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.indicatorParent)).getChildCount());
        // links already absolute on the secure scheme stay as given
        server.put("news/g-1.json", "[{\"record_id\":\"7\",\"title\":\"T\",\"subtitle\":\"s\",\"pdate\":\"p\","
                + "\"nvimg\":\"https://h/i.jpg\",\"url\":\"https://h/a\",\"video\":[{\"video_url\":\"https://h/v.mp4\"}]}]");
        l.onRefresh();
        // Waits until the refreshed list holds the record whose record_id string "7" was parsed
        // into the int id 7; the video address comes from the first entry of the video array.
        TestServer.await(() -> id(0) == 7);
        NewsItem item = (NewsItem) MyApp.newsData.newsList.get(0);
        assertEquals("https://h/a https://h/i.jpg https://h/v.mp4", item.url + " " + item.image + " " + item.video);
    }

    @Test
    public void rowOrPagerTapOpensNewsAtItem() throws Exception {
        PMain main = server.startMain(new Intent());
        // Tapping row 3 records 3 as the current index and starts the reader for a result; in the
        // default data, row 3 holds id 4.
        main.contentList.getAdapter().getView(3, null, main.contentList).performClick();
        assertEquals(PNews.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(3, MyApp.newsData.currentIndex);
        assertEquals(4, id(3));
        ((android.view.View) main.viewPager.getAdapter().instantiateItem(main.viewPager, 1)).performClick();
        // A tap on pager page 1 also opens the reader at index 1, but afterwards the shared list
        // holds only the three pager articles, not the five rows.
        assertEquals(PNews.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertEquals(1, MyApp.newsData.currentIndex);
        assertEquals(3, MyApp.newsData.newsList.size());
    }

    @Test
    public void categoryEntryBecomesCurrentAndLoads() throws Exception {
        PMain main = server.startMain(new Intent());
        server.putNews("g-2", 10, 2);
        // Entry 2 is a category: it becomes the current menu, and its two articles, starting at id
        // 10, replace the list.
        click(main, 2);
        assertEquals("g-2", MyApp.settings.currentMenu.code);
        TestServer.await(() -> main.contentList.getAdapter().getCount() == 2);
        assertEquals(10, id(0));
    }

    @Test
    public void favouritesToastWhenNoneElseOpenNews() throws Exception {
        PMain main = server.startMain(new Intent());
        // While no bookmark is saved, entry 3 only shows a toast and starts nothing.
        click(main, 3);
        assertEquals(main.getString(R.string._no_favorite), ShadowToast.getTextOfLatestToast());
        // Saves one bookmark as keys ending in its id, 7, so that the favourites entry opens the
        // reader with isFavorite set and a one-item list rebuilt from those keys.
        main.getSharedPreferences("Setting", 0).edit().putBoolean("guide_f", true).putInt("id-7", 7)
                .putString("title-7", "T").putString("url-7", "http://u/7").commit();
        Intent intent = menu(main, 3);
        assertEquals(PNews.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("isFavorite", false));
        assertEquals(1, MyApp.newsData.newsList.size());
        assertEquals(7, id(0));
        assertEquals("T", ((NewsItem) MyApp.newsData.newsList.get(0)).title);
    }

    @Test
    public void feedbackSiteAndAbout() throws Exception {
        PMain main = server.startMain(new Intent());
        // Entry 4 wraps a mail send in a chooser, with the recipient list in EXTRA_EMAIL.
        Intent mail = menu(main, 4);
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"a@b.c"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Entry 5 opens the site with a plain startActivity, not for a result, so menu() can't be
        // used for it.
        click(main, 5);
        Intent site = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://site/", site.getDataString());
        // Entry 0 starts the about screen, built here from the captured intent; it wraps the about
        // asset's text in a right-to-left HTML page.
        PAbout about = Robolectric.buildActivity(PAbout.class, menu(main, 0)).setup().get();
        String data = shadowOf((WebView) about.findViewById(R.id.webView1)).getLastLoadData().data;
        assertTrue(data.startsWith("<html dir=\"rtl\">"));
        assertTrue(data.contains(new String(Files.readAllBytes(Paths.get("src/main/assets/about.txt")), "UTF-8")));
    }

    @Test
    public void backTwiceExitsAndPlayServicesDialogOnce() throws Exception {
        PMain main = server.startMain(new Intent());
        // Building a second main screen and pausing and resuming it shows no further dialog, so
        // the count stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Robolectric.buildActivity(PMain.class).setup().pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        // The first back press only warns with a toast, and the second one finishes the screen.
        main.onBackPressed();
        assertEquals("Press back again to Exit.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pushGroupOpensItsMenuEntry() throws Exception {
        server.putNews("g-2", 10, 2);
        // The push's newsGroup "2" selects the menu entry with code g-2, whose two articles load
        // as the screen starts.
        PMain main = server.startMain(new Intent().putExtra("newsId", "5").putExtra("newsGroup", "2"));
        assertEquals("g-2", MyApp.settings.currentMenu.code);
        TestServer.await(() -> main.contentList.getAdapter().getCount() == 2);
        assertEquals(10, id(0));
    }
}
