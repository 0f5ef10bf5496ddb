// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): the camera2
// scanner of the library; here the same plain camera stand-in as BaseCameraScanner.
package cn.simonlee.xcodescanner.core;

public class NewCameraScanner extends BaseCameraScanner {
    public NewCameraScanner(CameraListener listener) {
        super(listener);
    }
}
