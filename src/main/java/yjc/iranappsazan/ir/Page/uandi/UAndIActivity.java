/*
 * Displays a list of movie entries for one page type, which comes from the "type" extra of the
 * launching intent along with a "name" extra. When the app settings are not loaded yet, onCreate
 * sends the user to the splash screen instead. Otherwise it binds the list, adapter, progress bar
 * and swipe-to-refresh, shows the progress bar and starts a background load. parseItems turns a
 * JSON array string into MovieItem objects filtered by pageType, so onCreate must set pageType
 * before any parsing.
 */
package yjc.iranappsazan.ir.Page.uandi;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.MovieItem;
import yjc.iranappsazan.ir.util.AppUtils;

public class UAndIActivity extends BaseActivity {

    ListView listView = null;
    ProgressBar progressBar;
    UAndIAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    private String pageName = "";
    private String pageType = "";

    // Keeps only the entries whose tag matches the page type
    Vector parseItems(String loadResult) {
        // Never returns null; input that is null or unparsable yields an empty vector, and entries
        // added before a mid-array failure are kept.
        Vector newItems = new Vector();

        if (loadResult != null) {

            try {
                JSONArray jArray = new JSONArray(loadResult);

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject e = jArray.getJSONObject(i);
                    // getString throws on a missing key, so an entry lacking any of the four
                    // fields ends the loop there.
                    String image = e.getString("image");
                    String movie = e.getString("movie");
                    String description = e.getString("description");
                    String tag = e.getString("tags");
                    // Exact, case-sensitive match; if pageType is null, equals returns false and
                    // no entry is kept.
                    if(tag.equals(pageType))
                        newItems.add(new MovieItem(movie, image, description));
                }
            } catch (Exception ex) {
                AppUtils.logError("loaded data",ex);
            }
        }

        return newItems;
    }

    void fetchData(Boolean refresh) {
        LoadTask loadTask = new LoadTask(this);
        loadTask.activity = this;
        loadTask.refresh = refresh;
        // The shared thread pool lets this load run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,"");

    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!MyApp.settings.isLoaded) {
            Intent i = new Intent(this, PSplash.class);
            // These flags replace the current task's stack with the splash screen, and the
            // original extras are forwarded so it can receive them.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent() != null && getIntent().getExtras() != null)
                i.putExtras(getIntent().getExtras());
            startActivity(i);
            setContentView(R.layout.layout_main);
            // super.onCreate must still be called before finishing, because an Activity that skips
            // it fails at runtime.
            super.onCreate(savedInstanceState);
            finish();
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.layout_page_u_i);
            // Requires the launching intent to carry extras; getExtras() returning null here would
            // throw.
            pageName = getIntent().getExtras().getString("name");
            pageType = getIntent().getExtras().getString("type");
            listView = (ListView) findViewById(R.id.listView1);
            adapter = new UAndIAdapter(this);
            listView.setAdapter(adapter);
            progressBar = (ProgressBar) findViewById(R.id.progress1);
            swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
            swipeRefresh.setOnRefreshListener(new RefreshListener(this));
            progressBar.setVisibility(ProgressBar.VISIBLE);
            fetchData(false);
        }
    }
}
