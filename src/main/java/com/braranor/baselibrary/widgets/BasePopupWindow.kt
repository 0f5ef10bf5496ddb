/*
 * Abstract popup base that inflates a subclass layout when it is constructed and places itself
 * next to an anchor view in one of three ways. Each show method returns early if the popup is
 * already showing, sizes and shows the window, then registers the popup with the default EventBus;
 * dismiss() unregisters it. While it is registered, a PopuWindowVisiableEvent delivered on the
 * main thread calls the subclass refresh().
 */
package com.braranor.baselibrary.widgets

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import com.braranor.baselibrary.R
import com.braranor.baselibrary.data.event.PopuWindowVisiableEvent
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.utils.CommonUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BasePopupWindow(context: Activity)
    : PopupWindow(context) {

    abstract fun getLayoutId(): Int

    abstract fun refresh()

    private val uiFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)

    val context: Context = context

    /**
     * getLayoutId() is called here, during base-class construction, so a subclass implementation
     * must not depend on its own properties, which are not yet initialised.
     */
    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(getLayoutId(),null)
        setBackgroundDrawable(null)
        CommonUtils.setTouchModal(this, true)
    }

    /**
     * Fills the rest of the screen to the right of the anchor. With screenWidth 1920 and an anchor
     * 400 wide at (0,100), the popup is 1520 wide, as tall as the anchor and placed at (400,100).
     */
    open fun showToRightOf(attachView: View, screenWidth: Int) {
        if (isShowing) return
        height = attachView.height
        width = screenWidth - attachView.width
        // The popup is shown while non-focusable and then made focusable. update() is needed for
        // that flag change to reach the window that is already showing.
        isFocusable = false
        val location = IntArray(2)
        attachView.getLocationOnScreen(location)
        super.showAtLocation(attachView, Gravity.NO_GRAVITY, location[0] + attachView.width, location[1])
        isFocusable = true
        update()
        EventBus.getDefault().register(this)
    }

    open fun showGoodInfo(cateringGood: CateringGoodInfo,isSelectModel:Boolean){

    }

    open fun showGoodInfo(attachView: View, screenWidth: Int,cateringGoodInfo: CateringGoodInfo,isSelectModel:Boolean){

    }

    open fun showAtBottomLeft(attachView: View, width: Int) {
        if (this.isShowing) return
        this.height = attachView.height
        this.width = width
        this.isFocusable = false
        // With BOTTOM gravity, y counts up from the screen bottom, so the anchor's top value lifts
        // the popup by that many pixels. Setting x to the anchor width puts the popup's left edge
        // beside the anchor.
        super.showAtLocation(attachView, Gravity.LEFT or Gravity.BOTTOM, attachView.width, attachView.top)
        this.isFocusable = true
        this.update()
        EventBus.getDefault().register(this)
    }

    open fun showAtTopOffset(attachView: View, offetX: Int, width: Int) {
        if (this.isShowing) return
        this.height = context.resources.getDimensionPixelOffset(R.dimen.dp_150)
        this.width = width
        this.isFocusable = false
        this.isOutsideTouchable = true
        CommonUtils.setTouchModal(this,false)
        super.showAtLocation(attachView, Gravity.LEFT or Gravity.TOP, 0, context.resources.getDimensionPixelOffset(R.dimen.dp_10))
        EventBus.getDefault().register(this)
    }

    override fun dismiss() {
        super.dismiss()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPopuWindowVisiableEvent(popuWindowVisiableEvent: PopuWindowVisiableEvent) {
        refresh()
    }

}
