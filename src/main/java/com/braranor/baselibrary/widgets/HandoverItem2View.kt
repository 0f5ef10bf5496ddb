/*
 * Shows a handover entry as three texts: a unit, an amount of money and a label. Values come from
 * HandoverItemView attributes in init or later from the three setters. A null attribute leaves the
 * text from item_handover2 in place. The money is stored and shown as a plain string, with no
 * number formatting.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.braranor.baselibrary.R

/**
 * 交接Item项：单位、金额、标签
 */
class HandoverItem2View @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var unit: String? = null
    private var money: String? = null
    private var lable: String? = null

    init {
        // The three strings are copied into fields, so the array can be recycled before initViews
        // uses them.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HandoverItemView)
        unit = typedArray.getString(R.styleable.HandoverItemView_unit)
        money = typedArray.getString(R.styleable.HandoverItemView_money)
        lable = typedArray.getString(R.styleable.HandoverItemView_lable)
        typedArray.recycle()
        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.item_handover2, this)
        unit?.let {
            findViewById<TextView>(R.id.tvHandoverItemUnit).text = it
        }
        money?.let {
            findViewById<TextView>(R.id.tvHandoverItemMoney).text = it
        }
        lable?.let {
            findViewById<TextView>(R.id.tvHandoverItemLable).text = it
        }

    }

    /**
     * The setters write the TextViews directly; the fields read from the attributes are not
     * updated.
     */
    fun setUnitText(unit: String) {
        findViewById<TextView>(R.id.tvHandoverItemUnit).text = unit
    }

    fun setMoneyText(money: String) {
        findViewById<TextView>(R.id.tvHandoverItemMoney).text = money
    }

    fun setLableText(lable: String) {
        findViewById<TextView>(R.id.tvHandoverItemLable).text = lable
    }
}
