/*
 * Lets the user pick message recipients through ChooseManyMemberActivity. The current selection
 * and the all-members flag go out with request 110. A result of 210 replaces both, and the member
 * row then shows either the all-members label or a head count. Clicks from three views go to
 * onClick.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberCenterPresenter
import com.braranor.memberCenter.presenter.view.MemberCenterRouter
import kotlinx.android.synthetic.main.activity_msg_send_all.*
import org.jetbrains.anko.startActivityForResult
import java.io.Serializable

class MsgSendAllActivity : BaseMvpActivity<MemberCenterPresenter>(), View.OnClickListener, MemberCenterRouter {
    /**
     * Replaced wholesale on each 210 result and never appended to, so it always mirrors the
     * picker's last answer.
     */
    private val chosenMembers: MutableList<MemberInfo> = mutableListOf()
    /**
     * When true, the row label ignores how many members the list holds.
     */
    private var selectAll = false
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster()).build().inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_msg_send_all
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        mmvChooseMembers.onClick(this)
        tvMsgTemple.onClick(this)
        btSend.onClick(this)

    }

    override fun initData() {

    }


    override fun onClick(v: View?) {
        when (v?.id) {
            mmvChooseMembers.id -> {
                // mutableListOf creates an ArrayList, so the cast to Serializable holds at
                // runtime.
                startActivityForResult<ChooseManyMemberActivity>(
                    110,
                    "KEY_MEMBERINFO" to chosenMembers as Serializable,
                    "KEY_IS_ALL" to selectAll
                )
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            210 -> {
                // Clearing before addAll keeps earlier picks from building up across repeated
                // choices.
                chosenMembers.clear()
                chosenMembers.addAll((data?.getSerializableExtra("KEY_CHOOSE_MEMBER")) as List<MemberInfo>)
                selectAll = data!!.getBooleanExtra("KEY_IS_ALL", false)
                // For example, selectAll shows the all-members label, three chosen members show
                // "3" followed by ren_m, and an empty non-all result leaves the label unchanged.
                if (selectAll) {
                    mmvChooseMembers.setRightValue(getString(R.string.all_member))
                } else if (chosenMembers.isNotEmpty()) {
                    mmvChooseMembers.setRightValue(chosenMembers.size.toString() + getString(R.string.ren_m))

                }

            }

        }
    }

}
