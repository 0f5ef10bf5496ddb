/*
 * Shows an editable list of PackageItemBean groups in a vertical RecyclerView and treats the beans
 * as the only store: typed names go straight onto them, and callers read them back through
 * packageItemList. Taps on a row's delete icon or picker row go to the listener set with
 * setOnItemChildClickListener. The caller then changes the list through addItem, removeItem,
 * selectItem and refreshItem.
 */
package com.braranor.umebiz.ui.goodManage.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The list of package groups on the set-meal edit screen (view_food_package): one row per group,
 * with its name (typed in the row), how many dishes the guest picks, the dishes chosen so far, a delete icon and a
 * row that opens the dish picker.
 */
class PackageItemListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private val itemAdapter = object : WrapperQuickAdapter<PackageItemBean, BaseViewHolder>(R.layout.item_package_item) {
        override fun convert(holder: BaseViewHolder, item: PackageItemBean) {
            // the group's name is typed in its row and kept on the group
            val name = holder.getView<EditText>(R.id.tv_package_content)
            (name.tag as? TextWatcher)?.let { name.removeTextChangedListener(it) }
            // The previous watcher is detached first, so this setText does not write the new text
            // into the group that the recycled row showed before.
            name.setText(item.packageContent ?: "")
            // A new watcher is made on every bind and captures this item, so edits land on the
            // group now shown in the row.
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    item.packageContent = s?.toString()
                }
            }
            name.addTextChangedListener(watcher)
            // Kept in the view's tag so that the next bind of this recycled row can find the
            // watcher and remove it.
            name.tag = watcher
            holder.setText(R.id.tv_package_quantity, item.optionalQuantity.toString())
            // Dish names are joined with a comma and a space, and a missing name leaves an empty
            // slot: Rice, null, Soup shows as Rice, , Soup.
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

    /**
     * Later groups move up one index, and positions stored earlier by selectItem are not changed.
     */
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
