/*
 * Serves three fixed fragments to a ViewPager, taking each page title from the array at the same
 * position. The fragments are created by the caller and reused as they are.
 */
package com.braranor.umebiz.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.braranor.goodscenter.ui.fragment.GoodsListFragment
import com.braranor.goodscenter.ui.fragment.HungListFragment
import com.braranor.goodscenter.ui.fragment.QuickCashFragment2

class TabsPagerAdapter(fm: FragmentManager, private val mTitles: Array<String>
                       , private val quickCashFragment: QuickCashFragment2
                       , private val productsListFragment: GoodsListFragment
                       , private val hungListFragment: HungListFragment
) : FragmentPagerAdapter(fm) {

    /**
     * Holds the fragments in page order: quick cash at 0, goods list at 1, hung list at 2.
     */
    private val fragments: MutableList<Fragment> = ArrayList()

    init {
        fragments.add(quickCashFragment)
        fragments.add(productsListFragment)
        fragments.add(hungListFragment)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // mTitles needs at least three entries; a shorter array throws at the missing position.
        return mTitles[position]
    }

    /**
     * This is left empty, so the base adapter never detaches pages that leave the screen. The same
     * fragment instances stay attached.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}

}
