/*
 * A popup lets the user edit one catering item in place: its quantity, its print flag, its remark
 * and its taste options, which are picked from a grid. Both grid listeners change the same
 * counters: each option row's selected flag and chooseCount, and each category bean's currentCount
 * in cateringGoodInfo.tasteCategoryList. validateAndCollect later reads these counters back.
 * showPanel switches between the remark stub and the property stub. The confirm listener only
 * fires after validateAndCollect returns true, and it must be set beforehand or confirming just
 * closes the popup.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.Editable
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberButton2
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.ChoosePropertyAdapter

/**
 * The print flag, the remark and the category counts are written onto cateringGoodInfo as soon as
 * they change, so they stay changed even if the popup is dismissed without confirming.
 */
class TasteSelectDialog(context: Activity, val cateringGoodInfo: CateringGoodInfo) :
    BasePopupWindow(context) {
    /**
     * Assigned inside init before any listener that uses it can run.
     */
    private lateinit var choosePropertyAdapter: ChoosePropertyAdapter
    /**
     * Stays null until setOnConfirmClickListener is called; notifyConfirm then only dismisses.
     */
    private var confirmListener: OnConfirmClickListener? = null

    init {
        // Tapping the blank area closes the popup without collecting anything.
        contentView.findViewById<View>(R.id.llBlank)
            .setOnClickAction {
                dismiss()
            }
        contentView.findViewById<DrawableTextView>(R.id.tvDoRemark)
            .setOnClickAction {
                showPanel(1)
            }
        // Seeds the counter from the current quantity; the value is only read back in
        // validateAndCollect.
        contentView.findViewById<NumberButton2>(R.id.nbFoodCount).setCurrentNumber(cateringGoodInfo.productQuantity)
        //打印
        if (cateringGoodInfo.isWantPrint == 1) {
            contentView.findViewById<ImageView>(R.id.ivNoPrint)
                .setImageResource(R.drawable.uncheck_drawable)
        } else {
            contentView.findViewById<ImageView>(R.id.ivNoPrint)
                .setImageResource(R.drawable.check_drawable)
        }
        contentView.findViewById<LinearLayout>(R.id.llNoPrint)
            .setOnClickListener {
                // Switching printing back on takes effect at once; switching it off waits for the
                // user to confirm the dialog, and cancelling leaves the flag at 1.
                if (cateringGoodInfo.isWantPrint == 0) {
                    cateringGoodInfo.isWantPrint = 1
                    contentView.findViewById<ImageView>(R.id.ivNoPrint)
                        .setImageResource(R.drawable.uncheck_drawable)
                } else {
                    CommonDialog.Builder(context, 2)
                        .setRightButtonText(context.getString(R.string.no_print))
                        .setMessage(context.getString(R.string.no_print_tip))
                        .setConfirmListener(object : CommonDialog.ConfirmListener {
                            override fun onConfirm(inputStr: String) {
                                cateringGoodInfo.isWantPrint = 0
                                contentView.findViewById<ImageView>(R.id.ivNoPrint)
                                    .setImageResource(R.drawable.check_drawable)
                            }
                        }).create().show()
                }
            }
        contentView.findViewById<View>(R.id.stubRemark)
            .let {
                // Cancel clears the text field but leaves cateringGoodInfo.remark unchanged, then
                // returns to the property panel.
                it.findViewById<Button>(R.id.btRemarkCancel)
                    .setOnClickAction {
                        it.findViewById<EditText>(R.id.etRemark)
                            .setText(Editable.Factory.getInstance().newEditable(""))
                        showPanel(2)
                    }
                it.findViewById<Button>(R.id.btRemarkConfirm)
                    .setOnClickAction {
                        // The remark is stored only here, and the view then returns to the
                        // property panel.
                        cateringGoodInfo.remark = it.findViewById<EditText>(R.id.etRemark).text.toString()
                        showPanel(2)
                    }
            }
        contentView.findViewById<View>(R.id.stubProperty)
                .let {
                    val rvProperty = it.findViewById<RecyclerView>(R.id.rvProperty)
                    val tvFoodName = it.findViewById<TextView>(R.id.tvFoodName)
                    val btPropertyCancel = it.findViewById<Button>(R.id.btPropertyCancel)
                    val btPropertyConfirm = it.findViewById<Button>(R.id.btPropertyConfirm)
                    tvFoodName.text = cateringGoodInfo.productName

                    btPropertyCancel.setOnClickAction {
                        dismiss()
                    }
                    btPropertyConfirm.setOnClickAction {
                        // When validation fails the popup stays open so the user can correct the
                        // choice.
                        if (validateAndCollect()){
                            notifyConfirm()
                        }
                    }
                    // Builds the grid rows from the categories; header rows are skipped by both
                    // click listeners.
                    choosePropertyAdapter = ChoosePropertyAdapter(ChoosePropertyAdapter.buildItems(cateringGoodInfo.tasteCategoryList))
                    // Toggles an option. Example: in a single-choice category (parentTasteNumber
                    // 1) with one option chosen, tapping another gives 1 >= 1, so every option in
                    // the category is cleared, the count resets to 0, the tapped one is reselected
                    // and both counts become 1. With a limit of 2 and 2 already chosen, the toggle
                    // is reverted and a toast is shown.
                    choosePropertyAdapter.setOnItemClickListener { _, _, position ->
                        val item = choosePropertyAdapter.getItem(position)
                        if (item == null || item.isHeader) {
                            return@setOnItemClickListener
                        }
                        // The flag is flipped first and flipped back if the category limit blocks
                        // the choice.
                        item.t!!.selected = !item.t!!.selected
                        // The matching category bean holds the running total for all of its
                        // options; the !! throws if no bean has this id.
                        val bean = cateringGoodInfo.tasteCategoryList.firstOrNull { bean -> bean.tasteCategoryId == item.t!!.tasteCategoryId }
                        if (item.t!!.selected) {
                            //选中状态
                            if (bean!!.currentCount >= item.t!!.parentTasteNumber) {
                                //如果是单选，调整状态
                                if( item.t!!.parentTasteNumber == 1){
                                    bean.currentCount = 0
                                    choosePropertyAdapter.data.forEach {
                                        if( it.t != null && it.t!!.tasteCategoryId  == item.t!!.tasteCategoryId){
                                            it.t!!.selected = false
                                            it.t!!.chooseCount = 0
                                        }
                                    }
                                    item.t!!.selected = true
                                }else{
                                    item.t!!.selected = false
                                    ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1),bean.categoryName))
                                    return@setOnItemClickListener
                                }
                            }
                            bean.currentCount++
                            item.t!!.chooseCount++
                        } else {
                            //未选中状态
                            bean!!.currentCount -= item.t!!.chooseCount
                            item.t!!.chooseCount = 0
                        }
                        choosePropertyAdapter.notifyDataSetChanged()
                    }
                    // The flSubOne child lowers the count; any other child id is handled as the
                    // plus button.
                    choosePropertyAdapter.setOnItemChildClickListener { _, view, position ->
                        val item = choosePropertyAdapter.getItem(position)
                        if( item == null ){
                            return@setOnItemChildClickListener
                        }
                        val bean = cateringGoodInfo.tasteCategoryList.firstOrNull { b -> b.tasteCategoryId == item.t!!.tasteCategoryId }
                        if( view.id ==  R.id.flSubOne ){
                            // The option is unselected once its own count reaches 0.
                            item.t!!.chooseCount--
                            bean!!.currentCount--
                            if( item.t!!.chooseCount == 0){
                                item.t!!.selected = false
                            }
                            choosePropertyAdapter.notifyDataSetChanged()
                        }else{
                            //判断是否超过口味最大数量
                            Log.d("3333===","${bean!!.currentCount}==${item.t!!.parentTasteNumber}")
                            // Two limits are checked in turn. Example: with tasteItemNumber 2,
                            // parentTasteNumber 3 and a category total of 3, this option stops at
                            // 2, and any option in the category is blocked once the total reaches
                            // 3.
                            if( item.t!!.chooseCount  >= item.t!!.tasteItemNumber){
                                ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1),item.t!!.tasteName))
                                return@setOnItemChildClickListener
                            }
                            //判断是否超过项目最大数量
                            if( bean.currentCount >= item.t!!.parentTasteNumber ){
                                ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1),bean.categoryName))
                                return@setOnItemChildClickListener
                            }
                            item.t!!.chooseCount++
                            bean.currentCount++
                            choosePropertyAdapter.notifyDataSetChanged()
                        }
                    }
                    // The options are laid out in three columns.
                    rvProperty.layoutManager = GridLayoutManager(context,3)
                    rvProperty.adapter = choosePropertyAdapter


                }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_property
    }

    /**
     * 1 shows the remark panel and 2 the property panel; any other value hides both.
     */
    private fun showPanel(current:Int){
        contentView.findViewById<View>(R.id.stubRemark)
            .also { v ->
                v.visibility = if( current == 1 ) View.VISIBLE else View.GONE
            }
        contentView.findViewById<View>(R.id.stubProperty)
            .also { v ->
                v.visibility = if( current == 2 ) View.VISIBLE else View.GONE

            }
    }
    /**
     * The listener runs before dismiss, so it sees the values that validateAndCollect has already
     * written.
     */
    private fun notifyConfirm(){
        confirmListener?.onConfirm()
        dismiss()
    }
    fun setOnConfirmClickListener(onClickItemListener: OnConfirmClickListener) {
        confirmListener = onClickItemListener
    }

    interface OnConfirmClickListener {
        fun onConfirm()
    }

    /**
     * A refresh only closes the popup.
     */
    override fun refresh() {
        dismiss()
    }
    /**
     * Returns false without a toast if the quantity is 0 or less, but productQuantity has already
     * been overwritten by then. It also returns false, with a toast, on the first required
     * category (isChoose 1) that has nothing chosen; in that case tasteList is left untouched.
     */
    private fun validateAndCollect():Boolean{
        cateringGoodInfo.productQuantity = contentView.findViewById<NumberButton2>(R.id.nbFoodCount).number
        if( cateringGoodInfo.productQuantity <= 0 ){
            return false
        }
        // Gathers the selected entries from each bean's own tasteItemList rather than from the
        // adapter rows.
        val collect = arrayListOf<FormatTypeItemBean>()
        cateringGoodInfo.tasteCategoryList.forEach { bean ->
            if( bean.isChoose == 1 && bean.currentCount <= 0 ){
                ToastUtils.showShortToast(context.getString(R.string.please_choose_one) + bean.categoryName)
                return false
            }
            val s = bean.tasteItemList.filter {  b -> b.selected }
            collect.addAll(s)
        }
        /**
         * 数组重新分配
         */
        cateringGoodInfo.tasteList = arrayListOf()
        // Expands the counts into repeated entries. Example: an item with chooseCount 3 is set to
        // 1 and added three times as the same object. Selected items whose chooseCount is 0 are
        // left out.
        collect.forEach { item ->
            item.tasteId = item.tasteItemId
            if( item.chooseCount > 1){
                val count = item.chooseCount
                item.chooseCount = 1
                for (i in 0 until count) {
                    cateringGoodInfo.tasteList.add(item)
                }
            }else if(item.chooseCount == 1){
                cateringGoodInfo.tasteList.add(item)
            }
        }

        // Reached only after tasteList has been rebuilt from the current selections.
        return true
    }
}
