/*
 * Builds each page by inflating the news item layout and filling it with ContentAdapter.show, with
 * this adapter as the click listener. A tap therefore opens PNews at that page's index through
 * ContentAdapter.open.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.view.View;
import android.view.ViewGroup;

import java.util.Vector;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.NewsItem;

/**
 * The top news pager of PMain: a page per item, filled like a list row.
 */
public class PagerAdapter extends android.support.v4.view.PagerAdapter implements View.OnClickListener {

    private final PMain activity;
    private final Vector items;

    public PagerAdapter(PMain activity, Vector items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = activity.getLayoutInflater().inflate(R.layout.layout_news_item, container, false);
        ContentAdapter.show(view, (NewsItem) items.get(position), position, this);
        // instantiateItem must add the view itself. The view is also the key that isViewFromObject
        // compares by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onClick(View view) {
        ContentAdapter.open(activity, items, (Integer) view.getTag());
    }
}
