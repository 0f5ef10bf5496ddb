/*
 * Shows a paged list of packs, a detail panel for the selected pack, and a second tab that lists
 * that pack's effect records. onResume asks the presenter for page 1 of packs. showPresentInfo
 * fills the list and, on a first page, selects item 0 and calls bindPackInfo, which fills the
 * detail views and reloads the effect list when tab 1 is open. Both lists page by the same rule:
 * the size of the last loaded page is stored in the RecyclerView's tag, and only a full page of 20
 * asks for more. The btAction tag, set in bindPackInfo, tells the tab listener whether the action
 * button may appear.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddNewerPresentReq
import com.braranor.memberCenter.data.protocol.DeleteEventReq
import com.braranor.memberCenter.data.protocol.NewerPresentEffectInfo
import com.braranor.memberCenter.data.protocol.NewerPresentInfo
import com.braranor.memberCenter.data.protocol.NewerPresentInfoData
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.NewerPresentPresenter
import com.braranor.memberCenter.presenter.view.NewerPresentView
import com.braranor.memberCenter.ui.adapter.NewerCouponAdapter
import com.braranor.memberCenter.ui.adapter.NewerPackEffiectAdapter
import com.braranor.memberCenter.ui.adapter.NewerPresentAdapter
import kotlinx.android.synthetic.main.activity_newer_present.*
import org.jetbrains.anko.startActivity

class NewerPresentActivity : BaseMvpActivity<NewerPresentPresenter>(), NewerPresentView {

    /**
     * Page counters for the pack list and the effect list. Each is set back to 1 before a full
     * reload so that the matching show method replaces the data instead of appending to it.
     */
    private var presentPage: Int = 1
    private var eventPage: Int = 1

    private lateinit var newerPresentAdapter: NewerPresentAdapter
    private lateinit var newerCouponAdapter: NewerCouponAdapter
    private lateinit var newerPackEffiectAdapter: NewerPackEffiectAdapter

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster())
            .build().inject(this)
        // The presenter delivers its results back through this view, for example showPresentInfo
        // and showPresentEffects.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_newer_present
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        stlEventDetail.setTabData(resources.getStringArray(R.array.event_detail))
        stlEventDetail.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 0 shows the detail panel and tab 1 shows the effect list.
                rvEventResult.visibility = if (position == 0) View.GONE else View.VISIBLE
                llDetail.visibility = if (position == 0) View.VISIBLE else View.GONE
                // bindPackInfo sets tag 0 only for status R or WR. Any other status, or no bound
                // pack (tag still null), keeps the button hidden on both tabs.
                if (btAction.tag == 0) {
                    btAction.visibility = if (position == 0) View.VISIBLE else View.GONE
                } else {
                    btAction.visibility = View.GONE
                }
                // Opening the effect tab always restarts that list at page 1 for the currently
                // selected pack.
                if (position == 1) {
                    eventPage = 1
                    submitPresent()
                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        newerPresentAdapter = NewerPresentAdapter()
        // A tap moves the selection and rebinds the detail panel. bindPackInfo also reloads the
        // effects if tab 1 is showing.
        newerPresentAdapter.setOnItemClickListener { adapter, view, position ->
            newerPresentAdapter.setSelectedPosition(position)
            bindPackInfo(newerPresentAdapter.getSelectedItem())
        }
        rvNewerPresent.layoutManager = LinearLayoutManager(this)
        newerPresentAdapter.setLoadMoreView(SimpleLoadMoreView())
        newerPresentAdapter.setOnLoadMoreListener({
            // The tag holds the size of the last loaded page. If page 2 returned 13 items, the tag
            // is 13 and loading stops. If it returned 20, page 3 is requested. Before any data
            // arrives the tag is null, so loading ends.
            if (rvNewerPresent.tag == 20) {
                presentPage += 1
                mPresenter.loadNewerPresentInfo(presentPage)
            } else {
                newerPresentAdapter.loadMoreEnd()
            }
        }, rvNewerPresent)
        rvNewerPresent.adapter = newerPresentAdapter
        newerPresentAdapter.setEmptyView(R.layout.layout_empty_for_event, rvNewerPresent)

        newerCouponAdapter = NewerCouponAdapter()
        rvCoupons.layoutManager = LinearLayoutManager(this)
        rvCoupons.adapter = newerCouponAdapter

        newerPackEffiectAdapter = NewerPackEffiectAdapter()
        newerPackEffiectAdapter.setLoadMoreView(SimpleLoadMoreView())
        newerPackEffiectAdapter.setOnLoadMoreListener({
            // This uses the same full-page rule as the pack list, but for the effect records of
            // the selected pack.
            if (rvEventResult.tag == 20) {
                eventPage += 1
                submitPresent()
            } else {
                newerPackEffiectAdapter.loadMoreEnd()
            }
        }, rvEventResult)
        rvEventResult.layoutManager = LinearLayoutManager(this)
        rvEventResult.adapter = newerPackEffiectAdapter
        tvAddNewerPresent.setOnClickAction {
            startActivity<AddNewerPresentEventActivity>()
        }
    }

    override fun onResume() {
        super.onResume()
        // The list reloads from page 1 on every resume, so a pack created in
        // AddNewerPresentEventActivity appears after returning.
        presentPage = 1
        mPresenter.loadNewerPresentInfo(presentPage)
    }

    override fun showPresentInfo(newerPresentInfoData: NewerPresentInfoData) {
        // This stores the page size for the load-more check.
        rvNewerPresent.tag = newerPresentInfoData.packList.size
        // Later pages are appended and the load-more spinner is closed. Page 1 replaces the list.
        if (presentPage > 1) {
            newerPresentAdapter.addData(newerPresentInfoData.packList)
            newerPresentAdapter.loadMoreComplete()
        } else {
            // The selection is reset to the first row before the new data is set. The detail panel
            // is then rebound to whatever the adapter reports as selected. bindPackInfo ignores a
            // null selection.
            newerPresentAdapter.setSelectedPositionQuietly(0)
            newerPresentAdapter.setNewData(newerPresentInfoData.packList)
            bindPackInfo(newerPresentAdapter.getSelectedItem())
        }
    }

    private fun submitPresent() {
        val selectedPresentInfo = newerPresentAdapter.getSelectedItem()
        if (selectedPresentInfo != null) {
            // The SP_BARID value from SharedPrefs goes with every request. If no pack is selected,
            // nothing is requested and the effect list keeps its old rows.
            mPresenter.loadEffectList(SharedPrefs.getString("SP_BARID"), selectedPresentInfo.packId, eventPage)
        }
    }

    override fun showPresentEffects(newerPresentEffectInfo: ListData<NewerPresentEffectInfo>) {
        rvEventResult.tag = newerPresentEffectInfo.list.size
        // Later pages are appended and earlier data is replaced, as in showPresentInfo.
        if (eventPage > 1) {
            newerPackEffiectAdapter.addData(newerPresentEffectInfo.list)
            newerPackEffiectAdapter.loadMoreComplete()
        } else {
            newerPackEffiectAdapter.setNewData(newerPresentEffectInfo.list)
        }
    }

    override fun showPresentEmpty() {
        // After the modify-success message, the packs reload from page 1. This re-selects the
        // first pack and refreshes its status and button.
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        presentPage = 1
        mPresenter.loadNewerPresentInfo(presentPage)
    }

    override fun hidePresentLoading() {
        // After a delete succeeds, the packs reload from page 1, so the deleted pack drops out and
        // the first remaining pack is bound.
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        //删除回调
        presentPage = 1
        mPresenter.loadNewerPresentInfo(presentPage)
    }

    private fun bindPackInfo(selectedItem: NewerPresentInfo?) {
        if (selectedItem != null) {
            // Effects are reloaded here only when tab 1 is visible. Otherwise the tab listener
            // loads them when the user switches tabs.
            if (stlEventDetail.currentTab == 1) {
                eventPage = 1
                submitPresent()
            }
            cmvEventName.setRightTvValue(selectedItem.packName)
            cmvEventDate.setRightTvValue("${selectedItem.startValidTime} - ${selectedItem.endValidTime}")
            cmvIssueCount.setRightTvValue("${selectedItem.issueNumber}")
            cmvDonateIntegral.setRightTvValue("${selectedItem.giftUmeIntegral}")
            cmvDonateIntegralPos.setRightTvValue("${selectedItem.giftUmeIntegral}")
            newerCouponAdapter.setNewData(selectedItem.couponList)
            // The pack status decides the action button. R offers stop, WR offers delete, and any
            // other status hides the button.
            when (selectedItem.packStatus) {
                "R" -> {
                    // Tag 0 lets the tab listener show the button on tab 0.
                    btAction.tag = 0
                    btAction.text = getString(R.string.stop_it)
                    btAction.visibility = View.VISIBLE
                    btAction.setOnClickAction {
                        // The selection is read again at click time, not taken from the bound
                        // item. This way the request targets the row selected when the button is
                        // pressed.
                        val selectedInfo = newerPresentAdapter.getSelectedItem()
                        if (selectedInfo != null) {
                            mPresenter.addNewerPresent(AddNewerPresentReq().apply {
                                packId = selectedInfo.packId
                                // Stopping sends the same pack id with status S through
                                // addNewerPresent.
                                packStatus = "S"
                                braId = SharedPrefs.getString("SP_BARID")
                            })
                        }
                    }
                }
                "WR" -> {
                    btAction.tag = 0
                    btAction.visibility = View.VISIBLE
                    btAction.text = getString(R.string.delete)
                    btAction.setOnClickAction {
                        val selectedInfo = newerPresentAdapter.getSelectedItem()
                        if (selectedInfo != null) {
                            // Deletion runs only after the user confirms in the dialog. The
                            // request carries the SP_BARID value and the pack id.
                            CommonDialog.Builder(this@NewerPresentActivity, 2).setMessage(getString(R.string.sure_delete_this_event))
                                .setConfirmListener(object : CommonDialog.ConfirmListener {
                                    override fun onConfirm(inputStr: String) {
                                        mPresenter.deleteEvent(DeleteEventReq(SharedPrefs.getString("SP_BARID"), selectedInfo.packId, null))
                                    }

                                }).create().show()
                        }
                    }
                }
                else -> {
                    // Tag 1 tells the tab listener to keep the button hidden when tabs change.
                    btAction.tag = 1
                    btAction.visibility = View.GONE
                }
            }
        }
    }
}
