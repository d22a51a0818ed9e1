/*
 * Robolectric tests of the setting switches and of push handling. The first test turns on images
 * for a list and flips the three switches on the setting screen. It then checks that each switch
 * is stored as false in the "setting" preferences and that list images hide. The second sends push
 * broadcasts and checks the toast, the sound and the notification, and that nothing shows for an
 * untitled push or while notificationRec is off.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.media.*;
import android.os.Looper;
import android.view.View;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.PageSetting.PSetting;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * The application context shares its preferences and system services with every screen under
     * test.
     */
    Application app = RuntimeEnvironment.getApplication();

    // the three switches are saved; newsImage off hides list images
    @Test
    public void switchesSaveAndImagesHide() throws Exception {
        PMain main = server.startMain(null);
        // One article with only an image address; the single quotes are swapped for double quotes
        // afterwards, so the JSON needs no escaping.
        server.put("news/g-2.json", "[{'record_id':'1','title':'','subtitle':'','pdate':'','nvimg':'/i.png','url':''}]".replace('\'', '"'));
        main.openMenuItem(MyApp.settings.menuTree.get(2));
        // Images are on by default, so the row's image becomes visible once the list has loaded.
        TestServer.await(() -> image(main) == View.VISIBLE);
        main.settingClick(null);
        PSetting set = TestServer.next(PSetting.class);
        for (int id : new int[]{R.id.switchRec, R.id.switchSound, R.id.switchImage})
            set.findViewById(id).performClick();
        for (String key : "notificationRec notificationSound newsImage".split(" "))
            assertFalse(app.getSharedPreferences("setting", 0).getBoolean(key, true));
        // image() builds a fresh row, which reads the preference again, so the same row's image is
        // now hidden.
        assertEquals(View.GONE, image(main));
    }

    private int image(PMain main) {
        return main.contentList.getAdapter().getView(0, null, main.contentList).findViewById(R.id.imageNews).getVisibility();
    }

    // a push gives a toast, a sound and a notification opening PMain; nothing without title or when off
    @Test
    public void pushNotifiesUnlessOffOrUntitled() throws Exception {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        MediaPlayer[] sound = {null};
        // The create listener captures the player the push sound uses, and the media info for the
        // default notification address lets the shadow player prepare it.
        ShadowMediaPlayer.setCreateListener((p, s) -> sound[0] = p);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(2)), new ShadowMediaPlayer.MediaInfo());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(2, 3, 0);
        push("T");
        assertTrue(sound[0].isPlaying());
        assertEquals("T, M", ShadowToast.getTextOfLatestToast());
        Intent open = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
        assertEquals(PMain.class.getName(), open.getComponent().getClassName());
        assertEquals("5", open.getStringExtra("newsId"));
        assertEquals("7", open.getStringExtra("newsGroup"));
        // Clearing the first notification means the later count of zero covers only the untitled
        // push and the push sent while notificationRec is off.
        nm.cancelAll();
        push(null);
        app.getSharedPreferences("setting", 0).edit().putBoolean("notificationRec", false).commit();
        push("T");
        assertEquals(0, shadowOf(nm).size());
        // Neither later push showed a toast, so the first one stays the only toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private void push(String title) {
        // Sent with the C2DM receive action so the app's push receiver gets it; idling the main
        // looper runs the receiver before the assertions.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title)
                .putExtra("message", "M").putExtra("newsId", "5").putExtra("newsGroup", "7"));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
