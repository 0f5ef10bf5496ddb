/*
 * Shows a member list beside a detail pane for the selected member, with side panels for integral
 * records, consumption records, adding integral and deducting integral. The fragment is the
 * presenter's view: clicks, search text and load-more events call MemberPresenter2, whose results
 * come back through the show* callbacks that fill adapters and switch panels. The page counters,
 * the selected memberInfo and memberPosition, and the operator credentials are shared across these
 * callbacks, so each request path resets its page to 1 before loading. Adding or deducting
 * integral goes through a confirm dialog and, when needed, an AuthorizationDialog whose entries
 * feed the request.
 */
package com.braranor.memberCenter.ui.catering.fragment

import android.content.Intent
import android.text.Editable
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.PermissionBean
import com.braranor.baselibrary.ui.base.BaseMvpFragment2
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.AuthorizationDialog
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.data.protocol.AddIntegralRequest
import com.braranor.memberCenter.data.protocol.MemberConsumeRecordReq
import com.braranor.memberCenter.data.protocol.MemberIntegralRecordListInfo
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.data.protocol.OrderConsumeRecordData
import com.braranor.memberCenter.data.protocol.RedeemRequest
import com.braranor.memberCenter.presenter.MemberPresenter2
import com.braranor.memberCenter.presenter.view.MemberDetailView
import com.braranor.memberCenter.ui.catering.activity.CateringAddMemberActivity
import com.braranor.memberCenter.ui.catering.activity.CateringModifyMemberActivity
import com.braranor.memberCenter.ui.catering.adapter.CateringConsumeRecordAdapter
import com.braranor.memberCenter.ui.catering.adapter.CateringIntegralRecordAdapter
import com.braranor.memberCenter.ui.catering.adapter.CateringMemberAdapter
import kotlinx.android.synthetic.main.fragment_catering_member.*
import org.jetbrains.anko.intentFor
import java.util.Locale

