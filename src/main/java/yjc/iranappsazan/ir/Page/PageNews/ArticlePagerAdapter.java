/*
 * Pages through PNews.items. Each instantiateItem call inflates an article page and gives its list
 * a new ArticleListAdapter for that item and index. A page's WebView therefore loads again
 * whenever the pager recreates the page.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.NewsItem;

/**
 * A page per item of PNews.items: a list holding the item's article.
 */
public class ArticlePagerAdapter extends PagerAdapter {

    private final PNews activity;

    public ArticlePagerAdapter(PNews activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Reads the activity's list on every call, so items must be non-null before the adapter is
        // attached.
        return activity.items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = activity.getLayoutInflater().inflate(R.layout.layout_article_page, container, false);
        ((ListView) page.findViewById(R.id.listView)).setAdapter(
                new ArticleListAdapter(activity, (NewsItem) activity.items.get(position), position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
