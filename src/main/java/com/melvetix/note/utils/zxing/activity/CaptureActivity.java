/*
 * Scans barcodes from the camera preview. The camera is opened and wired in onResume and released
 * in onPause, while the surface callbacks record whether a display surface exists. startPreview
 * attaches the surface when it is ready, and surfaceCreated restarts the preview once the surface
 * appears, so either order of resume and surface creation ends with a visible preview. Each
 * preview frame goes to decode, and the first text found ends the activity with that result.
 */
package com.melvetix.note.utils.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.melvetix.note.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫一扫: decodes book barcodes (EAN/UPC/Code 128) and QR codes from the camera preview frames and
 * returns the text as RESULT_OK with the extra "qr_scan_result".
 */
public class CaptureActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    public static final String KEY_RESULT = "qr_scan_result";
    private SurfaceView surfaceView;
    private Camera camera;
    /**
     * surfaceReady tracks the SurfaceHolder; done keeps frames that arrive after a result from
     * being decoded and finishing the activity again.
     */
    private boolean surfaceReady, done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().addCallback(this);
        findViewById(R.id.imgbtn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open opens the first back camera. It returns null when there is none and
            // throws when the camera is busy or not permitted; both cases end in a toast with no
            // preview.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, getString(R.string.toastCameraOpenFail), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the on-screen preview is turned for portrait; frames still arrive in sensor
        // orientation, which is why decode also tries a turned copy.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            // Clearing the callback before release keeps onPreviewFrame from receiving a released
            // camera; the camera is reopened on the next onResume.
            camera.release();
            camera = null;
        }
    }

    private void startPreview() {
        try {
            // Before the surface exists, the preview starts with no display; surfaceCreated then
            // stops it and starts it again with the holder.
            if (surfaceReady) {
                camera.setPreviewDisplay(surfaceView.getHolder());
            }
            camera.startPreview();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) {
            camera.stopPreview();
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (done || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            done = true;
            setResult(RESULT_OK, new Intent().putExtra(KEY_RESULT, text));
            finish();
        }
    }

    /**
     * Decodes one NV21 preview frame (only the w*h luminance bytes are read). The frame is also
     * tried turned by 90 degrees, since a phone held upright sees a level barcode on its side.
     * Returns null when nothing is found.
     */
    public static String decode(byte[] yuv, int w, int h) {
        // yuv must hold at least the w*h luminance bytes; otherwise the result is null.
        if (yuv == null || w <= 0 || h <= 0 || yuv.length < w * h) {
            return null;
        }
        String text = decodeLuminance(yuv, w, h);
        if (text == null) {
            byte[] turned = new byte[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Turns the frame 90 degrees clockwise into an image h wide and w tall, so
                    // pixel (x, y) goes to row x, column h-1-y. With w=4 and h=2, (0,0) lands at
                    // index 1 and (3,1) at index 6.
                    turned[x * h + h - 1 - y] = yuv[y * w + x];
                }
            }
            text = decodeLuminance(turned, h, w);
        }
        return text;
    }

    private static String decodeLuminance(byte[] yuv, int w, int h) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
                BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.CODE_128, BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            // The source takes the whole frame from (0,0) without mirroring. ReaderException
            // covers the case where no code is found, and IllegalArgumentException covers a size
            // mismatch.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(yuv, w, h, 0, 0, w, h, false);
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException | IllegalArgumentException e) {
            return null;
        }
    }
}
