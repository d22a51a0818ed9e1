/*
 * Turns a swipe-down on UAndIActivity into a call to fetchData with true as its argument.
 */
package yjc.iranappsazan.ir.Page.uandi;

import android.support.v4.widget.SwipeRefreshLayout;

public class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final UAndIActivity activity;

    public RefreshListener(UAndIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.fetchData(true);
    }
}
