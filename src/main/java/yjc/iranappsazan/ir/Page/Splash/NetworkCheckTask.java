/*
 * Runs on a worker thread. It fetches config.json, rebuilds the shared menu tree, picks the first
 * entry with no action as the current menu and stores the three config strings. It then sleeps out
 * the rest of the minimum splash time. onPostExecute either shows the network error dialog or
 * starts PMain with the splash's extras and finishes the splash.
 */
package yjc.iranappsazan.ir.Page.Splash;

import android.content.Intent;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.model.MenuEntry;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Loads the server's config.json into MyApp.settings, then hands over to PMain. The splash stays
 * at least MIN_SHOW_MILLIS from its startTime.
 */
public class NetworkCheckTask extends AsyncTask<String, Void, Boolean> {

    static final long MIN_SHOW_MILLIS = 2000;
    public PSplash activity;

    public NetworkCheckTask(PSplash activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            JSONObject config = new JSONObject(AppUtils.http(Config.BaseUrl + "/config.json", null));
            MyApp.Settings settings = MyApp.settings;
            // Clearing first keeps a retry from appending a second copy of the menu.
            settings.menuTree.clear();
            settings.currentMenu = null;
            JSONArray menu = config.getJSONArray("menu");
            for (int i = 0; i < menu.length(); i++) {
                JSONObject unit = menu.getJSONObject(i);
                // A missing code becomes an empty string, a missing title throws, and a missing
                // action stays null.
                MenuEntry entry = new MenuEntry(unit.getString("title"), unit.optString("code"),
                        unit.has("action") ? unit.getString("action") : null);
                settings.menuTree.add(entry);
                // For example, entries A with an action and B and C without one make B the current
                // menu.
                if (entry.action == null && settings.currentMenu == null)
                    settings.currentMenu = entry;
            }
            settings.feedbackEmail = config.getString("feedbackEmail");
            settings.siteUrl = config.getString("siteUrl");
            settings.groupCodePattern = config.getString("groupCodePattern");
            // Set only after every required field has been read, because a missing key throws
            // before this line.
            settings.isLoaded = true;

            // For example, if loading took 700 ms, the thread sleeps 1300 ms more. At 2000 ms or
            // more it does not sleep at all.
            long shown = Calendar.getInstance().getTimeInMillis() - activity.startTime.getTimeInMillis();
            if (shown < MIN_SHOW_MILLIS)
                Thread.sleep(MIN_SHOW_MILLIS - shown);
            return true;
        } catch (Exception e) {
            AppUtils.logError("config", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean loaded) {
        if (!loaded) {
            activity.networkError = true;
            activity.showNetworkErrorDialog();
            return;
        }
        Intent intent = new Intent(activity, PMain.class);
        if (activity.extras != null)
            intent.putExtras(activity.extras);
        activity.startActivity(intent);
        activity.finish();
    }
}
