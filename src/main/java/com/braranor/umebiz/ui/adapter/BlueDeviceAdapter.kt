/*
 * Lists Bluetooth devices by name and highlights at most one row, the one whose layout position
 * equals the stored selected index, with -1 meaning none. Changing the index redraws every row,
 * and getSelectedDevice reads the device back from the adapter's data at that same index.
 */
package com.braranor.umebiz.ui.adapter

import android.bluetooth.BluetoothDevice
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.widgets.BaseRecyclerHolder
import com.braranor.baselibrary.widgets.adapter.WrapperQuickAdapter
import com.braranor.umebiz.R

class BlueDeviceAdapter : WrapperQuickAdapter<BluetoothDevice, BaseViewHolder>(R.layout.item_blue_device) {

    private var selectedPosition = -1

    public override fun convert(holder: BaseViewHolder, o: BluetoothDevice) {
        bindDeviceItem(holder as BaseRecyclerHolder, o)
    }

    /**
     * 更新选中下标位置
     */
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // Rebinding every row lets the previously highlighted row clear its selected state as
        // well.
        notifyDataSetChanged()
    }

    /**
     * 获取选中的数据
     */
    fun getSelectedDevice(): BluetoothDevice? {
        return if (selectedPosition == -1) {
            null
        } else {
            // The stored index must still be within the current data list when this is called.
            data[selectedPosition] as BluetoothDevice
        }
    }

    protected fun bindDeviceItem(helper: BaseRecyclerHolder, item: BluetoothDevice) {
        val layoutSearch = helper.itemView.findViewById<LinearLayout>(R.id.llBlueItem)
        layoutSearch.isSelected = helper.layoutPosition == selectedPosition
        helper.setText(R.id.tvBlueDeviceName, item.name)
    }

}
