/*
 * Camera screen that takes either a photo or a video of at most two minutes and reports the
 * outcome to its caller as a ResponseCode ordinal in the result code. onResume opens the camera
 * and attaches a CameraPreview, and onPause stops any recording and releases the camera, so the
 * camera field is usable only between those two calls. The capture button walks the state field:
 * from 0 it starts a recording or a picture, from 1 it stops the recording, and from -1 or -2 it
 * finishes with the video or image result. The captured file is written to the static outputFile,
 * which MediaSendActivity reads.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import yjc.iranappsazan.ir.R;
import yjc.iranappsazan.ir.model.ResponseCode;

public class RecorderActivity extends Activity {

    /**
     * Set in onCreate so other classes in the package can reach the running recorder.
     */
    protected static RecorderActivity instance;
    /**
     * Static so it outlives this instance: onClickRotate flips it and finishes, and the next
     * instance opens the matching camera in onResume.
     */
    private static boolean useFrontCamera = false;

    private int captureMode = 0;
    //1: picture
    //0 video

    //0     Ready
    //-1    Video Finished
    //-2    Image Finished
    //1     Video Started
    //2     Image Started
    private MediaRecorder recorder = new MediaRecorder();
    /**
     * Mode switches, flash changes and rotation are ignored unless state is 0.
     */
    int state = 0;

    private Camera camera;
    private CameraPreview preview;
    Calendar startTime;
    private Timer timer;
    private TimerTask timerTask;
    private boolean flashOn = false;

    /**
     * Passed to takePicture when a capture starts in picture mode.
     */
    private Camera.PictureCallback pictureCallback = new PhotoCallback(this);

    /**
     * Runs once, from onCreate. A java.util.Timer accepts no tasks after cancel and a TimerTask
     * cannot be scheduled twice, so each instance runs the elapsed timer at most once; no path
     * here takes state from -1 back to 0.
     */
    private void initTimer() {
        timer = new Timer();
        timerTask = new ElapsedTimerTask(this);
    }

    public static File outputFile = null;
    /**
     * Creates the YJCUpload folder under the public Pictures directory if needed and points
     * outputFile at Upload.mp4 or Upload.jpg there, the same path for every capture of that kind.
     * Returns null and leaves outputFile unchanged when the folder cannot be made.
     */
    static File createOutputFile(boolean isVideo){
        File imageStorageDir  = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "YJCUpload");
        if (!imageStorageDir.exists()) {
            if (!imageStorageDir.mkdirs()) {
                return null;
            }
        }
        if(isVideo)
            outputFile = new File(imageStorageDir.getPath() + File.separator + "Upload.mp4");
        else outputFile = new File(imageStorageDir.getPath() + File.separator + "Upload.jpg");
        return outputFile;
    }

    public void onClickFlash(View v) {
        // Flash can change only while ready, not during or after a capture.
        if(state != 0) return;
        flashOn = !flashOn;
        if(flashOn)
            ((ImageView) this.findViewById(R.id.imageFlash)).setImageResource(R.drawable.flash_on);
        else ((ImageView) this.findViewById(R.id.imageFlash)).setImageResource(R.drawable.flash_off);

        // FLASH_MODE_ON fires only for still pictures, so video recording switches to torch mode
        // while it runs.
        Camera.Parameters params = camera.getParameters();
        if(flashOn)
            params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
        else params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(params);
    }

    public void onClickFocus(View v) {
        camera.autoFocus(null);
    }

    public void onClickPicture(View v) {
        // Ignored when picture mode is already on or a capture is under way. The white-on-black
        // highlight moves to the picture label.
        if(captureMode == 1) return;
        if(state != 0) return;

        TextView vd = (TextView)this.findViewById(R.id.videoText);
        TextView pi = (TextView)this.findViewById(R.id.pictureText);
        pi.setBackgroundColor(this.getResources().getColor(R.color.white));
        pi.setTextColor(this.getResources().getColor(R.color.black));
        vd.setBackgroundColor(this.getResources().getColor(R.color.black));
        vd.setTextColor(this.getResources().getColor(R.color.white));
        ((ImageView) this.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.take_image2);

        captureMode = 1;
    }

    public void onClickRotate(View v) {
        // Needs at least two cameras and the ready state.
        if(Camera.getNumberOfCameras() < 2) return;
        if(state != 0) return;
        useFrontCamera = !useFrontCamera;

        Intent output = new Intent();
        // The activity ends with responseRetry instead of reopening the camera itself.
        setResult(ResponseCode.responseRetry.ordinal(), output);
        finish();
    }

    public void onClickTakeVideo(View v) {
        try {
            // After a video stops, the button shows the ok icon, and the next press returns the
            // finished capture.
            if (state == -1) {
                Intent output = new Intent();
                setResult(ResponseCode.responseOkVideo.ordinal(), output);
                finish();
            } else if (state == -2) {
                Intent output = new Intent();
                setResult(ResponseCode.responseOkImage.ordinal(), output);
                finish();
            } else if (state == 0) {
                if (captureMode == 0) {
                    // State is set before setup so that any exception below reaches the catch with
                    // state 1, and the catch then releases the recorder.
                    state = 1;
                    startTime = Calendar.getInstance();
                    // Scheduled with no delay and a 1000 ms period.
                    timer.schedule(timerTask, 0, 1000);
                    if (flashOn) {
                        Camera.Parameters params = camera.getParameters();
                        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(params);
                    }

                    // Things to initialize
                    {
                        // The camera must be unlocked before setCamera so the recorder can use it,
                        // and it is locked again after release. Sources must be set before
                        // setProfile, and setOutputFile must come before prepare, which must come
                        // before start.
                        camera.unlock();
                        recorder.setCamera(camera);
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
                        // The limits are 120000 ms, which is two minutes, and 100000000 bytes,
                        // about 100 MB.
                        recorder.setMaxDuration(120000);
                        recorder.setMaxFileSize(100000000);
                        CamcorderProfile profile = null;
                        int profileMode = CamcorderProfile.QUALITY_CIF;
                        // The lowest common quality, CIF, is preferred. Larger profiles are used
                        // only when the smaller ones are missing. If no profile exists, the
                        // recorder and the camera are given back and the activity closes without
                        // setting a result.
                        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_CIF))
                            profileMode = CamcorderProfile.QUALITY_CIF;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_QCIF))
                            profileMode = CamcorderProfile.QUALITY_QCIF;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P))
                            profileMode = CamcorderProfile.QUALITY_480P;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_LOW))
                            profileMode = CamcorderProfile.QUALITY_LOW;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_720P))
                            profileMode = CamcorderProfile.QUALITY_720P;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_1080P))
                            profileMode = CamcorderProfile.QUALITY_1080P;
                        else if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_HIGH))
                            profileMode = CamcorderProfile.QUALITY_HIGH;
                        else {
                            state = 0;
                            recorder.release();
                            camera.lock();
                            finish();
                            return;
                        }
                        profile = CamcorderProfile.get(profileMode);
                        recorder.setProfile(profile);
                        // When the folder cannot be made, createOutputFile returns null, and
                        // toString throws inside the try, which ends the activity with
                        // responseError.
                        String videoPath = createOutputFile(true).toString();
                        recorder.setOutputFile(videoPath);
                        // The recorder draws onto the same surface as the camera preview.
                        recorder.setPreviewDisplay(preview.getHolder().getSurface());
                        recorder.prepare();
                        recorder.start();
                        ((ImageView) this.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.stop);
                    }
                } else if (captureMode == 1) {
                    // State 2 matches no branch of this method, so further presses do nothing
                    // while the picture is being taken.
                    state = 2;
                    camera.takePicture(null, null, pictureCallback);
                }
            } else if (state == 1) {
                // The recorder is stopped and released before the camera is locked back. A
                // released MediaRecorder cannot record again, so this instance records only once.
                state = -1;
                timer.cancel();
                recorder.stop();
                recorder.release();
                camera.lock();
                ((ImageView) this.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.ok);
                // The torch used while recording goes back to the still-picture flash mode.
                if (flashOn) {
                    Camera.Parameters params = camera.getParameters();
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    camera.setParameters(params);
                }
            }
        }
        catch (Exception e) {
            // Any failure during capture ends the activity with responseError. A video setup that
            // failed gives the recorder and the camera back first, so onPause has nothing to stop.
            if (state == 1) {
                state = 0;
                recorder.release();
                camera.lock();
            }
            Intent output = new Intent();
            setResult(ResponseCode.responseError.ordinal(), output);
            finish();
        }
    }

    public void onClickVideo(View v) {
        if(captureMode == 0) return;
        if(state != 0) return;

        TextView pi = (TextView)this.findViewById(R.id.pictureText);
        TextView vd = (TextView)this.findViewById(R.id.videoText);
        vd.setBackgroundColor(this.getResources().getColor(R.color.white));
        vd.setTextColor(this.getResources().getColor(R.color.black));
        pi.setBackgroundColor(this.getResources().getColor(R.color.black));
        pi.setTextColor(this.getResources().getColor(R.color.white));
        ((ImageView)this.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.take_video2);

        captureMode = 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_recorder);

        initTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancel also stops the timer thread created in initTimer when no recording was ever
        // started.
        timer.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A recording still running is stopped and saved the same way as a second press, so the
        // camera can be released afterwards.
        if(state == 1) {
            timer.cancel();
            recorder.stop();
            recorder.release();
            camera.lock();
            ((ImageView) this.findViewById(R.id.imageTakeVideo)).setImageResource(R.drawable.ok);
            if (flashOn) {
                Camera.Parameters params = camera.getParameters();
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                camera.setParameters(params);
            }
        }
        // The camera is released on every pause because onResume opens it again. It is null when
        // onResume could not open it.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The camera is opened each time the activity comes to the foreground. Any failure to open
        // it or to build the preview closes the activity without setting a result.
        try {
            if(useFrontCamera) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }
            else camera = Camera.open();
            preview = new CameraPreview(this, camera);
            try {
                // Focus-mode errors are ignored, so a camera without autofocus keeps its default
                // mode.
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(parameters);
            } catch (Exception e) {
            }
            FrameLayout frameLayout = (FrameLayout)this.findViewById(R.id.surfaceView1);
            // The preview of the camera released at the last pause is replaced.
            frameLayout.removeAllViews();
            frameLayout.addView(preview);
        }
        catch(Exception e) {
            finish();
        }
    }
}
