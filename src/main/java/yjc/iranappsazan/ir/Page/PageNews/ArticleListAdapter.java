/*
 * Wraps one article as a single-row list. The constructor inflates the row once and starts loading
 * the item's url in its WebView. It shows the video button only when item.video is non-empty.
 * getView always returns that same row, whatever index or recycled view it is given.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;

import yjc.iranappsazan.ir.Page.PageLive.PLive;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.NewsItem;

/**
 * The one row of an article page: the item's page in a WebView, and a video control when the
 * item has a video. position is the page's index in PNews.items.
 */
public class ArticleListAdapter extends BaseAdapter implements View.OnClickListener {

    private final PNews activity;
    private final NewsItem item;
    private final View row;
    public int position;
    public WebView webView;

    public ArticleListAdapter(PNews activity, NewsItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
        // Inflated with no parent, because the list attaches it later.
        row = activity.getLayoutInflater().inflate(R.layout.layout_article, null);
        webView = (WebView) row.findViewById(R.id.webView1);
        webView.loadUrl(item.url);
        View video = row.findViewById(R.id.buttonVideo);
        // item.video must be non-null, since length is called on it. A length of 0 hides the
        // button.
        video.setVisibility(item.video.length() > 0 ? View.VISIBLE : View.GONE);
        video.setOnClickListener(this);
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int index) {
        return item;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        return row;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PLive.class);
        // The address goes under the VideoAddress extra, the same key UAndIAdapter uses.
        intent.putExtra("VideoAddress", item.video);
        activity.startActivity(intent);
    }
}
