/*
 * Backs UAndIActivity's film list. getView fills a new or reused row with the MovieItem's
 * description and image and tags it with its index. onClick uses that tag to start PLive with the
 * film's movie address. LoadTask replaces items whole and then calls notifyDataSetChanged.
 */
package yjc.iranappsazan.ir.Page.uandi;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Vector;

import yjc.iranappsazan.ir.Page.PageLive.PLive;
import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.MovieItem;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * A row per film: its image and description. A tap plays the film.
 */
public class UAndIAdapter extends BaseAdapter implements View.OnClickListener {

    private final UAndIActivity activity;
    /**
     * Package-visible so LoadTask can replace it. It holds MovieItem objects, since getView and
     * onClick cast them.
     */
    Vector items = new Vector();

    public UAndIAdapter(UAndIActivity activity) {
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
        View view = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.layout_uandi_row, parent, false);
        MovieItem item = (MovieItem) items.get(position);
        ((TextView) view.findViewById(R.id.textDescription)).setText(item.description);
        AppUtils.showImage((ImageView) view.findViewById(R.id.imageMovie), item.image);
        // A recycled row gets the tag of its new position, which onClick reads back.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, PLive.class);
        // The address goes under the VideoAddress extra, the same key ArticleListAdapter uses.
        intent.putExtra("VideoAddress", ((MovieItem) items.get((Integer) view.getTag())).movie);
        activity.startActivity(intent);
    }
}
