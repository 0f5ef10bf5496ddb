/*
 * Lets the user fill a set-meal product from a popup: pick the items inside each package, pick
 * tastes for items that have them, and set a remark, a quantity and a print flag. The result is
 * written back into the CateringGoodInfo it was given. Three panels share the popup, and showPanel
 * shows one at a time: the package grid, the taste panel and the remark box. Item taps raise
 * counters on the beans in goodInfo.oringeProductPackages and push clones of the chosen details
 * into selectedDetails; an item with tastes first passes through the taste panel, tracked by
 * currentDetail. On confirm, checkAndCollectPackages rebuilds goodInfo.productPackages from
 * selectedDetails and the listener runs before the popup closes.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean
import com.braranor.baselibrary.data.protocol.PackageDetailBean
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.utils.LogUtils2
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberButton2
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.ChoosePackageItemAdapter
import com.braranor.ordercenter.ui.catering.adapter.ChoosePropertyAdapter

/**
 * The suppression covers the null checks on values typed as non-null, such as t == null and
 * tasteCategoryList == null, which are kept as runtime guards.
 */
@Suppress("SENSELESS_COMPARISON")
class PackageChooseDialog(context: Activity, cateringGoodInfo: CateringGoodInfo) : BasePopupWindow(context) {

    private var confirmListener: OnConfirmListener? = null
    /**
     * goodInfo is edited in place: quantity, remark, print flag and productPackages. Callers read
     * the outcome through getGoodInfo after the confirm callback.
     */
    private var goodInfo = cateringGoodInfo

    /**
     * One clone per chosen unit, so a detail picked twice appears twice. It is seeded by
     * loadPackageDetails and regrouped into packages by checkAndCollectPackages.
     */
    private var selectedDetails = mutableListOf<PackageDetailBean>()

    fun getGoodInfo() = goodInfo

    init {
        // This runs before the second init block builds the adapters, so earlier picks are already
        // in selectedDetails when the grid first binds.
        loadPackageDetails()
    }

    private val packageItemAdapter: ChoosePackageItemAdapter by lazy {
        // Built lazily on first use in the second init block, from the original package list whose
        // currentCount fields the click handlers keep in step.
        ChoosePackageItemAdapter(ChoosePackageItemAdapter.buildEntities(goodInfo.oringeProductPackages))
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_choose_package
    }

    override fun refresh() {
        dismiss()
    }

    private val propertyAdapter: ChoosePropertyAdapter by lazy {
        // Starts empty; each item that has tastes replaces its rows through setNewData before the
        // taste panel opens.
        ChoosePropertyAdapter(ChoosePropertyAdapter.buildItems(null))
    }

