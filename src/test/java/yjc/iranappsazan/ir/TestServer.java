/*
 * Provides a JUnit rule that runs stubs/NewsServer.java as a separate JVM process over a data
 * folder and points Config.BaseUrl at it. before chooses the folder and port, resets the app's
 * static state and calls start; start can also be called again later to restart the server on the
 * same port. Tests write JSON into the folder with put, putConfig or putNews before the activities
 * fetch it, and the server reads each file at request time. The static helpers await and next
 * advance Robolectric's main looper and launch the activities the app started, and startMain
 * chains these steps into a full app start.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.model.Config;

/**
 * Runs stubs/NewsServer.java over a data folder of the test's own and points Config.BaseUrl at
 * it; the app's shared state starts unloaded.
 */
public class TestServer extends ExternalResource {

    /**
     * The folder the server serves. It is null until before makes a temp directory, unless a
     * folder was given to the constructor.
     */
    public File data;
    private Process process;
    /**
     * Zero means before chooses a free port.
     */
    private int port;

    public TestServer() {
    }

    /** A server on the given port over the given folder, such as the sample in stubs/. */
    public TestServer(int port, File data) {
        this.port = port;
        this.data = data;
    }

    @Override
    protected void before() throws Exception {
        if (data == null)
            data = Files.createTempDirectory("news").toFile();
        if (port == 0)
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        // Set before any activity starts so that every request the app makes goes to this process.
        Config.BaseUrl = "http://localhost:" + port;
        // Resets shared static state so that a test does not see a config or news loaded by an
        // earlier test in the same JVM.
        MyApp.settings.isLoaded = false;
        MyApp.newsData = new MyApp.NewsData();
        start();
    }

    public void start() throws Exception {
        // Uses the JDK's single-file source launch. The path is relative, so it resolves against
        // the working directory the tests run in, and inheritIO puts the server's output in the
        // test log.
        process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/NewsServer.java", String.valueOf(port), data.getPath()).inheritIO().start();
        // Polls until a TCP connection succeeds: up to 302 attempts 100 ms apart, about 30
        // seconds, after which the last connection error is rethrown.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("localhost", port)) {
                return;
            } catch (IOException e) {
                if (i > 300)
                    throw e;
                Thread.sleep(100);
            }
        }
    }

    @Override
    protected void after() {
        try {
            // Waiting for the process to end frees the port before a later start or the next test.
            process.destroyForcibly().waitFor();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public void put(String path, String text) throws IOException {
        // The path is relative to data; the parent folders are created so that nested paths such
        // as "news/g-1.json" work. An existing file is overwritten.
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Reads back files such as those the server stores for a POST, for example the body at path/1.
     */
    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(new File(data, path).toPath()), StandardCharsets.UTF_8);
    }

    /** A config with two news categories and every drawer action. */
    public void putConfig() throws IOException {
        // Writes eight menu entries, of which only First and Second carry category codes.
        put("config.json", "{\"feedbackEmail\":\"a@b.c\",\"siteUrl\":\"http://site/\","
                + "\"groupCodePattern\":\"g-newsGroup\",\"menu\":["
                + "{\"title\":\"About\",\"action\":\"about\"},{\"title\":\"First\",\"code\":\"g-1\"},"
                + "{\"title\":\"Second\",\"code\":\"g-2\"},{\"title\":\"Fav\",\"action\":\"favorite\"},"
                + "{\"title\":\"Mail\",\"action\":\"feedback\"},{\"title\":\"Site\",\"action\":\"site\"},"
                + "{\"title\":\"Films\",\"action\":\"khabarnegar\"},{\"title\":\"Report\",\"action\":\"ureport\"}]}");
    }

    /** count news items of the category, with ids from first; item first+1 has a video. */
    public void putNews(String code, int first, int count) throws IOException {
        // For example, putNews("g-1", 1, 5) writes ids 1 to 5 to news/g-1.json, and item 2 gets
        // the video; a comma precedes every item except the first.
        StringBuilder json = new StringBuilder("[");
        for (int i = first; i < first + count; i++)
            json.append(i > first ? "," : "").append("{\"record_id\":\"").append(i)
                    .append("\",\"title\":\"News ").append(i).append("\",\"subtitle\":\"s\",")
                    .append("\"pdate\":\"20261215083000\",\"nvimg\":\"\",\"url\":\"/a/").append(i)
                    .append("\"").append(i == first + 1 ? ",\"video\":[{\"video_url\":\"/v.mp4\"}]" : "")
                    .append("}");
        put("news/" + code + ".json", json.append("]").toString());
    }

    /** Idles the main looper until the condition holds, while background tasks run. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // Runs up to 1500 rounds of about 10 ms each, so at least 15 seconds. Idling runs the work
        // posted to the main thread, such as the results of background loads, and the sleep gives
        // background threads time to finish.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Starts the activity that the app started last, as Android would. */
    public static <T extends Activity> T next(Class<T> type) {
        // Takes and removes the intent the app recorded last. Building the activity with that same
        // intent passes its extras on, as a real launch would.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The app's own start: PSplash loads the config and hands over to PMain. */
    public PMain startMain(Intent extras) throws Exception {
        // The data is written before the splash starts so that its first load finds the files.
        putConfig();
        putNews("g-1", 1, 5);
        final PSplash splash = Robolectric.buildActivity(PSplash.class, extras).setup().get();
        await(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        final PMain main = next(PMain.class);
        // PMain loads the news after it starts, so the list fills only later.
        await(new Callable<Boolean>() {
            public Boolean call() {
                return main.contentList.getAdapter().getCount() > 0;
            }
        });
        return main;
    }
}
