/*
 * Lets the user pick several members from a searchable list and returns them to the caller. Every
 * search resets to page 1 and asks the presenter for members matching the keyword. showMemberItems
 * then replaces the adapter's rows with the result. Tapping a row flips that member's isSelected
 * flag, while the all-members button flips only allSelected and its own label. Confirm returns the
 * adapter's selected members under "KEY_CHOOSE_MEMBER" and allSelected under "KEY_IS_ALL" with
 * result code 210.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.MemberInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.MemberListInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MemberListPresenter
import com.braranor.memberCenter.presenter.view.MemberListView
import com.braranor.memberCenter.ui.adapter.ChooseManyMemberAdapter
import java.io.Serializable

/**
 * 选择多个成员
 */
class ChooseManyMemberActivity : BaseMvpActivity<MemberListPresenter>(), MemberListView {

    private lateinit var memberAdapter: ChooseManyMemberAdapter
    /**
     * searchMembers sets this to 1 before each search, and nothing in this class advances it.
     */
    private var pageIndex = 1
    /**
     * Toggling this does not change any row's isSelected flag. It is only passed back to the
     * caller as "KEY_IS_ALL".
     */
    private var allSelected = false

    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() = R.layout.activity_choose_many_member

    override fun initView() {
        val header = findViewById<RelativeLayout>(R.id.headerBar)
        ImmersionBar.setTitleBar(this, header)

        val leftMenu = findViewById<ImageView>(R.id.ivLeftMenu)
        leftMenu.setOnClickAction {
            finish()
        }

        memberAdapter = ChooseManyMemberAdapter()
        val memberList = findViewById<RecyclerView>(R.id.rvMemberList)
        memberList.layoutManager = LinearLayoutManager(this)
        memberList.adapter = memberAdapter
        memberAdapter.setOnItemClickListener { _, _, position ->
            (memberAdapter.data[position] as MemberInfo).isSelected = !(memberAdapter.data[position] as MemberInfo).isSelected
            // All rows are redrawn even though only one row changed.
            memberAdapter.notifyDataSetChanged()
        }

        // 搜索
        val etSearch = findViewById<EditText>(R.id.etSearch)
        etSearch.addTextChangedListener(object : SimpleTextWatcher() {

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A search only runs once the text is longer than three characters. For example,
                // "1234" searches, while "123" leaves the current list unchanged.
                if (s != null && s.length > 3)
                    searchMembers(s.toString())
                // Clearing the box reloads the list with an empty keyword, the same request
                // initData makes.
                if (s == null || s.isEmpty())
                    searchMembers("")
            }

        })

        val btAllMembers = findViewById<Button>(R.id.btAllMembers)
        btAllMembers.setOnClickAction {
            allSelected = !allSelected
            btAllMembers.text =
                    if (allSelected) getString(R.string.cancel_all)
                    else getString(R.string.all_select)
        }

        val btConfirm = findViewById<Button>(R.id.btConfirm)
        btConfirm.setOnClickAction {
            submitSelection()
        }
    }

    private fun submitSelection() {
        val data = Intent()
        // Selection state is read from the adapter's rows rather than tracked in this activity.
        val members = memberAdapter.getSelectedMembers()
        data.putExtra("KEY_CHOOSE_MEMBER", members as Serializable)
        data.putExtra("KEY_IS_ALL", allSelected)
        setResult(210, data)
        finish()
    }

    override fun initData() {
        // The first load uses an empty keyword.
        searchMembers("")
    }


    override fun showMemberItems(memberListInfo: MemberListInfo) {
        memberAdapter.setNewData(memberListInfo.memberList)
    }

    override fun showMemberDetail(memberInfo: MemberInfo) {
    }

    private fun searchMembers(keyWords: String) {
        pageIndex = 1
        // Each search requests the first page only.
        mPresenter.loadMembersByMobile(keyWords, pageIndex)
    }

}
