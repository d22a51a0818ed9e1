/*
 * Rewinds MediaSendActivity's preview video to position 0 when it finishes. It does not start the
 * video again, so the next play begins from the start.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.media.MediaPlayer;
import android.widget.VideoView;

import yjc.iranappsazan.ir.R;

/**
 * At the preview's end, goes back to its start, ready to play again.
 */
public class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

    private final MediaSendActivity activity;

    public VideoCompletionListener(MediaSendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        ((VideoView) activity.findViewById(R.id.videoView1)).seekTo(0);
    }
}
