/*
 * Feeds a fragment pager one after-sale order list page per status code. Each page is built once
 * at construction and returned by its position, and each title is read from mTitles at the same
 * index.
 */
package com.braranor.ordercenter.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.braranor.ordercenter.ui.aftersale.AfterSaleOrderListFragment

class AfterSaleStatusPagerAdapter(fm: FragmentManager, private val mTitles: Array<String>) : FragmentPagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Insertion order fixes positions 0 to 3, so mTitles must hold at least four titles in this
     * same order.
     */
    init {
        fragments.add(AfterSaleOrderListFragment.newInstance("apply"))
        fragments.add(AfterSaleOrderListFragment.newInstance("agree"))
        fragments.add(AfterSaleOrderListFragment.newInstance("refund"))
        fragments.add(AfterSaleOrderListFragment.newInstance("refused"))
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }
}
