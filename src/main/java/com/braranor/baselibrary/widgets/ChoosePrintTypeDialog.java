package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Lets the user tick which receipts to print. Confirm hands back the same list with each entry's
 * selected flag set; cancel reports onCancelled.
 */
public class ChoosePrintTypeDialog extends Dialog {

    public interface OnPrintInfoChosenListener {
        void onPrintInfosChosen(List<PrintInfoVo> printerInfoList);

        default void onCancelled() {
        }
    }

    public ChoosePrintTypeDialog(Context context, List<PrintInfoVo> printInfos, OnPrintInfoChosenListener listener) {
        super(context, R.style.LightDialog);
        View root = View.inflate(context, R.layout.dialog_choose_print_type, null);
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<PrintInfoVo, BaseViewHolder> adapter =
                new BaseQuickAdapter<PrintInfoVo, BaseViewHolder>(R.layout.item_choose_print_type) {
                    @Override
                    protected void convert(BaseViewHolder helper, PrintInfoVo item) {
                        CheckBox box = helper.getView(R.id.cb_print_type);
                        box.setText(item.getPrintBillsName());
                        box.setChecked(item.getSelected());
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            PrintInfoVo item = printInfos.get(position);
            item.setSelected(!item.getSelected());
            a.notifyItemChanged(position);
        });
        recycler.setAdapter(adapter);
        adapter.setNewData(printInfos);
        root.findViewById(R.id.btCancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelled();
            }
            dismiss();
        });
        root.findViewById(R.id.btConfirm).setOnClickListener(v -> {
            if (listener != null) {
                listener.onPrintInfosChosen(printInfos);
            }
            dismiss();
        });
        setContentView(root);
    }
}
