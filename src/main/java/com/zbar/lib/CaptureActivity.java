/*
 * Scans a barcode from the live camera preview and returns its text to the caller. onResume asks
 * for the camera permission when needed and otherwise opens the camera, and the permission result
 * then either opens it or closes the page. openCamera and the surface callbacks share hasSurface,
 * so whichever of the two runs second attaches the preview to the surface. Each preview frame goes
 * to zxing until one decodes, which sets RESULT_OK with extra "result" and finishes. onPause
 * releases the camera, and zoom bar progress is mapped to the camera zoom while the camera is
 * open.
 */
package com.zbar.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.zxy.studentapp.R;

import java.io.IOException;
import java.util.List;

/**
 * 扫码页面：相机预览在取景框 CamareFrame 内，ZoomProgressBar 调节焦距，
 * 预览帧交给 zxing 解码，成功后 RESULT_OK 带 extra "result" 返回
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback,
        ZoomProgressBar.ZoomProgressListener {

    /**
     * Request code checked in onRequestPermissionsResult to tell this request apart from any
     * other.
     */
    private static final int CAMERA_PERMISSION_CODE = 0x11;

    /**
     * The open camera, or null while closed; openCamera returns early when it is set, so it is
     * never opened twice.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera sets the preview display only
     * when the surface already exists, and otherwise surfaceCreated does it later.
     */
    private boolean hasSurface = false;
    /**
     * One reader for every frame; it is reset after each decode attempt in onPreviewFrame.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_layout);
        SurfaceView surfaceView = findViewById(R.id.capture_preview);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        ZoomProgressBar zoomProgressBar = findViewById(R.id.capture_zoom_bar);
        zoomProgressBar.setProgressListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before Android M the permission is granted at install, so only M and later need the
        // runtime check; while the dialog is shown the camera stays closed and
        // onRequestPermissionsResult takes over.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_CODE);
            return;
        }
        openCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != CAMERA_PERMISSION_CODE) {
            return;
        }
        // An empty result array, as when the request is cancelled, counts as denied and closes the
        // page.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        // Released on every pause; onResume opens the camera again.
        closeCamera();
        super.onPause();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() returns null when the device has no back-facing camera; that case is
            // turned into an exception so the catch block handles it like any other failure.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null && !sizes.isEmpty()) {
                // 取最大的预览尺寸
                Camera.Size best = sizes.get(0);
                // Picks the largest pixel area: 1920x1080 (2073600) beats 1280x720 (921600), and
                // equal areas keep the earlier size.
                for (Camera.Size size : sizes) {
                    if (size.width * size.height > best.width * best.height) {
                        best = size;
                    }
                }
                parameters.setPreviewSize(best.width, best.height);
                camera.setParameters(parameters);
            }
            // Rotates only the on-screen preview to portrait; the frame bytes given to
            // onPreviewFrame are not rotated.
            camera.setDisplayOrientation(90);
            if (hasSurface) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            // Registered before startPreview so the first frames already reach the decoder.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            closeCamera();
            Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames can still arrive after an earlier successful decode called finish(); those frames
        // are dropped.
        if (data == null || isFinishing()) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The luminance source reads width*height bytes of the Y plane from the start of the
        // buffer, so a shorter buffer is skipped; 1920x1080 needs at least 2073600 bytes.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        // Uses the whole frame as the crop area, not mirrored, and reads only the luminance plane.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有码，等下一帧
            return;
        } finally {
            // Runs after success and after failure, so state from this frame does not carry into
            // the next decode.
            reader.reset();
        }
        Intent intent = new Intent();
        intent.putExtra("result", result.getText());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onProgress(float progress) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        if (!parameters.isZoomSupported()) {
            return;
        }
        // Progress is clamped to 0..100 and scaled to 0..getMaxZoom(), and the int cast truncates:
        // progress 50 with max zoom 30 gives 15, and 120 is treated as 100.
        int zoom = (int) (Math.max(0, Math.min(100, progress)) / 100 * parameters.getMaxZoom());
        parameters.setZoom(zoom);
        camera.setParameters(parameters);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Set even when the camera is not open yet, so a later openCamera attaches this surface.
        hasSurface = true;
        if (camera != null) {
            try {
                // The camera was opened before the surface existed, so the surface is attached now
                // and the preview is restarted.
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, openCamera starts the preview without a display until surfaceCreated runs
        // again.
        hasSurface = false;
    }
}
