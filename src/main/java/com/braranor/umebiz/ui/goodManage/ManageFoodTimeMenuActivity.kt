/*
 * Shows meal-period menus in a RecyclerView and sends row taps to edit, add or delete flows. The
 * presenter reloads the list on every resume and after each deletion, then returns it through
 * showFoodTimeMenus, which replaces the adapter data. A delete tap saves the row index in
 * selectedPosition. confirmDelete reads that index when it builds the dialog message and again
 * when confirm sends the menuId to the presenter, and both dialog outcomes reset it to -1. Rows
 * whose menuType is 0 cannot be deleted and only show a toast.
 */
package com.braranor.umebiz.ui.goodManage

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.adapter.ManageFoodTimeMenuAdapter
import com.braranor.umebiz.ui.goodManage.view.FoodTimeView
import com.braranor.umebiz.ui.goodManage.factory.FoodTimeMenuPresenter
import org.jetbrains.anko.startActivity

//餐段管理页
class ManageFoodTimeMenuActivity : BaseMvpActivity<FoodTimeMenuPresenter>(), FoodTimeView {

    /**
     * -1 means no row is waiting for deletion, and confirmDelete returns early on that value.
     */
    private var selectedPosition = -1

    private var adapter: ManageFoodTimeMenuAdapter? = null
    override val layoutId: Int get() = R.layout.activity_manage_food_type

    override fun initView() {
        findViewById<RelativeLayout>(R.id.rlHeaderMenu).apply {

            initTopBar(this)

        }
        val ivBack = findViewById<ImageView>(R.id.ivBackImg)
        ivBack.apply {
            setOnClickAction {
                finish()
            }
        }
        // The layout is shared with the food-type screen, so the add button's label is replaced
        // here.
        findViewById<Button>(R.id.btn_to_add_food_type).setText(R.string.add_food_time_menu)

        adapter = ManageFoodTimeMenuAdapter()

        findViewById<RecyclerView>(R.id.rv_food_type).apply {

            layoutManager = LinearLayoutManager(this@ManageFoodTimeMenuActivity)

            adapter = this@ManageFoodTimeMenuActivity.adapter
        }

        adapter?.run {
            setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                    view: View,
                    i: Int
                ) {
                    // Every child click calls refreshData and setSelected(i) on the adapter before
                    // the tapped view id picks the action.
                    this@ManageFoodTimeMenuActivity.adapter!!.refreshData()

                    this@ManageFoodTimeMenuActivity.adapter!!.setSelected(i)

                    val item = this@ManageFoodTimeMenuActivity.adapter!!.getItem(i)

                    // A null item or any menuType other than 0 leads to deletion. For example,
                    // menuType 1 at index 3 sets selectedPosition to 3 and opens the dialog, while
                    // menuType 0 takes the toast branch below.
                    if (view.id == R.id.view_delete && (item == null || item.menuType != 0)) {
                        this@ManageFoodTimeMenuActivity.selectedPosition = i
                        this@ManageFoodTimeMenuActivity?.confirmDelete()
                    } else if(view.id == R.id.view_delete && (item != null && item.menuType == 0)){
                        Toast.makeText(this@ManageFoodTimeMenuActivity , R.string.food_time_menu_is_default,Toast.LENGTH_SHORT).show()
                    }else if(view.id == com.braranor.provide.R.id.view_content ){
                        this@ManageFoodTimeMenuActivity.openEditPage(this@ManageFoodTimeMenuActivity.adapter!!.getItem(i))
                    }
                }
            })
        }

        findViewById<Button>(R.id.btn_to_add_food_type).apply {
            setOnClickAction {
                this@ManageFoodTimeMenuActivity.openEditPage(null)
            }
        }
    }

    private fun openEditPage(data: FoodTimeMenuBean?) {
        // Only an item with a non-empty menuId opens in edit mode, with the bean passed as "data".
        // A null item or an empty menuId opens add mode with only a title.
        if (data != null && !data!!.menuId.isNullOrEmpty()) {
            startActivity<EditFoodTimeMenuActivity>(
                "title" to (this@ManageFoodTimeMenuActivity.getString(R.string.edit_food_time_menu))
                , "data" to data
            )
        } else {
            startActivity<EditFoodTimeMenuActivity>(
                "title" to (this@ManageFoodTimeMenuActivity.getString(R.string.add_food_time_menu))
            )
        }
    }

    private fun confirmDelete() {

        if (selectedPosition == -1) {
            return
        }

        // The dialog message puts the row's menuName into the confirmation string, looked up by
        // selectedPosition.
        val confirmDialog = CommonDialog.Builder(this, 2)
            .setMessage(
                String.format(
                    this.getString(R.string.delete_food_time_menu_confirm_title)
                    , this?.adapter!!.getItem(selectedPosition)!!.menuName
                )
            )
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {

                    // The item is looked up again at selectedPosition before the reset below,
                    // because resetting first would make the lookup use -1.
                    this@ManageFoodTimeMenuActivity.mPresenter.deleteTimeMenu(
                        this@ManageFoodTimeMenuActivity.adapter!!.getItem(selectedPosition)!!.menuId!!
                    )

                    selectedPosition = -1
                    this@ManageFoodTimeMenuActivity.adapter!!.refreshData()
                }
            })
            .setCancelListener(object : CommonDialog.CancelListener {

                override fun onCancel() {
                    selectedPosition = -1
                    this@ManageFoodTimeMenuActivity.adapter!!.refreshData()
                }
            })
            .create()

        confirmDialog.show()
    }

    /**
     * Reloading on each resume makes changes from the edit page appear on return. The adapter
     * check skips the load until initView has created it.
     */
    override fun onResume() {
        super.onResume()
        if (this?.adapter != null) {
            this.mPresenter.loadTimeMenus()
        }
    }

    override fun initData() {
        super.initData()
        // The title comes from the "title" intent extra set by the screen that starts this
        // activity.
        this.findViewById<TextView>(R.id.tvTitlePad).apply {
            setText(intent.getStringExtra("title"))
        }
    }

    /**
     * Injection supplies mPresenter, and its view is set afterwards so presenter callbacks reach
     * this activity.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule()).build().inject(this)
        mPresenter.view = this
    }

    override fun showFoodTimeMenus(list: List<FoodTimeMenuBean>) {

        // setNewData replaces the whole list instead of appending to it.
        this?.adapter!!.setNewData(list)

        adapter!!.refreshData()
    }

    override fun onTimeMenuDeleted() {
        Toast.makeText(this@ManageFoodTimeMenuActivity, R.string.delete_success, Toast.LENGTH_SHORT)
            .show()
        // Each successful deletion sets the app-wide printCopies to 2 before the list is reloaded.
        BaseApplication.context.printCopies = 2
        mPresenter.loadTimeMenus()
    }

}
