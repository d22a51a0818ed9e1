/*
 * Plays a video stream whose address comes from the VideoAddress extra, and holds music-stream
 * audio focus while the screen is started, giving it up when the screen stops. A handler posts
 * refreshRunnable three times after creation and after each configuration change, and onDestroy
 * clears those posts. The most recently created screen is kept in a static field.
 */
package yjc.iranappsazan.ir.Page.PageLive;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.VideoView;

import yjc.iranappsazan.ir.R;

public class PLive extends Activity {

	private String videoAddress;
	VideoView videoView;
	protected static PLive instance;

	Handler handler = new Handler();
	private AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioFocusListener(
			this);

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		scheduleRefresh();
	}

	/**
	 * Pending posts are removed first, so repeated calls leave at most one run due at each of 500,
	 * 2000 and 5000 ms.
	 */
	final void scheduleRefresh() {
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 500);
		handler.postDelayed(refreshRunnable, 2000);
		handler.postDelayed(refreshRunnable, 5000);
	}

	Runnable refreshRunnable = new LiveRefreshTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		super.onCreate(savedInstanceState);

		videoAddress = getIntent().getExtras().getString("VideoAddress");

		// A missing or very short address (under 5 characters) closes the screen before any layout
		// is set.
		if (videoAddress == null || videoAddress.length() < 5) {
			finish();
			return;
		}

		setContentView(R.layout.layout_live);
		scheduleRefresh();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Request audio focus for playback

		try {
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.requestAudioFocus(audioFocusListener,
					// Use the music stream.
					AudioManager.STREAM_MUSIC,
					// Request permanent focus.
					AudioManager.AUDIOFOCUS_GAIN);

			((ProgressBar) findViewById(R.id.progressBar1))
					.setVisibility(View.VISIBLE);

			videoView = (VideoView) findViewById(R.id.videoView1);
			// Spaces are percent-encoded so the path parses as a URI, e.g. "a b.mp4" becomes
			// "a%20b.mp4".
			videoView.setVideoPath(videoAddress.replaceAll(" ", "%20"));

			VideoMediaController mc = new VideoMediaController(this, this);
			videoView.setMediaController(mc);
			videoView.start();
			videoView.setOnPreparedListener(new VideoPreparedListener(this));
		} catch (Exception e) {
			// Any failure while setting up playback closes the screen instead of crashing it.
			finish();
			return;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Focus taken in onStart is given back, and taken again when the screen starts again.
		((AudioManager) getSystemService(Context.AUDIO_SERVICE))
				.abandonAudioFocus(audioFocusListener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(refreshRunnable);
	}

}
