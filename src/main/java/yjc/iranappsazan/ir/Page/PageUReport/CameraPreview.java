/*
 * A surface view that registers itself as its own holder callback. It attaches the given camera's
 * preview once the surface is created. Size changes and the surface's destruction are ignored
 * here.
 */
package yjc.iranappsazan.ir.Page.PageUReport;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import yjc.iranappsazan.ir.util.AppUtils;

/**
 * Shows the camera's preview while its surface exists.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // The display must be set before startPreview. A failure in either call is logged and
            // leaves the view blank.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            AppUtils.logError("preview", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
