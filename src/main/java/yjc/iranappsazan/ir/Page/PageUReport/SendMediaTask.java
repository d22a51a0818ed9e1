/*
 * The caller sets message before execute. doInBackground URL-encodes it as UTF-8 into the upload
 * address and sends RecorderActivity.outputFile as the body, turning any failure into false.
 * onPostExecute then shows the sent or not-sent toast and finishes MediaSendActivity in either
 * case.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.FileInputStream;
import java.net.URLEncoder;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Uploads the recorded file with the user's message, tells how it went and closes the screen.
 */
public class SendMediaTask extends AsyncTask<String, Void, Boolean> {

    public MediaSendActivity activity;
    public String message;

    public SendMediaTask(MediaSendActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            // A null message throws in encode and counts as a failed upload.
            AppUtils.http(Config.BaseUrl + "/upload?message=" + URLEncoder.encode(message, "UTF-8"),
                    new FileInputStream(RecorderActivity.outputFile));
            return true;
        } catch (Exception e) {
            AppUtils.logError("upload", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        Toast.makeText(activity, sent ? R.string._sent : R.string._not_sent, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
