/*
 * Shows decoded video frames, or a fallback bitmap, on an OpenGL texture view through CanvasGL. A
 * frame arrives through onReceiveFrame on the caller's thread and is checked in onReceiveData. The
 * rest of the work is queued to the GL thread, which resizes the RGB_565 frame bitmap when needed,
 * recomputes the draw rectangle, copies the pixels and requests a render. onDrawFrame clears to
 * defColor, then draws the fallback bitmap if it is flagged, else the frame bitmap into that
 * rectangle. onSurfaceChanged builds the canvas and sets the view size that the rectangle depends
 * on.
 */
package com.gensee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.util.AttributeSet;

import com.gensee.GPUImage.GLTextureView;
import com.gensee.canvasgl.CanvasGL;
import com.gensee.canvasgl.ICanvasGL;
import com.gensee.media.IVideoIndication;
import com.gensee.media.VideoData;
import com.gensee.utils.GenseeLog;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GSGLVideoViewEx extends GLTextureView implements GLTextureView.Renderer,
        IVideoIndication {

    private static final String TAG = "GSGLVideoView";

    public GSGLVideoViewEx(Context context) {
        super(context);
        init();
    }

    public GSGLVideoViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shows a fallback bitmap until a frame arrives, since each frame clears
     * isNeedRenderDefaultBitmap. fillXY stretches it over the whole view instead of centring it. A
     * previous, different bitmap is recycled on the GL thread after the new one replaces it.
     */
    public void renderDrawble(Bitmap bitmap, boolean fillXY) {
        if (bitmap == null) {
            return;
        }
        isFillXY = fillXY;
        if (defBitmapRef != null) {
            final Bitmap tmp = defBitmapRef.get();
            if (tmp != null && tmp != bitmap) {
                // recycled on the GL thread, between frames, never while onDrawFrame draws it
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        tmp.recycle();
                    }
                });
            }
            defBitmapRef.clear();
        }
        defBitmapRef = new SoftReference<Bitmap>(bitmap);
        if (!isDestroyed) {
            isNeedRenderDefaultBitmap = true;
            requestRender();
        }
    }

    private boolean isFillXY;
    private boolean isNeedRenderDefaultBitmap;

    /**
     * Lays the fallback bitmap out using the canvas size from onSurfaceChanged. With fill, the two
     * axes scale independently. Otherwise a bitmap that fits is drawn unscaled and centred:
     * 540x960 on 1080x1920 gets an offset of (270, 480). A larger one is shrunk by the smaller
     * ratio and centred on the other axis: 2000x1000 on 1000x1000 uses 0.5, giving a vertical
     * offset of 250.
     */
    private void renderDefaultBitmap(Bitmap defBmp) {
        if (mCanvas == null) {
            GenseeLog.d(TAG, "renderDefaultBitmap mCanvas is not ready!");
            return;
        }

        ICanvasGL.BitmapMatrix matrix = new ICanvasGL.BitmapMatrix();
        float bmpWidth = defBmp.getWidth();
        float bmpHeight = defBmp.getHeight();
        int canvasW = mWidth;
        int canvasH = mHeight;
        if (isFillXY) {
            matrix.scale(canvasW * 1f / bmpWidth, canvasH * 1f / bmpHeight);
        } else {
            if (!(bmpWidth > canvasW || bmpHeight > canvasH)) {
                matrix.translate((canvasW - bmpWidth) / 2f, (canvasH - bmpHeight) / 2f);
            } else {
                float scaleX = canvasW * 1f / bmpWidth;
                float scaleY = canvasH * 1f / bmpHeight;
                if (scaleX > scaleY) {
                    matrix.scale(scaleY, scaleY);
                    matrix.translate((canvasW - bmpWidth * scaleY) / 2f, 0);
                } else {
                    matrix.translate(0, (canvasH - bmpHeight * scaleX) / 2f);
                    matrix.scale(scaleX, scaleX);
                }
            }
        }

        mCanvas.invalidateTextureContent(defBmp);
        mCanvas.drawBitmap(defBmp, matrix);

    }

    /**
     * Used as the clear colour on every draw. setBackgroundColor is redirected here, so it does
     * not change the view's own background.
     */
    private int defColor = Color.BLACK;

    public void setDefColor(int color) {
        this.defColor = color;
    }

    @Override
    public void setBackgroundColor(int color) {
        setDefColor(color);
    }

    /**
     * Only stored; it takes effect the next time updateVideoMatrix runs, which happens when a size
     * changes.
     */
    public void setRenderMode(RenderMode mode) {
        renderMode = mode;
    }

    protected void init() {
        // A GLES 2 context is needed because onDrawFrame calls GLES20 directly.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // render only when requested
        setRenderMode(0);
    }

    private int receiveCount;

    /**
     * Raw frames have no separate display size, so the decoded size is passed for both.
     */
    @Override
    public void onReceiveFrame(byte[] data, int width, int height) {
        receiveCount++;
        isNeedRenderDefaultBitmap = false;
        // Set before validation, so onDrawFrame treats a non-null value as "video present" even if
        // onReceiveData then drops this frame.
        this.data = data;
        onReceiveData(data, width, height, width, height);
    }

    @Override
    public void onReceiveFrame(VideoData videoData) {
        receiveCount++;
        isNeedRenderDefaultBitmap = false;
        this.data = videoData.getData();
        onReceiveData(videoData.getData(), videoData.getWidth(), videoData.getHeight(), videoData
                .getDisplayW(), videoData.getDisplayH());
    }

    @Override
    public void renderDefault() {
        if (data != null) {
            data = null;
            if (mCanvas != null && videoBit != null) {
                mCanvas.invalidateTextureContent(videoBit.get());
            }
        }
        requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GenseeLog.i(TAG, "onSurfaceCreated() called");
        // Surface creation clears the flag that gates renderDrawble and onReceiveData.
        isDestroyed = false;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GenseeLog.i(TAG, "onSurfaceChanged() called with: " + "width = [" + width + "], height = " + "[" + height + "]");
        // A zero-sized surface keeps the previous canvas and sizes.
        if (width == 0 || height == 0) {
            return;
        }

        // A new canvas is built on every size change, sized to the surface.
        mCanvas = new CanvasGL();
        mCanvas.setSize(width, height);

        if (mWidth != width || mHeight != height) {
            mWidth = width;
            mHeight = height;
            // Skipped until a frame has set the decoded size, because the matrix divides by it.
            if (mH264Width > 0 && mH264Height > 0) {
                updateVideoMatrix();
            }
        }

        Bitmap defaultBitmap = null;
        if (defBitmapRef != null) {
            defaultBitmap = defBitmapRef.get();
        }
        // Redraws the fallback bitmap at the new size when no video is shown.
        if (data == null && defaultBitmap != null && isNeedRenderDefaultBitmap) {
            requestRender();
        }
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Unpacks the ARGB int; Color.BLACK gives a=255 and r=g=b=0, an opaque black.
        int a = (defColor >> 24) & 0xff;
        int r = (defColor >> 16) & 0xff;
        int g = (defColor >> 8) & 0xff;
        int b = (defColor >> 0) & 0xff;

        GLES20.glClearColor(r / 255f, g / 255f, b / 255f, a / 255f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        SoftReference<Bitmap> defRef = defBitmapRef;
        Bitmap defBmp = defRef != null ? defRef.get() : null;
        // The fallback bitmap takes priority over video while it is flagged.
        if (isNeedRenderDefaultBitmap && defBmp != null) {
            renderDefaultBitmap(defBmp);
        } else if (data != null && videoBit != null) {
            // The soft reference may have been cleared under memory pressure; if so, this draw
            // shows only the clear colour.
            if (videoBit.get() == null) {
                return;
            }
            calcFrames();

            mCanvas.invalidateTextureContent(videoBit.get());
            mCanvas.drawBitmap(videoBit.get(), mDrawLeft, mDrawTop, mDrawWidth, mDrawHeight);
        }
    }

    private byte[] data;

    /**
     * Rejects empty or zero-sized frames, and frames that arrive while the view is hidden. The
     * remaining steps run on the GL thread, so the frame bitmap is never replaced in the middle of
     * a draw.
     */
    protected void onReceiveData(final byte[] data, final int h264Width, final int h264Height,
                                 final int displayW, final int displayH) {
        if (h264Width == 0 || h264Height == 0 || data == null || data.length <= 0) {
            GenseeLog.w(TAG + " -> onReceiveData h264Width = " + h264Width + " h264Height = " +
                    h264Height);
            return;
        }
        if (isDestroyed || !isShown()) {
            return;
        }

        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Reallocates only when the decoded size changes or no bitmap exists yet. RGB_565
                // uses 2 bytes per pixel, so 640x480 needs 614400 bytes of data; a shorter buffer
                // makes copyPixelsFromBuffer throw, and that is caught below.
                if (GSGLVideoViewEx.this.mH264Width != h264Width
                        || GSGLVideoViewEx.this.mH264Height != h264Height
                        || GSGLVideoViewEx.this.videoBit == null) {
                    Bitmap obb = null;
                    if (videoBit != null) {
                        obb = videoBit.get();
                        videoBit.clear();
                    }

                    try {
                        videoBit = new SoftReference<Bitmap>(Bitmap.createBitmap(h264Width, h264Height, Bitmap
                                .Config.RGB_565));
                    } catch (OutOfMemoryError e) {
                        GenseeLog.w("OutOfMemoryError video err!");
                    }

                    // The old bitmap is recycled only after the new one has been allocated.
                    if (obb != null) {
                        obb.recycle();
                    }
                    GSGLVideoViewEx.this.mH264Width = h264Width;
                    GSGLVideoViewEx.this.mH264Height = h264Height;
                    updateVideoMatrix();
                }
                // The display size sets the aspect ratio; the decoded size is scaled to it in
                // updateVideoMatrix.
                if (displayW != mVideoWidth || displayH != mVideoHeight) {
                    mVideoWidth = displayW;
                    mVideoHeight = displayH;
                    updateVideoMatrix();
                }

                try {
                    Bitmap b = videoBit.get();
                    if (b != null) {
                        b.copyPixelsFromBuffer(ByteBuffer.wrap(data));
                        requestRender();
                    } else {
                        GenseeLog.w(TAG, "b is null");
                    }
                } catch (Exception e) {
                    GenseeLog.w(TAG, e);
                }
            }
        });
    }

    private Matrix videoMatrix;

    /**
     * a and d are the view-to-display ratios for width and height. Each mode scales decoded pixels
     * to display size, then by a, d or both, and the result is flattened into the integer
     * rectangle that onDrawFrame passes to drawBitmap.
     */
    private void updateVideoMatrix() {
        if (videoMatrix == null) {
            videoMatrix = new Matrix();

        }

        videoMatrix.reset();
        float a = 1f * mWidth / mVideoWidth;
        float d = 1f * mHeight / mVideoHeight;

        float mh264ScaleW = 1f * mVideoWidth / mH264Width;
        float mh264ScaleH = 1f * mVideoHeight / mH264Height;

        switch (renderMode) {
            case RM_ADPT_XY: {
                float tx = 0;
                float ty = 0;

                float[] mValue = new float[9];

                // Fit: uses the smaller ratio. For a 1080x1920 view and 640x480 display, a=1.6875
                // and d=4, so the video is drawn 1080x810 with ty=(1920-810)/2=555.
                if (a < d) {
                    videoMatrix.postScale(mh264ScaleW * a, mh264ScaleH * a);
                    videoMatrix.getValues(mValue);
                    ty = (mHeight - mVideoHeight * a) / 2f;
                    mValue[Matrix.MTRANS_Y] = ty;
                } else {
                    videoMatrix.postScale(mh264ScaleW * d, mh264ScaleH * d);
                    videoMatrix.getValues(mValue);
                    tx = (mWidth - mVideoWidth * d) / 2f;
                    mValue[Matrix.MTRANS_X] = tx;
                }

                // The matrix was reset before postScale, so the offset is written directly instead
                // of post-translating.
                videoMatrix.setValues(mValue);

                GenseeLog.i(TAG, "updateVideoMatrix RM_ADPT_XY ,"
                        + "mWidth:" + mWidth + "," + "mHeight:" + mHeight + ","
                        + "mVideoWidth:" + mVideoWidth + "," + "mVideoHeight:" + mVideoHeight + ","
                        + "mH264Width:" + mH264Width + "," + "mH264Height:" + mH264Height + ","
                        + "mValue[0]:" + mValue[0] + "," + "mValue[4]:" + mValue[4] + ","
                        + "mValue[2]:" + mValue[2] + "," + "mValue[5]:" + mValue[5]);
                break;
            }
            case RM_FILL_XY: {
                // Scales width and height independently, so the video fills the view and may be
                // distorted.
                videoMatrix.postScale(mh264ScaleW * a, mh264ScaleH * d);
                break;
            }
            case RM_CENTER: {
                // Keeps the native display size, centred; a display larger than the view gets
                // negative offsets.
                if (a > 0 && d > 0) {
                    videoMatrix.postScale(mh264ScaleW, mh264ScaleH);
                    float tx = (mWidth - mVideoWidth) / 2f;
                    float ty = (mHeight - mVideoHeight) / 2f;
                    videoMatrix.postTranslate(tx, ty);
                }

                break;
            }
            case RM_FILL_CENTER_CROP: {
                float tx = 0;
                float ty = 0;
                float[] values = new float[9];

                // Crop: uses the larger ratio. For the same sizes d=4, giving a width of 2560 and
                // tx=(1080-2560)/2=-740, so the sides overflow the view.
                if (a > d) {
                    videoMatrix.postScale(mh264ScaleW * a, mh264ScaleH * a);
                    videoMatrix.getValues(values);
                    ty = (mHeight - mVideoHeight * a) / 2f;
                    values[Matrix.MTRANS_Y] = ty;
                } else {
                    videoMatrix.postScale(mh264ScaleW * d, mh264ScaleH * d);
                    videoMatrix.getValues(values);
                    tx = (mWidth - mVideoWidth * d) / 2f;
                    values[Matrix.MTRANS_X] = tx;
                }
                videoMatrix.setValues(values);

                GenseeLog.d(TAG, "updateVideoMatrix RM_FILL_CENTER_CROP values = " + values);

                break;
            }
            default:
                break;
        }

        float[] mv = new float[9];
        videoMatrix.getValues(mv);
        // Casting to int truncates the offsets and sizes toward zero.
        mDrawLeft = (int) mv[Matrix.MTRANS_X];
        mDrawTop = (int) mv[Matrix.MTRANS_Y];
        mDrawWidth = (int) (mH264Width * mv[Matrix.MSCALE_X]);
        mDrawHeight = (int) (mH264Height * mv[Matrix.MSCALE_Y]);
    }

    private int frameCount;
    private long lastTime;

    /**
     * Counts drawn frames against received frames and logs both once more than 10 s have passed.
     * lastTime starts at 0, so the first call logs and resets at once.
     */
    private void calcFrames() {
        frameCount++;
        long currentTime = System.currentTimeMillis();
        long ellapse = currentTime - lastTime;
        if (ellapse > 10 * 1000) {
            GenseeLog.i(TAG, " calcFrames receiveCount = " + receiveCount + ", frameCount = " +
                    frameCount);
            frameCount = 0;
            receiveCount = 0;
            lastTime = currentTime;
        }
    }

    private int mDrawLeft;
    private int mDrawTop;
    private int mDrawWidth;
    private int mDrawHeight;
    protected CanvasGL mCanvas;
    private SoftReference<Bitmap> videoBit;
    private SoftReference<Bitmap> defBitmapRef;

    private int mH264Width;
    private int mH264Height;
    private int mWidth;
    private int mHeight;
    private int mVideoHeight;
    private int mVideoWidth;
    private ICanvasGL.BitmapMatrix matrix;
    private static final Object LOCK = new Object();

    private boolean isDestroyed;

    private RenderMode renderMode = RenderMode.RM_ADPT_XY;

}
