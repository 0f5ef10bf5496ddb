/*
 * Shows a paged list of coupons, filtered by run status through tabs, next to a detail pane for
 * the selected coupon, where a coupon can be abandoned or a new one started. initPresenter injects
 * the presenter and sets this activity as its view. initView wires up the tabs, list, buttons and
 * EventBus, and initData requests page 1. The presenter then calls back showCoupons with a page of
 * results, or showCouponEmpty after an abandonment. The fields page, status and selectedCoupon are
 * shared by every handler. A tab switch, an abandonment and an add-coupon event each reset page to
 * 1 before reloading.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.event.AddCouponEvent
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.CouponListRsp
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.CouponPresenter
import com.braranor.memberCenter.presenter.view.CouponListView
import com.braranor.memberCenter.ui.adapter.ManageCouponsAdapter
import kotlinx.android.synthetic.main.activity_manage_coupons.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 管理优惠券
 */
class ManageCouponsActivity : BaseMvpActivity<CouponPresenter>(), CouponListView {

    /**
     * showCoupons checks page > 1 to decide whether results are appended or replace the list, so
     * every fresh load must reset this to 1 first.
     */
    private var page = 1 // 请求数据第几页码

    private lateinit var manageCouponsAdapter: ManageCouponsAdapter
    /**
     * Null means no coupon is selected; the abandon button then shows a toast instead of the
     * confirm dialog.
     */
    private var selectedCoupon: CouponInfo? = null
    /**
     * Sent as-is to loadCoupons; the tab handler sets it to "running", "unstart" or "end" by tab
     * index.
     */
    private var status = "running"

