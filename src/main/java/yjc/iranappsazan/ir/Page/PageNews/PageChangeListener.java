/*
 * Records the selected page as PNews.currentIndex before updating the bookmark icon, so the update
 * runs only after the index has changed.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.support.v4.view.ViewPager;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final PNews activity;

    public PageChangeListener(PNews activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
        activity.updateBookmarkIcon();
    }
}
