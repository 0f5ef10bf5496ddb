/*
 * Edits or creates a food format category. initData fills the form from an optional serialized
 * CategoryBean passed as "data". The add button checks the name and count, then builds a
 * TasteCategoryRequest for the presenter. The held category picks the path: with a
 * tasteCategoryId, the request keeps that id and goes to addTasteItem; otherwise it goes to
 * removeTasteItem without an id. The presenter answers through the NamePairView callbacks, and
 * each one shows a toast and closes the screen.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.Gravity
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.TasteCategoryRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.view.NamePairView
import com.braranor.umebiz.ui.goodManage.factory.TasteItemPresenter
import kotlinx.android.synthetic.main.activity_add_food_tast_type.*

class EditFoodFormatTypeActivity : BaseMvpActivity<TasteItemPresenter>(), NamePairView {

    // Set only from the intent extra in initData. Null means the form starts empty and any submit
    // is sent without a category id.
    private var category: CategoryBean? = null

    override fun initPresenter() {
        // Builds the component and injects this activity. The view is assigned only after
        // inject(this), so the injected presenter is the one that receives this activity as its
        // view.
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

    fun initListeners() {
        ivBackImg.setOnClickAction {
            finish()
        }

        btn_add_food_type.setOnClickAction {
            // Whitespace-only names fail here because trim drops every character up to ' '. So "
            // " becomes empty and the please-enter toast is shown.
            if (edit_type_name.text != null && edit_type_name.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                // The length check uses the untrimmed text, so leading and trailing spaces count:
                // a 17-character name shows the length-limit toast.
                if (edit_type_name.text.toString().length in 1..16) {
                    // Counts characters in the count field, with empty giving 0. Fewer than 10
                    // passes, so "123456789" is accepted and "1234567890" shows the too-large
                    // toast.
                    val length: Int =
                            if (edit_type_name2.text != null && edit_type_name2.text.toString().isNotEmpty()) edit_type_name2.text.toString().length else 0
                    if (length < 10) {
                        // An existing category with an id takes this branch, and its id is copied
                        // into the request.
                        if (category != null && category!!.tasteCategoryId != null) {
                            val category = TasteCategoryRequest().apply {
                                tasteCategoryId = this@EditFoodFormatTypeActivity.category!!.tasteCategoryId
                                categoryName = edit_type_name.text.toString()
                                isChoose = if (rb_have_to_check.isChecked) 1 else 0
                                // The multi-select flag follows the parsed count: a count of 3
                                // gives 1, and a count of 1 gives 0.
                                isChooseMulti = if (CommonUtils.parseIntSafe(edit_type_name2.text.toString(),1)>1) 1 else 0
                                tasteNumber = CommonUtils.parseIntSafe(edit_type_name2.text.toString(),1)
                            }
                            mPresenter.addTasteItem(category)
                        } else {
                            // With no held id, the same fields are sent without any
                            // tasteCategoryId.
                            val category = TasteCategoryRequest().apply {
                                categoryName = edit_type_name.text.toString()
                                isChoose = if (rb_have_to_check.isChecked) 1 else 0
                                isChooseMulti = if (CommonUtils.parseIntSafe(edit_type_name2.text.toString(),1)>1) 1 else 0
                                tasteNumber = CommonUtils.parseIntSafe(edit_type_name2.text.toString(),1)
                            }
                            mPresenter.removeTasteItem(category)
                        }
                    } else {
                        Toast.makeText(this, R.string.count_is_too_large, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this, R.string.food_format_length_limit, Toast.LENGTH_SHORT).show()
                }

            } else {
                Toast.makeText(this, R.string.please_enter_food_format_type_name, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")

        // A missing extra leaves category null, so the form keeps its layout defaults. A stored
        // count of zero or less is shown as "1".
        if (intent.getSerializableExtra("data") != null) {
            category = intent.getSerializableExtra("data") as CategoryBean
            if (category != null) {
                edit_type_name.setText(category?.categoryName)
                rb_have_to_check.isChecked = category?.isChoose == 1
                edit_type_name2.setText(if (category?.tasteNumber!! > 0) category?.tasteNumber.toString() else "1")
            }
        }
        // The hint, centring and label are set on every start, whether or not a category was
        // passed.
        edit_type_name.hint = getString(R.string.please_enter_food_format_type_name)
        edit_type_name.gravity = Gravity.CENTER
        tv_title.text = getString(R.string.food_format_type_name)
    }

    override val layoutId: Int get() {
        return R.layout.activity_add_food_tast_type
    }

    // Both callbacks ignore data. They differ only in which success text they show before
    // finishing.
    override fun showTitle(data: String) {
        Toast.makeText(this, R.string.modify_food_format_type_success, Toast.LENGTH_SHORT).show()
        finish()
    }

    override fun showMessage(data: String) {
        Toast.makeText(this, R.string.add_food_format_type_success, Toast.LENGTH_SHORT).show()
        finish()
    }
}
