/*
 * Lets the user pick coupons from a paged grid split into two status tabs, then hands the choice
 * back to the calling screen. initView wires the tabs, header button, grid adapter and confirm
 * button, and onResume makes the first request through CouponPresenter.loadCoupons(status, page).
 * Results come back in showCoupons, which marks coupons already in selectedCoupons and either
 * replaces or extends the list depending on page. The fields page, status and selectedCoupons are
 * shared by every listener. rvCoupons.tag carries the last page size so the load-more listener can
 * decide whether another page exists.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.CouponListRsp
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.CouponPresenter
import com.braranor.memberCenter.presenter.view.CouponListView
import com.braranor.memberCenter.ui.adapter.SelectCouponsAdapter
import kotlinx.android.synthetic.main.activity_select_coupons.*
import org.jetbrains.anko.startActivity
import java.io.Serializable

class SelectCouponsActivity: BaseMvpActivity<CouponPresenter>(), CouponListView {

    /**
     * Page number requested next. It is reset to 1 on a tab change and on resume, and raised by
     * one on each load-more.
     */
    private var page = 1

    /**
     * Status string sent to the presenter. The first tab maps to running and the second to
     * unstart.
     */
    private var status = "running"

    private lateinit var selectCouponsAdapter: SelectCouponsAdapter

    /**
     * Coupons returned to the caller. It is seeded from the intent and matched against each loaded
     * page to mark items as selected.
     */
    private val selectedCoupons: MutableList<CouponInfo> = ArrayList()

    /**
     * Upper bound on how many coupons may be confirmed, read from the intent. The default -1, or
     * any value of 0 or below, disables the check.
     */
    var maxSize = -1
        private set

    /**
     * Injects mPresenter through the Dagger component, then points its view here so load results
     * arrive in showCoupons.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_select_coupons

    override fun initView() {
        initTopBar(headerBar)
        mTableLayout.setTabData(resources.getStringArray(R.array.couponStatus2))
        mTableLayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {
                // A new tab starts from page 1, so showCoupons replaces the list instead of
                // appending. Any position other than 0 or 1 keeps the previous status.
                page = 1
                when(position) {
                    0-> status = "running"
                    1-> status = "unstart"
                }
                mPresenter.loadCoupons(status, page)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                startActivity<ManageCouponsActivity>()
            }
        })

        selectCouponsAdapter = SelectCouponsAdapter()
        rvCoupons.layoutManager = GridLayoutManager(this, 3)
        selectCouponsAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                position: Int
            ) {
                // Every tap empties the selection first, so after a tap it holds at most the
                // tapped coupon.
                if (selectedCoupons != null && selectedCoupons.size > 0) {
                    selectedCoupons.clear()
                }
                selectCouponsAdapter.setSelectedPosition(position)
                (selectCouponsAdapter.getItem(position) as CouponInfo?)?.apply {
                    // The coupon is added only when this toggle turns it on.
                    selected = !this.selected
                    if (selected) selectedCoupons.add(this)
                    // The label shows the selection count: 1 after a coupon is turned on, 0 after
                    // it is turned off.
                    btConfirm.text = String.format(getString(R.string.confirm_choose), selectedCoupons.size)
                }
                selectCouponsAdapter.notifyItemChanged(position)
            }
        })
        selectCouponsAdapter.apply {
            setLoadMoreView(SimpleLoadMoreView())
            setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
                override fun onLoadMoreRequested() {
                    // The tag holds the size of the last page set in showCoupons. A full page of
                    // 20 suggests more exist, so page 1 becomes 2 and is requested; a page of 7
                    // ends loading.
                    if (rvCoupons.tag == 20) {
                        page += 1
                        mPresenter.loadCoupons( status, page)
                    } else {
                        loadMoreEnd()
                    }
                }
            }, rvCoupons)
        }
        rvCoupons.adapter = selectCouponsAdapter

        // Coupons the caller already chose are copied into the selection so the first load shows
        // them marked.
        val currentList = intent.getSerializableExtra("KEY_COUPON_INFO") as List<CouponInfo>
        maxSize = intent.getIntExtra("KEY_PRO_MAX_SIZE", -1)
        selectedCoupons.addAll(currentList)


        btConfirm.setOnClickAction {
            if (selectedCoupons != null && selectedCoupons.size > 0) {
                // For example, with maxSize 2 and three coupons chosen, a toast appears and the
                // screen stays open.
                if (maxSize > 0 && selectedCoupons.size > maxSize) {
                    val msg = String.format(getString(R.string.select_coupon_max_error))
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                //返回结果
                val intent = Intent().apply {
                    putExtra("KEY_COUPON_INFO", selectedCoupons as Serializable)
                }
                // Returns the selection under the same key it was received with, using result code
                // 0xE9.
                setResult(0xE9, intent)
                finish()
            } else {
                Toast.makeText(this, R.string.select_coupon, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current status from the first page every time the screen returns to the foreground.
        page = 1
        // With page at 1, showCoupons takes the replace branch. Because onResume follows initView,
        // this call also performs the first load.
        mPresenter.loadCoupons(status, page)
    }

    override fun showCoupons(couponListRsp: CouponListRsp) {
        // Stored for the load-more check, which compares it with 20.
        rvCoupons.tag = couponListRsp.couponList.size

        couponListRsp.couponList?.let {
            for (info in it) {
                // Matching uses CouponInfo's equals, so coupons from the caller or from earlier
                // taps come back marked when a page reloads.
                if (selectedCoupons.contains(info)) {
                    info.selected = true
                }
            }
        }
        // Later pages are appended and the load-more footer is finished. Page 1 replaces the whole
        // list.
        if (page > 1) {
            selectCouponsAdapter.addData(couponListRsp.couponList)
            selectCouponsAdapter.loadMoreComplete()
        } else {
            selectCouponsAdapter.setNewData(couponListRsp.couponList)
        }
    }

    override fun showCouponEmpty() {
    }
}
