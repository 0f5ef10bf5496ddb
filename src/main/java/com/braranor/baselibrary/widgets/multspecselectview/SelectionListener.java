/*
 * Callback with no arguments, raised when a spec option gets selected.
 */
package com.braranor.baselibrary.widgets.multspecselectview;

public interface SelectionListener {
    void onSelectionChanged();
}
