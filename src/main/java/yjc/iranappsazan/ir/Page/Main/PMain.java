/*
 * Main activity that shows a drawer menu, a view pager and a news list, and starts a background
 * news load for the menu entry held in MyApp.settings.currentMenu. If the shared settings are not
 * loaded yet, onCreate hands off to the splash screen instead. Menu entries with no action are
 * news categories that replace the current menu and reload. The other entries open child screens,
 * the media-report flow, an email chooser or the site. Child results come back through
 * onActivityResult, which chains the recorder and send screens and reopens the current menu when a
 * child asks for it.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import yjc.iranappsazan.ir.Base.BaseActivity;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.model.MenuEntry;
import yjc.iranappsazan.ir.model.NewsItem;
import yjc.iranappsazan.ir.model.RequestCode;
import yjc.iranappsazan.ir.model.ResponseCode;
import yjc.iranappsazan.ir.Page.PageAbout.PAbout;
import yjc.iranappsazan.ir.Page.PageNews.PNews;
import yjc.iranappsazan.ir.Page.PageSetting.PSetting;
import yjc.iranappsazan.ir.Page.PageUReport.MediaSendActivity;
import yjc.iranappsazan.ir.Page.PageUReport.RecorderActivity;
import yjc.iranappsazan.ir.Page.Splash.PSplash;
import yjc.iranappsazan.ir.Page.uandi.UAndIActivity;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.util.AppUtils;

public class PMain extends BaseActivity {

    private DrawerLayout drawerLayout;
    public ListView contentList;
    public ViewPager viewPager;
    private MenuAdapter menuAdapter;
    ContentAdapter contentAdapter;
    PagerAdapter pagerAdapter;
    SwipeRefreshLayout swipeRefresh;
    ProgressBar progressBar;
    Indicator indicator;
    /**
     * Set back by 10 seconds in onCreate, so the first back press always falls outside the
     * 5-second window and only shows the toast.
     */
    private Calendar lastBackPress = Calendar.getInstance();
    /**
     * Stays -1 when the launch extras have no numeric "newsId", because the failed parse is caught
     * in onCreate.
     */
    long newsId = -1;
    /**
     * Only used during onCreate to find a menu entry, then reset to null.
     */
    private String newsGroup = null;

    /**
     * Turns a JSON array of news objects into NewsItems in array order. A null string gives an
     * empty Vector. A parse error ends the loop, and the items built before it are still returned.
     * With isPageAdaper true, at most three items are kept.
     */
    final Vector parseNews(String json, Boolean isPageAdaper) {
        Vector temp = new Vector();
        if (json != null) {
            try {
                JSONArray json_arr = new JSONArray(json);
                JSONObject unit;
                for (int z = 0; z < json_arr.length(); z++) {
                    unit = json_arr.getJSONObject(z);
                    // The id arrives as a string; a non-numeric value throws and stops parsing at
                    // this item.
                    int nid = Integer.valueOf(unit.getString("record_id"));
                    String title = unit.getString("title");
                    String subtitle = unit.getString("subtitle");
                    String pubDate = unit.getString("pdate");
                    String imageUrl = unit.getString("nvimg");

                    String url = unit.getString("url");


                    // Video is optional: a missing "video" array, or an empty one, leaves the URL
                    // empty instead of failing the item.
                    String videoUrl = "";
                    try {
                        videoUrl = unit.getJSONArray("video").getJSONObject(0).getString("video_url");
                    } catch (Exception e) {
                    }

                    // 14-digit timestamp -> yy/MM/dd   HH:mm
                    if (pubDate.length() == 14) {
                        // Example: "20140315093000" becomes "14/03/15   09:30"; the century and
                        // the seconds are dropped. Any other length is kept unchanged.
                        String year = pubDate.substring(2, 4);
                        String month = pubDate.substring(4, 6);
                        String day = pubDate.substring(6, 8);
                        String hour = pubDate.substring(8, 10);
                        String min = pubDate.substring(10, 12);
                        pubDate = year + "/" + month + "/" + day + "   " + hour + ":" + min;
                    }

                    if (url.length() > 0 && url.indexOf("http://") !=0 && url.indexOf("https://") !=0)
                        url = Config.BaseUrl + url;

                    if (imageUrl.length() > 0 && imageUrl.indexOf("http://") !=0 && imageUrl.indexOf("https://") !=0)
                        imageUrl = Config.BaseUrl + imageUrl;

                    if (videoUrl.length() > 0 && videoUrl.indexOf("http://") !=0 && videoUrl.indexOf("https://") !=0)
                        videoUrl = Config.BaseUrl + videoUrl;

                    // The body is left empty here.
                    temp.add(new NewsItem(nid, title, "", pubDate, imageUrl, videoUrl, url, subtitle));

                    if (z == 2 && isPageAdaper)
                        break;
                }
            } catch (Exception e) {
                AppUtils.logError("loaded data", e);
            }
        }
        return temp;
    }

    /**
     * The task reads the menu entry at call time, so callers must set MyApp.settings.currentMenu
     * first, as openMenuItem does. It runs on the thread-pool executor, so it does not wait behind
     * other AsyncTasks.
     */
    void loadNews(Boolean refresh) {
        LoadNewsTask task = new LoadNewsTask(this);
        task.activity = this;
        task.target = MyApp.settings.currentMenu;
        task.refresh = refresh;
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , new String[]{""});
    }

    /**
     * menuClick toggles the drawer, so it is called only when the drawer is open, which makes it
     * close.
     */
    public void closeMenu() {
        if (drawerLayout.isDrawerOpen(Gravity.END))
            menuClick(null);
    }

    /**
     * Closes the drawer first, then matches the action string. An action that matches none of the
     * cases only closes the drawer.
     */
    public void openMenuItem(MenuEntry target) {
        closeMenu();

        // A null action marks a news category; it becomes the current menu and its news is loaded
        // in this activity.
        if (target.action == null) {
            MyApp.settings.currentMenu = target;
            loadNews(false);
            return;
        }

        Intent intent;
        if (target.action.equals("khabarnegar")) {

            intent = new Intent(this, UAndIActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("name", getString(R.string._with_khabarnegar_javan));
            intent.putExtra("type", "1");
            // A child that returns respponseNewMenu makes onActivityResult reopen
            // MyApp.settings.currentMenu.
            startActivityForResult(intent, RequestCode.requestChild.ordinal());
            return;
        }

        if (target.action.equals("majalle")) {

            intent = new Intent(this, UAndIActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("name", getString(R.string._majalle));
            intent.putExtra("type", "2");
            startActivityForResult(intent, RequestCode.requestChild.ordinal());
            return;
        }

        // Favorites are rebuilt from the "Setting" preferences. A key "id-42" marks a saved item
        // whose fields are read from "title-42", "body-42" and the other prefixes.
        if (target.action.equals("favorite")) {
            MyApp.newsData.newsList.clear();
            MyApp.newsData.currentIndex = 0;


            SharedPreferences preferences = getSharedPreferences("Setting", MODE_PRIVATE);
            for (Map.Entry<String, ?> x : preferences.getAll().entrySet()) {
                String key = x.getKey();
                if (key.substring(0, 3).equals("id-")) {
                    key = key.substring(3);
                    String title = preferences.getString("title-" + key, "");
                    String body = preferences.getString("body-" + key, "");
                    String pdate = preferences.getString("pdate-" + key, "");
                    String nvImg = preferences.getString("image-" + key, "");
                    String video_url = preferences.getString("video-" + key, "");
                    String url = preferences.getString("url-" + key, "");
                    String subtitle = preferences.getString("subtitle-" + key, "");
                    // The part after "id-" must be numeric, or Integer.valueOf throws.
                    NewsItem item = new NewsItem(Integer.valueOf(key), title, body, pdate, nvImg, video_url, url, subtitle);

                    MyApp.newsData.newsList.add(item);
                }
            }

            // With nothing saved, only a toast is shown, and the shared list stays empty after the
            // clear above.
            if (MyApp.newsData.newsList.size() <= 0) {
                Toast.makeText(this, getString(R.string._no_favorite), Toast.LENGTH_LONG).show();
                return;
            }


            // The favorites reach PNews through the shared MyApp.newsData, with the index already
            // reset to 0, not through the intent.
            intent = new Intent(this, PNews.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            intent.putExtra("isFavorite", true);
            startActivityForResult(intent, RequestCode.requestChild.ordinal());
            return;
        }

        // On versions before Honeycomb this entry does nothing. Otherwise the recorder's result
        // returns under requestCamera.
        if (target.action.equals("ureport")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                intent = new Intent(this, RecorderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, RequestCode.requestCamera.ordinal());
            }
            return;
        }

        if (target.action.equals("feedback")) {

            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL
                    , new String[]{MyApp.settings.feedbackEmail});
            intent.putExtra(Intent.EXTRA_SUBJECT, "Email from User");
            intent.putExtra(Intent.EXTRA_TEXT, "Type Your Message Here");
            startActivityForResult(
                    Intent.createChooser(intent, "Send Email..."), RequestCode.requestEmail.ordinal());

            return;
        }

        if (target.action.equals("about")) {

            intent = new Intent(this, PAbout.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivityForResult(intent, RequestCode.requestChild.ordinal());
            return;
        }

        if (target.action.equals("site")) {

            Intent iSite = new Intent(Intent.ACTION_VIEW);
            iSite.setData(Uri.parse(MyApp.settings.siteUrl));
            startActivity(iSite);
        }
    }

    /**
     * The view argument is not read, which lets closeMenu pass null.
     */
    public void menuClick(View v) {
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else {
            drawerLayout.openDrawer(Gravity.END);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Intent intent;
        // The media flow works as a loop. A video or image result opens MediaSendActivity, with
        // its static isVideo flag set before the start. Retry reopens the recorder, and an error
        // ends the flow. Each step uses requestCamera again, so its result comes back to this
        // branch.
        if (requestCode == RequestCode.requestCamera.ordinal()) {
            if (resultCode == ResponseCode.responseOkVideo.ordinal()) {
                MediaSendActivity.isVideo = true;
                intent = new Intent(this, MediaSendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, RequestCode.requestCamera.ordinal());
            } else if (resultCode == ResponseCode.responseOkImage.ordinal()) {
                MediaSendActivity.isVideo = false;

                intent = new Intent(this, MediaSendActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, RequestCode.requestCamera.ordinal());
            } else if (resultCode == ResponseCode.responseError.ordinal()) {
            } else if (resultCode == ResponseCode.responseRetry.ordinal()) {
                intent = new Intent(this, RecorderActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivityForResult(intent, RequestCode.requestCamera.ordinal());
            }
        }

        // A child that changed the current menu returns respponseNewMenu, and that menu is opened
        // again here.
        if (requestCode == RequestCode.requestChild.ordinal() && resultCode == ResponseCode.respponseNewMenu.ordinal()) {
            this.openMenuItem(MyApp.settings.currentMenu);
        }

    }

    // a second back press within 5 seconds exits
    @Override
    public void onBackPressed() {
        // Example: a press 3000 ms after the last one exits. A press 6000 ms after it shows the
        // toast and restarts the window.
        if (Calendar.getInstance().getTimeInMillis() - lastBackPress.getTimeInMillis() > 5000) {
            Toast.makeText(
                    this,
                    "Press back again to Exit.",
                    Toast.LENGTH_LONG).show();
            lastBackPress = Calendar.getInstance();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // When the process starts without loaded settings, the launch extras are forwarded to
        // PSplash in a fresh task. super.onCreate is still called before finish, because the
        // Activity requires it.
        if (!MyApp.settings.isLoaded) {
            Intent intent = new Intent(this, PSplash.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getIntent() != null &&
                    getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            startActivity(intent);

            setContentView(R.layout.layout_main);
            super.onCreate(savedInstanceState);

            finish();
            return;
        }


        setContentView(R.layout.layout_main);
        super.onCreate(savedInstanceState);


        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);


        lastBackPress.setTimeInMillis(lastBackPress.getTimeInMillis() - 10000);

        viewPager = (ViewPager) findViewById(R.id.viewpagerMain);
        contentList = (ListView) findViewById(R.id.listViewContent);

        menuAdapter = new MenuAdapter(this, null);
        contentAdapter = new ContentAdapter(this);
        pagerAdapter = new PagerAdapter(this, null);


        indicator = new Indicator((LinearLayout) findViewById(R.id.indicatorParent));


        ((ListView) findViewById(R.id.listViewMenu)).setAdapter(menuAdapter);
        viewPager.setAdapter(pagerAdapter);
        contentList.setAdapter(contentAdapter);

        progressBar = (ProgressBar) findViewById(R.id.progress1);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));

        // The progress bar is made visible before the first load is started below.
        progressBar.setVisibility(View.VISIBLE);


        // Launch extras may name a news group. A missing "newsId" makes the Long parse throw, and
        // the catch then skips the group lookup too, so the current menu is loaded as usual.
        MenuEntry target = null;
        try {
            if (getIntent() != null) {
                Bundle b = getIntent().getExtras();
                if (b != null) {
                    newsId = Long.valueOf(b.getString("newsId"));
                    newsGroup = b.getString("newsGroup");

                    b.remove("newsId");
                    b.remove("newsGroup");

                    if (newsGroup != null) {

                        // The literal "newsGroup" in the pattern is replaced by the group value.
                        // For example, pattern "cat-newsGroup" with group "7" gives the code
                        // "cat-7".
                        String code = MyApp.settings.groupCodePattern.replaceAll("newsGroup", newsGroup);
                        target = MyApp.settings.menuTree.findByCode(code);
                        newsGroup = null;
                    }
                }
            }
        } catch (Exception e) {
        }

        // openMenuItem loads news itself for category entries, so only one of these two paths
        // starts a load.
        if (target != null)
            openMenuItem(target);
        else
            loadNews(false);

        viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Any failure while building or showing the dialog is logged, so onResume still completes.
        // Request code 0 is passed with the dialog.
        try {
            // The flag is cleared before showing the dialog, so later resumes skip it unless the
            // flag is set again.
            if (MyApp.settings.playServicesStatus != ConnectionResult.SUCCESS && MyApp.settings.showPlayServicesError) {
                MyApp.settings.showPlayServicesError = false;
                Dialog helpDialog = GooglePlayServicesUtil.getErrorDialog(
                        MyApp.settings.playServicesStatus, activityRef.get(), 0);
                helpDialog.show();
            }
        } catch (Exception e) {
            AppUtils.logError("gcm", e);
        }
    }

    /**
     * Settings uses requestChild, so a respponseNewMenu result from it also reopens the current
     * menu.
     */
    public void settingClick(View view) {
        Intent intent = new Intent(this, PSetting.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivityForResult(intent, RequestCode.requestChild.ordinal());
    }
}
