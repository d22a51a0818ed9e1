/*
 * Robolectric tests of the user report flow. Menu entry 7 on the main screen opens the recorder,
 * which finishes with a ResponseCode ordinal. The test hands that result to the main screen, which
 * starts the next screen. Photos and videos are supplied by writing bytes to
 * RecorderActivity.outputFile before confirming. Uploads are checked through the file and query
 * text the server saves, and each test registers the shadow cameras and camcorder profile it
 * needs.
 */
package yjc.iranappsazan.ir;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.View;
import android.widget.*;
import java.io.*;
import java.nio.file.Files;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import yjc.iranappsazan.ir.Base.MyApp;
import yjc.iranappsazan.ir.Page.Main.PMain;
import yjc.iranappsazan.ir.Page.PageUReport.*;
import yjc.iranappsazan.ir.model.ResponseCode;

@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    @Rule
    public TestServer server = new TestServer();
    /**
     * Created once by open and then reused, so every recorder's result goes back to the same main
     * screen.
     */
    PMain main;

    // a picture and a video are taken, confirmed, shown and uploaded with the message
    @Test
    public void photoAndVideoAreTakenShownAndSent() throws Exception {
        RecorderActivity rec = open();
        // In picture mode the take button captures; confirm presses it a second time to accept the
        // shot.
        rec.onClickPicture(null);
        rec.onClickTakeVideo(null);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The captured file is overwritten with a 1000x500 JPEG before confirming, so the steps
        // that follow work on known bytes.
        Files.write(RecorderActivity.outputFile.toPath(), jpeg.toByteArray());
        MediaSendActivity send = confirm(rec, ResponseCode.responseOkImage);
        ImageView image = send.findViewById(R.id.imageView1);
        // The preview bitmap is scaled to the screen width, whatever the photo's 1000-pixel width.
        assertEquals(MyApp.instance.screenWidth, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        // The uploaded file must keep the JPEG's exact byte count.
        upload(send, 1, jpeg.size());

        // Video mode needs a camcorder profile for camera 0, which is registered here.
        addProfile();
        rec = open();
        rec.onClickTakeVideo(null);
        TextView timer = rec.findViewById(R.id.timerText);
        // The timer counts while recording runs, here up to 00:01, and the next press stops the
        // recording.
        TestServer.await(() -> timer.getText().equals("00:01"));
        rec.onClickTakeVideo(null);
        // A three-byte file gives the later upload size check a known value.
        Files.write(RecorderActivity.outputFile.toPath(), new byte[3]);
        send = confirm(rec, ResponseCode.responseOkVideo);
        assertEquals(View.VISIBLE, send.findViewById(R.id.videoView1).getVisibility());
        // The send screen shows the video view and plays the recorder's output file from its path.
        assertEquals(RecorderActivity.outputFile.getPath(), shadowOf((VideoView) send.findViewById(R.id.videoView1)).getVideoPath());
        upload(send, 2, 3);
    }

    // mode switch, flash, focus, rotate reopens on the other camera, a failed capture ends in error
    @Test
    public void controlsRotateAndFailure() throws Exception {
        // A second camera, id 1, gives rotate another camera to switch to.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        RecorderActivity rec = open();
        ImageView take = rec.findViewById(R.id.imageTakeVideo);
        rec.onClickPicture(null);
        // Picture mode and video mode each swap the take button's image and the colour of the mode
        // labels.
        assertEquals(R.drawable.take_image2, shadowOf(take.getDrawable()).getCreatedFromResId());
        assertEquals(rec.getColor(R.color.black), ((TextView) rec.findViewById(R.id.pictureText)).getCurrentTextColor());
        rec.onClickVideo(null);
        assertEquals(R.drawable.take_video2, shadowOf(take.getDrawable()).getCreatedFromResId());
        // The camera is read from the recorder's private field so its parameters can be checked;
        // each flash click toggles between on and off.
        Camera camera = ReflectionHelpers.getField(rec, "camera");
        rec.onClickFlash(null);
        assertEquals("on", camera.getParameters().getFlashMode());
        rec.onClickFlash(null);
        assertEquals("off", camera.getParameters().getFlashMode());
        rec.onClickFocus(null);
        assertTrue(shadowOf(camera).hasRequestedAutoFocus());
        // Each rotate finishes the recorder with responseRetry; the main screen reopens it, first
        // on camera 1 and then back on camera 0.
        for (int id : new int[]{1, 0}) {
            rec.onClickRotate(null);
            rec = back(rec, ResponseCode.responseRetry, RecorderActivity.class);
            assertEquals(id, ShadowCamera.getLastOpenedCameraId());
        }
        // A plain file named YJCUpload in the pictures directory makes the capture fail, so the
        // recorder finishes with responseError and still returns a result intent.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YJCUpload").createNewFile();
        rec.onClickPicture(null);
        rec.onClickTakeVideo(null);
        assertEquals(ResponseCode.responseError.ordinal(), shadowOf(rec).getResultCode());
        assertNotNull(shadowOf(rec).getResultIntent());
    }

    // pause and resume keep one preview; a failed video setup gives the recorder back
    @Test
    public void pauseResumeAndFailedVideoSetup() throws Exception {
        ActivityController<RecorderActivity> c = Robolectric.buildActivity(RecorderActivity.class).setup();
        // A pause and resume must not add a second preview, so the preview frame still holds a
        // single child.
        c.pause().resume();
        RecorderActivity rec = c.get();
        assertEquals(1, ((FrameLayout) rec.findViewById(R.id.surfaceView1)).getChildCount());
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        addProfile();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Replacing the pictures directory with a file makes video setup fail; the recorder then
        // returns a result and releases its MediaRecorder.
        pictures.delete();
        pictures.createNewFile();
        rec.onClickTakeVideo(null);
        assertNotNull(shadowOf(rec).getResultIntent());
        MediaRecorder recorder = ReflectionHelpers.getField(rec, "recorder");
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        // The last pause checks that pausing after a failed setup doesn't throw.
        c.pause();
    }

    /**
     * A camera shadow whose open always throws, used only by busyCameraClosesTheScreen.
     */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("in use");
        }
    }

    // a camera that can't be opened closes the screen, and its pause doesn't crash
    @Test
    @Config(shadows = BusyCamera.class)
    public void busyCameraClosesTheScreen() {
        ActivityController<RecorderActivity> c = Robolectric.buildActivity(RecorderActivity.class).setup();
        // Setup finishes the screen instead of crashing, and the later pause must not throw while
        // no camera is held.
        assertTrue(c.get().isFinishing());
        c.pause();
    }

    private static void addProfile() {
        // Registers a CIF profile for camera 0, so video mode has a profile to set up its recorder
        // from.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_CIF,
                ShadowCamcorderProfile.createProfile(9, CamcorderProfile.QUALITY_CIF, 2, 2, 1, 1, 1, 1, 3, 1, 1, 1));
    }

    private RecorderActivity open() throws Exception {
        // The main screen is started only on first use, so later recorders report to the same one.
        if (main == null)
            main = server.startMain(null);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Camera 0 is registered before menu entry 7 opens the recorder.
        main.openMenuItem(MyApp.settings.menuTree.get(7));
        return TestServer.next(RecorderActivity.class);
    }

    private MediaSendActivity confirm(RecorderActivity rec, ResponseCode code) {
        rec.onClickTakeVideo(null);
        // The second take press confirms the capture; the recorder's result code must equal code,
        // and the main screen answers by starting the send screen.
        return back(rec, code, MediaSendActivity.class);
    }

    private <T extends Activity> T back(Activity a, ResponseCode code, Class<T> next) {
        assertEquals(code.ordinal(), shadowOf(a).getResultCode());
        // Passes the result to the main screen with the intent that started the recorder, as
        // Android would.
        shadowOf(main).receiveResult(a.getIntent(), code.ordinal(), shadowOf(a).getResultIntent());
        return TestServer.next(next);
    }

    /**
     * Sets the message to Hi1 or Hi2 and sends it, waits for the screen to finish, then checks
     * that upload/n holds size bytes and that upload/n.query holds the message field.
     */
    private void upload(MediaSendActivity send, int n, int size) throws Exception {
        ((EditText) send.findViewById(R.id.editText1)).setText("Hi" + n);
        send.onClickSend(null);
        TestServer.await(send::isFinishing);
        assertEquals(size, new File(server.data, "upload/" + n).length());
        assertEquals("message=Hi" + n, server.read("upload/" + n + ".query"));
    }
}
