/*
 * A media controller for PLive that takes over the back key while the controller is showing.
 */
package yjc.iranappsazan.ir.Page.PageLive;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.MediaController;

/**
 * The controller takes key events while it shows; its back key closes the player.
 */
public class VideoMediaController extends MediaController {

    private final PLive activity;

    public VideoMediaController(Context context, PLive activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the down and the up events are consumed, but only the up event finishes the screen,
        // so one press closes it only once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP)
                activity.finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