    override fun initPresenter() {
        // Injection fills mPresenter, so the view assignment below must come after
        // build().inject(this) or it would hit an uninitialized presenter.
        DaggerMemberCenterComponent.builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_coupons
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        tvTitlePad.text = getString(R.string.coupon_manage)
        ivBackImg.setOnClickAction {
            finish()
        }

        // Tab index 0, 1 or 2 maps to a status below; any other index leaves status unchanged but
        // still reloads page 1.
        mTableLayout.setTabData(resources.getStringArray(R.array.couponStatus))
        mTableLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                page = 1
                when (position) {
                    0 -> status = "running"
                    1 -> status = "unstart"
                    2 -> status = "end"
                }
                mPresenter.loadCoupons(status, page)
            }
        })

        manageCouponsAdapter = ManageCouponsAdapter()
        rvCoupons.layoutManager = LinearLayoutManager(this)
        // Marks the tapped row as selected in the adapter and redraws the detail pane from that
        // item.
        manageCouponsAdapter.setOnItemClickListener { _, _, position ->
            manageCouponsAdapter.setSelectedPosition(position)
            selectedCoupon = manageCouponsAdapter.getItem(position) as CouponInfo?
            bindCouponDetail()
        }
        manageCouponsAdapter.setLoadMoreView(SimpleLoadMoreView())
        manageCouponsAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // The tag holds the size of the last page, set in showCoupons; another page is
            // requested only when that page held exactly 20 items. For example, 20 items request
            // page 2, while 13 items end load-more.
            if (rvCoupons.tag == 20) {
                page += 1
                mPresenter.loadCoupons(status, page)
            } else {
                manageCouponsAdapter.loadMoreEnd()
            }
        }, rvCoupons)
        rvCoupons.adapter = manageCouponsAdapter

        // Opens a product chooser with selection disabled and the selected coupon's product ids;
        // the catering-mode flag picks which chooser activity is opened.
        llApplyProduct.setOnClickAction {
            if (BaseApplication.context.isCateringMode) {
                startActivity<ChooseFoodForCouponActivity>("KEY_For_SELECT" to false, "KEY_PRO_IDS" to selectedCoupon?.productUseIds)
            } else {
                startActivity<POSChooseFood4CouponActivity>("KEY_For_SELECT" to false, "KEY_PRO_IDS" to selectedCoupon?.productUseIds)
            }
        }

        dtvCreateCoupon.setOnClickAction {
            showCouponTypeDialog()
        }


        // With a coupon selected, a confirm dialog guards the useCoupon call; the id falls back to
        // an empty string if it is null.
        btCouponAction.setOnClickAction {
            if (selectedCoupon != null) {
                CommonDialog.Builder(this, 2)
                        .setMessage(getString(R.string.sure_abandon_this_coupon))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                mPresenter.useCoupon(selectedCoupon?.couponId ?: "")
                            }
                        })
                        .create()
                        .show()
            } else {
                Toast.makeText(this, getString(R.string.sure_abandon_this_coupon_no), Toast.LENGTH_SHORT).show()
            }
        }
        // Registered here and unregistered in onDestroy, so add-coupon events reach this activity
        // only while it exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun initData() {
        super.initData()
        mPresenter.loadCoupons(status, page)
    }

    override fun showCoupons(couponListRsp: CouponListRsp) {
        // Records the page size that the load-more listener compares with 20.
        rvCoupons.tag = couponListRsp.couponList.size
        if (page > 1) {
            manageCouponsAdapter.addData(couponListRsp.couponList)
            manageCouponsAdapter.loadMoreComplete()
        } else {
            manageCouponsAdapter.setNewData(couponListRsp.couponList)
            // On a first page, the first coupon becomes the selection and fills the pane; an empty
            // page clears the pane instead.
            if (manageCouponsAdapter.itemCount > 0) {
                selectedCoupon = couponListRsp.couponList[0]
                bindCouponDetail()
            } else {
                clearCouponDetail()
            }
        }
    }

    /**
     * Called after an abandonment: it toasts success, reloads the current tab from page 1 and
     * blanks the detail fields.
     */
    override fun showCouponEmpty() {
        Toast.makeText(this, getString(R.string.abandon_success), Toast.LENGTH_SHORT).show()

        page = 1
        mPresenter.loadCoupons(status, page)
        etGradeName1.text = ""
        tvCouponStartTime.text = ""
        tvCouponEndTime.text = ""
        etIssueCount.text = ""
        etDonateIntegral.text = ""
        etApplyCount.text = ""
        selectedCoupon = null
    }

    private fun bindCouponDetail() {
        selectedCoupon?.run {
            etGradeName1.text = couponName

            // Dates are written only when both strings are non-empty, and only their first 10
            // characters are shown; otherwise the previous text stays.
            if (this.validStartTime.isNotEmpty() && this.validEndTime.isNotEmpty()) {
                tvCouponStartTime.text = this.validStartTime.substring(0, 10)
                tvCouponEndTime.text = this.validEndTime.substring(0, 10)
            }
            etIssueCount.text = this.issuedQuantity.toString()
            etDonateIntegral.text = useByAttainAmount.trimTrailingZeros().toString()
            etReceiveCount.text = this.receiveQuantity.toString()
            etUserCount.text = this.usedQuantity.toString()
            // Claim and usage rates are shown only for coupons whose runStatus is "end".
            if (runStatus.equals("end")) {
                llUserView.visibility = View.VISIBLE
                tvReceivePre.visibility = View.VISIBLE
                tvUserPre.visibility = View.VISIBLE
                // Claim rate is received over issued, with one decimal: 45 received of 60 issued
                // gives "(75.0%)".
                tvReceivePre.text = "(${"%.1f".format(receiveQuantity * 100.0 / issuedQuantity)}%)"
                // Usage rate divides by receiveQuantity, so when nothing was received the usage
                // row is hidden instead of dividing by zero; 30 used of 45 received gives
                // "(66.7%)".
                if (receiveQuantity > 0) {
                    tvUserPre.text = "(${"%.1f".format(usedQuantity * 100.0 / receiveQuantity)}%)"
                } else {
                    llUserView.visibility = View.GONE
                }

            } else {
                llUserView.visibility = View.GONE
                tvReceivePre.visibility = View.GONE
                tvUserPre.visibility = View.GONE
            }
            // For "specify" coupons with ids, the count of comma-separated ids fills the label, so
            // "3,8,12" gives 3; in every other case all products are shown.
            if (!this.productUseIds.isNullOrEmpty() && productUseType == "specify") {
                val goodIds = productUseIds.split(",")
                etApplyCount.text = getString(R.string.already_choose_product).format(goodIds.size)
            } else {
                etApplyCount.text = getString(R.string.all_products)
            }
            // Ended coupons cannot be abandoned, so the action button is hidden for them.
            btCouponAction.visibility = if (runStatus == "end") View.GONE else View.VISIBLE
        }
    }

    /**
     * Resets the pane to its no-selection state: rates and the abandon button are hidden and the
     * fields are blanked.
     */
    private fun clearCouponDetail() {
        llUserView.visibility = View.GONE
        tvReceivePre.visibility = View.GONE
        tvUserPre.visibility = View.GONE

        etGradeName1.text = ""
        tvCouponStartTime.text = ""
        tvCouponEndTime.text = ""
        etIssueCount.text = ""
        etDonateIntegral.text = ""
        etReceiveCount.text = ""
        etUserCount.text = ""
        etApplyCount.text = getString(R.string.all_products)
        btCouponAction.visibility = View.GONE
    }


    private fun showCouponTypeDialog() {
        // An action sheet lists the coupon types; positions 0, 1 and 2 open AddNewCouponActivity
        // with "minus", "discount" or "voucher", and cancel starts nothing.
        val alertView = AlertView(null, null, getString(com.braranor.baselibrary.R.string.cancel), null, resources.getStringArray(R.array.coupon_type), this, AlertView.Style.ActionSheet, object : OnItemClickListener {
            override fun onItemClick(o: Any?, position: Int) {
                when (position) {
                    0 -> {
                        startActivity<AddNewCouponActivity>("KEY_COUPON_TYPE" to "minus")
                    }
                    1 -> {
                        startActivity<AddNewCouponActivity>("KEY_COUPON_TYPE" to "discount")
                    }
                    2 -> {
                        startActivity<AddNewCouponActivity>("KEY_COUPON_TYPE" to "voucher")
                    }
                }
            }
        })
        alertView.show()
    }

    /**
     * A newly added coupon reloads the current tab from its first page on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCateringPrintEvent(addCouponEvent: AddCouponEvent) {
        page = 1
        mPresenter.loadCoupons(status, page)
    }
}
