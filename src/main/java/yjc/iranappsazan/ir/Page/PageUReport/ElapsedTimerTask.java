/*
 * A timer task that computes whole seconds since the recorder's startTime. It posts the text to
 * the timer label, because a TimerTask runs off the main thread.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.widget.TextView;

import java.util.Calendar;
import java.util.TimerTask;

import yjc.iranappsazan.ir.R;

/**
 * Runs on the timer's thread; shows the recording's time since startTime as mm:ss.
 */
public class ElapsedTimerTask extends TimerTask {

    private final RecorderActivity activity;

    public ElapsedTimerTask(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        long seconds = (Calendar.getInstance().getTimeInMillis()
                - activity.startTime.getTimeInMillis()) / 1000;
        // For example, 125 seconds gives 02:05. Minutes are not capped, so 6000 seconds shows
        // 100:00.
        final String text = String.format("%02d:%02d", seconds / 60, seconds % 60);
        final TextView view = (TextView) activity.findViewById(R.id.timerText);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }
}
