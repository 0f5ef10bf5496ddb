package com.braranor.ordercenter.widgets

import androidx.recyclerview.widget.GridLayoutManager

class MyGridLayoutManager protected constructor() : GridLayoutManager(null, 0) {

  private var scrollEnabled: Boolean = false

  /**
   * Returns false whenever scrollEnabled is false, whatever super.h() returns.
   */
  override fun h(): Boolean {
    return scrollEnabled && super.h()
  }
}
