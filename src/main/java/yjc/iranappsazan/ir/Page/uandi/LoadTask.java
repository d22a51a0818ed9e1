/*
 * Fetches uandi.json on a worker thread, turning any failure into null. It then gives the result
 * to UAndIActivity.parseItems, swaps the adapter's list and hides both the progress bar and the
 * swipe spinner.
 */
package yjc.iranappsazan.ir.Page.uandi;

import android.os.AsyncTask;
import android.widget.ProgressBar;

import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Loads the films and shows those of the page's type.
 */
public class LoadTask extends AsyncTask<String, Void, String> {

    public UAndIActivity activity;
    public Boolean refresh;

    public LoadTask(UAndIActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            return AppUtils.http(Config.BaseUrl + "/uandi.json", null);
        } catch (Exception e) {
            AppUtils.logError("uandi", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // After a failed fetch, parseItems receives null.
        activity.adapter.items = activity.parseItems(json);
        activity.adapter.notifyDataSetChanged();
        activity.progressBar.setVisibility(ProgressBar.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
