/*
 * Robolectric tests of the article reader, opened as a user would open it: the main screen starts,
 * a list row is clicked, and the captured intent builds the reader. They cover page loading, the
 * toolbar toggle, bookmarks in the "Setting" preferences, sharing, text zoom limits, comments
 * posted to the server, the reader's drawer menu handing control back to the main screen, and
 * video playback on the live screen. open keeps the main screen and its intent in fields, so a
 * later result can be delivered back to them.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.PageLive.PLive;
import yjc.iranappsazan.ir.Page.PageNews.PNews;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.model.ResponseCode;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public TestServer server = new TestServer();
    /**
     * Set by open, so menuFromReaderOpensEntryInMain can deliver the reader's result to this same
     * main screen with the intent that started the reader.
     */
    private PMain main;
    private Intent sent;

    private PNews open(int row) throws Exception {
        main = server.startMain(null);
        main.contentList.getAdapter().getView(row, null, main.contentList).performClick();
        sent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(PNews.class, sent).setup().get();
    }

    private WebView page(PNews news) {
        // The web view of the page the pager shows now; it changes whenever the pager moves.
        return news.findCurrentPageAdapter().webView;
    }

    @Test
    public void readsPagesArticlesAndToolbar() throws Exception {
        PNews news = open(1);
        // Row 1 holds id 2, so the page loads /a/2 under the base address; moving to page 3 loads
        // /a/4, one more than the index.
        assertEquals(Config.BaseUrl + "/a/2", shadowOf(page(news)).getLastLoadedUrl());
        ((ViewPager) news.findViewById(R.id.viewpager)).setCurrentItem(3);
        assertEquals(3, news.findCurrentPageAdapter().position);
        assertEquals(Config.BaseUrl + "/a/4", shadowOf(page(news)).getLastLoadedUrl());
        View toolbar = news.findViewById(R.id.toolbar);
        // The toolbar starts hidden, and each toolbar click flips its visibility.
        assertEquals(View.GONE, toolbar.getVisibility());
        news.onToolbarClick(null);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        news.onToolbarClick(null);
        assertEquals(View.GONE, toolbar.getVisibility());
    }

    @Test
    public void bookmarkWritesAndRemovesEightKeys() throws Exception {
        // Row 2's article has id 3, so the bookmark writes eight keys that each end in -3, and
        // removing it clears every one of them.
        PNews news = open(2);
        SharedPreferences prefs = news.getSharedPreferences("Setting", 0);
        View on = news.findViewById(R.id.bookmark), off = news.findViewById(R.id.bookmark_selected);
        on.performClick();
        for (String key : "id title body pdate image video url subtitle".split(" "))
            assertTrue(key, prefs.contains(key + "-3"));
        // Exactly eight entries, so the bookmark writes nothing besides its article keys.
        assertEquals(8, prefs.getAll().size());
        assertEquals(Config.BaseUrl + "/a/3", prefs.getString("url-3", null));
        // There is one button per state, and only one of the two is visible at a time.
        assertEquals(View.GONE, on.getVisibility());
        assertEquals(View.VISIBLE, off.getVisibility());
        off.performClick();
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(View.VISIBLE, on.getVisibility());
        assertEquals(View.GONE, off.getVisibility());
    }

    @Test
    public void sharesUrlAndZoomsWithinBounds() throws Exception {
        PNews news = open(0);
        // Sharing sends the article's full url as text through a chooser.
        news.onShareClick(null);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Config.BaseUrl + "/a/1", send.getStringExtra(Intent.EXTRA_TEXT));
        // Zoom starts at 100 and moves by 5 within limits: twenty more steps from 105 would reach
        // 205 but stop at 150, and thirty steps down stop at 70.
        news.onFontIncClick(null);
        assertEquals(105, page(news).getSettings().getTextZoom());
        for (int i = 0; i < 20; i++)
            news.onFontIncClick(null);
        assertEquals(150, page(news).getSettings().getTextZoom());
        for (int i = 0; i < 30; i++)
            news.onFontDecClick(null);
        assertEquals(70, page(news).getSettings().getTextZoom());
    }

    @Test
    public void commentReachesServer() throws Exception {
        PNews news = open(1);
        // The dialog posts the typed text for article 2; the server writes it under comment/2/1 in
        // its data folder, and the dialog closes.
        news.onCommentClick(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.editText1)).setText("Nice");
        dialog.findViewById(R.id.button1).performClick();
        final File file = new File(server.data, "comment/2/1");
        // The post runs in the background, so the test waits until the file exists and has
        // content.
        TestServer.await(() -> file.exists() && file.length() > 0);
        assertEquals("Nice", server.read("comment/2/1"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void menuFromReaderOpensEntryInMain() throws Exception {
        PNews news = open(0);
        server.putNews("g-2", 10, 2);
        ListView menu = news.findViewById(R.id.listViewMenu);
        // Entry 2 in the reader makes g-2 the current menu and finishes the reader with
        // respponseNewMenu, leaving the loading to the main screen.
        menu.getAdapter().getView(2, null, menu).performClick();
        assertTrue(news.isFinishing());
        int code = shadowOf(news).getResultCode();
        assertEquals(ResponseCode.respponseNewMenu.ordinal(), code);
        assertEquals("g-2", MyApp.settings.currentMenu.code);
        // Delivers the result as Android would, with the intent that started the reader; the main
        // screen then loads the two g-2 articles.
        shadowOf(main).receiveResult(sent, code, shadowOf(news).getResultIntent());
        TestServer.await(() -> main.contentList.getAdapter().getCount() == 2);
    }

    @Test
    public void videoPlaysInLive() throws Exception {
        PNews news = open(1);
        // Row 1's article has a video, so its page shows the video button, and the live screen
        // receives the address under the base address.
        View button = news.findCurrentPageAdapter().getView(0, null, null).findViewById(R.id.buttonVideo);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(Config.BaseUrl + "/v.mp4", intent.getStringExtra("VideoAddress"));
        ActivityController<PLive> controller = Robolectric.buildActivity(PLive.class, intent).setup();
        PLive live = controller.get();
        View progress = live.findViewById(R.id.progressBar1);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // Calling the prepared listener by hand marks the video as ready, and the progress bar
        // hides.
        shadowOf((VideoView) live.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, progress.getVisibility());
        AudioManager audio = (AudioManager) live.getSystemService(Context.AUDIO_SERVICE);
        // Playback takes lasting audio focus, and pausing and stopping the screen abandons it with
        // the same listener.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(audio).getLastAudioFocusRequest().durationHint);
        controller.pause().stop();
        assertSame(shadowOf(audio).getLastAudioFocusRequest().listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        // The live screen can finish during create alone, as it does with the address a.b here.
        assertTrue(Robolectric.buildActivity(PLive.class, new Intent().putExtra("VideoAddress", "a.b"))
                .create().get().isFinishing());
    }
}
