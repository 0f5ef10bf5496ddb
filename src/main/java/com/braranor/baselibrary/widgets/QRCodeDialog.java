/*
 * Bottom sheet that shows one card per QR code entry and offers to save them. Each card shows the
 * code number, a table label and a QR image encoded from codeContent at 180dp. Card views are kept
 * in itemViews so that captureBitmaps can later draw each one into a bitmap. setQRCodeData
 * replaces the list and rebuilds both the cards and the count on the save button. Save passes the
 * current list to the listener, or just dismisses when no listener is set.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.protocol.QRCodeBean;
import com.braranor.baselibrary.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

/**
 * <pre>
 *     Description: 二维码显示弹窗
 * </pre>
 */

public class QRCodeDialog extends Dialog {

    private Button saveButton;
    private LinearLayout qrContainer;
    /**
     * Holds exactly the card views now in qrContainer, without the spacers, in list order.
     */
    private List<View> itemViews = new ArrayList<>();

    public interface OnQRCodeSaveListener {
        void onSave(List<QRCodeBean> qrCodeBeans);
    }

    private OnQRCodeSaveListener listener;
    private List<QRCodeBean> qrCodeBeans;

    public QRCodeDialog(Context context, List<QRCodeBean> list, OnQRCodeSaveListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        this.qrCodeBeans = list;
        initView();
    }

    private void initView() {
        View mView = View.inflate(getContext(), R.layout.dialog_display_qrcode, null);
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        saveButton = mView.findViewById(R.id.btn_save_to_album);
        // The save_to_album format string receives the entry count; three entries put 3 into the
        // label. The list must not be null when the dialog is built.
        saveButton.setText(String.format(getContext().getString(R.string.save_to_album), qrCodeBeans.size()));

        setContentView(mView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);

        qrContainer = mView.findViewById(R.id.rv_qrcode_image);

        populateQRCodes();

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a listener, the dialog stays open, and the listener decides when to
                    // dismiss it.
                    listener.onSave(qrCodeBeans);
                } else {
                    dismiss();
                }
            }
        });
    }

    public void setQRCodeData(List<QRCodeBean> beans) {
        qrCodeBeans = beans;
        // The button text and the cards are rebuilt only once the views exist.
        if (saveButton != null) {
            saveButton.setText(String.format(getContext().getString(R.string.save_to_album), qrCodeBeans.size()));
            populateQRCodes();
        }
    }

    private void populateQRCodes() {
        int size = qrCodeBeans.size();
        String codeNumTitle = getContext().getString(R.string.title_number);
        String desktopTitle = getContext().getString(R.string.desktop_title);
        String unbindTitle = getContext().getString(R.string.un_bind);

        // The container and itemViews are cleared together so that captures always match the cards
        // on screen.
        qrContainer.removeAllViews();
        itemViews.clear();

        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_qrcode_display, null);

            QRCodeBean bean = qrCodeBeans.get(i);
            TextView codeNum = view.findViewById(R.id.tv_qrcode_id);
            codeNum.setText(codeNumTitle + bean.codeNum);

            final TextView desktopNum = view.findViewById(R.id.tv_desktop_id);
            // A null or empty tableCode shows the unbound label instead of a table.
            if (bean.tableCode == null || "".equals(bean.tableCode)) {
                desktopNum.setText(unbindTitle);

            } else {

                desktopNum.setText(desktopTitle + bean.tableCode);
                // Table codes that isTakeOutTable accepts are shown bare; all others get the
                // desktop title as a prefix.
                if (BaseApplication.context.isTakeOutTable(bean.tableCode)) {
                    desktopNum.setText(bean.tableCode);
                } else {
                    desktopNum.setText(desktopTitle + bean.tableCode);
                }
            }

            ImageView imageView = view.findViewById(R.id.iv_qrcode);
            // Each code is encoded synchronously on the calling thread, so a long list makes
            // building the dialog slower.
            imageView.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(bean.codeContent, BGAQRCodeUtil.dp2px(imageView.getContext(), 180)));

            qrContainer.addView(view);
            // An empty TextView 10dp high spaces the cards apart. It is not added to itemViews, so
            // captures skip it.
            qrContainer.addView(new TextView(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(10)));
            itemViews.add(view);
        }
    }

    public List<Bitmap> captureBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (View view : itemViews) {
            bitmaps.add(captureView(view));
        }

        return bitmaps;
    }

    private Bitmap captureView(View view) {

        // If the card is taller than 296dp, its own width is kept; otherwise the width becomes
        // 296dp. At a density of 2, a 400x500 px card is shorter than 592 px, so it is drawn 592
        // px wide.
        int fixHeight = ScreenUtil.dpToPx(296);// 套件占位的宽度
        int height = view.getHeight();
        int width = view.getWidth();

        width = height > fixHeight ? width : fixHeight;

        // Bitmap.createBitmap rejects a width or height of zero. captureBitmaps must therefore run
        // after the cards have been laid out on screen.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // The card is laid out again at the chosen width before drawing, so it fills the bitmap.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1);

        Bitmap smallBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        view.destroyDrawingCache();

        return smallBitmap;
    }

}
