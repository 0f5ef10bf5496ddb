/*
 * Contract through which a wheel view reads each item's text, the item count and an item's
 * position.
 */
package com.braranor.baselibrary.widgets.wheelview.adapter;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int indexOf(Object object);
}
