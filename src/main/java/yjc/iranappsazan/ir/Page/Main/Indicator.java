/*
 * Draws the page dots under PMain's pager. setCount rebuilds one 16 by 16 pixel view per page,
 * each with 6-pixel margins. setSelected recolours all the dots whenever the page changes.
 */
package yjc.iranappsazan.ir.Page.Main;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dot per pager page; the current page's dot is white, the others grey.
 */
public class Indicator {

    private final LinearLayout parent;

    public Indicator(LinearLayout parent) {
        this.parent = parent;
    }

    public void setCount(int count) {
        parent.removeAllViews();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(16, 16);
            params.setMargins(6, 6, 6, 6);
            parent.addView(new View(parent.getContext()), params);
        }
        // A new page set starts on page 0, so its dot is marked. A count of 0 leaves no dots and
        // marks nothing.
        setSelected(0);
    }

    public void setSelected(int index) {
        for (int i = 0; i < parent.getChildCount(); i++)
            parent.getChildAt(i).setBackgroundColor(i == index ? Color.WHITE : Color.GRAY);
    }
}
