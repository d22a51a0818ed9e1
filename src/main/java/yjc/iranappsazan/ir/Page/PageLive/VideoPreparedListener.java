/*
 * Hides PLive's loading spinner once the media player has prepared the video and can start
 * playing.
 */
package yjc.iranappsazan.ir.Page.PageLive;

import android.media.MediaPlayer;
import android.view.View;

import yjc.iranappsazan.ir.R;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final PLive activity;

    public VideoPreparedListener(PLive activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.findViewById(R.id.progressBar1).setVisibility(View.GONE);
    }
}
