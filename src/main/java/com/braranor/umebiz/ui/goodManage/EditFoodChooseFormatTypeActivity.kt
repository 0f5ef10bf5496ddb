/*
 * Lets the user choose which taste categories (formats) a catering good uses, and for each one
 * which items. Categories come from the presenter and fill the list in showCategories. Tapping a
 * row opens the item screen with a FormatTypeBean carrying any items already chosen. The item
 * screen posts that bean back on EventBus, and applyFormatType merges it into formatTypes and into
 * the row's selected flag. Confirm, or the no-format view, posts a FoodFormatChangeEvent with the
 * good's category list set, then finishes. The EventBus registration in initView is paired with
 * the unregister in onDestroy.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.event.FoodFormatChangeEvent
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ChooseFoodTypeAdapter
import com.braranor.umebiz.ui.goodManage.factory.CategoryListPresenter
import com.braranor.umebiz.ui.goodManage.view.CategoryView

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_manage_food_type.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 菜品管理-规格选择
 */
class EditFoodChooseFormatTypeActivity : BaseMvpActivity<CategoryListPresenter>(), CategoryView {
    /**
     * Builds the component and injects mPresenter. The view is assigned only after injection, so
     * presenter callbacks such as showCategories reach this activity.
     */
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

    private var adapter: ChooseFoodTypeAdapter? = null
    private var goodInfo: CateringGoodInfo? = null
    /**
     * Holds the formats that have at least one item chosen. applyFormatType keeps it in sync, and
     * confirm hands it to the good.
     */
    private val formatTypes: MutableList<FormatTypeBean> = ArrayList()

    override fun initView() {
        // Registering here lets the bean posted by the item screen reach onFormatTypeBeanEvent.
        EventBus.getDefault().register(this)

        initTopBar(rlHeaderMenu)
        // The good being edited is optional. When none is passed, a new CateringGoodInfo is
        // created only when the user confirms.
        if (intent.getSerializableExtra("data") != null) {
            goodInfo = intent.getSerializableExtra("data") as CateringGoodInfo
        }

        btn_to_add_food_type.visibility = View.VISIBLE
        btn_to_add_food_type.setText(R.string.str_confirm)
        tv_no_food_format.visibility = View.VISIBLE
        adapter = ChooseFoodTypeAdapter()
        rv_food_type.layoutManager = LinearLayoutManager(this)
        rv_food_type.adapter = adapter
        // The bean passed on gets id and name from the row, plus any items already stored for that
        // format. That lookup finds a stored entry only if FormatTypeBean equality matches it.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val bean = FormatTypeBean()
            bean.tasteCategoryId = this.adapter!!.data[position].tasteCategoryId
            bean.categoryName = this.adapter!!.data[position].categoryName
            val index = formatTypes.indexOf(bean)
            if (index >= 0) {
                bean.tasteItemList = formatTypes[index].tasteItemList
            }

            startActivity<EditFoodChooseFormatTypeItemActivity>(
                "title" to String.format(getString(R.string.format_type_item_list_title), this.adapter!!.data[position].categoryName),
                "data" to bean
            )

        }
        initListeners()
    }

    fun getFormatTypes(): List<FormatTypeBean> {
        return formatTypes;
    }

    fun initListeners() {

        ivBackImg.setOnClickAction {
            finish()
        }

        tv_no_food_format.setOnClickAction {
            if (goodInfo == null) {
                goodInfo = CateringGoodInfo()
            }

            // Choosing no format stores an empty list rather than leaving the field null.
            goodInfo!!.tasteCategoryList = ArrayList()
            EventBus.getDefault().post(FoodFormatChangeEvent(goodInfo))
            finish()
        }

        btn_to_add_food_type.setOnClickAction {
            if (goodInfo == null) {
                goodInfo = CateringGoodInfo()
            }

            // Assigns the formatTypes list as built by applyFormatType.
            goodInfo!!.tasteCategoryList = formatTypes
            EventBus.getDefault().post(FoodFormatChangeEvent(goodInfo))
            finish()
        }
    }

    /**
     * Runs on the main thread because it changes adapter rows and notifies the view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFormatTypeBeanEvent(formatTypeBean: FormatTypeBean) {
        applyFormatType(formatTypeBean)
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        // The result arrives later through showCategories.
        mPresenter.loadCategories()
    }

    override fun showCategories(list: List<CategoryBean>) {
        // The rows must be loaded first, because applyFormatType looks up rows in adapter data.
        // The good's existing formats are then replayed, so rows already chosen are marked and
        // formatTypes is seeded.
        adapter?.setNewData(list)

        if (goodInfo != null &&
            goodInfo!!.tasteCategoryList != null &&
            goodInfo!!.tasteCategoryList.size > 0
        ) {
            for (bean in goodInfo!!.tasteCategoryList) {
                applyFormatType(bean)
            }
        }
    }

    // Marks the matching category as selected when the format has items and keeps formatTypes in sync
    fun applyFormatType(format: FormatTypeBean?) {
        if (format != null && format.tasteCategoryId != null) {
            val checkBean = CategoryBean()
            checkBean.tasteCategoryId = format.tasteCategoryId
            // The row lookup uses a CategoryBean holding only the id, so it depends on
            // CategoryBean equality. Example: format id 7 with two items matches row 3 and is not
            // yet in formatTypes, so row 3 is selected and the format is appended. Later the same
            // id with an empty list deselects row 3 and removes the format. An id with no loaded
            // row changes nothing.
            val index = adapter!!.data.indexOf(checkBean)
            val index0 = formatTypes.indexOf(format)
            if (index >= 0) {
                if (format.tasteItemList != null && format.tasteItemList.size != 0) {
                    adapter!!.data[index].selected = true
                    if (index0 >= 0) {
                        formatTypes[index0].tasteItemList = format.tasteItemList
                    } else {
                        formatTypes.add(format)
                    }
                } else {
                    adapter!!.data[index].selected = false
                    if (index0 >= 0) {
                        formatTypes.removeAt(index0)
                    }
                }
                adapter?.notifyItemChanged(index)
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before the base teardown, so no further events are delivered to a destroyed
        // activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
