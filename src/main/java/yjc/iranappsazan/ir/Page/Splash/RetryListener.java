/*
 * The retry button of the network error dialog. It clears networkError so SplashCompletionListener
 * may loop the video again. It then starts a fresh NetworkCheckTask on the thread pool.
 */
package yjc.iranappsazan.ir.Page.Splash;

import android.content.DialogInterface;
import android.os.AsyncTask;

public class RetryListener implements DialogInterface.OnClickListener {

    private final PSplash activity;

    public RetryListener(PSplash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.networkError = false;
        NetworkCheckTask task = new NetworkCheckTask(activity);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }
}
