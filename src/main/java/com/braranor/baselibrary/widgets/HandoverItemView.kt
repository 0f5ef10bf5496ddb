/*
 * A compound view that inflates a layout with unit, money and label text fields into itself and
 * fills them from XML attributes while it is being built. The init block reads the attributes into
 * fields before initViews runs, so inflation can apply them. Later setters change the text or
 * colour of one field at a time, looking up the child TextView by id on each call.
 * setSelectedState switches all three colours at once between a selected scheme and an unselected
 * one.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.braranor.baselibrary.R

class HandoverItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var unit: String? = null
    private var money: String? = null
    private var lable: String? = null

    init {

        // An attribute left out of the XML comes back null, and its TextView then keeps whatever
        // text the layout gives it.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.HandoverItemView)
        unit = ta.getString(R.styleable.HandoverItemView_unit)
        money = ta.getString(R.styleable.HandoverItemView_money)
        lable = ta.getString(R.styleable.HandoverItemView_lable)

        // Released once the three strings are copied into fields; initViews reads only the fields.
        ta.recycle()

        initViews()
    }

    private fun initViews() {
        // Inflates with this view as parent, so the layout's views become children and the
        // findViewById lookups below resolve against them.
        View.inflate(context, R.layout.item_handover, this)

        unit?.also {
            findViewById<TextView>(R.id.tvHandoverItemUnit).text = it
        }
        money?.also {
            findViewById<TextView>(R.id.tvHandoverItemMoney).text = it
        }
        lable?.also {
            findViewById<TextView>(R.id.tvHandoverItemLable).text = it
        }
    }

    fun setUnitText(unit: String){
        findViewById<TextView>(R.id.tvHandoverItemUnit).text = unit
    }

    fun setMoneyText(money: String){
        findViewById<TextView>(R.id.tvHandoverItemMoney).text = money
    }

    fun setLableText(lable: String){
        findViewById<TextView>(R.id.tvHandoverItemLable).text = lable
    }

    /**
     * id is a colour resource id, not a colour value; it is resolved through the context's
     * resources.
     */
    fun setLableColor(id: Int){
        findViewById<TextView>(R.id.tvHandoverItemLable).setTextColor(context.resources.getColor(id))
    }

    fun setUnitColor(id: Int){
        findViewById<TextView>(R.id.tvHandoverItemUnit).setTextColor(context.resources.getColor(id))
    }

    fun setMoneyColor(id: Int){
        findViewById<TextView>(R.id.tvHandoverItemMoney).setTextColor(context.resources.getColor(id))
    }

    /**
     * Selected turns all three fields common_white; unselected gives the label text_dark and money
     * and unit topbar_text_color.
     */
    fun setSelectedState(selected: Boolean){
        if (selected){
            setLableColor(R.color.common_white)
            setMoneyColor(R.color.common_white)
            setUnitColor(R.color.common_white)
        }else{
            setLableColor(R.color.text_dark)
            setMoneyColor(R.color.topbar_text_color)
            setUnitColor(R.color.topbar_text_color)
        }
    }
}
