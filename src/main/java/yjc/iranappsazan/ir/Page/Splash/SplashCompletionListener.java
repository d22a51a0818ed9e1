/*
 * Runs each time the splash video ends and restarts it only while PSplash.networkError is false.
 * Because it runs only on completion, a video stopped during an error does not resume here after a
 * retry.
 */
package yjc.iranappsazan.ir.Page.Splash;

import android.media.MediaPlayer;
import android.widget.VideoView;

import yjc.iranappsazan.ir.R;

/**
 * Plays the splash video again while the load is still under way; after a network error it stays
 * still behind the dialog.
 */
public class SplashCompletionListener implements MediaPlayer.OnCompletionListener {

    private final PSplash activity;

    public SplashCompletionListener(PSplash activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (!activity.networkError)
            ((VideoView) activity.findViewById(R.id.videoView1)).start();
    }
}
