/*
 * Lists MyApp.settings.menuTree as plain text rows for the drawer of either PMain or PNews. A tap
 * looks up the entry through the row's index tag and passes it to PMain.openMenuItem. When main is
 * null, it passes the entry to PNews.returnWithMenu instead.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.PageNews.PNews;
import yjc.iranappsazan.ir.model.MenuEntry;

/**
 * The drawer menu, shown in PMain (main) or in PNews (news); the other one is null.
 */
public class MenuAdapter extends BaseAdapter implements View.OnClickListener {

    private final PMain main;
    private final PNews news;

    public MenuAdapter(PMain main, PNews news) {
        this.main = main;
        this.news = news;
    }

    @Override
    public int getCount() {
        // Reads the shared tree on every call, so the drawer shows whatever the splash load last
        // put there.
        return MyApp.settings.menuTree.size();
    }

    @Override
    public Object getItem(int position) {
        return MyApp.settings.menuTree.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Either screen can supply the inflater. main wins if both are set.
        Activity activity = main != null ? main : news;
        TextView view = (TextView) (convertView != null ? convertView : activity.getLayoutInflater()
                .inflate(android.R.layout.simple_list_item_1, parent, false));
        view.setText(((MenuEntry) getItem(position)).title);
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        MenuEntry entry = (MenuEntry) getItem((Integer) view.getTag());
        if (main != null)
            main.openMenuItem(entry);
        else
            news.returnWithMenu(entry);
    }
}
