/*
 * Holds a SimpleChooseAdapter whose selected index marks the current row. The constructor sets the
 * starting index, and a row click moves the mark, reports the index and text to the listener, then
 * dismisses. Items, title and listener are supplied through setters after construction.
 */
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
 * Single-choice list dialog that marks the current choice. Choosing a row reports its index and
 * text and closes the dialog.
 */
public class SimpleChooseDialog2 extends Dialog {

    public interface OnItemChosenListener {
        void onItemChosen(int position, String text);
    }

    private final SimpleChooseAdapter adapter = new SimpleChooseAdapter();
    private final TextView titleView;
    private OnItemChosenListener listener;

    public SimpleChooseDialog2(Context context, int selectedIndex) {
        super(context, R.style.LightDialog);
        View root = View.inflate(context, R.layout.dialog_simple_choose, null);
        titleView = root.findViewById(R.id.tv_title);
        root.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss());
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        adapter.setSelectedIndex(selectedIndex);
        adapter.setOnItemClickListener((a, view, position) -> {
            // The row is marked before dismissing, so the same dialog shown again highlights the
            // last choice.
            adapter.setSelectedIndex(position);
            if (listener != null) {
                // With a null listener a tap still moves the mark and closes the dialog.
                listener.onItemChosen(position, adapter.getItem(position));
            }
            dismiss();
        });
        setContentView(root);
    }

    public void setItems(List<String> items) {
        // Copies the list so later changes to the caller's list do not reach the adapter; null
        // gives an empty list.
        adapter.setNewData(items == null ? new ArrayList<>() : new ArrayList<>(items));
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument lands here and sets the layout's
     * own title view.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setListener(OnItemChosenListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int selectedIndex) {
        adapter.setSelectedIndex(selectedIndex);
    }
}
