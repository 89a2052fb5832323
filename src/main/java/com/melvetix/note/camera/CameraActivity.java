/*
 * Takes one photo with the android.hardware.Camera API after startMe has secured camera and
 * storage permission. Separate flags track whether the surface exists, the preview runs and a
 * capture is in flight. Either the camera or the surface may become ready first; both paths call
 * startPreview, which returns until the camera is open. The shutter saves the JPEG to app storage
 * and replaces this screen with TailoringActivity.
 */
package com.melvetix.note.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.melvetix.note.R;
import com.melvetix.note.ui.TailoringActivity;
import com.melvetix.note.utils.PsqUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照页面. The camera is opened in onResume and released in onPause; the shutter writes the JPEG to
 * a file and hands its path to TailoringActivity under "imagePath".
 */
public class CameraActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * surfaceReady follows the SurfaceHolder callbacks, previewing is set once startPreview
     * succeeds, and taking blocks a second shutter press until the capture is saved or fails.
     */
    private boolean surfaceReady, previewing, taking;

    /**
     * Asks for the camera and storage permissions, then opens the camera. The two ints only travel
     * as extras "type" and "index"; no result is sent back.
     */
    public static void startMe(final Activity activity, final int requestCode, final int type, final int index) {
        PermissionUtils.applicationPermissions(activity, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                Intent intent = new Intent(activity, CameraActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("index", index);
                activity.startActivityForResult(intent, requestCode);
            }

            @Override
            public void onFailed(Context context) {
                // The settings page opens only when both groups are permanently denied; the toast
                // appears on every failure.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.CAMERA) &&
                        AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context).runtime().setting().start();
                }
                Toast.makeText(context, context.getString(R.string.permission_camra_storage), Toast.LENGTH_SHORT).show();
            }
        }, Permission.Group.CAMERA, Permission.Group.STORAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.imgbtn_shutter).setOnClickListener(this);
        findViewById(R.id.imgbtn_close).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened here and released in onPause, so it is held only while the screen
        // is in front.
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseCamera();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera and throws when
            // the camera cannot be opened; both cases end in the toast below.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, getString(R.string.toastCameraOpenFail), Toast.LENGTH_SHORT).show();
            return;
        }
        // Portrait screen: turn the preview and ask the driver to turn the JPEG the same way.
        camera.setDisplayOrientation(90);
        // Some devices reject parameter changes; the failure is ignored so the preview can still
        // start.
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setRotation(90);
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
        }
        // When the surface already exists, as when returning to the screen, the preview starts
        // now; otherwise surfaceCreated starts it.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        if (camera == null || previewing) {
            return;
        }
        try {
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
            previewing = true;
        } catch (IOException | RuntimeException e) {
            previewing = false;
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
        // taking is cleared so that a capture cut short by leaving the screen does not block the
        // shutter after returning.
        taking = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtn_shutter:
                // Ignores presses when there is no camera or a capture is pending, because
                // takePicture must not be called again before its JPEG callback arrives.
                if (camera == null || taking) {
                    return;
                }
                // takePicture needs a running preview; this call returns at once when previewing
                // is already set.
                startPreview();
                taking = true;
                camera.takePicture(null, null, new Camera.PictureCallback() {
                    @Override
                    public void onPictureTaken(byte[] data, Camera cam) {
                        savePicture(data);
                    }
                });
                break;
            case R.id.imgbtn_close:
                finish();
                break;
        }
    }

    /**
     * Writes the JPEG bytes to <external files dir, or files dir>/<getNowTimeStamp()>.jpg and opens the
     * crop screen with that path.
     */
    private void savePicture(byte[] data) {
        File dir = getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, so the app's
        // internal files directory is used instead.
        if (dir == null) {
            dir = getFilesDir();
        }
        File file = new File(dir, PsqUtils.getNowTimeStamp() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            // On a write error, taking is cleared so the user can press the shutter again, and the
            // screen stays open.
            taking = false;
            Toast.makeText(this, getString(R.string.toastPhotoSaveFail), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, TailoringActivity.class);
        intent.putExtra(TailoringActivity.KEY_IMAGE_PATH, file.getAbsolutePath());
        startActivity(intent);
        // The camera screen closes once the crop screen has started, and onPause then releases the
        // camera.
        finish();
    }
}
