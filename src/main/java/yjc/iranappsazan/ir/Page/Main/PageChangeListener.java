/*
 * Keeps PMain's dot indicator in step with the pager by marking the dot of each newly selected
 * page.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.support.v4.view.ViewPager;

public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    private final PMain activity;

    public PageChangeListener(PMain activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.indicator.setSelected(position);
    }
}
