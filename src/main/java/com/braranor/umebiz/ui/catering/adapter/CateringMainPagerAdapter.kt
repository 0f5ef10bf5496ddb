package com.braranor.umebiz.ui.catering.adapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.braranor.baselibrary.data.event.SwitchTakeOrderEvent
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringDeliveryOrdersFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment
import com.braranor.ordercenter.ui.catering.fragment.CateringOrdersFragment

/**
 * 餐饮主页面ViewPager适配器
 * 支持4个Fragment：点餐、订单、外卖、会员
 */
class CateringMainPagerAdapter(
    private val fm: androidx.fragment.app.FragmentManager,
    private val titles: Array<String>,
    private val cateringTakeOrderFragment: CateringOrderFragment,
    private val cateringOrderListFragment: CateringOrdersFragment,
    private val cateringDeliveryOrderListFragment: CateringDeliveryOrdersFragment,
    private val cateringMemberFragment: CateringMemberFragment,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Page order is take order, orders, delivery, member at positions 0 to 3. The methods below
     * reach the fragment the pager holds at each position, else the constructor fields.
     */
    private val fragments = mutableListOf<Fragment>().apply {
        add(cateringTakeOrderFragment)
        add(cateringOrderListFragment)
        add(cateringDeliveryOrderListFragment)
        add(cateringMemberFragment)
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

    /**
     * Each position returns the same held instance rather than a new one. After a restore the
     * pager keeps its own instances, which the methods below look up by position.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    private inline fun <reified T : Fragment> current(position: Int, held: T): T =
        fm.findFragmentByTag("f${getItemId(position)}") as? T ?: held

    /**
     * 在点餐页面显示指定订单
     */
    fun switchTakeOrder(event: SwitchTakeOrderEvent) {
        // The call goes to the pager's fragment, or to the held one if its page has not been
        // created yet.
        current(0, cateringTakeOrderFragment).showOrder(event.orderId)
    }

    /**
     * 刷新点餐页面订单
     */
    fun refreshOrder() {
        current(0, cateringTakeOrderFragment).refreshOrder()
    }

    /**
     * 获取桌位区域
     */
    fun loadTableAreas() {
        current(0, cateringTakeOrderFragment).getTableAreaList(false)
    }

    /**
     * 恢复开关状态
     */
    fun restoreSwitchStates() {
        current(0, cateringTakeOrderFragment).restoreSwitchStates()
    }

    /**
     * 加载分类
     */
    fun loadCategories() {
        current(0, cateringTakeOrderFragment).loadCategories(false)
    }

    /**
     * 刷新显示所有菜单
     */
    fun refreshShowAllMenu() {
        current(0, cateringTakeOrderFragment).refreshShowAllMenu()
    }

    /**
     * 加载外卖订单
     */
    fun loadTakeOutOrders(position: Int) {
        // This is handled by the order list fragment. setOrderType is the only method here that
        // reaches the delivery fragment.
        current(1, cateringOrderListFragment).refreshTakeoutOrders(position)
    }

    /**
     * 选择订单类型
     */
    fun selectOrderType(position: Int) {
        current(1, cateringOrderListFragment).selectOrderType(position)
    }

    /**
     * 外卖页面：选择订单类型
     */
    fun setOrderType(position: Int) {
        current(2, cateringDeliveryOrderListFragment).setOrderType(position)
    }

    /**
     * 订单列表页面：重置并重新加载
     */
    fun resetAndReload() {
        current(1, cateringOrderListFragment).resetAndReload()
    }
}
