/*
 * Ties PLive's video to audio focus. A focus gain starts playback. Any other change, whether a
 * transient loss, a permanent loss or a request to duck, pauses it.
 */
package yjc.iranappsazan.ir.Page.PageLive;

import android.media.AudioManager;

/**
 * Pauses the video while another app holds audio focus and plays it again when focus returns.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    private final PLive activity;

    public AudioFocusListener(PLive activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN)
            activity.videoView.start();
        else
            activity.videoView.pause();
    }
}
