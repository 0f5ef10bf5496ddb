/*
 * Creates a goods category, or renames one passed in the "data" extra. The name goes to the
 * presenter as a CategoryRequest, either an update or an add. The presenter then answers through
 * showToast. After a rename the screen closes. After a new category, a dialog offers the printer
 * location settings, and either choice closes the screen.
 */
package com.braranor.umebiz.ui.goodManage

import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.CategoryBean
import com.braranor.baselibrary.data.protocol.CategoryRequest
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.factory.CategoryEditPresenter
import com.braranor.umebiz.ui.goodManage.view.MessageView
import com.braranor.umebiz.ui.setting.PrinterLocationSettingActivity
import kotlinx.android.synthetic.main.activity_add_food_type.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class EditFoodTypeActivity : BaseMvpActivity<CategoryEditPresenter>(), MessageView {
    override val layoutId: Int get() = R.layout.activity_add_food_type

    /**
     * Filled from the "data" extra, and null when creating. Whether it is set, not whether it has
     * an id, decides the message in showToast.
     */
    private var editingCategory: CategoryBean? = null
    override fun initPresenter() {
        AppComponentImpl
                .provideBuilder()
                .baseModule(activityComponent)
                .appModule(RetailServiceModule())
                .build()
                .inject(this)
        mPresenter.view = this
    }

    /** 初始化View */
    override fun initView() {
        initTopBar(rlHeaderMenu)
        initListeners()
    }

    override fun initData() {
        super.initData()
        tvTitlePad.text = intent.getStringExtra("title")
        if (intent.getSerializableExtra("data") != null) {
            editingCategory = intent.getSerializableExtra("data") as CategoryBean
            if (editingCategory != null) {
                edit_type_name.setText(editingCategory!!.categoryName)
            }
        }
    }

    private fun initListeners() {
        ivBackImg.onClick {
            finish()
        }
        btn_add_food_type.onClick {
            // The predicate trim strips spaces and control characters, so a name of only
            // whitespace is rejected. The text sent is untrimmed, so " Soup " goes out with its
            // spaces.
            if (edit_type_name.text != null && edit_type_name.text.toString().trim { it <= ' ' }.isNotEmpty()) {
                val name = edit_type_name.text.toString()
                if (editingCategory != null) {
                    // A passed-in category without a categoryId is sent through addCategory, just
                    // like a new one.
                    if (editingCategory!!.categoryId != null) {
                        val request = CategoryRequest()
                        request.categoryId = editingCategory!!.categoryId
                        request.categoryName = name
                        mPresenter.updateCategory(request)
                    } else {
                        val request = CategoryRequest()
                        request.categoryName = name
                        mPresenter.addCategory(request)
                    }
                } else {
                    val request = CategoryRequest()
                    request.categoryName = name
                    mPresenter.addCategory(request)
                }
            } else {
                toast(R.string.please_enter_food_type_name)
            }
        }
    }

    /**
     * The presenter calls this after an add or an update, and data is not read. It sets the shared
     * printCopies to 2. A passed-in category without an id still gets the modify message here.
     */
    override fun showToast(data: String) {
        BaseApplication.context.printCopies = 2
        if (editingCategory != null) {
            toast(R.string.modify_food_type_success)
            finish()
        } else {
            toast(R.string.add_food_type_success)
            // The dialog appears only after creating a category. Confirm opens the printer
            // location settings with a title extra and then finishes. Cancel only finishes.
            CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.add_type_finish_remind_detail))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            startActivity<PrinterLocationSettingActivity>("title" to getString(R.string.manage_printer_setting))
                            finish()
                        }
                    })
                    .setCancelListener(object :CommonDialog.CancelListener{
                        override fun onCancel() {
                           finish()
                        }
                    })
                    .create().show()
        }
    }

}
