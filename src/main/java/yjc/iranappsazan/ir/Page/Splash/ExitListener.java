/*
 * A dialog button handler that finishes PSplash, whichever button it is attached to.
 */
package yjc.iranappsazan.ir.Page.Splash;

import android.content.DialogInterface;

public class ExitListener implements DialogInterface.OnClickListener {

    private final PSplash activity;

    public ExitListener(PSplash activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
