/*
 * Splash screen that, on every start, records the start time, runs a NetworkCheckTask on the
 * AsyncTask thread pool and plays the bundled splash video at the same time.
 * showNetworkErrorDialog shows a dialog that the user cannot dismiss and must answer with retry or
 * exit. Intent extras are kept in the extras field from onCreate.
 */
package yjc.iranappsazan.ir.Page.Splash;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.VideoView;

import java.util.Calendar;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.R;

public class PSplash extends BaseActivity{

    boolean networkError = false;
    Bundle extras = null;
    Calendar startTime;

    final void showNetworkErrorDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getString(R.string._networkerror));
        alertDialog.setMessage(getString(R.string._check_internet));
        // Both the back key and outside touches are blocked, so only the two buttons close the
        // dialog.
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string._retry), new RetryListener(this));
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string._exit), new ExitListener(this));
        alertDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash);
        if(this.getIntent() != null)
            extras = this.getIntent().getExtras();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not once per creation, so returning to the foreground launches a
        // new network check with a fresh start time.
        startTime = Calendar.getInstance();

        NetworkCheckTask task = new NetworkCheckTask(this);
        task.activity = this;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");

        // A video that fails to play is ignored, and the network check that is already running
        // continues.
        try {
            // The URI is built from this package name and the numeric id of the raw splash
            // resource.
            Uri video = Uri.parse("android.resource://yjc.iranappsazan.ir/raw/" + String.valueOf(R.raw.splash));
            VideoView vv = (VideoView) this.findViewById(R.id.videoView1);
            vv.setVideoURI(video);
            vv.start();
            vv.setOnCompletionListener(new SplashCompletionListener(this));
        }
        catch(Exception e) {}
    }
}