    init {
        // A tap on the blank area outside the panels closes the popup without saving picks.
        contentView.findViewById<View>(R.id.llBlank).setOnClickAction {
            dismiss()
        }

        contentView.findViewById<DrawableTextView>(R.id.tvDoRemark).setOnClickAction {
            showPanel(1)
        }

        // Starts from the product's current quantity; checkAndCollectPackages reads the value back
        // on confirm.
        contentView.findViewById<NumberButton2>(R.id.nbFoodCount).setCurrentNumber(goodInfo.productQuantity)
        // An isWantPrint of 1 shows the unchecked icon on the no-print row, and 0 shows it
        // checked.
        if (goodInfo.isWantPrint == 1) {
            contentView.findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.uncheck_drawable)
        } else {
            contentView.findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.check_drawable)
        }
        //套餐选择
        val rvFoodList = contentView.findViewById<View>(R.id.stubPackage).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvPackageItem)
        val tvFoodName = contentView.findViewById<View>(R.id.stubPackage).findViewById<TextView>(R.id.tvPackageName)
        val btCancel = contentView.findViewById<View>(R.id.stubPackage).findViewById<Button>(R.id.btPackageCancel)
        val btConfirm = contentView.findViewById<View>(R.id.stubPackage).findViewById<Button>(R.id.btPackageConfirm)
        val tvFoodName2 = contentView.findViewById<View>(R.id.stubProperty).findViewById<TextView>(R.id.tvFoodName)

        tvFoodName.text = goodInfo.productName

        btCancel.setOnClickAction {
            dismiss()
        }

        btConfirm.setOnClickAction {
            if (checkAndCollectPackages()) {
                notifyListenerAndDismiss()
            }
        }

        contentView.findViewById<LinearLayout>(R.id.llNoPrint).setOnClickListener {
            // Turning printing back on is immediate. Turning it off goes through a confirmation
            // dialog, and only that dialog's confirm sets isWantPrint to 0.
            if (goodInfo.isWantPrint == 0) {
                goodInfo.isWantPrint = 1
                contentView.findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.uncheck_drawable)
            } else {
                CommonDialog.Builder(context,2)
                    .setRightButtonText(context.getString(R.string.no_print))
                    .setMessage(context.getString(R.string.no_print_tip))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            goodInfo.isWantPrint = 0
                            contentView.findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.check_drawable)
                        }
                    })
                    .create()
                    .show()
            }
        }

        // The adapter gets the same list object, so later adds and removes on selectedDetails show
        // up on its next notifyDataSetChanged.
        packageItemAdapter.setDetailBeans(selectedDetails)

        // A row tap only counts for non-header rows with productStatus 0. It checks the item's own
        // limit first, then the package limit. For example, with a package limit of 2 and item
        // limits of 1, tapping A and then B fills the package, and a third tap shows the package
        // toast.
        packageItemAdapter.setOnItemClickListener { adapter, view, position ->
            val t = packageItemAdapter.getItem(position)
            if (t == null) {
                return@setOnItemClickListener
            } else if (!t.isHeader && t.t.productStatus == 0) {
                //有可点单品
                val packageBean = goodInfo.oringeProductPackages.firstOrNull { it.packageId == t.t.packageId }
                if (t.t.count >= t.t.optionalQuantity) {
                    ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), t.t.productName))
                    return@setOnItemClickListener
                }
                // Each item's packageId must match an entry in oringeProductPackages, or the !!
                // throws.
                if (packageBean!!.currentCount >= packageBean.optionalQuantity) {
                    ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), packageBean.packageContent))
                    return@setOnItemClickListener
                }
                t.t.isSelected = true
                packageBean.currentCount++
                t.t.count++
                if (t.t.tasteCategoryList == null || t.t.tasteCategoryList.isEmpty()) {
                    //无属性直接添加到菜品
                    val packageDetail = t.t.clone()
                    selectedDetails.add(packageDetail)
                } else {
                    //有属性展开选择面板
                    currentDetail = t.t
                    tvFoodName2.text = t.t.productName
                    propertyAdapter.setNewData(ChoosePropertyAdapter.buildItems(t.t.tasteCategoryList))
                    showPanel(2)
                }
                packageItemAdapter.notifyDataSetChanged()
            }
        }

        // Handles the per-row minus (flSubOne2) and plus buttons. Unlike the row tap, it does not
        // check headers or productStatus, and plus does not set isSelected.
        packageItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            val t = packageItemAdapter.getItem(position)
            t?.let {
                val packageBean = goodInfo.oringeProductPackages.firstOrNull { it.packageId == t.t.packageId }
                if (view.id == R.id.flSubOne2) {
                    //减
                    t.t.count--
                    packageBean!!.currentCount--;
                    if (t.t.count == 0) {
                        t.t.isSelected = false
                    }
                    // Removes the most recently added clone with this detailId, so the newest
                    // taste choice for that item goes first.
                    val packageItemDetail = selectedDetails.lastOrNull { it.detailId == t.t.detailId }
                    packageItemDetail?.let {
                        selectedDetails.remove(packageItemDetail)//在list里移除
                    }

                    packageItemAdapter.notifyDataSetChanged()
                } else {
                    //加
                    if (t.t.count >= t.t.optionalQuantity) {
                        ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), t.t.productName))
                        return@setOnItemChildClickListener
                    }
                    if (packageBean!!.currentCount >= packageBean.optionalQuantity) {
                        ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), packageBean.packageContent))
                        return@setOnItemChildClickListener
                    }
                    t.t.count++
                    packageBean.currentCount++
                    if (t.t.tasteCategoryList == null || t.t.tasteCategoryList.isEmpty()) {
                        //无属性直接添加到菜品
                        val packageDetail = t.t.clone()
                        selectedDetails.add(packageDetail)
                    } else {
                        //有属性展开选择面板
                        currentDetail = t.t
                        tvFoodName2.text = t.t.productName
                        propertyAdapter.setNewData(ChoosePropertyAdapter.buildItems(t.t.tasteCategoryList))
                        showPanel(2)
                    }
                    packageItemAdapter.notifyDataSetChanged()
                }
            }
        }

        // Both grids use three columns.
        val gridLayoutManager1 = GridLayoutManager(context, 3)
        rvFoodList.layoutManager = gridLayoutManager1
        rvFoodList.adapter = packageItemAdapter

        //备注
        val btCancelRemark = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkCancel)
        val btConfirmRemark = contentView.findViewById<View>(R.id.stubRemark).findViewById<Button>(R.id.btRemarkConfirm)
        val etRemarks = contentView.findViewById<View>(R.id.stubRemark).findViewById<EditText>(R.id.etRemark)
        // Closing the remark box keeps whatever remark was saved before.
        btCancelRemark.setOnClickAction {
            showPanel(3)
        }

        btConfirmRemark.setOnClickAction {
            // The remark is saved only here; the panel itself is just hidden, not reset.
            goodInfo.remark = etRemarks.text.toString()
            showPanel(3)
        }

        //属性选择
        val rvPropertyList = contentView.findViewById<View>(R.id.stubProperty).findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvProperty)
        val tvFoodName3 = contentView.findViewById<View>(R.id.stubProperty).findViewById<TextView>(R.id.tvPackageName2)
        val btCancel2 = contentView.findViewById<View>(R.id.stubProperty).findViewById<Button>(R.id.btPropertyCancel)
        val btConfirm2 = contentView.findViewById<View>(R.id.stubProperty).findViewById<Button>(R.id.btPropertyConfirm)
        tvFoodName3.visibility = View.VISIBLE
        tvFoodName3.text = goodInfo.productName
        btCancel2.setOnClickAction {
            // Cancel still adds an unvalidated clone, because the item and package counts were
            // already raised when the panel opened.
            showPanel(3)
            // 保存当前菜品到选中列表
            selectedDetails.add(currentDetail!!.clone())
            packageItemAdapter.notifyDataSetChanged()
        }

        btConfirm2.setOnClickAction {
            // The clone is taken after validation has rebuilt tasteList, so it carries the chosen
            // tastes.
            if (validateTasteSelection(currentDetail!!)) {

                selectedDetails.add(currentDetail!!.clone())
                LogUtils2.log("菜品數據:" + selectedDetails)
                showPanel(3)
                packageItemAdapter.notifyDataSetChanged()
            }
        }
        // The row tap toggles a taste. In a category with tasteNumber 1, picking B while A is
        // chosen clears every row in that category, resets the count to 0, and then counts B as 1.
        // In a full category with a larger limit, the toggle is undone and a toast is shown.
        // Deselecting takes the taste's whole chooseCount off the category.
        propertyAdapter.setOnItemClickListener { adapter, view, position ->
            val itemBean = propertyAdapter.getItem(position)
            itemBean?.let {
                if (itemBean.isHeader) {
                    return@setOnItemClickListener
                } else {
                    val ppppCurrentDetail = currentDetail
                    // Category counts live on currentDetail's tasteCategoryList, while the adapter
                    // rows hold the taste items.
                    val selectedCategory = ppppCurrentDetail!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == itemBean.t.tasteCategoryId }

                    itemBean.t.selected = !itemBean.t.selected

                    if (itemBean.t.selected) {
                        //单选逻辑
                        if (!(selectedCategory!!.currentCount < selectedCategory.tasteNumber)) {
                            if (selectedCategory.tasteNumber == 1) {
                                //重置当前分类已选数量，清空同分类选项
                                selectedCategory.currentCount = 0
                                propertyAdapter.data.forEach {
                                    if (it.t != null && it.t.tasteCategoryId == itemBean.t.tasteCategoryId) {
                                        it.t.selected = false
                                        it.t.chooseCount = 0
                                    }
                                }
                                itemBean.t.selected = true
                            } else {
                                itemBean.t.selected = false
                                ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), selectedCategory.categoryName))
                                return@setOnItemClickListener
                            }
                        }
                        // 添加到分类计数
                        selectedCategory!!.currentCount += 1
                        itemBean.t.chooseCount += 1
                    } else {
                        selectedCategory!!.currentCount -= itemBean.t.chooseCount
                        itemBean.t.chooseCount = 0
                    }
                    propertyAdapter.notifyDataSetChanged()
                }
            }
        }

        // The plus and minus buttons change one taste's chooseCount by one, within its own
        // tasteItemNumber and the category's tasteNumber. Minus has no lower-bound check, and
        // reaching 0 deselects the taste.
        propertyAdapter.setOnItemChildClickListener { adapter, view, position ->
            val itemBean = propertyAdapter.getItem(position)
            itemBean?.let {
                val ppppCurrentDetail = currentDetail
                val selectedCategory = ppppCurrentDetail!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == itemBean.t.tasteCategoryId }
                if (view.id == R.id.flSubOne) {
                    //减
                    itemBean.t.chooseCount--
                    selectedCategory!!.currentCount--
                    if (itemBean.t.chooseCount == 0) {
                        itemBean.t.selected = false
                    }
                    propertyAdapter.notifyDataSetChanged()
                } else {
                    //加
                    Log.d("3333===", selectedCategory!!.currentCount.toString() + "==" + selectedCategory.tasteNumber)
                    if (itemBean.t.chooseCount >= itemBean.t.tasteItemNumber) {
                        ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), itemBean.t.tasteName))
                        return@setOnItemChildClickListener
                    }
                    if (selectedCategory.currentCount >= selectedCategory.tasteNumber) {
                        ToastUtils.showShortToast(String.format(context.getString(R.string.choose_property_too_much1), selectedCategory.categoryName))
                        return@setOnItemChildClickListener
                    }
                    itemBean.t.chooseCount++
                    selectedCategory.currentCount++
                    propertyAdapter.notifyDataSetChanged()
                }
            }
        }
        val gridLayoutManager = GridLayoutManager(context, 3)
        rvPropertyList.layoutManager = gridLayoutManager
        rvPropertyList.adapter = propertyAdapter
    }


    /**
     * This initializer runs after the init blocks, so the field must not be set during
     * construction. It is set only from click handlers and read by the taste-panel handlers.
     */
    private var currentDetail: PackageDetailBean? = null

    //加载单品到选中列表，便于设置规格
    private fun loadPackageDetails() {
        // Reads the previous result in productPackages, not oringeProductPackages. Packages with
        // no chosen count add nothing.
        goodInfo.productPackages.forEach { packageBean ->
            if (packageBean.currentCount > 0) {
                packageBean.packageDetails.forEach { detailBean ->
                    val clonedDetail = detailBean.clone()
                    selectedDetails.add(clonedDetail)
                }
            }
        }
    }

    /**
     * 1 shows the remark box, 2 the taste panel and 3 the package grid. Any other value hides all
     * three.
     */
    private fun showPanel(index: Int) {
        //备注
        val remarkView = contentView.findViewById<View>(R.id.stubRemark)
        remarkView.visibility = if (index == 1) View.VISIBLE else View.GONE
        //规格
        val propertyView = contentView.findViewById<View>(R.id.stubProperty)
        propertyView.visibility = if (index == 2) View.VISIBLE else View.GONE
        //套餐
        val pacakgeView = contentView.findViewById<View>(R.id.stubPackage)
        pacakgeView.visibility = if (index == 3) View.VISIBLE else View.GONE
    }

    /**
     * 完成操作
     */
    private fun notifyListenerAndDismiss() {
        // The listener runs before dismiss, while goodInfo already holds the collected packages.
        confirmListener?.onConfirm()
        dismiss()
    }

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    fun setOnConfirmListener(onClickItemListener: OnConfirmListener): PackageChooseDialog {
        confirmListener = onClickItemListener
        return this
    }

    /**
     * Fails with a toast on a quantity of 0 or less, or on any package below its optionalQuantity.
     * The taps cap each package at that value, so passing means each package is exactly full.
     */
    private fun checkAndCollectPackages(): Boolean {
        val nbCount = contentView.findViewById<NumberButton2>(R.id.nbFoodCount)
        if (nbCount.number <= 0) {
            ToastUtils.showShortToast(context.getString(R.string.product_must_not_empty))
            return false
        }
        goodInfo.productQuantity = nbCount.number
        val result = ArrayList<PackageItemBean>()
        for (packageBean in goodInfo.oringeProductPackages) {
            if (packageBean.currentCount < packageBean.optionalQuantity) {
                ToastUtils.showShortToast(
                    context.getString(R.string.please_choose_one) + packageBean.optionalQuantity + context.getString(R.string.fen) + packageBean.packageContent)
                return false
            }
            // Packages with a count of 0 are left out of the result.
            if (packageBean.currentCount > 0) {
                val clonedPackage = packageBean.clone()
                clonedPackage.packageDetails.clear()
                result.add(clonedPackage)
            }
        }
        // Each clone gets count 1 and goes to the result package with the same packageId; a clone
        // with no such package is dropped. For example, [A(p1), A(p1), B(p2)] gives p1 = [A, A]
        // and p2 = [B], so repetition carries the quantity.
        selectedDetails.forEach { clonedDetail ->
            result.forEach {
                clonedDetail.count = 1
                if (it.packageId == clonedDetail.packageId) {
                    it.packageDetails.add(clonedDetail)
                }
            }
        }
        //对套餐清单替换并返回
        goodInfo.productPackages.clear()
        goodInfo.productPackages.addAll(result)
        return true
    }

    /**
     * 验证规格选择是否符合要求
     */
    private fun validateTasteSelection(detail: PackageDetailBean): Boolean {
        // Returns false with a toast if any required category (isChoose 1) has no pick. Otherwise
        // it rebuilds detail.tasteList from the selected taste items and returns true.
        val selectedTastes = mutableListOf<FormatTypeItemBean>()
        for (category in detail.tasteCategoryList) {
            // 如果是必选分类但没有选择
            if (category.isChoose == 1 && category.currentCount <= 0) {
                ToastUtils.showShortToast(context.getString(R.string.please_choose_one) + category.categoryName)
                return false
            }
            LogUtils2.log("tasteItemList:>>>>>>>>0" + category.tasteItemList)
            // 添加选中的规格
            selectedTastes.addAll(category.tasteItemList.filter { it.selected })
            LogUtils2.log("tasteItemList:>>>>>>>>1" + category.tasteItemList)
        }
        // 清空原有的规格列表
        detail.tasteList = ArrayList()

        // 添加所有选中的规格
        for (selectedTaste in selectedTastes) {
            selectedTaste.tasteId = selectedTaste.tasteItemId
            // A taste chosen several times is flattened. With chooseCount 3 and a category count
            // of 3, chooseCount becomes 1, the category count becomes 1, and the same object is
            // added three times.
            if (selectedTaste.chooseCount > 1) {
                val num = selectedTaste.chooseCount
                selectedTaste.chooseCount = 1
                // The owning category is found by reference identity on the taste item, not by id.
                detail.tasteCategoryList.firstOrNull { category -> category.tasteItemList.any { it === selectedTaste } }?.let { it.currentCount -= num - 1 }
                // 根据chooseCount添加多个相同规格
                for (i in 0 until num) {
                    detail.tasteList.add(selectedTaste)
                }
            } else if (selectedTaste.chooseCount == 1) {
                detail.tasteList.add(selectedTaste)
            }
        }

        return true
    }

    /**
     * The callback carries no data; the result is read from getGoodInfo.
     */
    interface OnConfirmListener {
        fun onConfirm()
    }
}
