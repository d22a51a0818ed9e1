/*
 * A base screen that, from onCreate on, holds a weak reference to itself in activityRef. Other
 * code can reach the screen through it without keeping the screen in memory.
 */
package yjc.iranappsazan.ir.Base;

import android.app.Activity;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Common base of the app's screens. activityRef points at the screen without keeping it alive.
 */
public class BaseActivity extends Activity {

    public WeakReference<Activity> activityRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityRef = new WeakReference<Activity>(this);
    }
}
