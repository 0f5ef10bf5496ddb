/*
 * Centered dialog that lists strings and reports the one the user taps. The strings are copied
 * into the dialog's own list, which is given to the adapter, and setData refills that same list
 * and gives it to the adapter again. Tapping a row passes its position and string to the listener,
 * if there is one, and then always dismisses. The close icon only dismisses.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.baselibrary.R;
import com.braranor.baselibrary.widgets.adapter.SimpleChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     Desc : 提供可以显示相同类型信息的选择弹窗
 * </pre>
 */

public class SimpleChooseDialog extends Dialog {

    public interface OnItemChooseListener {
        void onItemChoose(int position, String text);
    }

    private List<String> data = new ArrayList<>();
    private OnItemChooseListener listener;
    private SimpleChooseAdapter adapter;
    private TextView titleView;

    public SimpleChooseDialog(Context context, List<String> titles, OnItemChooseListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        // A null titles list leaves the dialog empty; setData can fill it later.
        if (titles != null) {
            data.clear();
            data.addAll(titles);
        }
        initView();
    }

    private void initView() {
        View mView = View.inflate(getContext(), R.layout.dialog_simple_choose, null);
        mView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = mView.findViewById(R.id.tv_title);

        RecyclerView mRecycler = mView.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SimpleChooseAdapter();
        mRecycler.setAdapter(adapter);
        adapter.setNewData(data);

        setContentView(mView);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        onWindowAttributesChanged(params);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null){
                    // The dialog's own adapter field is named explicitly, since the parameter
                    // called adapter hides it.
                    listener.onItemChoose(position, SimpleChooseDialog.this.adapter.getItem(position));
                }
                // The dialog closes after every tap, whether or not a listener is set.
                dismiss();
            }
        });
    }

    public void setData(List<String> list){
        // A null list is ignored, and the entries already shown stay.
        if (list != null){
            data.clear();
            data.addAll(list);
            if (adapter != null){
                adapter.setNewData(data);
            }
        }
    }

    /**
     * This String overload returns the dialog, so calls can be chained, e.g.
     * setTitle(text).show(). titleView is bound in the constructor, so the null check only matters
     * before construction finishes.
     */
    public SimpleChooseDialog setTitle(String title){
        if (titleView != null){
            titleView.setText(title);
        }
        return this;
    }

}
