package com.braranor.umebiz.ui.goodManage.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The list of package groups on the set-meal edit screen (view_food_package): one row per group,
 * with its name, how many dishes the guest picks, the dishes chosen so far, a delete icon and a
 * row that opens the dish picker.
 */
class PackageItemListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val itemAdapter = object : WrapperQuickAdapter<PackageItemBean, BaseViewHolder>(R.layout.item_package_item) {
        override fun convert(holder: BaseViewHolder, item: PackageItemBean) {
            holder.setText(R.id.tv_package_content, item.packageContent ?: "")
            holder.setText(R.id.tv_package_quantity, item.optionalQuantity.toString())
            holder.setText(R.id.tv_package_detail,
                item.packageDetails.orEmpty().joinToString(", ") { it.productName ?: "" })
            holder.addOnClickListener(R.id.iv_delete)
            holder.addOnClickListener(R.id.view_choose_package_detail)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context)
        adapter = itemAdapter
    }

    /** Every group currently in the list, in display order. */
    val packageItemList: List<PackageItemBean>
        get() = itemAdapter.data

    /** Replaces all groups. */
    var newData: List<PackageItemBean>?
        get() = itemAdapter.data
        set(value) = itemAdapter.setNewData(value?.toMutableList())

    fun setOnItemChildClickListener(listener: BaseQuickAdapter.OnItemChildClickListener) {
        itemAdapter.onItemChildClickListener = listener
    }

    fun getItem(position: Int): PackageItemBean = itemAdapter.data[position]

    fun addItem(item: PackageItemBean) {
        itemAdapter.addData(item)
    }

    fun removeItem(position: Int) {
        itemAdapter.remove(position)
    }

    /** Remembers the row index on the group, so the picker's result finds its way back. */
    fun selectItem(position: Int) {
        getItem(position).position = position
    }

    fun refreshItem(position: Int) {
        itemAdapter.notifyItemChanged(position)
    }
}
