/*
 * Dismisses PNews's guide image on a tap by hiding it. It stays hidden until something makes it
 * visible again.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.view.View;

import yjc.iranappsazan.ir.R;

public class GuideClickListener implements View.OnClickListener {

    private final PNews activity;

    public GuideClickListener(PNews activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findViewById(R.id.imageViewGuide).setVisibility(View.GONE);
    }
}
