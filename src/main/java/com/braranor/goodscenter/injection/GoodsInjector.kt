/*
 * Declares which goods screens can receive injected dependencies. There is one inject overload per
 * fragment or activity. An implementation fills the target's dependencies when the screen passes
 * itself in. The compiler picks the overload from the argument's declared type.
 */
package com.braranor.goodscenter.injection

import com.braranor.goodscenter.ui.activity.AddProductActivity
import com.braranor.goodscenter.ui.activity.AddTempleProductActivity
import com.braranor.goodscenter.ui.activity.CartActivity
import com.braranor.goodscenter.ui.activity.ChooseCategoryActivity
import com.braranor.goodscenter.ui.activity.ChooseProductsActivity
import com.braranor.goodscenter.ui.activity.ManageBrandActivity
import com.braranor.goodscenter.ui.activity.ManageClassActivity
import com.braranor.goodscenter.ui.activity.ManageUnitActivity
import com.braranor.goodscenter.ui.activity.NewStoreProductActivity
import com.braranor.goodscenter.ui.activity.ScanProductToCartActivity
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity
import com.braranor.goodscenter.ui.activity.StoreProductActivity
import com.braranor.goodscenter.ui.fragment.PosProductsFragment
import com.braranor.goodscenter.ui.fragment.QuickCashFragment
import com.braranor.goodscenter.ui.fragment.GoodsListFragment

/**
 * A call with a reference typed only as Fragment or Activity does not compile, since no overload
 * takes those types. Each screen must pass itself as its concrete class.
 */
interface GoodsInjector {
    fun inject(target: QuickCashFragment)
    fun inject(target: GoodsListFragment)
    fun inject(target: ChooseCategoryActivity)
    fun inject(target: ChooseProductsActivity)
    fun inject(target: PosProductsFragment)

    /**
     * A new screen needs its own overload here before it can call inject.
     */
    fun inject(target: CartActivity)
    fun inject(target: StoreProductActivity)
    fun inject(target: AddTempleProductActivity)
    fun inject(target: NewStoreProductActivity)
    fun inject(target: AddProductActivity)
    fun inject(target: ManageClassActivity)
    fun inject(target: ManageUnitActivity)
    fun inject(target: ManageBrandActivity)
    fun inject(target: SelectPayTypeActivity)
    fun inject(target: ScanProductToCartActivity)
}
