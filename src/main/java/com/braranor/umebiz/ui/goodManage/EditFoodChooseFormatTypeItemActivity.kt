/*
 * Lets the user tick the items of a single taste category. It receives a FormatTypeBean in the
 * "data" extra and asks the presenter for that category's full item list. showFormatType shows the
 * list with items already held in the passed bean preselected. Taps flip a row's selected flag,
 * and the right-hand text selects or clears all rows. Confirm replaces the passed bean's item list
 * with the checked rows and posts the bean on EventBus for the format screen.
 */
package com.braranor.umebiz.ui.goodManage

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ChooseFoodTypeItemAdapter
import com.braranor.umebiz.ui.goodManage.factory.FormatTypeDetailPresenter
import com.braranor.umebiz.ui.goodManage.view.FormatTypeView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_manage_food_type.*

import org.greenrobot.eventbus.EventBus

/**
 * 菜品管理-规格选择
 */
class EditFoodChooseFormatTypeItemActivity : BaseMvpActivity<FormatTypeDetailPresenter>(), FormatTypeView {
    override fun initPresenter() {
        AppComponentImpl
            .provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_food_type
    }

    /**
     * Its tasteItemList holds earlier choices on entry and is replaced with the checked rows on
     * confirm.
     */
    var formatBean: FormatTypeBean? = null
    var adapter: ChooseFoodTypeItemAdapter? = null
    /**
     * Stays null until showFormatType first runs.
     */
    private var selectedBean: FormatTypeBean? = null

    override fun initView() {
        initTopBar(rlHeaderMenu)
        if (intent.getSerializableExtra("data") != null) {
            formatBean = intent.getSerializableExtra("data") as FormatTypeBean
        }

        btn_to_add_food_type.setText(R.string.str_confirm)
        adapter = ChooseFoodTypeItemAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this)
        rv_food_type.adapter = adapter
        // Only the tapped row is flipped and redrawn. The tvRightPad label is left as it is.
        adapter?.setOnItemClickListener { adapter, view, position ->
            this.adapter!!.data[position].selected = !this.adapter!!.data[position].selected

            this.adapter?.notifyItemChanged(position)
        }
        initListeners()
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.select_all)

        if (formatBean != null) {
            // Without a passed bean no request is made, and the list stays empty.
            mPresenter.loadFormatTypeDetail(formatBean!!.tasteCategoryId)
        }
    }

    override fun onResume() {
        super.onResume()

        if (adapter != null && formatBean != null && selectedBean == null) {
            // Requests the detail again on resume until it has been shown once. showFormatType then
            // reapplies the selections held in formatBean.
            mPresenter.loadFormatTypeDetail(formatBean!!.tasteCategoryId)
        }
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }
        tvRightPad.setOnClickAction {
            val list: List<FormatTypeItemBean> = adapter!!.data
            // The mode is chosen from the current label text. Example: while the label reads
            // select_all, a tap sets every row true and switches the label to un_select_all. The
            // next tap clears every row.
            if (tvRightPad.text == getString(R.string.select_all)) {
                for (bean in list) {
                    bean.selected = true
                }
                tvRightPad.text = getString(R.string.un_select_all)
            } else {
                for (bean in list) {
                    bean.selected = false
                }
                tvRightPad.text = getString(R.string.select_all)
            }
            adapter?.notifyDataSetChanged()
        }
        btn_to_add_food_type.setOnClickAction {
            val checkedList: MutableList<FormatTypeItemBean> = ArrayList()
            // Keeps the selected rows in adapter order. The list may be empty, and the format
            // screen then deselects that category.
            val list: List<FormatTypeItemBean> = adapter!!.data
            for (bean in list) {
                if (bean.selected) {
                    checkedList.add(bean)
                }
            }
            formatBean!!.tasteItemList = checkedList
            // The bean keeps its tasteCategoryId, which the format screen uses to find the
            // matching row.
            EventBus.getDefault().post(formatBean!!)
            finish()
        }
    }

    override fun showFormatType(bean: FormatTypeBean) {
        selectedBean = bean
        // Rows come from the response, so earlier choices are matched with indexOf under
        // FormatTypeItemBean equality. formatBean is non-null here because the detail is only
        // requested when it is set. Example: two earlier items, with only one found at index 4,
        // mark row 4 alone.
        adapter!!.setNewData(selectedBean?.tasteItemList)

        if (formatBean!!.tasteItemList != null &&
            formatBean!!.tasteItemList.size > 0
        ) {
            for (item in formatBean!!.tasteItemList) {
                val index = adapter!!.data.indexOf(item)
                if (index >= 0) {
                    adapter!!.data[index].selected = true
                    adapter!!.notifyItemChanged(index)
                }
            }
        }
    }
}
