/*
 * Edits one catering good already in an order: quantity, print and takeout flags, remark, unit
 * price, and either its taste properties or, for a packaged good, the items picked from each
 * package. showGoodInfo must run first: it binds the good, snapshots its packages or taste
 * categories for cancel, and fills the adapters the click handlers use. showPanel switches between
 * five panels. A package pick that has properties is parked in packageDetailBean, sent to the
 * property panel, and returned once confirmed or cancelled. Picks collect in packageDetails until
 * package confirm writes productPackages. The listener gets onConfirm(true) on finish,
 * onConfirm(false) per quantity change, and onDelete.
 */
package com.braranor.ordercenter.widgets

import android.app.Activity
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.FormatTypeBean
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean
import com.braranor.baselibrary.data.protocol.PackageDetailBean
import com.braranor.baselibrary.data.protocol.PackageItemBean
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.ToastUtils
import com.braranor.baselibrary.widgets.BasePopupWindow
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DrawableTextView
import com.braranor.baselibrary.widgets.NumberButton2
import com.braranor.baselibrary.widgets.NumberKeyBoardView
import com.braranor.baselibrary.widgets.SizeCheckBox
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.ChoosePackageItemAdapter
import com.braranor.ordercenter.ui.catering.adapter.ChoosePropertyAdapter
import kotlin.math.round

/**
 * Popup for editing a chosen catering good
 * Supports modifying quantity, taste/properties, price, remarks, and package items
 */
class CateringGoodEditDialog(private val context2: Activity) : BasePopupWindow(context2) {

    // Food name in the property panel
    private lateinit var foodNameText: TextView

    // Product name in the package panel
    private lateinit var packageNameText: TextView

    // Product name in the property panel, shown only for goods with product packages
    private lateinit var subPackageNameText: TextView

    /**
     * Clones of the good's oringeProductPackages, taken in showGoodInfo. Package cancel puts them
     * back in place of the list edited in the panel.
     */
    private val packageItems: MutableList<PackageItemBean> = ArrayList()
    /**
     * Clones of a non-packaged good's taste categories, taken in showGoodInfo. Property cancel
     * restores them into the good.
     */
    private val tasteCategories: MutableList<FormatTypeBean> = ArrayList()
    /**
     * Package details picked in the panel, one entry per unit picked, so a detail picked twice
     * appears twice. It is seeded from the good's productPackages and turned into new
     * productPackages by buildProductPackages.
     */
    private val packageDetails: MutableList<PackageDetailBean> = ArrayList()

    /**
     * Both adapters are created once and reused for every good shown. showGoodInfo replaces their
     * data.
     */
    private lateinit var propertyAdapter: ChoosePropertyAdapter
    private lateinit var packageItemAdapter: ChoosePackageItemAdapter
    /**
     * The good being edited. The handlers write changes straight into this object, and most of
     * them dereference it with !!, so showGoodInfo must set it first.
     */
    private var cateringGoodInfo: CateringGoodInfo? = null
    /**
     * Package detail waiting for its properties in the property panel. While it is non-null,
     * property clicks count against its categories instead of the good's. showGoodInfo clears it
     * for non-packaged goods.
     */
    private var packageDetailBean: PackageDetailBean? = null

