/*
 * Edits or adds one item of a food format type. initData reads a FormatTypeBean from the "data"
 * extra, fills the form from its first tasteItemList entry, and closes the screen if no bean was
 * passed. The submit button checks name, count and price in that order, then builds a
 * TasteCategoryRequest carrying the format type's tasteCategoryId. A non-empty item list sends an
 * edit of the first item to saveTasteCategory. An empty list sends a new item without ids to
 * deleteTasteCategory. Each StringPairView callback shows a toast, sets
 * BaseApplication.context.printCopies to 2 and finishes.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.Gravity
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.TasteCategoryRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.view.StringPairView
import com.braranor.umebiz.ui.goodManage.factory.TasteCategoryPresenter
import kotlinx.android.synthetic.main.activity_add_food_format_type_item.*

class EditFoodFormatTypeItemActivity : BaseMvpActivity<TasteCategoryPresenter>(),StringPairView {

    // Held for the screen's lifetime. Its first tasteItemList entry, if there is one, is the item
    // being edited, and its tasteCategoryId goes into every request.
    private var formatType: FormatTypeBean?=null

    // The presenter is assigned its view only after inject(this) has filled mPresenter, so
    // callbacks come back to this activity.
    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)

        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }
    fun initListeners(){
        ivBackImg.setOnClickAction {
            finish()
        }


        btn_add_food_format_item_type.setOnClickAction {
            // Names made only of characters up to ' ' trim to empty and are rejected with the
            // please-enter-right-name toast.
            if (edit_type_name.text!=null &&edit_type_name.text.toString().trim { it <= ' ' }.isNotEmpty()){
                if(edit_type_name.text.toString().length in 1..16){
                    // The count is limited by how many characters it has, not by its value: up to
                    // 9 characters pass, so "999999999" is allowed.
                    val length:Int = if(edit_count.text!=null&&edit_count.text.toString().isNotEmpty()) edit_count.text.toString().length else 0
                    if (length<10){
                        // An empty price field is read as "0", so a blank price is accepted as
                        // zero rather than rejected.
                        val priceText = if(edit_price.text!=null&&edit_price.text.toString().isNotEmpty()) edit_price.text.toString() else "0"
                        val priceValue = priceText.toDoubleOrNull()
                        // Text that is not a number, such as "1.2.3", shows the enter-price toast.
                        // return@setOnClickAction leaves only the click handler, so no request is
                        // sent.
                        if (priceValue == null) {
                            Toast.makeText(this@EditFoodFormatTypeItemActivity,R.string.please_enter_price,Toast.LENGTH_SHORT).show()
                            return@setOnClickAction
                        }
                        val formattedPrice = CommonUtils.formatOneDecimal(priceValue)
                        // Only the first list entry is used. Both tasteId and tasteItemId receive
                        // that entry's tasteItemId.
                        if(formatType!=null && formatType?.tasteItemList!=null &&formatType?.tasteItemList!!.size>0){
                            //进行编辑 一级产品item
                            val formatTypeBean = TasteCategoryRequest().apply {
                                tasteItemId = formatType!!.tasteItemList[0].tasteItemId
                                tasteId = formatType!!.tasteItemList[0].tasteItemId
                                tasteName = edit_type_name.text.toString()
                                tasteCategoryId = formatType!!.tasteCategoryId
                                price = formattedPrice
                                tasteItemNumber = CommonUtils.parseIntSafe(edit_count.text.toString(),1)
                            }
                            mPresenter.saveTasteCategory(formatTypeBean)
                        }else{
                            // With a null formatType the click does nothing, since initData
                            // already finishes the screen in that case.
                            if(formatType!=null){
                                //无数据 需要新增 二级
                               val tasteCategory = TasteCategoryRequest().apply {
                                   tasteName = edit_type_name.text.toString()
                                   tasteCategoryId =  formatType!!.tasteCategoryId
                                    price = formattedPrice
                                    tasteItemNumber = CommonUtils.parseIntSafe(edit_count.text.toString(),1)
                                }
                                // This request has no tasteItemId or tasteId, only the parent's
                                // tasteCategoryId, the formatted price and the parsed count.
                                mPresenter.deleteTasteCategory(tasteCategory)
                            }
                        }
                    }else{
                        Toast.makeText(this@EditFoodFormatTypeItemActivity,R.string.count_is_too_large,Toast.LENGTH_SHORT).show()
                    }

                }else{
                    Toast.makeText(this@EditFoodFormatTypeItemActivity,R.string.food_format_length_limit,Toast.LENGTH_SHORT).show()
                }
            }else{
                Toast.makeText(this@EditFoodFormatTypeItemActivity,R.string.please_enter_right_name,Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")

        if (intent.getSerializableExtra("data")!=null){
            formatType = intent.getSerializableExtra("data") as FormatTypeBean
            // Only a bean with at least one item fills the form. The price is shown through its
            // toString, and a count of zero or less is shown as "1".
            if (formatType!=null && formatType?.tasteItemList!=null &&formatType?.tasteItemList!!.size>0){
                edit_type_name.setText(formatType?.tasteItemList!![0].tasteName)
                edit_price.setText(formatType?.tasteItemList!![0].price.toString())
                edit_count.setText(if(formatType?.tasteItemList!![0].tasteItemNumber>0) formatType?.tasteItemList!![0].tasteItemNumber.toString() else "1")
            }
        }
        // finish() does not end this method, so the hint and gravity lines below still run after
        // the toast.
        if(formatType==null){
            Toast.makeText(this,R.string.can_not_find_food_format_type,Toast.LENGTH_SHORT).show()
            finish()
        }
        edit_type_name.hint = getString(R.string.please_enter_food_format_type_name)
        edit_type_name.gravity = Gravity.CENTER
        edit_price.setHint(R.string.please_enter_price)
        edit_price.gravity = Gravity.CENTER
        edit_count.gravity = Gravity.CENTER
    }
    override val layoutId: Int get() {
        return R.layout.activity_add_food_format_type_item
    }

    override fun showTitle(data: String) {
        Toast.makeText(this,R.string.modify_success,Toast.LENGTH_SHORT).show()
        // Both callbacks set printCopies to 2 before finishing, whatever data holds. Only the
        // toast text differs between them.
        BaseApplication.context.printCopies = 2
        finish()
    }

    override fun showMessage(data: String) {
        Toast.makeText(this,R.string.add_success,Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 2
        finish()
    }
}
