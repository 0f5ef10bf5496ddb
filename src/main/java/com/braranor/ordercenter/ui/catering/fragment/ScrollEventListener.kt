/*
 * Relays RecyclerView scrolling to the default EventBus as SecondSrceenEvent objects holding dx
 * and dy, skipping onScrolled calls that arrive while the list is idle.
 */
package com.braranor.ordercenter.ui.catering.fragment

import androidx.recyclerview.widget.RecyclerView

import com.braranor.ordercenter.data.events.SecondSrceenEvent

import org.greenrobot.eventbus.EventBus

class ScrollEventListener internal constructor() : RecyclerView.OnScrollListener() {
  override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
    super.onScrolled(recyclerView, dx, dy)
    if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
      val event = SecondSrceenEvent(dx, dy)
      EventBus.getDefault().post(event)
    }
  }
}
