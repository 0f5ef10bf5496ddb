/*
 * Wraps a list of any element type as a wheel adapter: each element is shown through its toString
 * text, and a position is found by comparing elements with equals.
 */
package com.braranor.baselibrary.widgets.wheelview.adapter;

import java.util.List;

public class ArrayWheelAdapter<T> implements WheelAdapter {
    private List<T> items;
    private int length;

    public ArrayWheelAdapter(List<T> items, int length) {
        this.items = items;
        this.length = length;
    }

    public ArrayWheelAdapter(List<T> items) {
        this(items, -1);
    }


    @Override
    public String getItem(int index) {
        if (index >= 0 && index < items.size()) {
            return items.get(index).toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int indexOf(Object o) {
        // The scan stops at the first element equal to o, so for duplicates the earliest position
        // wins; when nothing matches, position 0 is returned.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(o)) {
                return i;
            }
        }
        return 0;
    }
}
