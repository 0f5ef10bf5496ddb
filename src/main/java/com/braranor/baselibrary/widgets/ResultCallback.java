/*
 * Single-method callback that hands a ViewHolder to its implementer.
 */
package com.braranor.baselibrary.widgets;

public interface ResultCallback {
    void onResult(ViewHolder viewHolder);
}