class CateringMemberFragment : BaseMvpFragment2<MemberPresenter2>(), View.OnClickListener,
    MemberDetailView {
    private lateinit var cateringMemberAdapter: CateringMemberAdapter
    private lateinit var cateringIntegralRecordAdapter: CateringIntegralRecordAdapter
    private lateinit var cateringConsumeRecordAdapter: CateringConsumeRecordAdapter

    /**
     * Member whose details fill the right pane; set on item click or from the first page of a list
     * load, and read by every record, add and deduct request.
     */
    private var memberInfo: MemberInfo? = null
    /**
     * Set to true by showPermissions when the permission list has the add-integral code; nothing
     * in this class sets it back to false.
     */
    private var hasAddPermission = false
    /**
     * Operator code and MD5-hashed, lowercased password from the last completed
     * AuthorizationDialog, sent with add and deduct requests.
     */
    var operatorCode: String? = null
    var operatorPwd: String? = null
    /**
     * Index into the member list to select when page 1 arrives; the refresh, search and
     * activity-result paths reset it to 0 so the first member is shown.
     */
    var memberPosition = 0
    override val layoutId: Int get() = R.layout.fragment_catering_member

    override fun initParams() {
        // Injection must run before anything touches mPresenter, and setting its view routes
        // presenter results back to the show* methods below.
        DaggerMemberCenterComponent
            .builder()
            .memberModule(MemberServiceCaster())
            .appComponent(activityComponent)
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        llShopIntegral.onClick(this)
        tvCheckMemberDetail.onClick(this)
        llConsumeRecord.onClick(this)
        tvModifyIntegral.onClick(this)
        tvPayIntegral.onClick(this)
        dtvIntegralBack.onClick(this)
        dtvModifyIntegralBack.onClick(this)
        dtvDelIntegralBack.onClick(this)
        dtvConsumeRecordBack.onClick(this)
        tvConfirmAdd.onClick(this)
        tvAddMember.onClick(this)
        tvIntegralDel.onClick(this)
        // Catering mode hides the deduct entry point, so panel 5 is reachable only in the other
        // mode.
        if (BaseApplication.context.isCateringMode) {
            tvPayIntegral.visibility = View.GONE
        } else {
            tvPayIntegral.visibility = View.VISIBLE
        }
        rvMembers.layoutManager = LinearLayoutManager(requireContext())
        srlMembers.setColorSchemeResources(R.color.colorAccent)
        // Pull-to-refresh reloads page 1 and selects the first member again.
        srlMembers.setOnRefreshListener {
            memberPage = 1
            memberPosition = 0
            mPresenter.loadMembersByNumber("", memberPage, false)
        }
        rvIntegralRecord.layoutManager = LinearLayoutManager(requireContext())
        cateringIntegralRecordAdapter = CateringIntegralRecordAdapter()
        cateringIntegralRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        // The page size is read from the list's tag, which the show* callbacks set to the size of
        // the last page received; for example 20 rows makes the next scroll ask for integralPage
        // 2, while 13 rows ends loading.
        cateringIntegralRecordAdapter.setOnLoadMoreListener({
            // a full page of 20 means more records may follow
            if (rvIntegralRecord.tag == 20) {
                integralPage++
                mPresenter.loadIntegralRecords(
                    MemberConsumeRecordReq(
                        memberInfo?.memberId ?: "",
                        integralPage
                    )
                )
            } else {
                cateringIntegralRecordAdapter.loadMoreEnd()
            }
        }, rvIntegralRecord)
        rvIntegralRecord.adapter = cateringIntegralRecordAdapter

        rvConsumeRecord.layoutManager = LinearLayoutManager(requireContext())
        cateringConsumeRecordAdapter = CateringConsumeRecordAdapter()
        cateringConsumeRecordAdapter.setLoadMoreView(SimpleLoadMoreView())
        cateringConsumeRecordAdapter.setOnLoadMoreListener({
            if (rvConsumeRecord.tag == 20) {
                consumePage++
                mPresenter.loadConsumeRecords(
                    MemberConsumeRecordReq(
                        memberInfo?.memberId ?: "",
                        consumePage
                    )
                )
            } else {
                cateringConsumeRecordAdapter.loadMoreEnd()
            }
        }, rvConsumeRecord)
        rvConsumeRecord.adapter = cateringConsumeRecordAdapter

        // Opens the tapped order's detail through ARouter, with the route chosen by catering mode
        // and the order id passed under KEY_ORDER_ID.
        cateringConsumeRecordAdapter.setOnItemClickListener { _, _, position ->
            if (BaseApplication.context.isCateringMode) {
                ARouter.getInstance().build("/orderCenter4/orderDetail4")
                    .withString("KEY_ORDER_ID", cateringConsumeRecordAdapter.getItem(position)?.orderId)
                    .navigation()
            } else {
                ARouter.getInstance().build("/orderCenter3/orderDetail")
                    .withString("KEY_ORDER_ID", cateringConsumeRecordAdapter.getItem(position)?.orderId)
                    .navigation()
            }
        }

        etSearch.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // One character sends nothing, so "a" changes only the clear icon and "ab" starts
                // a search.
                if (s != null && s.length > 1) {
                    memberPage = 1
                    memberPosition = 0
                    AnalyticsUtils.getInstance().logEvent("member_search")
                    mPresenter.searchMembers(s.toString())
                }
                // Clearing the field reloads the unfiltered list from page 1, which also undoes
                // any search.
                if (s == null || s.isEmpty()) {
                    ivClearSearch.visibility = View.GONE
                    memberPage = 1
                    memberPosition = 0
                    mPresenter.loadMembersByNumber("", memberPage, true)
                } else {
                    ivClearSearch.visibility = View.VISIBLE
                }
            }
        })

        // Setting empty text fires the watcher above, so this also reloads the full list.
        ivClearSearch.setOnClickAction {
            etSearch.setText(Editable.Factory.getInstance().newEditable(""))
        }
        // The on-screen keypad writes into the deduct-amount field.
        posIntegralKeyBoard.bindDisplayView(etDelIntegral)
    }

    override fun initData() {
        cateringMemberAdapter = CateringMemberAdapter()
        cateringMemberAdapter.setLoadMoreView(SimpleLoadMoreView())
        cateringMemberAdapter.setOnLoadMoreListener({
            // A search request has no page number, so only the unfiltered list pages on.
            if (rvMembers.tag == 20 && etSearch.text.length < 2) {
                memberPage++
                val memberAmount = ""
                mPresenter.loadMembersByNumber(memberAmount, memberPage, false)
            } else {
                //加载完全部
                cateringMemberAdapter.loadMoreEnd()
            }

        }, rvMembers)
        // A tap selects the row, fills the detail pane from that item and remembers the index for
        // later reloads.
        cateringMemberAdapter.setOnItemClickListener { _, _, position ->
            memberInfo = cateringMemberAdapter.getItem(position)
            cateringMemberAdapter.setSelectedPosition(position)
            showMemberInfo(memberInfo!!)
            memberPosition = position
        }
        rvMembers.adapter = cateringMemberAdapter
    }

    override fun onResume() {
        super.onResume()
        // Loads the first page only while the list is empty, so coming back to the screen keeps
        // the loaded pages and selection.
        if (cateringMemberAdapter.itemCount == 0) {
            memberPage = 1
            mPresenter.loadMembersByNumber("", memberPage, true)
        }
    }

    fun refreshData() {
        lazyLoad()
    }

    /**
     * Current page for each paged list; page 1 replaces the adapter's data and any higher page
     * appends to it.
     */
    private var memberPage = 1
    private var integralPage = 1
    private var consumePage = 1
    override fun lazyLoad() {
        AnalyticsUtils.getInstance().logEvent("table_tab_members")
        // Guarded so that nothing loads before initData has created the adapter.
        if (::cateringMemberAdapter.isInitialized) {
            if (cateringMemberAdapter.itemCount == 0) {
                memberPage = 1
                mPresenter.loadMembersByNumber("", memberPage, true)
            }
        }
    }

    override fun showMemberList(memberListInfo: MemberListInfo) {
        // The page size stored here drives the load-more check in initData.
        rvMembers.tag = memberListInfo.memberList.size
        srlMembers.isRefreshing = false
        // Pages after the first append and close the load-more spinner; page 1 replaces the list
        // and shows the member at memberPosition.
        if (memberPage > 1) {
            cateringMemberAdapter.addData(memberListInfo.memberList)
            cateringMemberAdapter.loadMoreComplete()
        } else {
            if (memberListInfo.memberList.isNotEmpty()) {
                // The quiet selection marks the row before setNewData without calling the
                // item-click path.
                cateringMemberAdapter.setSelectedPositionQuiet(memberPosition)
                memberInfo = memberListInfo.memberList[memberPosition]
                showMemberInfo(memberInfo!!)
            }
            cateringMemberAdapter.setNewData(memberListInfo.memberList)
        }
    }

    override fun showMemberInfo(memberInfo: MemberInfo) {
        // Opens the detail panel and resets both record pages so the next record request for this
        // member starts from page 1.
        switchPanel(1)
        integralPage = 1
        consumePage = 1
        // Empty or null name and phone show "-" instead of a blank.
        tvMemberName2.text = if (memberInfo.userName.isNullOrEmpty()) "-" else memberInfo.userName
        tvMemberGrade2.text = memberInfo.memberGrade?.gradeName ?: ""
        tvMemberTel2.text =
            if (memberInfo.mobileNumber.isNullOrEmpty()) "-" else memberInfo.mobileNumber
        tvRegisterTime.text = getString(R.string.register_time) + ":" + memberInfo.createTime
        tvShopIntegral.text = memberInfo.integral.trimTrailingZeros()
        tvShopCoupon.text = memberInfo.usableCouponQuantity.toString()
        tvConsumeCount.text = memberInfo.consumeFrequency.toString() + getString(R.string.ci)
        CommonUtils.setAmountText(tvConsumeTotalAmount, memberInfo.consumeAmount)
        tvCurrentIntegral2.text =
            getString(R.string.current_integral) + ":" + memberInfo.integral.trimTrailingZeros()
        // Kept as text for the deduct check in onClick, which compares the entered amount against
        // it.
        currentIntegral = memberInfo.integral.trimTrailingZeros()
        tvDelIntegral.text =
            getString(R.string.current_integral) + ":" + memberInfo.integral.trimTrailingZeros()
        tvCurrentIntegral.text = memberInfo.integral.trimTrailingZeros()
    }

    override fun showConsumeRecords(orderConsumeRecordList: OrderConsumeRecordData) {
        // Each consume-record response switches to panel 4, so the load-more pages also arrive
        // with the panel shown.
        switchPanel(4)
        rvConsumeRecord.tag = orderConsumeRecordList.recordList.size
        if (consumePage > 1) {
            cateringConsumeRecordAdapter.addData(orderConsumeRecordList.recordList)
            cateringConsumeRecordAdapter.loadMoreComplete()
        } else {
            cateringConsumeRecordAdapter.setNewData(orderConsumeRecordList.recordList)
        }
    }

    /**
     * A null data list sets the tag to 0, which makes the next load-more call loadMoreEnd.
     */
    override fun showMemberIntegralRecords(integralChangeInfos: MemberIntegralRecordListInfo) {
        switchPanel(2)
        rvIntegralRecord.tag= integralChangeInfos.data?.size?:0
        if (integralChangeInfos.data != null) {
            if (integralPage > 1) {
                cateringIntegralRecordAdapter.addData(integralChangeInfos.data!!)
                cateringIntegralRecordAdapter.loadMoreComplete()
            } else {
                cateringIntegralRecordAdapter.setNewData(integralChangeInfos.data)
            }
        } else {
            // A null first page clears any records from an earlier member, while a null later page
            // leaves the loaded rows unchanged.
            if (integralPage == 1) {
                cateringIntegralRecordAdapter.setNewData(null)
            }
        }
    }

    /**
     * Reports a successful integral addition: it closes any authorization dialog, shows the added
     * amount inside the two tip strings, clears the input and reloads the member by number so the
     * figures update.
     */
    override fun showMemberEmpty() {
        passwordDialog?.dismiss()
        val tip1 = getString(R.string.add_integral_success_tip1)
        val tip2 = getString(R.string.add_integral_success_tip2)
        Toast.makeText(context!!, "$tip1$addIntegralText$tip2", Toast.LENGTH_SHORT).show()
        etAddIntegral.setText(null)
        mPresenter.loadMemberByNumber(memberInfo?.memberNumber ?: "")
    }

    /**
     * Shows exactly one panel: 1 detail, 2 integral records, 3 add integral, 4 consumption
     * records, 5 deduct integral; any other value hides all five.
     */
    private fun switchPanel(diff: Int) {
        llMemberDetail.visibility = if (diff == 1) View.VISIBLE else View.GONE
        llIntegralRecord.visibility = if (diff == 2) View.VISIBLE else View.GONE
        llModifyIntegral.visibility = if (diff == 3) View.VISIBLE else View.GONE
        llMemberConsumeRecord.visibility = if (diff == 4) View.VISIBLE else View.GONE
        llDelIntegral.visibility = if (diff == 5) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opening the integral records always starts again at page 1 for the selected member,
            // with an empty id if none is selected.
            llShopIntegral.id -> {
                integralPage = 1
                mPresenter.loadIntegralRecords(
                    MemberConsumeRecordReq(
                        memberInfo?.memberId ?: "",
                        integralPage
                    )
                )
            }
            tvCheckMemberDetail.id -> {
                AnalyticsUtils.getInstance().logEvent("member_checkdata")
                // Add and modify screens share request code 110, which onActivityResult uses to
                // reload the list.
                if (memberInfo != null) {
                    startActivityForResult(
                        requireActivity().intentFor<CateringModifyMemberActivity>(
                            Pair("KEY_MEMBERINFO", memberInfo!!)
                        ), 110
                    )
                }
            }
            llConsumeRecord.id -> {
                consumePage = 1
                mPresenter.loadConsumeRecords(
                    MemberConsumeRecordReq(
                        memberInfo?.memberId ?: "",
                        consumePage
                    )
                )
            }
            // Back buttons on panels 3 and 5 return to the integral records panel, while back
            // buttons on panels 2 and 4 return to the detail panel.
            dtvIntegralBack.id -> switchPanel(1)
            tvModifyIntegral.id -> {
                switchPanel(3)
                // Permissions are fetched only in catering mode, so hasAddPermission can become
                // true only there.
                if (BaseApplication.context.isCateringMode) {
                    mPresenter.loadPermissions()
                }
            }

            tvPayIntegral.id -> {
                switchPanel(5)
            }

            dtvModifyIntegralBack.id -> switchPanel(2)
            dtvDelIntegralBack.id -> switchPanel(2)
            dtvConsumeRecordBack.id -> switchPanel(1)
            tvAddMember.id -> {
                AnalyticsUtils.getInstance().logEvent("member_add")
                startActivityForResult(
                    requireActivity().intentFor<CateringAddMemberActivity>(),
                    110
                )
            }
            // The amount is stored in addIntegralText because the dialog callbacks, addIntegral
            // and the success toast read it later.
            tvConfirmAdd.id -> {
                addIntegralText = etAddIntegral.text.toString()
                if (addIntegralText!!.isEmpty()) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.pls_input_want_added_num,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // Only a positive amount continues, and the path depends on mode and permission:
                // catering mode with permission asks for a confirmation and adds with no operator
                // credentials, and every other case asks for operator credentials first.
                if (addIntegralText!!.toDouble() > 0) {
                    if (BaseApplication.context.isCateringMode) {
                        if (hasAddPermission) {
                            CommonDialog.Builder(requireContext(), 2)
                                .setMessage(
                                    getString(R.string.sure_add_integral_for_this_member).format(
                                        addIntegralText
                                    )
                                )
                                .setConfirmListener(object :
                                    CommonDialog.ConfirmListener {
                                    override fun onConfirm(inputStr: String) {
                                        addIntegral()
                                    }
                                })
                                .create().show()
                        } else {
                            showAuthDialog()
                        }
                    } else {
                        showAuthDialog()
                    }
                } else {
                    Toast.makeText(
                        requireActivity(),
                        R.string.pls_input_want_added_num_error,
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
            // Deduction compares the entered text with currentIntegral from showMemberInfo before
            // asking for confirmation and then for credentials.
            tvIntegralDel.id -> {
                val deleteText = etDelIntegral.text.toString()
                if (deleteText.isEmpty()) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.pls_input_want_deled_num,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                // The amount may equal the current integral but not exceed it: with 50 points, 60
                // gives 10 > 0 and is refused, while 50 gives 0 and proceeds.
                if (deleteText.toDouble() - currentIntegral!!.toDouble() > 0) {
                    Toast.makeText(
                        requireActivity(),
                        R.string.pls_input_want_deled_num_err,
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }
                CommonDialog.Builder(requireContext(), 2)
                    .setMessage(getString(R.string.sure_del_integral_for_this_member).format(deleteText))
                    .setConfirmListener(object :
                        CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            showRedeemDialog(deleteText)
                        }
                    })
                    .create().show()
            }
        }
    }

    /**
     * The one authorization dialog currently shown; the deduct and add flows both replace it, and
     * showMemberEmpty dismisses it.
     */
    private var passwordDialog: AuthorizationDialog? = null
    /**
     * Collects operator code and password for a deduction; on success it stores both on the
     * fragment, then calls requestRedeem before closing the dialog.
     */
    private fun showRedeemDialog(integral: String) {
        passwordDialog = AuthorizationDialog(activity, object : AuthorizationDialog.AuthorizationListener {
            override fun onCheckInOut(str1: String?, pass: String?, isCancel: Boolean) {
                if (!isCancel) {
                    // When both fields are filled the request is sent; otherwise the dialog stays
                    // open and a toast names the missing field, with wording that depends on
                    // catering mode.
                    if (!str1.isNullOrEmpty() && !pass.isNullOrEmpty()) {
                        operatorCode = str1
                        // Only the lowercase hex MD5 of the password is kept and sent, never the
                        // typed text.
                        operatorPwd = Md5Util.md5Hex(pass).lowercase(Locale.getDefault())
                        requestRedeem(integral, operatorPwd!!, operatorCode!!)
                        passwordDialog?.dismiss()
                    } else if (str1.isNullOrEmpty()) {
                        if (BaseApplication.context.isCateringMode) {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.please_enter_user_numbering),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.authorization_account_hint),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (pass.isNullOrEmpty()) {
                            if (BaseApplication.context.isCateringMode) {
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.login_pwd_hint),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.authorization_pwd_hint),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    passwordDialog!!.dismiss()
                }
            }
        })
        // Unlike showAuthDialog, the hints and masking are applied here in both modes.
        passwordDialog?.setStoreIdHint(R.string.authorization_account_hint)
        passwordDialog?.setPasswordHint(R.string.authorization_pwd_hint)
        passwordDialog?.maskPassword()
        passwordDialog?.show()
    }

    /**
     * Builds a redeem request with exchangeType 0 for the selected member; note that the caller
     * passes the hashed password as userPassword and the operator code as adminUserPassword.
     */
    private fun requestRedeem(integral: String, userPassword: String, adminUserPassword: String) {
        val redeemRequest = RedeemRequest()
        redeemRequest.exchangeType = 0
        redeemRequest.integral = integral
        redeemRequest.userPassword = userPassword
        redeemRequest.adminUserPassword = adminUserPassword
        // Needs a selected member; the deduct panel is reached only after showMemberInfo has run.
        redeemRequest.memberId = memberInfo!!.memberId
        mPresenter.redeemIntegral(redeemRequest)
    }

    /**
     * Scans for the code FNB_ADD_STORE_INTEGER and stops at the first match; an empty or
     * non-matching list leaves hasAddPermission unchanged.
     */
    override fun showPermissions(list: List<PermissionBean>) {
        if (list.isNotEmpty()) {
            for (permissionBean in list) {
                if (permissionBean.permissionCode == "FNB_ADD_STORE_INTEGER") {
                    hasAddPermission = true
                    break
                }
            }
        }
    }

    /**
     * Shows the server message, clears the deduct field and reloads the member so the current
     * integral and labels are refreshed.
     */
    override fun showMemberMessage(string: String) {
        Toast.makeText(requireActivity(), string, Toast.LENGTH_SHORT).show()
        etDelIntegral.setText(null)
        mPresenter.loadMemberByNumber(memberInfo?.memberNumber ?: "")
    }

    /**
     * Sends the add request in one of three shapes: catering mode with permission sends no
     * operator fields, catering mode without it sends operatorCode and operatorPwd from
     * showAuthDialog, and the other mode calls submitIntegralRequest with a hash of the operator
     * code and the hashed password in the last field.
     */
    fun addIntegral() {
        if (BaseApplication.context
                .isCateringMode
        ) {
            if (hasAddPermission) {
                // Store, merchant and user ids come from SharedPrefs, and the amount is
                // addIntegralText converted with toInt.
                mPresenter.addIntegral(
                    AddIntegralRequest(
                        SharedPrefs.getString("SP_BARID"),
                        memberInfo?.memberId ?: "",
                        SharedPrefs.getString("SP_MERID"),
                        null,
                        null,
                        null,
                        null,
                        "FNB_ADD_STORE_INTEGER",
                        addIntegralText!!.toInt(),
                        SharedPrefs.getString("SP_USER_ID"),
                        null
                    )
                )
            } else {
                mPresenter.addIntegral(
                    AddIntegralRequest(
                        SharedPrefs.getString("SP_BARID"),
                        memberInfo?.memberId ?: "",
                        SharedPrefs.getString("SP_MERID"),
                        null,
                        operatorCode,
                        null,
                        operatorPwd,
                        "FNB_ADD_STORE_INTEGER",
                        addIntegralText!!.toInt(),
                        SharedPrefs.getString("SP_USER_ID"),
                        null
                    )
                )
            }
        } else {
            // The non-catering path hashes operatorCode again here, so showAuthDialog must have
            // set it before this call.
            mPresenter.submitIntegralRequest(
                AddIntegralRequest(
                    SharedPrefs.getString("SP_BARID"),
                    memberInfo?.memberId ?: "",
                    SharedPrefs.getString("SP_MERID"),
                    "1001",
                    SharedPrefs.getString("SP_USERNO"),
                    Md5Util.md5Hex(operatorCode).lowercase(Locale.getDefault()),
                    null,
                    null,
                    addIntegralText!!.toInt(),
                    SharedPrefs.getString("SP_USER_NO"),
                    operatorPwd
                )
            )
        }
    }

    /**
     * Holds the last amount confirmed in the add panel; it starts empty and is reread on every
     * confirm tap.
     */
    var addIntegralText = ""
    /**
     * Null until showMemberInfo runs; the deduct check reads it with !!.
     */
    private var currentIntegral: String? = null
    /**
     * Collects operator credentials for adding integral, stores them on the fragment and then
     * calls addIntegral, which reads them, before closing the dialog.
     */
    private fun showAuthDialog() {
        passwordDialog = AuthorizationDialog(activity, object : AuthorizationDialog.AuthorizationListener {
            override fun onCheckInOut(str1: String?, pass: String?, isCancel: Boolean) {
                if (!isCancel) {
                    if (!str1.isNullOrEmpty() && !pass.isNullOrEmpty()) {
                        operatorCode = str1
                        operatorPwd = Md5Util.md5Hex(pass).lowercase(Locale.getDefault())
                        addIntegral()
                        passwordDialog?.dismiss()
                    } else if (str1.isNullOrEmpty()) {
                        if (BaseApplication.context.isCateringMode) {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.please_enter_user_numbering),
                                Toast.LENGTH_SHORT
                            ).show()
                        } else {
                            Toast.makeText(
                                requireActivity(),
                                getString(R.string.authorization_account_hint),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        if (pass.isNullOrEmpty()) {
                            if (BaseApplication.context.isCateringMode) {
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.login_pwd_hint),
                                    Toast.LENGTH_SHORT
                                ).show()
                            } else {
                                Toast.makeText(
                                    requireActivity(),
                                    getString(R.string.authorization_pwd_hint),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                    }
                } else {
                    passwordDialog!!.dismiss()
                }
            }
        })
        // The account and password hints and masking are applied only outside catering mode, so
        // catering mode keeps the dialog's default labels.
        if (!BaseApplication.context
                .isCateringMode
        ) {
            passwordDialog?.setStoreIdHint(R.string.authorization_account_hint)
            passwordDialog?.setPasswordHint(R.string.authorization_pwd_hint)
            passwordDialog?.maskPassword()
        }
        passwordDialog?.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After either launched screen returns with result 210 or 231, the list reloads from
            // page 1 with the first member selected; other results change nothing.
            110 -> when (resultCode) {
                210,
                231 -> {
                    memberPage = 1
                    memberPosition = 0
                    mPresenter.loadMembersByNumber("", memberPage, true)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
