/*
 * Looks up a member from a code passed in the intent and lets the user redeem points for that
 * member. initView asks the presenter for the member, and showMemberSelection stores the result in
 * memberInfo and shows the name, phone and points. The quick redeem button checks the typed score
 * against memberInfo before requestRedeem builds the request, so a redeem can only start once a
 * member has loaded. showMemberSelectionError opens a single-button dialog whose confirm closes
 * the screen.
 */
package com.braranor.memberCenter.ui.activity

import android.widget.Toast
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.RedeemRequest
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.RedeemPresenter
import com.braranor.memberCenter.presenter.view.MemberCardSelectView
import kotlinx.android.synthetic.main.activity_scan_result.*

class ScanResultActivity : BaseMvpActivity<RedeemPresenter>(), MemberCardSelectView {

    private var scanResult:String=""
    // Other classes can read it but only this class sets it. It stays null until
    // showMemberSelection runs.
    var memberInfo: MemberInfo? =null
        private set
    private var productList:List<ProductInfo> = ArrayList()

    override fun initPresenter() {
        DaggerMemberCenterComponent
                .builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_scan_result
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this,headerBar)
        // The code extra is required; !! throws NullPointerException when it is missing.
        scanResult=intent.getStringExtra("REQUEST_MEMBER_RESULT")!!
        // With an empty code no lookup is made, so memberInfo stays null and the redeem button
        // only shows the member hint.
        if (scanResult.isNotEmpty()){
            mPresenter.loadMemberInfo(scanResult)
        }
        tvQuickRedeem.setOnClickAction {
            var score=etRedeemScore.text.toString()
            if (score.isNotEmpty()){
                // There are three outcomes: an empty score shows the score hint, a null member
                // shows the member hint, and otherwise the balance is checked.
                memberInfo?.run {
                    if (integral-score.toDouble()>=0){
                        requestRedeem(score)
                    }else{
                        val errorText=getString(R.string.redeem_member_info_error)
                        Toast.makeText(this@ScanResultActivity, errorText, Toast.LENGTH_SHORT).show()
                    }
                }?:run {
                    val hintText=getString(R.string.redeem_member_info_hint)
                    Toast.makeText(this@ScanResultActivity, hintText, Toast.LENGTH_SHORT).show()
                }
            }else{
                val hintText=getString(R.string.redeem_member_redeem_score_hint)
                Toast.makeText(this@ScanResultActivity, hintText, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun requestRedeem(score:String){
        val request= RedeemRequest()
        request.exchangeType=0
        request.integral=score
        // This method is only called from inside the memberInfo?.run block, so memberInfo is
        // non-null here.
        request.memberId=memberInfo!!.memberId
        mPresenter.redeem(request)
    }

    override fun showMemberSelection(bean: MemberInfo) {
        this.memberInfo=bean
        tvMemeberName.text=bean.userName
        tvMemeberPhone.text=bean.mobileNumber
        tvMemeberScore.text=bean.integral.trimTrailingZeros()
    }

    override fun showMemberSelectionError(result: String) {
        SimpleDialog.Builder(this,SimpleDialog.DIALOG_TYPE_MESSAGE)
                .setHideCancel(true)
                .setMessage(getString(R.string.redeem_success))
                .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                    // The typed input is ignored; confirming only closes the activity.
                    override fun onConfirm(inputStr: String) {
                        finish()
                    }
                })
                .build()
                .show()
    }

}
