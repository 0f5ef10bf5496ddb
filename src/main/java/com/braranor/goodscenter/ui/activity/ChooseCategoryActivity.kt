/*
 * Lets the user pick a category from three linked columns and returns the pick to the caller.
 * initData asks the presenter for the top-level categories, and showChooseCategories puts them in
 * the first column. Tapping a first- or second-column row records that column in selectedLevel and
 * asks the presenter to load the category. showChosenCategory then uses selectedLevel to decide
 * which column receives the returned children. A tap in any column updates selectedCategory, and
 * the header's right button returns it only once something has been picked.
 */
package com.braranor.goodscenter.ui.activity

import com.braranor.goodscenter.injection.component.GoodsCenterComponent
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.goodscenter.R
import com.braranor.goodscenter.convert.service.GoodsServiceCaster
import com.braranor.goodscenter.data.protocol.ChooseCategoryBean
import com.braranor.goodscenter.presenter.ChooseCategoryPresenter
import com.braranor.goodscenter.component.CategoryChooseView
import com.braranor.goodscenter.ui.adapter.ChooseCategoryAdapter
import kotlinx.android.synthetic.main.activity_category_list.*

class ChooseCategoryActivity: BaseMvpActivity<ChooseCategoryPresenter>(), CategoryChooseView {
    override fun initPresenter() {
        GoodsCenterComponent.builder()
            .baseComponent(activityComponent)
            .goodsModule(GoodsServiceCaster())
            .build()
            .inject(this)
        // Must come after inject(this), which is what sets mPresenter.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_category_list
    }

    // One adapter per column. Column one gets its data from showChooseCategories, and columns two
    // and three get theirs from showChosenCategory.
    private lateinit var level1Adapter: ChooseCategoryAdapter
    private lateinit var level2Adapter: ChooseCategoryAdapter
    private lateinit var level3Adapter: ChooseCategoryAdapter

    override fun initView() {
        initTopBar(headerBar)
        rvCategoryOne.layoutManager = LinearLayoutManager(this)
        rvCategoryTwo.layoutManager = LinearLayoutManager(this)
        rvCategoryThree.layoutManager = LinearLayoutManager(this)

        level1Adapter = ChooseCategoryAdapter()
        level2Adapter = ChooseCategoryAdapter()
        level3Adapter = ChooseCategoryAdapter()

        level1Adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                     view: View?, position: Int) {
                // Set before loadCategory because showChosenCategory reads it to pick the target
                // column.
                selectedLevel = 0
                level1Adapter.setSelectedPosition(position)
                mPresenter.loadCategory(level1Adapter.getSelectedCategoryId())
                // Any tapped row, at any level, becomes the value that the header button returns.
                selectedCategory = level1Adapter.getItem(position)
            }
        })

        level2Adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                     view: View?, position: Int) {
                selectedLevel = 1
                level2Adapter.setSelectedPosition(position)
                mPresenter.loadCategory(level2Adapter.getSelectedCategoryId())
                selectedCategory = level2Adapter.getItem(position)
            }
        })
        level3Adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                                     view: View?, position: Int) {
                selectedLevel = 2
                level3Adapter.setSelectedPosition(position)
                // A third-column tap loads nothing, since there is no deeper column to fill.
                selectedCategory = level3Adapter.getItem(position)
            }
        })

        rvCategoryOne.adapter = level1Adapter
        rvCategoryTwo.adapter = level2Adapter
        rvCategoryThree.adapter = level3Adapter

        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener{
            override fun onClick() {
                // With nothing selected yet, the tap is ignored and the screen stays open.
                selectedCategory?.apply {
                    val intent:Intent = Intent()
                    intent.putExtra("KEY_CHOOSED_CATEGORY", this)
                    // Result code under which the caller reads the chosen category
                    setResult(212, intent)
                    finish()
                }
            }

        })
    }

    // Which column was tapped last: 0, 1 or 2. It decides where showChosenCategory puts children.
    private var selectedLevel:Int = 0
    private var selectedCategory:ChooseCategoryBean? = null
    override fun initData() {
        mPresenter.loadChooseCategories()
    }

    // Fills only the first column. The lower columns stay empty until a row is tapped.
    override fun showChooseCategories(categoryList: List<ChooseCategoryBean>) {
        level1Adapter.setCategories(categoryList.toMutableList())
    }

    override fun showChosenCategory(chooseCategoryBean: ChooseCategoryBean) {
        // For example, after a tap on row 3 of the second column, selectedLevel is 1, so only
        // column three is replaced and column two keeps its rows. When selectedLevel is 2, nothing
        // changes.
        if (selectedLevel == 0) {
            level2Adapter.setCategories(chooseCategoryBean.children?.toMutableList())
            // A new first-column pick empties column three so it no longer shows children of an
            // earlier pick. A null children list likewise passes null and empties column two.
            level3Adapter.setCategories(null)
        }else if (selectedLevel == 1) {
            level3Adapter.setCategories(chooseCategoryBean.children?.toMutableList())
        }

    }
}
