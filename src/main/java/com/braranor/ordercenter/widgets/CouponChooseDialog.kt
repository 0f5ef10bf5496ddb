/*
 * Shows a list of coupons and reports the user's pick. The secondary constructor body runs after
 * init, which inflates the layout and creates the adapter, so the coupon list can be loaded
 * straight into it. Tapping an item's child view passes that coupon to the listener and dismisses,
 * while the close icon only calls onCouponDialogClosed with the dialog.
 */
package com.braranor.ordercenter.widgets

import android.app.Dialog
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.adapter.ChooseCouponAdapter
import kotlinx.android.synthetic.main.dialog_choose_coupon.*

class CouponChooseDialog(context: Context, theme: Int) : Dialog(context, theme) {
  constructor(context: Context, couponList: List<CouponInfo>) : this(context, R.style.LightDialog) {
    this.coupons = couponList
    this.couponAdapter.setNewData(couponList)
  }

  private var coupons: List<CouponInfo>? = null

  private lateinit var couponAdapter: ChooseCouponAdapter

  private var listener: OnCouponChosenListener? = null

  init {
    setContentView(R.layout.dialog_choose_coupon)
    // Back presses and outside taps cannot close it; an item pick dismisses it, and the close icon
    // hands the dialog to the listener instead of dismissing here.
    setCancelable(false)
    setCanceledOnTouchOutside(false)

    rvCoupons.layoutManager = LinearLayoutManager(getContext())
    couponAdapter = ChooseCouponAdapter()
    rvCoupons.adapter = couponAdapter
    // The item is force-unwrapped, so position must point at an existing adapter entry.
    couponAdapter.setOnItemChildClickListener { _, _, position ->
      listener?.onCouponChosen(couponAdapter.getItem(position)!!)
      dismiss()
    }

    ivClose.setOnClickAction {
      listener?.onCouponDialogClosed(this)
    }
  }

  fun setOnChooseCouponListener(onChooseCoupon: OnCouponChosenListener): CouponChooseDialog {
    listener = onChooseCoupon
    return this
  }

  interface OnCouponChosenListener {
    fun onCouponChosen(coupon: CouponInfo)

    fun onCouponDialogClosed(dialog: Dialog)
  }
}
