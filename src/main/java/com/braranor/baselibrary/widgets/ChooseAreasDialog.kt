/*
 * Shows a bottom-anchored, full-width dialog with two linked lists, cities and the areas of the
 * selected city, both filled from CityAreaLoader. Choosing a city swaps the area list to that
 * city's children. Choosing an area, or pressing confirm, passes two strings to the listener: the
 * joined city and area labels, and "cityAreaCode,areaValue". The dialog then closes. The listener
 * can be set any time before a click, since the handlers read it only when they run.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.R
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.utils.CityAreaLoader
import com.braranor.baselibrary.widgets.adapter.TwAreasAdapter
import com.braranor.baselibrary.widgets.adapter.TwCitysAdapter
import kotlinx.android.synthetic.main.dialog_choose_areas.*

class ChooseAreasDialog(context: Context) : BaseFullScreenDialog(context, R.style.BottomDialog) {

    private var onChooseActionListener: OnChooseActionListener? = null
    private lateinit var twCitysAdapter: TwCitysAdapter
    private lateinit var twAreasAdapter: TwAreasAdapter

    init {
        setContentView(R.layout.dialog_choose_areas)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // The width is set to MATCH_PARENT so the sheet spans the screen; the gravity keeps it at
        // the bottom edge.
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = attributes
        window!!.attributes.gravity = Gravity.BOTTOM
        initViews()
    }

    fun setActionListener(onChooseActionListener: OnChooseActionListener) {
        this.onChooseActionListener = onChooseActionListener
    }

    private fun initViews() {
        ivClose.setOnClickAction {
            dismiss()
        }
        btConfirm.setOnClickAction {
            notifyChoose(
                twCitysAdapter.getSelectedLabel() + twAreasAdapter.getSelectedLabel(),
                twCitysAdapter.getSelectedAreaCode() + "," + twAreasAdapter.getSelectedValue()
            )
            dismiss()
        }
        // The loaded list must hold at least one city, since index 0 seeds the header text and the
        // initial area list.
        val dataList = CityAreaLoader.getCityAreas(this.context)
        tvCity.text = dataList[0].label
        twCitysAdapter = TwCitysAdapter()
        twAreasAdapter = TwAreasAdapter()
        twCitysAdapter.setOnItemClickListener { adapter, view, position ->
            twCitysAdapter.setSelectPosition(position)
            // Area selection is reset to index 0 before the new children are loaded, so the old
            // index can't point past a shorter list.
            twAreasAdapter.setSelectPositionWithoutNotify(0)
            twAreasAdapter.setNewData(dataList[position].children)
            tvCity.text = twCitysAdapter.getSelectedLabel()
        }
        // Tapping an area commits the choice at once, exactly like confirm, so no second tap is
        // needed.
        twAreasAdapter.setOnItemClickListener { adapter, view, position ->
            twAreasAdapter.setSelectPosition(position)
            notifyChoose(
                twCitysAdapter.getSelectedLabel() + twAreasAdapter.getSelectedLabel(),
                twCitysAdapter.getSelectedAreaCode() + "," + twAreasAdapter.getSelectedValue()
            )
            dismiss()
        }
        rvCitys.layoutManager = LinearLayoutManager(this.context)
        rvAreas.layoutManager = LinearLayoutManager(this.context)
        rvCitys.adapter = twCitysAdapter
        rvAreas.adapter = twAreasAdapter
        // Initial state shows the first city and its areas, which matches the header set from
        // dataList[0] above.
        twCitysAdapter.setNewData(dataList)
        twAreasAdapter.setNewData(dataList[0].children)
    }

    // Does nothing if no listener was set; the dialog still dismisses in both callers.
    private fun notifyChoose(text: String, areaId: String) {
        onChooseActionListener?.onChoose(text, areaId)
    }

    //定义callback接口
    interface OnChooseActionListener {
        fun onChoose(labelText: String?, areaId: String?)
    }

}
