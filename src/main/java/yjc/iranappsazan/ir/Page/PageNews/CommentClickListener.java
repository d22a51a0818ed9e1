/*
 * Handles the comment dialog's send button, which carries the dialog as its tag. It reads the text
 * and builds the address from the id of the item at PNews.currentIndex. It posts the text as UTF-8
 * bytes on a pool thread, then closes the dialog without waiting for the post.
 */
package yjc.iranappsazan.ir.Page.PageNews;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayInputStream;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.Config;
import yjc.iranappsazan.ir.model.NewsItem;
import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Sends the comment dialog's text to the server for the current item and closes the dialog.
 */
public class CommentClickListener implements View.OnClickListener {

    private final PNews activity;

    public CommentClickListener(PNews activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Dialog dialog = (Dialog) view.getTag();
        // The text and the address are read on the main thread before the worker starts, so the
        // post targets the item shown at the moment of the tap.
        final String text = ((EditText) dialog.findViewById(R.id.editText1)).getText().toString();
        final String address = Config.BaseUrl + "/comment/" + ((NewsItem) activity.items.get(activity.currentIndex)).id;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AppUtils.http(address, new ByteArrayInputStream(text.getBytes("UTF-8")));
                } catch (Exception e) {
                    AppUtils.logError("comment", e);
                }
            }
        });
        dialog.dismiss();
    }
}
