/*
 * The camera callback for a still shot. The picture bytes are written to the file from
 * RecorderActivity.createOutputFile(false). After a successful write, state becomes -2 and the
 * take button shows the ok image.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.content.Intent;
import android.hardware.Camera;
import android.widget.ImageView;

import java.io.FileOutputStream;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.ResponseCode;

/**
 * Writes the taken picture to the upload file; the take button then confirms it. A failure ends
 * the recorder with responseError.
 */
public class PhotoCallback implements Camera.PictureCallback {

    private final RecorderActivity activity;

    public PhotoCallback(RecorderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        try {
            FileOutputStream out = new FileOutputStream(RecorderActivity.createOutputFile(false));
            out.write(data);
            out.close();
            activity.state = -2;
            ((ImageView) activity.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.ok);
        } catch (Exception e) {
            // The result intent carries no extras, so only the result code tells the caller the
            // shot failed.
            activity.setResult(ResponseCode.responseError.ordinal(), new Intent());
            activity.finish();
        }
    }
}
