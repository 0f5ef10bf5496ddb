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
    fm: androidx.fragment.app.FragmentManager,
    private val titles: Array<String>,
    private val cateringTakeOrderFragment: CateringOrderFragment,
    private val cateringOrderListFragment: CateringOrdersFragment,
    private val cateringDeliveryOrderListFragment: CateringDeliveryOrdersFragment,
    private val cateringMemberFragment: CateringMemberFragment,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fm, lifecycle) {

    /**
     * Page order is take order, orders, delivery, member at positions 0 to 3. The methods below
     * reach these same instances through the constructor fields.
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
     * Each position always returns the same held instance rather than a new one, so the pager
     * shows the objects the methods below act on.
     */
    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * 在点餐页面显示指定订单
     */
    fun switchTakeOrder(event: SwitchTakeOrderEvent) {
        // The call goes straight to the held fragment whether or not its page has been created
        // yet.
        cateringTakeOrderFragment.showOrder(event.orderId)
    }

    /**
     * 刷新点餐页面订单
     */
    fun refreshOrder() {
        cateringTakeOrderFragment.refreshOrder()
    }

    /**
     * 获取桌位区域
     */
    fun loadTableAreas() {
        cateringTakeOrderFragment.getTableAreaList(false)
    }

    /**
     * 恢复开关状态
     */
    fun restoreSwitchStates() {
        cateringTakeOrderFragment.restoreSwitchStates()
    }

    /**
     * 加载分类
     */
    fun loadCategories() {
        cateringTakeOrderFragment.loadCategories(false)
    }

    /**
     * 刷新显示所有菜单
     */
    fun refreshShowAllMenu() {
        cateringTakeOrderFragment.refreshShowAllMenu()
    }

    /**
     * 加载外卖订单
     */
    fun loadTakeOutOrders(position: Int) {
        // This is handled by the order list fragment. setOrderType is the only method here that
        // reaches the delivery fragment.
        cateringOrderListFragment.refreshTakeoutOrders(position)
    }

    /**
     * 选择订单类型
     */
    fun selectOrderType(position: Int) {
        cateringOrderListFragment.selectOrderType(position)
    }

    /**
     * 外卖页面：选择订单类型
     */
    fun setOrderType(position: Int) {
        cateringDeliveryOrderListFragment.setOrderType(position)
    }

    /**
     * 订单列表页面：重置并重新加载
     */
    fun resetAndReload() {
        cateringOrderListFragment.resetAndReload()
    }
}
