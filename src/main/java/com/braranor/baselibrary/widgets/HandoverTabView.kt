/*
 * A tab-like compound view showing an order count, an order amount, a label and an icon, all
 * filled from XML attributes during construction. The count and amount are shown with a localized
 * prefix string. The amount goes through CommonUtils.formatCurrency both at inflation and in
 * setMoneyText. Setters update single fields later by looking up each child by id per call.
 * setSelectedState swaps the label colour and replaces the icon with one of two mipmap images, so
 * any tab_icon from XML is lost after the first call.
 */
package com.braranor.baselibrary.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.braranor.baselibrary.R
import com.braranor.baselibrary.utils.CommonUtils

class HandoverTabView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    private var num: String? = null
    private var orderMoney: String? = null
    private var orderLable: String? = null
    private var tabIcon: Drawable? = null

    init {

        val ta = context.obtainStyledAttributes(attrs, R.styleable.HandoverTabView)
        num = ta.getString(R.styleable.HandoverTabView_num)
        orderMoney = ta.getString(R.styleable.HandoverTabView_order_money)
        orderLable = ta.getString(R.styleable.HandoverTabView_order_lable)
        // The icon is kept as a Drawable; null when the attribute is absent.
        tabIcon = ta.getDrawable(R.styleable.HandoverTabView_tab_icon)

        ta.recycle()

        initViews()
    }

    private fun initViews() {
        View.inflate(context, R.layout.handover_tab_view, this)

        num?.also {
            // For num "5" the text becomes the order_count string, then ": 5".
            findViewById<TextView>(R.id.tvAfterReturnNum).text = "${context.getString(R.string.order_count)}: $it"
        }
        orderMoney?.also {
            findViewById<TextView>(R.id.tvAfterReturnMoney).text = "${context.getString(R.string.order_amount_m)} ${CommonUtils.formatCurrency(it.toDouble())}"
        }
        orderLable?.also {
            findViewById<TextView>(R.id.tvAfterReturnLable).text = it
        }
        tabIcon?.also {
            findViewById<ImageView>(R.id.ivAfterReturn).setImageDrawable(it)
        }
    }

    /**
     * Takes an Int rather than the String from XML, but builds the same "prefix: value" text as
     * initViews.
     */
    fun setNumText(num: Int){
        findViewById<TextView>(R.id.tvAfterReturnNum).text = "${context.getString(R.string.order_count)}: $num"
    }

    fun setMoneyText(money: Double){
        findViewById<TextView>(R.id.tvAfterReturnMoney).text = "${context.getString(R.string.order_amount_m)} ${CommonUtils.formatCurrency(money)}"
    }

    fun setLableText(lable: String){
        findViewById<TextView>(R.id.tvAfterReturnLable).text = lable
    }

    fun setLableColor(id: Int){
        findViewById<TextView>(R.id.tvAfterReturnLable).setTextColor(context.resources.getColor(id))
    }

    fun setNumColor(id: Int){
        findViewById<TextView>(R.id.tvAfterReturnNum).setTextColor(context.resources.getColor(id))
    }

    fun setMoneyColor(id: Int){
        findViewById<TextView>(R.id.tvAfterReturnMoney).setTextColor(context.resources.getColor(id))
    }

    /**
     * Only the label colour and the icon change here; the count and amount keep their current
     * colours.
     */
    fun setSelectedState(selected: Boolean){
        if (selected){
            setLableColor(R.color.common_yellow2)
            findViewById<ImageView>(R.id.ivAfterReturn).setImageResource(R.mipmap.selecte_icon)
        }else{
            setLableColor(R.color.text_light_dark)
            findViewById<ImageView>(R.id.ivAfterReturn).setImageResource(R.mipmap.normal_icon)
        }
    }

    /**
     * id is a drawable resource id that replaces this view's whole background.
     */
    fun setBg(id: Int){
        background = resources.getDrawable(id)
    }
}
