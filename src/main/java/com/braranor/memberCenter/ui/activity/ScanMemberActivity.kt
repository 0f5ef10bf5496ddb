/*
 * Offers two ways to identify a member. A camera scan, driven by BaseScanActivity, delivers the
 * decoded code to handleScanResult. A typed bar code sent with the confirm button asks the
 * presenter for the member and ends in showMemberSummary. Each path finishes the activity with its
 * own result code and extra key: the raw code under KEY_SCAN_RESULT with 215, or the MemberInfo
 * under KEY_SCAN_RESULT2 with 230. The caller must therefore tell the two results apart by result
 * code.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import cn.simonlee.xcodescanner.view.AdjustTextureView
import cn.simonlee.xcodescanner.view.ScannerFrameView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseScanActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberInfoPresenter
import com.braranor.memberCenter.presenter.view.MemberSummaryView
import kotlinx.android.synthetic.main.activity_scan_member.*

class ScanMemberActivity : BaseScanActivity<MemberInfoPresenter>(), View.OnClickListener, MemberSummaryView {

    override fun initParams() {
        DaggerMemberCenterComponent
                .builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        // mPresenter is only set by the inject call above, so the view is attached after it.
        mPresenter.view = this
    }

    override fun initViews() {
        ImmersionBar.setTitleBar(this,headerBar)
        // The activity handles the confirm button itself through its onClick.
        btConfirm.onClick(this as View.OnClickListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_member
    }

    override fun showMemberSummary(memberInfo: MemberInfo) {
        val intent= Intent()
        intent.putExtra("KEY_SCAN_RESULT2",memberInfo)
        setResult(230,intent)
        finish()
    }

    override fun getCameraView(): AdjustTextureView {
        return textureView
    }

    override fun getFrameView(): ScannerFrameView {
        return scannerFrame
    }

    override fun handleScanResult(scanCode: String) {
        // Scanning is paused before the code is returned and the activity closes.
        pauseScan()
        val intent=Intent()
        intent.putExtra("KEY_SCAN_RESULT",scanCode)
        setResult(215,intent)
        finish()
    }

    override fun onClick(v: View) {
        var code=etBarCode.text.toString()
        // Empty input is ignored with no message, so no lookup is sent.
        if (code.isEmpty()){
            return
        }
        mPresenter.loadMemberInfo(code)
    }
}
