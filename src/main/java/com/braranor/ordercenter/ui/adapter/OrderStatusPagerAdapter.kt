/*
 * Feeds a fragment pager one order list page per status code. Each page is built once at
 * construction and returned by its position, and each title is read from mTitles at the same
 * index.
 */
package com.braranor.ordercenter.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.braranor.ordercenter.ui.aftersale.OrderListFragment

class OrderStatusPagerAdapter(fm: FragmentManager, private val mTitles: Array<String>) : FragmentPagerAdapter(fm) {

    private val fragments = mutableListOf<Fragment>()

    /**
     * Positions 0 to 3 are unsend, send, complete and cancel, so mTitles needs at least four
     * titles in that order.
     */
    init {
        fragments.add(OrderListFragment.newInstance("unsend"))
        fragments.add(OrderListFragment.newInstance("send"))
        fragments.add(OrderListFragment.newInstance("complete"))
        fragments.add(OrderListFragment.newInstance("cancel"))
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
