/*
 * Drives the app screen by screen under Robolectric. Each activity is built and set up, and the
 * main looper is idled until that screen starts another activity. The screen's visible texts are
 * then printed, and the intent it started becomes the next screen. The loop ends when a screen
 * starts nothing within about 300 rounds.
 */
package yjc.iranappsazan.ir;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import yjc.iranappsazan.ir.Page.Splash.PSplash;

/**
 * The app's start, not a test (the suite leaves it out): the stand-in server on port 8080 over
 * stubs/sample, then PSplash as Android starts it, following the activities it starts and
 * printing what each screen shows. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Rule
    public TestServer server = new TestServer(8080, new File("stubs/sample"));

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(PSplash.class).setup().get();
        while (screen != null) {
            Intent next = null;
            // Up to 300 rounds of idling plus a 10 ms sleep, about 3 s in all, give background
            // loads time to post back to the main thread before the screen is printed.
            for (int i = 0; i < 300 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity removes the intent it returns, so each started screen is
                // seen only once.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(10);
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "");
            // The next screen's class comes from the intent's component, and it is built with that
            // same intent, so the extras set by the previous screen reach it.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        }
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped along with their children, so only what a user would see is
        // printed, indented two spaces per level.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
