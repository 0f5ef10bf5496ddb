// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): a plain
// stand-in for the camera device. Opening needs the CAMERA permission; once open it reports the
// frame size, and while a decoder is set it hands the decoder the picture "in front of the lens"
// (set with showPicture) every FRAME_INTERVAL_MS on the main thread, cut to the frame rect mapped
// from preview to picture coordinates. No real camera is used.
package cn.simonlee.xcodescanner.core;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

public abstract class BaseCameraScanner implements CameraScanner {

    public static final long FRAME_INTERVAL_MS = 100;

    private static volatile Bitmap picture;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CameraListener listener;
    private SurfaceTexture surfaceTexture;
    private int previewWidth;
    private int previewHeight;
    private Rect frameRect;
    private GraphicDecoder decoder;
    private boolean open;

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            deliverFrame();
            if (open && decoder != null) {
                main.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    protected BaseCameraScanner(CameraListener listener) {
        this.listener = listener;
    }

    /** Puts a picture in front of every stand-in camera (null: nothing to see). */
    public static void showPicture(Bitmap bitmap) {
        picture = bitmap;
    }

    @Override
    public void setPreviewTexture(SurfaceTexture surfaceTexture) {
        // The texture is only stored here and never drawn into, unlike the library, which shows
        // the camera preview on it.
        this.surfaceTexture = surfaceTexture;
    }

    @Override
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    @Override
    public void openCamera(Context context) {
        if (context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (listener != null) {
                listener.noCameraPermission();
            }
            return;
        }
        open = true;
        Bitmap current = picture;
        int frameWidth = current != null ? current.getWidth() : previewWidth;
        int frameHeight = current != null ? current.getHeight() : previewHeight;
        if (listener != null) {
            // The frame degree is always 0 in this stub, where the library passes the camera's
            // orientation.
            listener.openCameraSuccess(frameWidth, frameHeight, 0);
        }
        startFrames();
    }

    @Override
    public void closeCamera() {
        open = false;
        main.removeCallbacks(frameTask);
    }

    @Override
    public void setFrameRect(int left, int top, int right, int bottom) {
        frameRect = new Rect(left, top, right, bottom);
    }

    @Override
    public void setGraphicDecoder(GraphicDecoder graphicDecoder) {
        decoder = graphicDecoder;
        startFrames();
    }

    @Override
    public void detach() {
        closeCamera();
        decoder = null;
        listener = null;
        surfaceTexture = null;
    }

    private void startFrames() {
        main.removeCallbacks(frameTask);
        if (open && decoder != null) {
            main.postDelayed(frameTask, FRAME_INTERVAL_MS);
        }
    }

    private void deliverFrame() {
        Bitmap current = picture;
        GraphicDecoder target = decoder;
        if (!open || current == null || target == null) {
            return;
        }
        target.decode(current, mapFrameRect(current));
    }

    private Rect mapFrameRect(Bitmap frame) {
        if (frameRect == null || frameRect.isEmpty() || previewWidth <= 0 || previewHeight <= 0) {
            return null;
        }
        float sx = frame.getWidth() / (float) previewWidth;
        float sy = frame.getHeight() / (float) previewHeight;
        Rect mapped = new Rect(Math.round(frameRect.left * sx), Math.round(frameRect.top * sy),
                Math.round(frameRect.right * sx), Math.round(frameRect.bottom * sy));
        return mapped.intersect(0, 0, frame.getWidth(), frame.getHeight()) ? mapped : null;
    }
}
