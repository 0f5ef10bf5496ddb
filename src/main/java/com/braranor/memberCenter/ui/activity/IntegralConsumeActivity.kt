/*
 * Shows a paged list of point-deduction rules and, for the selected rule, either its details or a
 * paged list of its effect records on a second tab. Loads go through the presenter, which calls
 * back into showConsumeRule and showActivityEffects. Each page number is reset to 1 before a fresh
 * load and raised by the load-more listeners. Each list view's tag carries the size of the last
 * page received, and btAction's tag records whether the selected rule's status allows an action.
 * The rule list reloads from page 1 on every resume and after each success callback.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ListData
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.AddIntegralConsumeReq
import com.braranor.memberCenter.data.protocol.DeleteEventReq
import com.braranor.memberCenter.data.protocol.IntegralActivityEffectInfo
import com.braranor.memberCenter.data.protocol.IntegralConsumeRuleData
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralEventPresenter
import com.braranor.memberCenter.presenter.view.IntegralConsumeRuleView
import com.braranor.memberCenter.ui.adapter.IntegralActivityEffiectAdapter
import com.braranor.memberCenter.ui.adapter.IntegralConsumeRuleAdapter
import kotlinx.android.synthetic.main.activity_integral_consume.*
import org.jetbrains.anko.startActivity

class IntegralConsumeActivity : BaseMvpActivity<IntegralEventPresenter>(), IntegralConsumeRuleView {
    /**
     * rulePage counts from 1; any value above 1 makes showConsumeRule append rows instead of
     * replacing them.
     */
    private var rulePage = 1
    private var effectPage = 1
    private lateinit var ruleAdapter: IntegralConsumeRuleAdapter
    private lateinit var effectAdapter: IntegralActivityEffiectAdapter

    override fun initPresenter() {
        // Dagger fills mPresenter here, and the presenter then gets this activity as its view so
        // that results come back to the show callbacks below.
        DaggerMemberCenterComponent.builder().appComponent(activityComponent).memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_integral_consume

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        stlEventDetail.setTabData(resources.getStringArray(R.array.event_detail))
        stlEventDetail.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {
            }

            override fun onTabSelect(position: Int) {
                // Tab 0 shows the detail panel and tab 1 shows the effect list.
                rvEventResult.visibility = if (position == 0) View.GONE else View.VISIBLE
                llDetail.visibility = if (position == 0) View.VISIBLE else View.GONE
                // the action button only shows on the detail tab, and only when the event allows an action
                btAction.visibility = if (btAction.tag == 0) {
                    if (position == 0) View.VISIBLE else View.GONE
                } else {
                    View.GONE
                }
                // Opening tab 1 always restarts the effect records from page 1 for the rule
                // selected at that moment.
                if (position == 1) {
                    effectPage = 1
                    loadEffectList()
                }
            }
        })
        ruleAdapter = IntegralConsumeRuleAdapter()
        // Picking a row redraws the detail panel and, when tab 1 is open, reloads that rule's
        // effects.
        ruleAdapter.setOnItemClickListener { _, _, position ->
            ruleAdapter.setSelectedPosition(position)
            initEventView(ruleAdapter.getSelectedRule())
        }
        rvIntegralConsume.layoutManager = LinearLayoutManager(this)
        with(ruleAdapter) {
            setLoadMoreView(SimpleLoadMoreView())
            // the list's tag holds the size of the last page; a full page of 20 means more may follow
            setOnLoadMoreListener({
                if (rvIntegralConsume.tag == 20) {
                    rulePage++
                    loadRuleList()
                } else {
                    ruleAdapter.loadMoreEnd()
                }
            }, rvIntegralConsume)
        }
        rvIntegralConsume.adapter = ruleAdapter
        ruleAdapter.setEmptyView(R.layout.layout_empty_for_event, rvIntegralConsume)

        effectAdapter = IntegralActivityEffiectAdapter()
        effectAdapter.setLoadMoreView(SimpleLoadMoreView())
        effectAdapter.setOnLoadMoreListener({
            // This uses the same 20-item check as the rule list, so a short page or a null tag
            // ends paging.
            if (rvEventResult.tag == 20) {
                effectPage++
                loadEffectList()
            } else {
                effectAdapter.loadMoreEnd()
            }
        }, rvEventResult)
        rvEventResult.layoutManager = LinearLayoutManager(this)
        rvEventResult.adapter = effectAdapter
        tvAddNewerPresent.setOnClickAction {
            startActivity<AddIntegralConsumeEventActivity>()
        }
    }

    /**
     * The first page reloads on every resume, so a rule added in AddIntegralConsumeEventActivity
     * appears on return.
     */
    override fun onResume() {
        super.onResume()
        rulePage = 1
        loadRuleList()
    }

    private fun loadRuleList() {
        // The stored "SP_BARID" value goes with every request made on this screen.
        mPresenter.loadIntegralConsumeRule(SharedPrefs.getString("SP_BARID"), rulePage)
    }

    override fun showConsumeRule(integralConsumeRuleData: IntegralConsumeRuleData) {
        // A null activityList leaves the tag null, and the load-more check then treats that as the
        // last page.
        rvIntegralConsume.tag = integralConsumeRuleData.activityList?.size
        if (rulePage > 1) {
            ruleAdapter.addData(integralConsumeRuleData.activityList)
            ruleAdapter.loadMoreComplete()
        } else {
            // A first page replaces the data, moves the selection to row 0 and redraws the details
            // for it; initEventView does nothing if no rule comes back.
            ruleAdapter.setSelectedPositionSilently(0)
            ruleAdapter.setNewData(integralConsumeRuleData.activityList)
            initEventView(ruleAdapter.getSelectedRule())
        }
    }

    override fun showConsumeRuleEmpty() {
        // Shows the modify-success message and reloads the rules from page 1, so the changed
        // status is redrawn.
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        rulePage = 1
        loadRuleList()
    }

    override fun hideConsumeRuleLoading() {
        // Shows the delete-success message and reloads from page 1, which also moves the selection
        // back to row 0.
        Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT).show()
        rulePage = 1
        loadRuleList()
    }

    private fun loadEffectList() {
        val rule = ruleAdapter.getSelectedRule()
        // With no selected rule, no request is sent and the effect list keeps its current rows.
        if (rule != null) {
            mPresenter.loadActivityEffects(SharedPrefs.getString("SP_BARID"), rule.activityDeductionId, effectPage)
        }
    }

    override fun showActivityEffects(integralActivityEffectInfo: ListData<IntegralActivityEffectInfo>) {
        // The effect list's tag holds the last page size for its load-more check.
        rvEventResult.tag = integralActivityEffectInfo.list.size
        if (effectPage > 1) {
            effectAdapter.addData(integralActivityEffectInfo.list)
            effectAdapter.loadMoreComplete()
        } else {
            effectAdapter.setNewData(integralActivityEffectInfo.list)
        }
    }

    private fun initEventView(event: AddIntegralConsumeReq?) {
        if (event != null) {
            // Effects reload here only while tab 1 is showing; otherwise onTabSelect loads them
            // when that tab is chosen.
            if (stlEventDetail.currentTab == 1) {
                effectPage = 1
                loadEffectList()
            }
            cmvEventName.setRightTvValue(event.activityName)
            // For example, a maxDeductionPercentage of 30 displays as "30%".
            cmvPercent.setRightTvValue("${event.maxDeductionPercentage}%")
            cmvDonateIntegral.setRightTvValue((event.maxDeductionAmount).formatTwdRounded())
            cmvEventDate.setRightTvValue("${event.startValidTime} - ${event.endValidTime}")
            // Status "WR" gives a delete button and "R" gives a stop button; any other status
            // hides the button.
            when (event.activityStatus) {
                "WR" -> {
                    // Tag 0 lets onTabSelect show the button again when the user returns to tab 0.
                    btAction.tag = 0
                    btAction.visibility = View.VISIBLE
                    btAction.text = getString(R.string.delete)
                    btAction.setOnClickAction {
                        // The selection is read at click time, not taken from the event passed in,
                        // so the dialog acts on whichever rule is selected then.
                        val req = ruleAdapter.getSelectedRule()
                        if (req != null) {
                            CommonDialog.Builder(this, 2).setMessage(getString(R.string.sure_delete_this_event))
                                .setConfirmListener(object : CommonDialog.ConfirmListener {
                                    override fun onConfirm(inputStr: String) {
                                        // The dialog's input string is not used; the request
                                        // carries only the bar id and the rule id, with null as
                                        // its second argument.
                                        mPresenter.deleteIntegralEvent(DeleteEventReq(SharedPrefs.getString("SP_BARID"), null, req.activityDeductionId))
                                    }
                                }).create().show()
                        }
                    }
                }
                "R" -> {
                    btAction.tag = 0
                    btAction.text = getString(R.string.stop_it)
                    btAction.visibility = View.VISIBLE
                    btAction.setOnClickAction {
                        val rule = ruleAdapter.getSelectedRule()
                        if (rule != null) {
                            // Stopping a rule sends a save request with only the id, status "S"
                            // and the bar id set.
                            val saveReq = AddIntegralConsumeReq()
                            saveReq.activityDeductionId = rule.activityDeductionId
                            saveReq.activityStatus = "S"
                            saveReq.braId = SharedPrefs.getString("SP_BARID")
                            mPresenter.addIntegralConsume(saveReq)
                        }
                    }
                }
                else -> {
                    // Tag 1 keeps the button hidden on later tab switches until a "WR" or "R" rule
                    // is selected.
                    btAction.tag = 1
                    btAction.visibility = View.GONE
                }
            }
        }
    }
}
