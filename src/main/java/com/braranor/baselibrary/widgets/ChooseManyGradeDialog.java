package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.data.protocol.MemberGradeInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Picks several member grades. Confirm hands back the ticked grades in list order.
 */
public class ChooseManyGradeDialog extends Dialog {

    public interface OnGradesChosenListener {
        void onGradesChosen(List<MemberGradeInfo> chosenItems);
    }

    private final TextView titleView;

    public ChooseManyGradeDialog(Context context, List<MemberGradeInfo> grades, OnGradesChosenListener listener) {
        super(context, R.style.LightDialog);
        View root = View.inflate(context, R.layout.dialog_choose_print_type, null);
        titleView = root.findViewById(R.id.tv_title);
        Set<Integer> chosen = new HashSet<>();
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<MemberGradeInfo, BaseViewHolder> adapter =
                new BaseQuickAdapter<MemberGradeInfo, BaseViewHolder>(R.layout.item_choose_print_type) {
                    @Override
                    protected void convert(BaseViewHolder helper, MemberGradeInfo item) {
                        CheckBox box = helper.getView(R.id.cb_print_type);
                        box.setText(item.getGradeName());
                        box.setChecked(chosen.contains(helper.getLayoutPosition()));
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (!chosen.remove(position)) {
                chosen.add(position);
            }
            a.notifyItemChanged(position);
        });
        recycler.setAdapter(adapter);
        adapter.setNewData(grades);
        root.findViewById(R.id.btCancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.btConfirm).setOnClickListener(v -> {
            List<MemberGradeInfo> result = new ArrayList<>();
            for (int i = 0; i < grades.size(); i++) {
                if (chosen.contains(i)) {
                    result.add(grades.get(i));
                }
            }
            if (listener != null) {
                listener.onGradesChosen(result);
            }
            dismiss();
        });
        setContentView(root);
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }
}
