package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.protocol.QRCodeBean;
import com.braranor.baselibrary.ui.adapter.TableQRCodeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an unbound table QR code. Choosing reports the position and the code's id and closes;
 * with no codes the empty text shows, and tapping it is reported.
 */
public class ChooseTableQRCodeDialog extends Dialog {

    public interface OnTableQRCodeChosenListener {
        void onItemChosen(int position, String number);

        void onEmptyClicked();
    }

    private final TableQRCodeAdapter adapter = new TableQRCodeAdapter();
    private final TextView emptyView;
    private final RecyclerView recycler;

    public ChooseTableQRCodeDialog(Context context, List<QRCodeBean> codes, OnTableQRCodeChosenListener listener) {
        super(context, R.style.BottomDialog);
        View root = View.inflate(context, R.layout.dialog_choose_number, null);
        ((TextView) root.findViewById(R.id.tv_title)).setText(R.string.choose_qrcode);
        emptyView = root.findViewById(R.id.tv_empty);
        emptyView.setText(R.string.no_unbind_qrcode);
        recycler = root.findViewById(R.id.recycler);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        recycler.setLayoutManager(new GridLayoutManager(context, 4));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            if (listener != null) {
                listener.onItemChosen(position, ((QRCodeBean) adapter.getItem(position)).codeId);
            }
            dismiss();
        });
        emptyView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmptyClicked();
            }
            dismiss();
        });
        setContentView(root);
        setItems(codes);
    }

    public void setItems(List<QRCodeBean> codes) {
        List<Object> items = new ArrayList<>();
        if (codes != null) {
            items.addAll(codes);
        }
        adapter.setNewData(items);
        emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        recycler.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
