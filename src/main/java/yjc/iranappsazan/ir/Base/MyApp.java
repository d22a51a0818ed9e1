/*
 * Holds state shared across the whole process. onCreate records the app instance, the screen width
 * and the Google Play services status. The static settings and newsData objects are filled by the
 * loading tasks and read by the screens. Because these fields are static, they outlive any single
 * screen, so every screen sees the same menu and news list.
 */
package yjc.iranappsazan.ir.Base;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Vector;

import yjc.iranappsazan.ir.model.MenuEntry;

/**
 * The application: holds the settings loaded by the splash and the news list the screens share.
 */
public class MyApp extends Application {

    public static MyApp instance;
    public static Settings settings = new Settings();
    public static NewsData newsData = new NewsData();
    public int screenWidth;

    public static class Settings {
        public boolean isLoaded = false;
        public MenuTree menuTree = new MenuTree();
        public MenuEntry currentMenu;
        public String feedbackEmail;
        public String siteUrl;
        public String groupCodePattern;
        public int playServicesStatus;
        public boolean showPlayServicesError;
    }

    public static class MenuTree extends Vector<MenuEntry> {
        /**
         * Scans the entries in order and returns the first one whose code matches, or null when
         * none does. code must not be null, because equals is called on it.
         */
        public MenuEntry findByCode(String code) {
            for (MenuEntry entry : this)
                if (code.equals(entry.code))
                    return entry;
            return null;
        }
    }

    public static class NewsData {
        public Vector newsList = new Vector();
        public int currentIndex;
        public boolean isLoaded = false;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getContext returns this field, so it stays null until onCreate has run.
        instance = this;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        settings.playServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        settings.showPlayServicesError = true;
    }
}
