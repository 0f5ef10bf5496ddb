// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): decodes the
// frames a CameraScanner hands it.
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

public interface GraphicDecoder {

    void setDecodeListener(DecodeListener listener);

    /** Decodes one frame, looking only inside frameRect when it is not null. */
    void decode(Bitmap frame, Rect frameRect);

    void detach();

    interface DecodeListener {
        /**
         * @param result  the decoded text
         * @param type    the code type (ZXing BarcodeFormat ordinal)
         * @param quality how many points located the code
         * @param requestCode unused, 0
         */
        void decodeComplete(String result, int type, int quality, int requestCode);
    }
}
