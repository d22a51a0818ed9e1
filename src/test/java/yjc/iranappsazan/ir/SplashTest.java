/*
 * Robolectric tests of the app's start through the splash screen, run against the local server
 * that the TestServer rule starts for each test. The first test uses startMain, which writes an
 * eight-entry config and five news items of category g-1, and checks that the shared
 * MyApp.settings were filled from them and that the launch extras reach PMain. The second test
 * starts the splash with the server down and expects a dialog. It then checks that the neutral
 * button retries and hands over to PMain once the server is back, and that the negative button
 * finishes the splash.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.Splash.PSplash;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * Before each test the rule picks a port, resets MyApp.settings.isLoaded and MyApp.newsData,
     * and starts the server process; after the test it kills the process.
     */
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void startUpLoadsConfigAndOpensMainWithExtras() throws Exception {
        PMain main = server.startMain(new Intent().putExtra("newsId", "7"));

        assertTrue(MyApp.settings.isLoaded);
        // "g-1" is the code of the "First" entry in putConfig's menu.
        assertEquals("g-1", MyApp.settings.currentMenu.code);
        // Eight is the number of entries putConfig writes, counting the action-only ones.
        assertEquals(8, MyApp.settings.menuTree.size());
        assertEquals("a@b.c", MyApp.settings.feedbackEmail);
        assertEquals("http://site/", MyApp.settings.siteUrl);
        assertEquals("7", main.getIntent().getStringExtra("newsId"));
        // Five comes from putNews("g-1", 1, 5) in startMain.
        assertEquals(5, main.contentList.getAdapter().getCount());
    }

    @Test
    public void networkErrorOffersRetryAndExit() throws Exception {
        // Stops the server before any splash exists, and no config has been written, so the
        // splash's load fails and it shows a dialog.
        server.after();
        final PSplash splash = Robolectric.buildActivity(PSplash.class).setup().get();
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());

        // Writes the config and restarts the process on the same port and folder, so the retry
        // below can succeed.
        server.putConfig();
        server.start();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        TestServer.next(PMain.class);

        // Clears the recorded dialog so that the next await waits for the second splash's own
        // dialog instead of returning at once on the first one.
        ShadowAlertDialog.reset();
        server.after();
        final PSplash other = Robolectric.buildActivity(PSplash.class).setup().get();
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        // The negative button is expected to finish the splash.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestServer.await(new Callable<Boolean>() {
            public Boolean call() {
                return other.isFinishing();
            }
        });
    }
}
