/*
 * Backs PMain's news list. getView inflates or reuses a row and fills it through show, which
 * PagerAdapter also calls for its pages. Each filled view carries its index as a tag and a
 * listener, so a tap reaches open. open copies the list into MyApp.newsData and starts PNews for a
 * result.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.PageNews.PNews;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.NewsItem;
import yjc.iranappsazan.ir.model.RequestCode;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * The rows of PMain's news list. A tap opens PNews on the tapped row.
 */
public class ContentAdapter extends BaseAdapter implements View.OnClickListener {

    private final PMain activity;
    /**
     * Package-visible so LoadNewsTask can swap in a new list. It holds NewsItem objects, since
     * getView casts each one.
     */
    Vector items = new Vector();

    public ContentAdapter(PMain activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // show refills a recycled row in full, so no old text, image or tag survives from its
        // previous position.
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.layout_news_item, parent, false);
        return show(view, (NewsItem) items.get(position), position, this);
    }

    @Override
    public void onClick(View view) {
        // The tag that show set holds the row's index in items.
        open(activity, items, (Integer) view.getTag());
    }

    /**
     * Fills a row or a pager page with the item; the tag keeps its index for the listener.
     */
    static View show(View view, NewsItem item, int position, View.OnClickListener listener) {
        ((TextView) view.findViewById(R.id.textTitle)).setText(item.title);
        ((TextView) view.findViewById(R.id.textDate)).setText(item.pubDate);
        ((TextView) view.findViewById(R.id.textSubtitle)).setText(item.subtitle);
        AppUtils.showImage((ImageView) view.findViewById(R.id.imageNews), item.image);
        view.setTag(position);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * PNews pages through the shown items, starting at the tapped one.
     */
    static void open(PMain activity, Vector items, int index) {
        // The Vector constructor copies the list, so a later reload that replaces items does not
        // change what PNews pages through.
        MyApp.newsData.newsList = new Vector(items);
        MyApp.newsData.currentIndex = index;
        Intent intent = new Intent(activity, PNews.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivityForResult(intent, RequestCode.requestChild.ordinal());
    }
}
