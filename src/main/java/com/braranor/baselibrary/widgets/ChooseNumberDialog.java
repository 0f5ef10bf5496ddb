package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braranor.baselibrary.R;
import com.braranor.baselibrary.widgets.adapter.SimpleChooseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker for one entry of a list (printer, size, minutes, ...). Choosing reports the position and
 * text and closes; with no entries the empty text shows, and tapping it is reported.
 */
public class ChooseNumberDialog extends Dialog {

    public interface OnNumberChosenListener {
        void onItemChosen(int position, String number);

        void onEmptyClicked();
    }

    private final SimpleChooseAdapter adapter = new SimpleChooseAdapter();
    private final TextView titleView;
    private final TextView emptyView;
    private final RecyclerView recycler;
    private final OnNumberChosenListener listener;
    private List<String> items = new ArrayList<>();

    public ChooseNumberDialog(Context context, List<String> items, OnNumberChosenListener listener) {
        super(context, R.style.BottomDialog);
        this.listener = listener;
        View root = View.inflate(context, R.layout.dialog_choose_number, null);
        titleView = root.findViewById(R.id.tv_title);
        emptyView = root.findViewById(R.id.tv_empty);
        recycler = root.findViewById(R.id.recycler);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        adapter.setOnItemClickListener((a, view, position) -> {
            adapter.setSelectedIndex(position);
            if (this.listener != null) {
                this.listener.onItemChosen(position, adapter.getItem(position));
            }
            dismiss();
        });
        emptyView.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onEmptyClicked();
            }
        });
        setContentView(root);
        setItems(items);
    }

    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<>() : items;
        adapter.setNewData(new ArrayList<>(this.items));
        boolean empty = this.items.isEmpty();
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycler.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public List<String> getItems() {
        return items;
    }

    public void setEmptyText(int resId) {
        emptyView.setText(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setSelectedIndex(int index) {
        adapter.setSelectedIndex(index);
    }
}