    /**
     * All view wiring happens once here. Per-good state is applied later by showGoodInfo.
     */
    init {
        getContentView().apply {
            // Tapping the empty area, which is visible only for showPanel(0), closes the popup.
            findViewById<View>(R.id.vEmpty).setOnClickAction { dismiss() }
            findViewById<DrawableTextView>(R.id.tvDoRemark).setOnClickAction {
                showPanel(3)
            }
            findViewById<DrawableTextView>(R.id.tvEditPrice).setOnClickAction {
                AnalyticsUtils.getInstance().logEvent("choose_alterprice")
                // Throws unless showGoodInfo has already bound a good.
                if (cateringGoodInfo!!.isCanUpdatePrice) {
                    showPanel(2)
                } else {
                    ToastUtils.showShortToast(this@CateringGoodEditDialog.context.getString(R.string.this_pro_cant_change_price))
                }
            }
            findViewById<DrawableTextView>(R.id.tvEditProperty).setOnClickAction {
                // A good flagged for re-choosing can't have its properties edited here. A message
                // with no cancel button explains this and nothing else happens.
                if (cateringGoodInfo?.isRechooseFood == true) {
                    CommonDialog.Builder(this@CateringGoodEditDialog.context, 2)
                        .setMessage(this@CateringGoodEditDialog.context.getString(R.string.this_pro_is_reload_pls_rechoose))
                        .setHideCancel(true)
                        .create()
                        .show()
                    return@setOnClickAction
                }
                AnalyticsUtils.getInstance().logEvent("choose_alterattri")
                cateringGoodInfo?.apply {
                    // Packaged goods open the package panel. Other goods with taste categories
                    // open the property panel, and goods with neither only get a toast.
                    if (!tasteCategoryList.isNullOrEmpty() || !oringeProductPackages.isNullOrEmpty()) {
                        if (!oringeProductPackages.isNullOrEmpty()) {
                            showPanel(4)
                        } else {
                            showPanel(1)
                        }
                    } else {
                        ToastUtils.showShortToast(this@CateringGoodEditDialog.context.getString(R.string.choosed_food_no_tasty))
                    }
                }
            }
            // Delete asks for confirmation first. The popup closes only after the listener's
            // onDelete runs.
            findViewById<DrawableTextView>(R.id.tvDelete).setOnClickAction {
                CommonDialog.Builder(this@CateringGoodEditDialog.context, 2)
                    .setMessage(this@CateringGoodEditDialog.context.getString(R.string.sure_delete_choosed_products))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            // Without a listener the confirm does nothing and the popup stays
                            // open.
                            if (listener != null) {
                                listener!!.onDelete()
                                dismiss()
                            }
                        }

                    }).create().show()
            }

            // Remark panel: cancel closes without saving, and confirm writes the text into the
            // good and finishes.
            findViewById<View>(R.id.stubRemark).apply {
                var btRemarkCancel = findViewById<Button>(R.id.btRemarkCancel)
                var btRemarkConfirm = findViewById<Button>(R.id.btRemarkConfirm)
                var etRemark = findViewById<EditText>(R.id.etRemark)
                btRemarkCancel.setOnClickAction {
                    dismiss()
                }
                btRemarkConfirm.setOnClickAction {
                    val remark = etRemark.text.toString()
                    // A non-empty remark must be at most 20 as measured by
                    // CommonUtils.getStrByteLength, not by character count. An empty remark skips
                    // the check and is saved as is, which clears any earlier remark.
                    if (!remark.isNullOrEmpty()) {
                        if (CommonUtils.getStrByteLength(remark) > 20) {
                            ToastUtils.showShortToast(this@CateringGoodEditDialog.context.getString(R.string.remark_too_long))
                        } else {
                            cateringGoodInfo?.apply {
                                this.remark = remark
                                finishWithResult()
                            }
                        }
                    } else {
                        cateringGoodInfo?.apply {
                            this.remark = remark
                            finishWithResult()
                        }
                    }
                }

            }
        }
        // validatePriceInput reads the selected tab index: 0 lowers the price, 1 raises it, and
        // any other index sets it outright.
        getContentView().findViewById<SegmentTabLayout>(R.id.stlEditPriceWay).setTabData(
            context.resources.getStringArray(R.array.edit_price_way)
        )
        getContentView().findViewById<SegmentTabLayout>(R.id.stlEditPriceWay).setOnTabSelectListener(object :
            OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Tab 2 takes a fixed price, so the percent/amount choice and the percent mark are
                // hidden. On the other tabs the mark shows only while the percent option is
                // checked.
                getContentView().findViewById<RadioGroup>(R.id.rgEditPriceType).visibility = if (position == 2) View.GONE else View.VISIBLE
                getContentView().findViewById<TextView>(R.id.tvPercentMark).apply {
                    visibility = if (position == 2 || (getContentView().findViewById<RadioGroup>(R.id.rgEditPriceType).checkedRadioButtonId != getContentView().findViewById<RadioButton>(R.id.rbEditPercent).id)) View.INVISIBLE else View.VISIBLE

                }
            }

            override fun onTabReselect(position: Int) {

            }

        })
        // Keeps the percent mark in step with the radio choice: it is visible only while the
        // percent option is checked.
        getContentView().findViewById<RadioGroup>(R.id.rgEditPriceType).setOnCheckedChangeListener { group, checkedId ->
            getContentView().findViewById<TextView>(R.id.tvPercentMark).visibility = if (checkedId == getContentView().findViewById<RadioButton>(R.id.rbEditPercent).id) View.VISIBLE else View.GONE

        }

        // Keys typed on the number keyboard go into tvEditResult, which validatePriceInput parses.
        getContentView().findViewById<NumberKeyBoardView>(R.id.numKeyBoard)
            .bindDisplayView(getContentView().findViewById(R.id.tvEditResult))

        getContentView().findViewById<Button>(R.id.btEditPriceCancel).setOnClickAction {
            dismiss()
        }
        getContentView().findViewById<Button>(R.id.btEditPriceConfirm).setOnClickAction {
            // The price only changes when the user has this permission. Otherwise the click does
            // nothing here.
            if (CommonUtils.hasPermission("FNB_SINGLE_PRODUCT_PRICE")) {
                if (validatePriceInput()) finishWithResult()
            }
        }

        // Panel views are found once. The name fields are kept in properties because showGoodInfo
        // and the click handlers update them later.
        val stubPackage = getContentView().findViewById<View>(R.id.stubPackage)
        val rvPackageItem = stubPackage.findViewById<RecyclerView>(R.id.rvPackageItem)
        packageNameText = stubPackage.findViewById(R.id.tvPackageName)
        val btPackageCancel = stubPackage.findViewById<Button>(R.id.btPackageCancel)
        val btPackageConfirm = stubPackage.findViewById<Button>(R.id.btPackageConfirm)
        val stubProperty = getContentView().findViewById<View>(R.id.stubProperty)
        foodNameText = stubProperty.findViewById(R.id.tvFoodName)
        subPackageNameText = stubProperty.findViewById(R.id.tvPackageName2)
        // Package cancel discards the panel's changes to the good's package list and closes.
        btPackageCancel.setOnClickAction {
            // Restore the package selection made before editing
            cateringGoodInfo!!.oringeProductPackages.clear()
            cateringGoodInfo!!.oringeProductPackages.addAll(packageItems)
            dismiss()
        }
        btPackageConfirm.setOnClickAction {
            // Closes only when every package has its full quantity picked. Otherwise
            // buildProductPackages shows a toast and the panel stays open.
            if (buildProductPackages()) finishWithResult()
        }

        // The adapters start empty because buildItems and buildEntities get null here.
        // showGoodInfo supplies the real data.
        propertyAdapter = ChoosePropertyAdapter(ChoosePropertyAdapter.buildItems(null))
        packageItemAdapter = ChoosePackageItemAdapter(ChoosePackageItemAdapter.buildEntities(null))
        // Tapping a package item picks one more unit of it, within two limits: the item's own
        // optionalQuantity and its package's optionalQuantity. Example: a package with
        // optionalQuantity 2 and currentCount 2 rejects any further pick with a toast naming the
        // package.
        packageItemAdapter.setOnItemClickListener { _, _, position ->
            val item = packageItemAdapter.getItem(position)
            if (item != null && !item.isHeader) {
                // The package entry is looked up by packageId among the good's
                // oringeProductPackages, so its currentCount is what buildProductPackages later
                // checks.
                val packageItem = cateringGoodInfo!!.oringeProductPackages.firstOrNull { it.packageId == item.t.packageId }
                if (item.t.count >= item.t.optionalQuantity) {
                    ToastUtils.showShortToast(
                        String.format(context.getString(R.string.choose_property_too_much1), item.t.productName)
                    )
                    return@setOnItemClickListener
                }
                // The item limit is checked before the package limit. An item at its own maximum
                // therefore reports the item name even when the package is also full.
                if (packageItem!!.currentCount >= packageItem.optionalQuantity) {
                    ToastUtils.showShortToast(
                        String.format(context.getString(R.string.choose_property_too_much1), packageItem.packageContent)
                    )
                    return@setOnItemClickListener
                }
                // Counts rise before any properties are chosen. The matching detail is added to
                // packageDetails right here for an item without properties; otherwise the property
                // panel's confirm or cancel adds it.
                item.t.isSelected = true
                packageItem.currentCount++
                item.t.count++
                if (item.t.tasteCategoryList.isNullOrEmpty()) {
                    packageDetails.add(item.t.clone())
                } else {
                    // The chosen item has properties, choose them before adding it
                    packageDetailBean = item.t
                    foodNameText.text = item.t.productName
                    propertyAdapter.setNewData(ChoosePropertyAdapter.buildItems(item.t.tasteCategoryList))
                    showPanel(1)
                }
                packageItemAdapter.notifyDataSetChanged()
            }
        }
        // Child clicks are the per-item minus (flSubOne2) and any other child view, which adds
        // one. Adding applies the same limits and flow as a tap on the item but doesn't set
        // isSelected.
        packageItemAdapter.setOnItemChildClickListener { _, view, position ->
            val item = packageItemAdapter.getItem(position)
            if (item != null) {
                val packageItem = cateringGoodInfo!!.oringeProductPackages.firstOrNull { it.packageId == item.t.packageId }
                if (view.id == R.id.flSubOne2) {
                    item.t.count--
                    packageItem!!.currentCount--
                    if (item.t.count == 0) {
                        item.t.isSelected = false
                    }
                    // Minus drops the most recently added detail with the same detailId, together
                    // with whatever tastes were chosen for that unit.
                    val removedDetail = packageDetails.lastOrNull { it.detailId == item.t.detailId }
                    packageDetails.remove(removedDetail)
                    packageItemAdapter.notifyDataSetChanged()
                    return@setOnItemChildClickListener
                }
                if (item.t.count >= item.t.optionalQuantity) {
                    ToastUtils.showShortToast(
                        String.format(context.getString(R.string.choose_property_too_much1), item.t.productName)
                    )
                    return@setOnItemChildClickListener
                }
                if (packageItem!!.currentCount >= packageItem.optionalQuantity) {
                    ToastUtils.showShortToast(
                        String.format(context.getString(R.string.choose_property_too_much1), packageItem.packageContent)
                    )
                    return@setOnItemChildClickListener
                }
                item.t.count++
                packageItem.currentCount++
                if (item.t.tasteCategoryList.isNullOrEmpty()) {
                    packageDetails.add(item.t.clone())
                } else {
                    packageDetailBean = item.t
                    foodNameText.text = item.t.productName
                    propertyAdapter.setNewData(ChoosePropertyAdapter.buildItems(item.t.tasteCategoryList))
                    showPanel(1)
                }
                packageItemAdapter.notifyDataSetChanged()
            }
        }
        // Both grids show three columns.
        rvPackageItem.layoutManager = GridLayoutManager(context, 3)
        rvPackageItem.adapter = packageItemAdapter

        val rvProperty = stubProperty.findViewById<RecyclerView>(R.id.rvProperty)
        val btPropertyCancel = stubProperty.findViewById<Button>(R.id.btPropertyCancel)
        val btPropertyConfirm = stubProperty.findViewById<Button>(R.id.btPropertyConfirm)
        btPropertyCancel.setOnClickAction {
            // For a plain good, cancel restores the saved categories and closes. For a packaged
            // good, it adds a detail for the pending pick, as PackageChooseDialog does, and
            // returns to the package panel.
            if (cateringGoodInfo!!.oringeProductPackages.isNullOrEmpty()) {
                // Restore the properties chosen before editing
                cateringGoodInfo!!.tasteCategoryList.clear()
                cateringGoodInfo!!.tasteCategoryList.addAll(tasteCategories)
                dismiss()
                if (!cateringGoodInfo!!.oringeProductPackages.isNullOrEmpty()) {
                    packageDetails.add(packageDetailBean!!.clone())
                    packageItemAdapter.notifyDataSetChanged()
                }
            } else {
                packageDetails.add(packageDetailBean!!.clone())
                packageItemAdapter.notifyDataSetChanged()
                showPanel(4)
            }
        }
        btPropertyConfirm.setOnClickAction {
            // A good without packages validates its own categories and closes. For a packaged
            // good, the pending pick's tastes are validated, a clone of the pick is stored in
            // packageDetails, and the package panel comes back.
            if (cateringGoodInfo!!.oringeProductPackages.isNullOrEmpty()) {
                if (buildTasteList()) finishWithResult()
            } else {
                if (validateAndCollectTastes(packageDetailBean!!)) {
                    packageDetails.add(packageDetailBean!!.clone())
                    showPanel(4)
                    packageItemAdapter.notifyDataSetChanged()
                }
            }
        }
        // Tapping a property toggles it. Selecting adds one to both the item's chooseCount and its
        // category's currentCount. Deselecting removes the item's whole chooseCount from the
        // category.
        propertyAdapter.setOnItemClickListener { _, _, position ->
            val item = propertyAdapter.getItem(position)
            if (item != null && !item.isHeader) {
                val category = if (packageDetailBean != null) {
                    packageDetailBean!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == item.t.tasteCategoryId }
                } else {
                    cateringGoodInfo!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == item.t.tasteCategoryId }
                }
                // The flag flips before the limit check, so the rejecting branch below has to flip
                // it back.
                item.t.selected = !item.t.selected
                if (item.t.selected) {
                    // This branch runs when the category is already at its tasteNumber. With
                    // parentTasteNumber 1 the tap swaps the choice. Example: A is picked
                    // (currentCount 1, tasteNumber 1) and B is tapped, so A is cleared, B is
                    // selected, and currentCount goes from 0 back to 1. Any other category refuses
                    // with a toast.
                    if (category!!.currentCount >= category.tasteNumber) {
                        if (item.t.parentTasteNumber != 1) {
                            item.t.selected = false
                            ToastUtils.showShortToast(
                                String.format(context.getString(R.string.choose_property_too_much1), category.categoryName)
                            )
                            return@setOnItemClickListener
                        }
                        // Single choice category: the new item replaces the previous one
                        category.currentCount = 0
                        propertyAdapter.data.forEach {
                            if (it.t != null && it.t.tasteCategoryId == item.t.tasteCategoryId) {
                                it.t.selected = false
                                it.t.chooseCount = 0
                            }
                        }
                        item.t.selected = true
                    }
                    category.currentCount++
                    item.t.chooseCount++
                } else {
                    // Example: deselecting an item with chooseCount 3 from a category at
                    // currentCount 4 leaves the category at 1.
                    category!!.currentCount -= item.t.chooseCount
                    item.t.chooseCount = 0
                }
                propertyAdapter.notifyDataSetChanged()
            }
        }
        // Per-property minus (flSubOne) and plus. Plus stops at the item's tasteItemNumber and
        // then at the category's tasteNumber. Minus unselects the item once its chooseCount
        // reaches 0.
        propertyAdapter.setOnItemChildClickListener { _, view, position ->
            val item = propertyAdapter.getItem(position)
            if (item != null) {
                val category = if (packageDetailBean != null) {
                    packageDetailBean!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == item.t.tasteCategoryId }
                } else {
                    cateringGoodInfo!!.tasteCategoryList.firstOrNull { it.tasteCategoryId == item.t.tasteCategoryId }
                }
                if (view.id == R.id.flSubOne) {
                    item.t.chooseCount--
                    category!!.currentCount--
                    if (item.t.chooseCount == 0) {
                        item.t.selected = false
                    }
                    propertyAdapter.notifyDataSetChanged()
                } else {
                    if (item.t.chooseCount >= item.t.tasteItemNumber) {
                        ToastUtils.showShortToast(
                            String.format(context.getString(R.string.choose_property_too_much1), item.t.tasteName)
                        )
                        return@setOnItemChildClickListener
                    }
                    if (category!!.currentCount >= category.tasteNumber) {
                        ToastUtils.showShortToast(
                            String.format(context.getString(R.string.choose_property_too_much1), category.categoryName)
                        )
                        return@setOnItemChildClickListener
                    }
                    item.t.chooseCount++
                    category.currentCount++
                    propertyAdapter.notifyDataSetChanged()
                }
            }
        }
        rvProperty.layoutManager = GridLayoutManager(context, 3)
        rvProperty.adapter = propertyAdapter

        // Quantity changes apply at once. A count of 0 or less is replaced by 1, and
        // onConfirm(false) lets the caller refresh while the popup stays open.
        getContentView().findViewById<NumberButton2>(R.id.nbSingleFood).setOnNumberChangeListener(object :
            NumberButton2.OnNumberChangeListener {
            override fun onNumberChanged(count: Int) {
                AnalyticsUtils.getInstance().logEvent("choose_addods")
                cateringGoodInfo?.apply {
                    if (count <= 0) {
                        ToastUtils.showShortToast(context.getString(R.string.pls_input_bigger_0))
                        // The control is reset as well, so it shows the quantity that is actually
                        // stored.
                        getContentView().findViewById<NumberButton2>(R.id.nbSingleFood).setQuantity(1)
                        productQuantity = 1
                    } else {
                        productQuantity = count
                    }
                    listener?.onConfirm(false)
                }
            }

            override fun onNumberEntered(count: Int) {
            }
        })
    }

    /**
     * Receives delete and change notifications. With no listener set, a confirmed delete does
     * nothing and other changes are only written into the good.
     */
    private var listener: OnEditListener? = null
    fun setOnclickItemListener(l: OnEditListener) {
        listener = l
    }

    /**
     * This layout holds the action buttons and all five panels that showPanel toggles.
     */
    override fun getLayoutId(): Int {
        return R.layout.dialog_single_operate_before
    }

    /**
     * Show/hide different panels based on selected action
     * @param type 0=default(empty), 1=property, 2=price, 3=remark, 4=package
     */
    private fun showPanel(type: Int) {
        // Property and package panels both highlight the property button
        getContentView().findViewById<DrawableTextView>(R.id.tvEditProperty).isSelected = type == 1 || type == 4
        getContentView().findViewById<DrawableTextView>(R.id.tvEditPrice).isSelected = type == 2
        getContentView().findViewById<DrawableTextView>(R.id.tvDoRemark).isSelected = type == 3
        // Type 0 shows only the empty area, and tapping it closes the popup. A type outside 0 to 4
        // leaves every panel hidden and no button highlighted.
        getContentView().findViewById<View>(R.id.vEmpty).visibility = if (type == 0) View.VISIBLE else View.GONE
        getContentView().findViewById<View>(R.id.stubProperty).visibility =
            if (type == 1) View.VISIBLE else View.GONE
        getContentView().findViewById<LinearLayout>(R.id.stubPrice).visibility =
            if (type == 2) View.VISIBLE else View.GONE
        getContentView().findViewById<View>(R.id.stubRemark).visibility = if (type == 3) View.VISIBLE else View.GONE
        getContentView().findViewById<View>(R.id.stubPackage).visibility = if (type == 4) View.VISIBLE else View.GONE
    }

    /**
     * Update UI with cateringGood info: the package panel is filled when the good has
     * product packages, otherwise the property panel is filled with its taste categories
     * @param cateringGood product info to edit
     * @param readOnly when true the takeout box can't be toggled
     */
    override fun showGoodInfo(cateringGood: CateringGoodInfo, readOnly: Boolean) {
        // Binds the good before anything else, because every handler reads cateringGoodInfo.
        this.cateringGoodInfo = cateringGood

        cateringGood.apply {
            getContentView().findViewById<NumberButton2>(R.id.nbSingleFood).setQuantity(productQuantity)
            // An isWantPrint of 1 shows the no-print box unchecked. Any other value shows it
            // checked.
            if (isWantPrint != 1) {
                getContentView().findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.check_drawable)
            } else {
                getContentView().findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.uncheck_drawable)
            }
            // A new click listener is bound for each good shown, so it acts on this good.
            getContentView().findViewById<LinearLayout>(R.id.llNoPrint)
                .setOnClickListener(PrintToggleClickListener(this, this@CateringGoodEditDialog, readOnly))
            // The listener is cleared first, so the setChecked below can't reach a listener that
            // still holds the previously shown good.
            getContentView().findViewById<SizeCheckBox>(R.id.cbPacketIt).setOnCheckedChangeListener(null)
            getContentView().findViewById<SizeCheckBox>(R.id.cbPacketIt).setChecked(isTakeout == 1)
            // In read-only mode the takeout box shows its state but can't be toggled.
            if (!readOnly) {
                getContentView().findViewById<SizeCheckBox>(R.id.cbPacketIt).setClickable(true)
                getContentView().findViewById<SizeCheckBox>(R.id.cbPacketIt)
                    .setOnCheckedChangeListener(TakeoutCheckListener(this))
            } else {
                getContentView().findViewById<SizeCheckBox>(R.id.cbPacketIt).setClickable(false)
            }
            // Clears any price entry left over from a previous good.
            getContentView().findViewById<TextView>(R.id.tvEditResult)
                .setText(Editable.Factory.getInstance().newEditable(""))

            // Packaged goods: snapshot the packages for cancel, relabel the property button, and
            // load the package grid from the good's oringeProductPackages.
            if (!oringeProductPackages.isNullOrEmpty()) {
                this@CateringGoodEditDialog.packageItems.apply {
                    clear()
                    oringeProductPackages.forEach { item ->
                        this.add(item.clone())
                    }
                }
                getContentView().findViewById<DrawableTextView>(R.id.tvEditProperty).setText(context.getString(R.string.modify_menu))
                // The adapter receives packageDetails before collectSelectedPackageDetails refills
                // it from the good's productPackages.
                packageItemAdapter.setDetailBeans(packageDetails)
                packageItemAdapter.setNewData(ChoosePackageItemAdapter.buildEntities(oringeProductPackages))
                collectSelectedPackageDetails()
                this@CateringGoodEditDialog.packageNameText.text = cateringGood.productName
                // The good's name also heads the property panel, which shows the tastes of a
                // package pick.
                this@CateringGoodEditDialog.subPackageNameText.text = cateringGood.productName
                this@CateringGoodEditDialog.subPackageNameText.visibility = View.VISIBLE
            } else {
                // Non-packaged goods: snapshot the taste categories for cancel and show them in
                // the property grid.
                this@CateringGoodEditDialog.tasteCategories.apply {
                    clear()
                    if (!tasteCategoryList.isNullOrEmpty()) {
                        tasteCategoryList.forEach { item ->
                            this.add(item.clone())
                        }
                    }
                }
                getContentView().findViewById<DrawableTextView>(R.id.tvEditProperty).setText(context.getString(R.string.modify_property))
                propertyAdapter.setNewData(ChoosePropertyAdapter.buildItems(tasteCategoryList))
                this@CateringGoodEditDialog.foodNameText.text = productName
                this@CateringGoodEditDialog.subPackageNameText.visibility = View.GONE
                // Clearing the pending pick makes property clicks count against the good's own
                // categories.
                packageDetailBean = null
            }
            // Every good opens on the empty panel, with no action highlighted.
            showPanel(0)
        }

    }

    /**
     * A refresh request just closes the popup.
     */
    override fun refresh() {
        dismiss()
    }

    /**
     * Positions the popup to the right of attachView, then fills it for the good.
     */
    override fun showGoodInfo(attachView: View, offset: Int, cateringGood: CateringGoodInfo, readOnly: Boolean) {
        super.showToRightOf(attachView, offset)
        showGoodInfo(cateringGood, readOnly)
    }

    /**
     * Validates and collects selected items in the package
     * @return true if validation passes, false otherwise
     */
    private fun buildProductPackages(): Boolean {

        // Packages are checked in order. The first one short of its optionalQuantity stops the
        // whole confirm with a toast naming how many to pick. Example: optionalQuantity 2 with
        // currentCount 1 fails.
        val packageItems =  mutableListOf<PackageItemBean>()
        cateringGoodInfo!!.oringeProductPackages.forEach { packageItem ->
            if (packageItem.currentCount < packageItem.optionalQuantity) {
                ToastUtils.showShortToast(
                    context.getString(R.string.please_choose_one) + packageItem.optionalQuantity + context.getString(
                        R.string.fen
                    ) + packageItem.packageContent
                )
                return false
            }
            // Only packages with picks are kept, so a package with optionalQuantity 0 and nothing
            // picked passes but is dropped. Each kept package is cloned with its details emptied
            // so packageDetails can refill it.
            if (packageItem.currentCount > 0) {
                val refreshPackageItem = packageItem.clone()
                refreshPackageItem.packageDetails.clear()
                packageItems.add(refreshPackageItem)
            }
        }

        // Each picked detail is attached to the package with the same packageId. Entries are per
        // unit, so count is forced to 1. Example: one detail picked twice gives two entries, each
        // with count 1.
        packageItems.forEach {refreshPackageItem ->
            packageDetails.forEach {packageDetail ->
                packageDetail.count = 1
                if (packageDetail.packageId == refreshPackageItem.packageId) {
                    refreshPackageItem.packageDetails.add(packageDetail)
                }

            }
        }
        // The result replaces productPackages. oringeProductPackages still holds the per-package
        // currentCount that the panel uses.
        cateringGoodInfo!!.productPackages.clear()
        cateringGoodInfo!!.productPackages.addAll(packageItems)
        return true
    }

    /**
     * Refills [packageDetails] with copies of the details of every package
     * that has at least one item selected.
     */
    private fun collectSelectedPackageDetails() {
        // Cleared first so picks from a previously shown good don't carry over.
        packageDetails.clear()
        cateringGoodInfo!!.productPackages.forEach{pack ->
            if (pack.currentCount > 0) {
                pack.packageDetails.forEach{ detail ->
                    packageDetails.add(detail.clone())
                }
            }
        }
    }

    /**
     * Validates and collects selected tastes for a specific package detail item
     * @param packageDetailBean the package detail to configure tastes for
     * @return true if validation passes, false otherwise
     */
    private fun validateAndCollectTastes(packageDetailBean: PackageDetailBean): Boolean {
        // A category with isChoose 1 needs at least one unit picked. The first category without
        // one stops the check with a toast naming it.
        val selectedFormatTypeItems = arrayListOf<FormatTypeItemBean>()
        for (mcategory in packageDetailBean.tasteCategoryList) {
            if (mcategory.isChoose == 1 && mcategory.currentCount <= 0) {
                ToastUtils.showShortToast(
                    context.getString(
                        R.string.please_choose_one
                    ) + mcategory.categoryName
                )
                return false
            }
            selectedFormatTypeItems.addAll(mcategory.tasteItemList.filter { it.selected }.toMutableList())
        }
        // tasteList is rebuilt from scratch with one entry per unit. An item with chooseCount 3 is
        // added three times as the same object, and its chooseCount becomes 1. Selected items
        // whose chooseCount is 0 are left out.
        packageDetailBean.tasteList = arrayListOf()
        for (selectedFormatItemBean in selectedFormatTypeItems) {
            if (selectedFormatItemBean.chooseCount > 1) {
                val chooseCount = selectedFormatItemBean.chooseCount
                selectedFormatItemBean.chooseCount = 1
                for (j in 0 until chooseCount) {
                    packageDetailBean.tasteList.add(selectedFormatItemBean)
                }
            } else if (selectedFormatItemBean.chooseCount == 1)
                packageDetailBean.tasteList.add(selectedFormatItemBean)
        }
        return true
    }

    /**
     * Validates and collects all property selections from template UI
     * Checks required fields and builds taste list
     * @return true if validation passes, false otherwise
     */
    private fun buildTasteList(): Boolean {
        // Same rules as validateAndCollectTastes, applied to the good's own categories and written
        // to its tasteList.
        val selectedFormatTypeItemList = arrayListOf<FormatTypeItemBean>()
        cateringGoodInfo!!.tasteCategoryList.forEach { mcategory ->
            if (mcategory.isChoose == 1 && mcategory.currentCount <= 0) {
                ToastUtils.showShortToast(
                    context.getString(
                        R.string.please_choose_one
                    ) + mcategory.categoryName
                )
                return false
            }
            selectedFormatTypeItemList.addAll(mcategory.tasteItemList.filter { it.selected }.toMutableList())
        }
        cateringGoodInfo!!.tasteList = arrayListOf()
        selectedFormatTypeItemList.forEach { selectedFormatTypeItem ->
            selectedFormatTypeItem.tasteId = selectedFormatTypeItem.tasteItemId
            if (selectedFormatTypeItem.chooseCount > 1) {
                val chooseCount = selectedFormatTypeItem.chooseCount
                selectedFormatTypeItem.chooseCount = 1
                for (j in 0 until chooseCount) {
                    cateringGoodInfo!!.tasteList.add(selectedFormatTypeItem)
                }
            } else if (selectedFormatTypeItem.chooseCount == 1)
                cateringGoodInfo!!.tasteList.add(selectedFormatTypeItem)
        }
        return true
    }

    /**
     * Validates price input from number keyboard and applies price change
     * Handles three modes: decrease and increase (each by percent or amount), and fixed price
     * @return true if validation passes, false otherwise
     */
    private fun validatePriceInput(): Boolean {
        // Reads the keyboard entry. showGoodInfo clears it, so an empty string means nothing was
        // typed for this good.
        val priceStr = getContentView().findViewById<TextView>(R.id.tvEditResult).text.toString()
        if (priceStr.isEmpty()) {
            ToastUtils.showShortToast(context.getString(R.string.pls_input_change_price_amount))
            return false
        }
        // On tabs 0 and 1 the percent option decides whether the input is a percentage or an
        // amount. Other tabs ignore it.
        val isPercent = getContentView().findViewById<RadioButton>(R.id.rbEditPercent).isChecked
        when (getContentView().findViewById<SegmentTabLayout>(R.id.stlEditPriceWay).currentTab) {
            0 -> {
                if (isPercent) {
                    // Decrease by percent refuses anything above 100. Example: 25 on a price of 80
                    // gives 80 - 80*25/100 = 60.
                    if (priceStr.toInt() > 100) {
                        ToastUtils.showShortToast(context.getString(R.string.cut_amount_too_big))
                        return false
                    }
                    cateringGoodInfo!!.updatePrice =
                        cateringGoodInfo!!.singlePriceWithOthers - (cateringGoodInfo!!.singlePriceWithOthers * priceStr.toInt() / 100)
                } else {
                    // Decrease by amount may not exceed the current price, so 100 off 80 is
                    // refused and 80 off 80 gives 0.
                    if (priceStr.toInt() > cateringGoodInfo!!.singlePriceWithOthers) {
                        ToastUtils.showShortToast(context.getString(R.string.cut_amount_too_big))
                        return false
                    }
                    cateringGoodInfo!!.updatePrice = (cateringGoodInfo!!.singlePriceWithOthers - priceStr.toInt())
                }
            }

            1 -> {
                if (isPercent) {
                    // Increases must keep the new price at or under 9999999. Example: 10 percent
                    // on 50 gives 55.0.
                    if (cateringGoodInfo!!.singlePriceWithOthers + (cateringGoodInfo!!.singlePriceWithOthers * priceStr.toInt() / 100.0) > 9999999) {
                        ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                        return false
                    }
                    cateringGoodInfo!!.updatePrice =
                        cateringGoodInfo!!.singlePriceWithOthers + (cateringGoodInfo!!.singlePriceWithOthers * priceStr.toInt() / 100.0)
                } else {
                    if (cateringGoodInfo!!.singlePriceWithOthers + priceStr.toInt() > 9999999) {
                        ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                        return false
                    }
                    cateringGoodInfo!!.updatePrice = (cateringGoodInfo!!.singlePriceWithOthers + priceStr.toInt())
                }
            }

            else -> {
                // A fixed price is checked against the same cap. The input is parsed as an integer
                // for the check and as a double for the stored price.
                if (priceStr.toInt() > 9999999) {
                    ToastUtils.showShortToast(context.getString(R.string.amount_too_big))
                    return false
                }
                cateringGoodInfo!!.updatePrice = priceStr.toDouble()
            }
        }
        // Every mode ends rounded to a whole number by kotlin.math.round, which sends halves to
        // the even neighbour. Example: 15 percent off 50 gives 42.5, which is stored as 42.
        cateringGoodInfo!!.updatePrice = round(cateringGoodInfo!!.updatePrice)
        return true
    }

    /**
     * Completes the dialog and notifies listener with success status
     */
    private fun finishWithResult() {
        // The listener is notified before the dismiss. Every successful panel confirm ends here.
        listener?.onConfirm(true)
        dismiss()
    }

    /**
     * Listener for dialog actions
     */
    interface OnEditListener {
        /**
         * Called when user deletes the good
         */
        fun onDelete()

        /**
         * Called when the good was changed
         * @param isBackCar true when the editing is finished and the popup is dismissed
         */
        fun onConfirm(isBackCar: Boolean)
    }

    /**
     * Exposes the Activity to the nested listener classes, which hold only a reference to the
     * popup.
     */
    val context3: Activity
        get() = context2

    /**
     * Handles click events for no-print toggle
     * Shows confirmation dialog before marking good as not-printed
     */
    private class PrintToggleClickListener(
        private val cateringGood: CateringGoodInfo,
        private val dialog: CateringGoodEditDialog,
        private val isReadOnly: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Turning printing back on needs no confirmation. Turning it off asks first and sets 0
            // only once the user confirms.
            if (cateringGood.isWantPrint == 0) {
                cateringGood.isWantPrint = 1
                dialog.contentView.findViewById<ImageView>(R.id.ivNoPrint).setImageResource(R.drawable.uncheck_drawable)
            } else {
                val confirmText = dialog.context3.getString(R.string.no_print)
                val message = dialog.context3.getString(R.string.no_print_tip)
                CommonDialog.Builder(dialog.context3, 2)
                    .setRightButtonText(confirmText)
                    .setMessage(message)
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            cateringGood.isWantPrint = 0
                            dialog.contentView.findViewById<ImageView>(R.id.ivNoPrint)
                                .setImageResource(R.drawable.check_drawable)
                        }

                    })
                    .create().show()
            }
        }
    }

    /**
     * Handles checkbox changes for takeout option
     */
    private class TakeoutCheckListener(private val cateringGood: CateringGoodInfo) :
        CompoundButton.OnCheckedChangeListener {
        /**
         * Stores the box state as 1 or 0 straight into the good. The edit listener isn't notified
         * of this change.
         */
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            cateringGood.isTakeout = if (isChecked) 1 else 0
        }
    }
}
