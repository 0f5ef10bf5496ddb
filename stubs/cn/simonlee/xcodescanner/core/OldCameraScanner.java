// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): the
// android.hardware.Camera scanner of the library; here the same plain camera stand-in as
// BaseCameraScanner.
package cn.simonlee.xcodescanner.core;

public class OldCameraScanner extends BaseCameraScanner {
    public OldCameraScanner(CameraListener listener) {
        super(listener);
    }
}
