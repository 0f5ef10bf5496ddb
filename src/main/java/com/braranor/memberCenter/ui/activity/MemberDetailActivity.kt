/*
 * Shows one member's profile and routes to that member's recharge records, consumption records or
 * edit screen. initView reads the member id from the launching intent and wires four click
 * targets. initData asks the presenter to load the member, and the presenter answers through
 * showMemberProfile. That callback stores memberInfo, which the edit button needs before it will
 * open anything. Result codes from child screens either trigger a reload or pass a close-up signal
 * back to this screen's caller.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.binding.trimTrailingZeros
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberPresenter
import com.braranor.memberCenter.presenter.view.MemberInfoView
import kotlinx.android.synthetic.main.activity_member_detail.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.io.Serializable

class MemberDetailActivity : BaseMvpActivity<MemberPresenter>(), View.OnClickListener,
    MemberInfoView {

    /**
     * Holds the id read from "KEY_MEMBER_ID"; the same value goes to loadMemberByMobile and to
     * both record screens.
     */
    private var memberId = ""

    /**
     * Set only in showMemberProfile, so it stays uninitialized until the presenter has answered at
     * least once.
     */
    private lateinit var memberInfo: MemberInfo

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster()).build().inject(this)
        // Gives the presenter this activity as its view, so it can call showMemberProfile.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_member_detail
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        // Read here so initData, the reload in onActivityResult and the click handlers all share
        // one id.
        memberId = intent.getStringExtra("KEY_MEMBER_ID")
        mLeftIv.onClick(this)
        mRightIv.onClick(this)
        mmvTotalRechargeAmount.onClick(this)
        mmvOrderConsumeRecode.onClick(this)
    }

    override fun initData() {
        mPresenter.loadMemberByMobile(memberId)
    }

    override fun onClick(v: View?) {
        // Handles only the four views wired in initView; any other id falls through and does
        // nothing.
        when (v?.id) {
            mLeftIv.id -> {
                finish()
            }

            mmvTotalRechargeAmount.id -> {
                startActivity<RechargeRecordActivity>(
                    "KEY_MEMBER_ID" to memberId
                )
            }

            mmvOrderConsumeRecode.id -> {
                startActivity<OrderConsumeRecordActivity>(
                    "KEY_MEMBER_ID" to memberId
                )
            }

            mRightIv.id -> {
                // Ignores taps that come before the profile has loaded; without this check,
                // reading memberInfo would throw UninitializedPropertyAccessException.
                if (::memberInfo.isInitialized) {
                    startActivityForResult<ModifyMemberActivity>(
                        121,
                        "KEY_MEMBERINFO" to memberInfo as Serializable
                    )
                }
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Branches on the result code alone, without checking the request code, so any child
        // screen returning 220 or 221 has the same effect.
        when (resultCode) {
            220 -> {
                // 220 reloads the profile so the edited values replace the ones on screen.
                mPresenter.loadMemberByMobile(memberId)
            }

            221 -> {
                // 221 passes the same code on to whoever started this screen, then closes it.
                setResult(221)
                finish()
            }
        }

    }


    override fun showMemberProfile(memberInfo: MemberInfo) {
        // Stored so a later tap on mRightIv sends the newest profile to ModifyMemberActivity.
        this.memberInfo = memberInfo
        tvMemberName.text = memberInfo.userName
        tvMemberTel.text = memberInfo.mobileNumber
        tvMemberGrade.text = memberInfo.memberGrade?.gradeName.toString()
        tvConsumeCount.text =
            String.format(getString(R.string.consume_count, memberInfo.consumeFrequency))
        tvIntegral.text = memberInfo.integral.trimTrailingZeros().toString()
        tvCoupon.text = memberInfo.usableCouponQuantity.toString()
        tvBalance.text = memberInfo.balance.trimTrailingZeros()
        mmvTotalRechargeAmount.setRightValue(memberInfo.rechargeAmount.formatTwdRounded())
        mmvTotalConsumeAmount.setRightTvValue(memberInfo.consumeAmount.formatTwdRounded())
        cmvRegisterTime.setRightValue(memberInfo.createTime)
    }


}
