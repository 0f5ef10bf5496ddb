package com.braranor.ordercenter.widgets

import androidx.recyclerview.widget.GridLayoutManager

class MyGridLayoutManager protected constructor() : GridLayoutManager(null, 1) {

  private var scrollEnabled: Boolean = false

  /**
   * Returns false whenever scrollEnabled is false, whatever super.canScrollVertically() returns.
   */
  override fun canScrollVertically(): Boolean {
    return scrollEnabled && super.canScrollVertically()
  }
}
