/*
 * A Runnable that asks PLive's video view for a new layout pass. It does nothing while the view is
 * still null.
 */
package yjc.iranappsazan.ir.Page.PageLive;

/**
 * Lays the video view out again, so it fits the screen after a configuration change.
 */
public class LiveRefreshTask implements Runnable {

    private final PLive activity;

    public LiveRefreshTask(PLive activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.videoView != null)
            activity.videoView.requestLayout();
    }
}
