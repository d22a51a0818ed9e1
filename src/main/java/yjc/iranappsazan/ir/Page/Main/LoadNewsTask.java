/*
 * Fetches one category's news JSON off the main thread and fills PMain's list, pager and dots from
 * it. The caller must set target and refresh before execute, because onPreExecute unboxes refresh.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.os.AsyncTask;
import android.view.View;

import java.util.Vector;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.model.MenuEntry;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Loads the news of one category into PMain's list and pager. A refresh shows the swipe's own
 * spinner instead of the progress bar.
 */
public class LoadNewsTask extends AsyncTask<String, Void, String> {

    public PMain activity;
    public MenuEntry target;
    public Boolean refresh;

    public LoadNewsTask(PMain activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        if (!refresh)
            activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(String... params) {
        try {
            // Any failure yields null. onPostExecute still runs and passes that null to parseNews.
            return AppUtils.http(Config.BaseUrl + "/news/" + target.code + ".json", null);
        } catch (Exception e) {
            AppUtils.logError("news", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String json) {
        // The same JSON is parsed twice: once for the list rows and once, with true, for the pager
        // pages.
        Vector list = activity.parseNews(json, false);
        Vector pages = activity.parseNews(json, true);

        activity.contentAdapter.items = list;
        activity.contentAdapter.notifyDataSetChanged();
        activity.pagerAdapter = new PagerAdapter(activity, pages);
        activity.viewPager.setAdapter(activity.pagerAdapter);
        activity.indicator.setCount(pages.size());

        // clear and addAll change the existing shared Vector in place rather than replacing it.
        MyApp.newsData.newsList.clear();
        MyApp.newsData.newsList.addAll(list);
        MyApp.newsData.isLoaded = true;

        // Both indicators are cleared, whichever one this load showed.
        activity.progressBar.setVisibility(View.GONE);
        activity.swipeRefresh.setRefreshing(false);
    }
}
