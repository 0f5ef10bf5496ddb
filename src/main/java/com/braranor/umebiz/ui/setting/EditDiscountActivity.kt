/*
 * Screen for creating or editing a catering discount, either a fixed amount or a percentage. An
 * existing discount may arrive as the serializable intent extra "data"; initView copies it into
 * the form, and the radio listeners keep the sign label, the visible input rows and discountType
 * in step with the choices. On save the form is checked and written back into discountInfo, or
 * into a new one when none was passed. sendDiscountRequest then builds a DiscountRequest and asks
 * the presenter to create or update it. When onDiscountChanged runs, the screen shows a toast,
 * sets printCopies to 4 and closes.
 */
package com.braranor.umebiz.ui.setting

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CateringDiscountInfo
import com.braranor.baselibrary.data.protocol.DiscountRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.DiscountEditPresenter
import com.braranor.umebiz.view.LoadingView
import kotlin.math.abs

class EditDiscountActivity : BaseMvpActivity<DiscountEditPresenter>(),LoadingView {

    private var discountInfo:CateringDiscountInfo ?=null
    private var modified =false
    /**
     * 2 means a fixed amount and 1 a percentage, as the cb_discount_price listener sets it; a new
     * discount starts as a fixed amount.
     */
    private var discountType =2

    override val layoutId: Int get() {
        return R.layout.activity_add_discount
    }

    override fun initPresenter() {
        AppComponentImpl.provideBuilder()
            .baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build().inject(this)
        // Gives the injected presenter this activity as its view.
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(findViewById(R.id.rlHeaderMenu))
        initMonitor()
        if(intent.getSerializableExtra("data")!=null) {
            discountInfo =  intent.getSerializableExtra("data") as CateringDiscountInfo
        }
        // When cb_discount is checked the amount is shown as a reduction ("-"); when unchecked it
        // is shown as a surcharge ("+").
        findViewById<RadioButton>(R.id.cb_discount).setOnCheckedChangeListener { _, b ->
            val symbol =findViewById<TextView>(R.id.tv_modify_symbol)
            if (b){
                symbol.text ="-"
            }else{
                symbol.text ="+"
            }
            modified =true
        }
        // Price mode shows both amount rows and hides the percent row; percent mode does the
        // reverse.
        findViewById<RadioButton>(R.id.cb_discount_price).setOnCheckedChangeListener { _, b ->
            findViewById<LinearLayout>(R.id.view_modify_price).visibility = if(b) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.view_modify_price1).visibility = if(b) View.VISIBLE else View.GONE
            findViewById<LinearLayout>(R.id.view_modify_percent).visibility = if(b) View.GONE else View.VISIBLE
            discountType = if(b) 2 else 1
        }
        // The listeners are registered before this block, so the isChecked assignments below also
        // fire them and update the sign label, the visible rows and discountType. Example: an
        // amount of -5.0 fills the field with its absolute value, checks cb_discount and shows
        // "-". An amount of 0 also counts as a discount. discountAmount and discountType must be
        // non-null here, or the !! operators throw.
        if(discountInfo!=null){
            findViewById<EditText>(R.id.edit_discount_name).setText(discountInfo!!.discountName)
            findViewById<EditText>(R.id.edit_modify_del_price).setText(CommonUtils.formatOneDecimal(abs(discountInfo!!.discountAmount!!)))
            findViewById<EditText>(R.id.edit_modify_percent).setText(discountInfo!!.discountPercentage.toString())
            findViewById<RadioButton>(R.id.cb_discount).isChecked = discountInfo!!.discountAmount!! <= 0
            findViewById<RadioButton>(R.id.cb_add_price).isChecked = discountInfo!!.discountAmount!! > 0
            findViewById<RadioButton>(R.id.cb_discount_price).isChecked = discountInfo!!.discountType ==2
            findViewById<RadioButton>(R.id.cb_discount_percent).isChecked = discountInfo!!.discountType ==1
            // Sets the type from the stored value even if the listener has already set it.
            discountType = discountInfo!!.discountType!!
            if(discountInfo?.isDiscountSrv==1){
                findViewById<RadioButton>(R.id.cb_discount_1).isChecked = true
                findViewById<RadioButton>(R.id.cb_no_discount).isChecked =false
            }else{
                findViewById<RadioButton>(R.id.cb_discount_1).isChecked = false
                findViewById<RadioButton>(R.id.cb_no_discount).isChecked =true
            }
        }
    }

    private fun initMonitor() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction{
            finish()
        }
        findViewById<Button>(R.id.btn_save).setOnClickAction {
            // The name must not be blank and may be at most 6 characters long
            if (findViewById<EditText>(R.id.edit_discount_name).text == null || findViewById<EditText>(R.id.edit_discount_name).text.toString().trim { it <= ' ' }.isEmpty() || findViewById<EditText>(R.id.edit_discount_name).text.toString().length > 6) {
                Toast.makeText(this, getString(R.string.pealse_enter_discount_name), Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // A newly built object has no discountId, so sendDiscountRequest creates the discount
            // instead of updating one.
            if (discountInfo == null) discountInfo = CateringDiscountInfo()
            val percent = findViewById<EditText>(R.id.edit_modify_percent).text.toString()
            val priceStr = findViewById<EditText>(R.id.edit_modify_del_price).text.toString()
            // Only the field for the active mode is checked and written. The value of the other
            // mode stays as it was in discountInfo.
            if (discountType == 1) {
                if (percent.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_input_discount_value), Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                discountInfo!!.discountPercentage = percent.toDouble()
            } else {
                if (priceStr.isEmpty()) {
                    Toast.makeText(this, getString(R.string.pls_input_del_value), Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                var price = priceStr.toDouble()
                // A discount is stored as a negative amount, a surcharge as a positive one
                if (findViewById<RadioButton>(R.id.cb_discount).isChecked) {
                    // Example: entering 3 with cb_discount checked stores -3.0; with cb_add_price
                    // checked it stores 3.0.
                    price = -price
                }
                discountInfo!!.discountAmount = price
            }
            discountInfo!!.discountName = findViewById<EditText>(R.id.edit_discount_name).text.toString()
            discountInfo!!.discountType = discountType
            discountInfo!!.isDiscountSrv = if (findViewById<RadioButton>(R.id.cb_discount_1).isChecked) 1 else 0
            sendDiscountRequest(discountInfo!!)

        }
    }

    /**
     * Copies the edited fields into a DiscountRequest, passing the amount through
     * formatOneDecimal. A missing or empty discountId selects create; otherwise the id is sent
     * with an update.
     */
    private fun sendDiscountRequest(item: CateringDiscountInfo) {
        val request = DiscountRequest()
        request.discountName = item.discountName
        request.discountAmount = CommonUtils.formatOneDecimal(item.discountAmount)
        request.discountPercentage = item.discountPercentage
        request.discountType = item.discountType
        request.isDiscountSrv = item.isDiscountSrv
        if (item.discountId.isNullOrEmpty()){
            mPresenter.createDiscount(request)
        }else{
            request.discountId = item.discountId
            mPresenter.updateDiscount(request)
        }
    }

    override fun initData() {
        super.initData()
        // The header title comes from the intent extra "title".
        findViewById<TextView>(R.id.tvTitlePad).text =intent.getStringExtra("title")
    }
    /**
     * Runs once a create or update has been reported as saved.
     */
    override fun onDiscountChanged() {
        Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 4
        this.finish()
    }
}
