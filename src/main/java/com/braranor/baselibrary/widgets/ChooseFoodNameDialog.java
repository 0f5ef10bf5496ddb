/*
 * A bottom-anchored dialog for picking several food names from a four-column grid, with the choice
 * kept as one comma-joined string. The constructor copies each FoodItem from
 * FoodCatalog.getFoodMap() into items, then initViews builds the window, the grid and the click
 * handlers. updateSelection marks each item whose name appears in the string and hands the list to
 * the adapter. Taps on grid items toggle names in the string and re-run updateSelection, and the
 * confirm button passes the current string to the listener and dismisses.
 */
package com.braranor.baselibrary.widgets;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braranor.baselibrary.R;
import com.braranor.baselibrary.utils.FoodCatalog;
import com.braranor.baselibrary.widgets.adapter.ChooseFoodNameIconAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ChooseFoodNameDialog extends Dialog {
    private String selectedValue;
    private ChooseFoodNameIconAdapter adapter;
    private List<FoodCatalog.FoodItem> items = new ArrayList<>();
    private OnConfirmListener listener;

    public ChooseFoodNameDialog(Context mContext, String selectedValue,OnConfirmListener listener) {
        super(mContext, R.style.BottomDialog);
        this.listener = listener;
        this.selectedValue = selectedValue;
        Map<String, FoodCatalog.FoodItem> map = FoodCatalog.getFoodMap();
        // Items follow the map's key iteration order, so the grid order depends on which Map type
        // FoodCatalog returns.
        for (String key : map.keySet()) {
            items.add(map.get(key));
        }

        // initViews has to run after items is filled, because its updateSelection call leaves the
        // adapter untouched while items is empty.
        initViews();
    }

    private void initViews() {
        View root = View.inflate(getContext(), R.layout.dialog_choose_food_name_icon, null);
        View close = root.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(root);
        // The width, height and gravity are applied after setContentView, so the dialog spans the
        // screen width and sits at the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        View btnConfirm = root.findViewById(R.id.btn_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener gets the string exactly as built, for example "" when nothing
                    // was chosen or "Rice,Tea" after two taps.
                    listener.onConfirm(selectedValue);
                }
                dismiss();
            }
        });
        RecyclerView recyclerView = root.findViewById(R.id.recycler_view);
        adapter = new ChooseFoodNameIconAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setAdapter(adapter);
        // The adapter has to exist before this call, since updateSelection ends in
        // adapter.setNewData.
        updateSelection(selectedValue);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectedValue must not be null here; an empty string means nothing is chosen
                // yet, so the tapped name becomes the whole selection.
                if (selectedValue.isEmpty()) {
                    selectedValue = ChooseFoodNameDialog.this.adapter.getItem(position).name;
                } else {
                    // Toggles a name: an exact entry in the list is removed, otherwise the name is
                    // appended. For example "Rice,Tea" tapping Tea gives "Rice", and tapping Rice gives "Tea".
                    String name = ChooseFoodNameDialog.this.adapter.getItem(position).name;
                    List<String> names = new ArrayList<>(Arrays.asList(selectedValue.split(",")));
                    if (names.removeAll(Collections.singleton(name))) {
                        selectedValue = TextUtils.join(",", names);
                    } else {
                        selectedValue += "," + name;
                    }
                }

                // Re-marks every item against the new string and refreshes the grid.
                updateSelection(selectedValue);
            }
        });
    }

    /**
     * Splits the string on commas and marks an item only on an exact, case-sensitive name match,
     * so "Rice,Tea" marks Rice and Tea. The stored string is replaced only while items is
     * non-empty, so outside callers also change what confirm later sends.
     */
    public void updateSelection(String selectedValue) {
        if (items != null && items.size() != 0) {
            this.selectedValue = selectedValue;
            // selectedArray stays null for an empty string, which leaves every item unselected.
            String[] selectedArray = null;
            if (!selectedValue.isEmpty()) {
                selectedArray = this.selectedValue.split(",");
            }
            for (FoodCatalog.FoodItem item : items) {
                // Each item is cleared before matching, so names dropped from the string lose
                // their mark.
                item.selected = false;
                if (selectedArray != null && selectedArray.length > 0) {
                    for (String selected : selectedArray) {
                        if (item.name.equals(selected)) {
                            item.selected = true;
                            break;
                        }
                    }
                }
            }
            adapter.setNewData(items);
        }
    }

    public interface OnConfirmListener {
        void onConfirm(String value);
    }
}
