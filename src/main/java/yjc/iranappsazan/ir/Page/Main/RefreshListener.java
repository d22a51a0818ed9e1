/*
 * Turns a swipe-down on PMain into a call to loadNews with true as its argument.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final PMain activity;

    public RefreshListener(PMain activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadNews(true);
    }
}
