// Stand-in for XCodeScanner (cn.simonlee.xcodescanner, not served by any registry): a TextureView
// that scales the camera image so it fills the view without distortion.
package cn.simonlee.xcodescanner.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

public class AdjustTextureView extends TextureView {

    public AdjustTextureView(Context context) {
        super(context);
    }

    public AdjustTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The frame is stretched to the view by default; this scales it back to its own aspect ratio
     * and centre-crops it. Rotated frames (90/270) swap width and height.
     */
    public void setImageFrameMatrix(int frameWidth, int frameHeight, int frameDegree) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0 || frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        boolean rotated = frameDegree % 180 != 0;
        float fw = rotated ? frameHeight : frameWidth;
        float fh = rotated ? frameWidth : frameHeight;
        float scale = Math.max(viewWidth / fw, viewHeight / fh);
        Matrix matrix = new Matrix();
        matrix.setScale(fw * scale / viewWidth, fh * scale / viewHeight, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }
}
