// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): the library
// decodes with ZBar; this decodes the frame it is handed with the served ZXing core and reports
// each code found to its listener.
package cn.simonlee.xcodescanner.core;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ZBarDecoder implements GraphicDecoder {

    private DecodeListener listener;
    private final MultiFormatReader reader = new MultiFormatReader();

    /**
     * @param codeTypes ordinals of the ZXing BarcodeFormat values to look for; null means all
     */
    public ZBarDecoder(DecodeListener listener, int[] codeTypes) {
        this.listener = listener;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (codeTypes != null) {
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int type : codeTypes) {
                if (type >= 0 && type < BarcodeFormat.values().length) {
                    formats.add(BarcodeFormat.values()[type]);
                }
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        }
        reader.setHints(hints);
    }

    @Override
    public void setDecodeListener(DecodeListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void decode(Bitmap frame, Rect frameRect) {
        DecodeListener target = listener;
        if (target == null || frame == null || frame.isRecycled()) {
            return;
        }
        Rect area = frameRect != null ? frameRect : new Rect(0, 0, frame.getWidth(), frame.getHeight());
        int width = area.width();
        int height = area.height();
        if (width <= 0 || height <= 0) {
            return;
        }
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, area.left, area.top, width, height);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))));
            int points = result.getResultPoints() == null ? 0 : result.getResultPoints().length;
            target.decodeComplete(result.getText(), result.getBarcodeFormat().ordinal(), points, 0);
        } catch (NotFoundException e) {
            // nothing readable in this frame
        } finally {
            reader.reset();
        }
    }

    @Override
    public void detach() {
        listener = null;
    }
}
