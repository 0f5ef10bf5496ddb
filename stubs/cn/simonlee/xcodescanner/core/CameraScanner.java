// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): the camera
// side of the scanner. The camera is a device, so the implementations here are plain stand-ins
// (see BaseCameraScanner).
package cn.simonlee.xcodescanner.core;

import android.content.Context;
import android.graphics.SurfaceTexture;

public interface CameraScanner {

    void setPreviewTexture(SurfaceTexture surfaceTexture);

    void setPreviewSize(int width, int height);

    void openCamera(Context context);

    void closeCamera();

    void setFrameRect(int left, int top, int right, int bottom);

    void setGraphicDecoder(GraphicDecoder graphicDecoder);

    void detach();

    interface CameraListener {
        void openCameraSuccess(int frameWidth, int frameHeight, int frameDegree);

        void openCameraError();

        void noCameraPermission();

        void cameraDisconnected();

        void cameraBrightnessChanged(int brightness);
    }
}
