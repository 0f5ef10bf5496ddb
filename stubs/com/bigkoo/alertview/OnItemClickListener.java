/*
 * Stand-in for AlertView 1.0.x (com.bigkoo.alertview, not served by any registry): the callback
 * told which button of an AlertView was pressed (AlertView.CANCELPOSITION for cancel).
 */
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
