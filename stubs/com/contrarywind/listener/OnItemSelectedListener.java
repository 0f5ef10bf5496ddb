/*
 * Stand-in for WheelView 4.x (com.contrarywind, not served by any registry): told the index a
 * WheelView settled on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
