/*
 * Shows the capture saved at RecorderActivity's static outputFile, either as a playing video or as
 * a downscaled image depending on the static isVideo flag, and takes a message to send with it.
 * onCreate stores the activity in the static instance field, builds the preview and opens the soft
 * keyboard on the message box. The send button hands the typed message to a SendMediaTask on the
 * AsyncTask thread pool. Both isVideo and outputFile must be set before the activity is created,
 * because the preview is built inside onCreate.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.R;

public class MediaSendActivity extends Activity {

    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Set in onCreate and used as the Toast context in onClickSend.
     */
    protected static MediaSendActivity instance;
    public static boolean isVideo = false;

    private void showPreview() {

        if(isVideo) {
            findViewById(R.id.imageView1).setVisibility(View.GONE);
            findViewById(R.id.videoView1).setVisibility(View.VISIBLE);
            // Any failure while setting up playback closes the activity rather than leaving an
            // empty preview.
            try {
                VideoView vv = (VideoView) findViewById(R.id.videoView1);
                vv.setVideoPath(RecorderActivity.outputFile.getPath());
                MediaController mc = new MediaController(this);
                vv.setMediaController(mc);
                mc.show();
                vv.start();
                vv.setOnCompletionListener(new VideoCompletionListener(this));
            } catch (Exception e) {
                finish();
            }
        }
        else {
            findViewById(R.id.imageView1).setVisibility(View.VISIBLE);
            findViewById(R.id.videoView1).setVisibility(View.GONE);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixel memory is allocated for a
            // full-size photo.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(RecorderActivity.outputFile.getPath(), options);
            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 1;
            int displayWidth = MyApp.instance.screenWidth;
            // Doubles inSampleSize until the decoded width is at most four times the display
            // width. For a 4000-pixel photo on a 480-pixel display: 1000 > 480 gives 2, 500 > 480
            // gives 4, and 250 stops the loop, so the photo decodes about 1000 pixels wide.
            while (true) {
                if ((originalWidth * 1.0F / options2.inSampleSize) / 4.0F > displayWidth)
                    options2.inSampleSize *= 2;
                else break;
            }
            Bitmap bitmap = BitmapFactory.decodeFile(RecorderActivity.outputFile.getPath(), options2);

            // Images wider than the display are scaled to its width with the aspect ratio kept, so
            // a 4000x3000 photo ends at 480x360. Narrower images keep their decoded size.
            if (displayWidth < originalWidth)
                bitmap = Bitmap.createScaledBitmap(bitmap, displayWidth, (int) (originalHeight * (displayWidth * 1.0F) / originalWidth), false);

            ((ImageView) this.findViewById(R.id.imageView1)).setImageBitmap(bitmap);
        }
    }

    public void onClickSend(View v) {
        Toast.makeText(MediaSendActivity.instance, R.string._in_sending, Toast.LENGTH_LONG).show();
        SendMediaTask task = new SendMediaTask(this);
        task.activity = this;
        task.message = ((EditText) findViewById(R.id.editText1)).getText().toString();
        // THREAD_POOL_EXECUTOR lets the task run in parallel with other AsyncTasks instead of
        // queuing on the serial default executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_page_media_send);

        showPreview();

        EditText txt = (EditText)findViewById(R.id.editText1);
        // Focus and the keyboard are requested after the preview is built, so the message box is
        // ready for typing as soon as the screen appears.
        txt.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txt, 0);

    }
}
