/*
 * Manages catering discounts in a list with two modes, switched by the adapter's showArrow flag.
 * In browse mode, tapping a row opens EditDiscountActivity with that discount, the bottom button
 * opens it to create one, and swipe-delete removes a single discount. In edit mode, row taps
 * toggle isSelect, the top-right "delete" label sends every selected discountId in one
 * DiscountRequest, and the bottom button returns to browse mode. The list reloads from the
 * presenter on each resume and after each successful submission.
 */
package com.braranor.umebiz.ui.setting

import android.graphics.Color
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.DiscountPresenter
import com.braranor.umebiz.view.CateringDiscountView
import com.braranor.umebiz.ui.adapter.ChooseDiscountAdapter
import kotlinx.android.synthetic.main.activity_printer_ip_list.*
import org.jetbrains.anko.startActivity

class DiscountManagerActivity : BaseMvpActivity<DiscountPresenter>(), CateringDiscountView {
    private var discountAdapter: ChooseDiscountAdapter? = null

    override val layoutId: Int get() = R.layout.activity_printer_ip_list

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule()).build()
                .inject(this)

        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.setBackgroundColor(Color.WHITE)
        discountAdapter = ChooseDiscountAdapter()
        recycler_view.adapter = discountAdapter
        btn_to.setText(R.string.discount_by_self)
        // Starts in browse mode. toggleEditMode depends on this flag matching the labels set here
        // and in initData.
        discountAdapter!!.setShowArrow(false)

        initListeners()
    }

    private fun initListeners() {
        ivBackImg.setOnClickAction { finish() }
        tvRightPad.setOnClickAction {
            // The label's current text decides the action, not the adapter flag: "edit" enters
            // edit mode and "delete" removes the selected rows.
            if (tvRightPad.text == getString(R.string.edit)) {
                toggleEditMode()
            } else if (tvRightPad.text == getString(R.string.delete)) {
                // Selected rows with a null or empty id are skipped. For example, three selected
                // rows where one has no id give a request of two ids.
                val request = ArrayList<String>()
                discountAdapter!!.data.forEach {
                    if (it.isSelect) {
                        if (!it.discountId.isNullOrEmpty()) {
                            request.add(it.discountId)
                        }
                    }
                }

                // When nothing usable is selected, no request is sent.
                if (request.size > 0) {
                    requestDiscountDeletion(request)
                }
            }
        }
        discountAdapter?.setOnItemChildClickListener { _, view, position ->
            discountAdapter!!.closeAllItems()
            when (view.id) {
                R.id.view_delete -> {
                    // Swipe-delete ignores rows that are marked selected.
                    if (discountAdapter?.getItem(position)!!.isSelect) return@setOnItemChildClickListener
                    if (discountAdapter!!.getItem(position) != null && !discountAdapter?.getItem(position)!!.discountId.isNullOrEmpty()) {
                        val request = ArrayList<String>()
                        request.add(discountAdapter?.getItem(position)!!.discountId)
                        requestDiscountDeletion(request)
                    }
                }

                R.id.view_content -> {
                    if (discountAdapter!!.isShowArrow()){
                        // In edit mode, a content tap flips that row's selection and redraws only
                        // that row.
                        discountAdapter?.getItem(position)!!.isSelect = !discountAdapter?.getItem(position)!!.isSelect
                        discountAdapter?.notifyItemChanged(position)
                    }
                    else
                        startActivity<EditDiscountActivity>("title" to getString(R.string.edit_discount), "data" to discountAdapter!!.getItem(position))
                }
            }
        }

        btn_to.setOnClickAction {
            // In edit mode the bottom button reads "finish" and only leaves edit mode; it does not
            // delete anything.
            if (discountAdapter!!.isShowArrow()) {
                toggleEditMode()
            } else {
                startActivity<EditDiscountActivity>("title" to getString(R.string.discount_by_self))
            }
        }
    }

    private fun requestDiscountDeletion(discountIdList: List<String>?) {
        // Both delete paths go through here, so null or empty lists never reach the presenter; the
        // ids are copied into a mutable list for the request.
        if (discountIdList == null || discountIdList.isEmpty()) return

        val request = DiscountRequest()
        request.discountIds = discountIdList.toMutableList()
        mPresenter.submitDiscount(request)
    }

    private fun toggleEditMode() {
        // Flips the mode and redraws every row so each shows or hides its edit state. The labels
        // are then set from the new flag value.
        discountAdapter!!.setShowArrow(!discountAdapter!!.isShowArrow())
        discountAdapter!!.notifyDataSetChanged()
        if (discountAdapter!!.isShowArrow()) {
            tvRightPad.text = getString(R.string.delete)
            btn_to.setText(R.string.finish)
        } else {
            tvRightPad.text = getString(R.string.edit)
            btn_to.setText(R.string.discount_by_self)
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        tvRightPad.text = getString(R.string.edit)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.loadCateringDiscounts()
    }

    /**
     * Called after the delete request succeeds. It confirms with a toast and then reloads the
     * list.
     */
    override fun onDiscountSubmitted() {
        val toast = Toast.makeText(this, R.string.delete_success, Toast.LENGTH_SHORT)
        toast.show()
        BaseApplication.context.printCopies = 4
        mPresenter.loadCateringDiscounts()
    }

    override fun showDiscounts(list: List<CateringDiscountInfo>) {
        // Replaces all rows with the newly loaded items, so any isSelect state comes from those
        // new objects.
        discountAdapter!!.setNewData(list)
    }
}
