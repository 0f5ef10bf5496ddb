/*
 * Shows a member's consumption records in a vertical list for the member whose id arrives in the
 * intent under "KEY_MEMBER_ID". Injection supplies the ShopPresenter and attaches this activity as
 * its view. initView then reads the id and attaches the record adapter. All views are read through
 * findView, which caches lookups by id.
 */
package com.braranor.memberCenter.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBar
import com.braranor.memberCenter.R
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.ShopPresenter
import com.braranor.memberCenter.presenter.view.MemberCenterApi
import com.braranor.memberCenter.ui.adapter.ConsumeRecordAdapter

class ConsumeRecordActivity : BaseMvpActivity<ShopPresenter>(), MemberCenterApi {
    override fun initPresenter() {
        DaggerMemberCenterComponent
                .builder()
                .appComponent(activityComponent)
                .memberModule(MemberServiceCaster())
                .build()
                .inject(this)
        // The mPresenter is set by injection, so it gets its view only after inject completes.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_consume_recode
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, findView(R.id.headerBar) as HeaderBar?)
        // The !! throws if the extra is absent, so the starting screen must always pass the member
        // id.
        memberId = intent.getStringExtra("KEY_MEMBER_ID")!!
        consumeRecordAdapter = ConsumeRecordAdapter()
        (findView(R.id.rvRecode) as RecyclerView).layoutManager = LinearLayoutManager(this)
        (findView(R.id.rvRecode) as RecyclerView).adapter = consumeRecordAdapter
    }

    private var viewCache: HashMap<Int, View?>? = null

    // Looks up views by id once and keeps them for later calls
    fun findView(id: Int): View? {
        // The cache is created lazily on the first lookup, and ids that resolve to null are looked
        // up again each time.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    private lateinit var consumeRecordAdapter: ConsumeRecordAdapter

    /**
     * Empty until initView copies the id from the intent.
     */
    private var memberId = ""

}
