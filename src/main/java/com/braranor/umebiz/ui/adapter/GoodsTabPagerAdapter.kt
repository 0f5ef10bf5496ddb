/*
 * Shows three caller-supplied fragments as pages of a FragmentPagerAdapter, always returning those
 * same instances. The titles array gives each page its title by position. destroyItem is
 * overridden to do nothing.
 */
package com.braranor.umebiz.ui.adapter

import android.view.ViewGroup

import androidx.fragment.app.FragmentPagerAdapter

import com.braranor.goodscenter.ui.fragment.PosProductsFragment
import com.braranor.goodscenter.ui.fragment.QuickCashFragment
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment

/**
 * 商品Tab页面适配器
 */
class GoodsTabPagerAdapter(
    fm: androidx.fragment.app.FragmentManager,
    private val titles: Array<String>,
    private val quickCashFragment: QuickCashFragment,
    private val posProductsListFragment: PosProductsFragment,
    private val cateringMemberFragment: CateringMemberFragment
) : FragmentPagerAdapter(fm) {

    /**
     * The order here fixes the positions: 0 is quick cash, 1 is the product list and 2 is the
     * member page.
     */
    private val fragments = mutableListOf<androidx.fragment.app.Fragment>().apply {
        add(quickCashFragment)
        add(posProductsListFragment)
        add(cateringMemberFragment)
    }

    override fun getItem(position: Int) = fragments[position]
    
    override fun getCount() = fragments.size
    
    /**
     * titles must have at least three entries, or this throws for a missing position.
     */
    override fun getPageTitle(position: Int) = titles[position]

    /**
     * The empty body skips the superclass detach, so pages leaving the pager's window keep their
     * fragment state.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // 不销毁Fragment，保持状态
    }
}
