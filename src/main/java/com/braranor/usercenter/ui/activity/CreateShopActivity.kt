/*
 * Collects a new branch's details from a form, checks them on the device and sends a create-store
 * request through the injected StorePresenter, which reports back through the StoreManageCallback
 * methods. The merchant id comes from the launching intent. Picking an area stores its codes in
 * areaCode, and picking a shop type stores its value in rmvShopType's tag; the commit step reads
 * both. The shop types are loaded only when the type field is tapped, and the picker opens once
 * they arrive. On success the new branch id and the merchant id go to CreateSuccessActivity, and
 * this screen closes.
 */
package com.braranor.usercenter.ui.activity

import android.view.View
import android.widget.Toast
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.ChooseAreasDialog
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.RegisterMsgView
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.CreateStoreInfo
import com.braranor.usercenter.data.protocol.CreateStoreReq
import com.braranor.usercenter.data.protocol.ManageTypeData
import com.braranor.usercenter.data.protocol.ManageTypeInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.StorePresenter
import com.braranor.usercenter.callback.StoreManageCallback
import com.braranor.usercenter.widgets.ChooseShopTypeDialog
import kotlinx.android.synthetic.main.activity_create_shop.*
import org.jetbrains.anko.internals.AnkoInternals

class CreateShopActivity : BaseMvpActivity<StorePresenter>(), View.OnClickListener, StoreManageCallback {

    /**
     * Read from the KEY_MER_ID extra, sent in the create request and forwarded to the success
     * screen.
     */
    private var merchantId: String = ""
    private var regTel: String = ""
    private lateinit var chooseAreasDialog: ChooseAreasDialog
    /**
     * Codes from the last area pick, sent as they are in the request; stays empty until a pick
     * arrives.
     */
    private var areaCode: String = ""
    override fun initPresenter() {
        UserCenterComponent.builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build()
                .injectCreateShop(this)
        // Lets the presenter deliver results to onStoreCreated and onManageTypeLoaded below.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_create_shop
    }

    override fun initView() {
        initTopBar(headerBar as HeaderBarForPad)
        merchantId = intent.getStringExtra("KEY_MER_ID")
        regTel = intent.getStringExtra("REG_TEL")
        chooseAreasDialog = ChooseAreasDialog(this)
        chooseAreasDialog.setActionListener(object : ChooseAreasDialog.OnChooseActionListener {
            override fun onChoose(areas: String?, areaCodes: String?) {
                (rmvShopAdd as RegisterMsgView).setBelowEtValue(areas)
                // Null codes are stored as an empty string, so areaCode is never null.
                areaCode = areaCodes ?: ""
            }
        })
        rmvShopAdd.onClick(this)
        rmvShopType.onClick(this)
        btCommit.onClick(this)
        tv1.onClick(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            rmvShopAdd.id -> chooseAreasDialog.show()
            tv1.id -> showAreaCodeDialog()
            // This only starts loading; the type picker opens later in onManageTypeLoaded.
            rmvShopType.id -> mPresenter.loadManageTypes()
            btCommit.id -> {
                val merName = (rmvMerName as RegisterMsgView).belowValue//商家名称
                val shopName = (rmvShopName as RegisterMsgView).belowValue//商家分店名称
                val shopType = (rmvShopType as RegisterMsgView).belowValue//分店类型
                val shopAdd = (rmvShopAdd as RegisterMsgView).belowValue//分店所在地
                val shopDetailAdd = (rmvDetailAdd as RegisterMsgView).belowValue//详细地址
                val phone = etTel.text.toString()
                // Checks run in form order and stop at the first failure, so only one toast is
                // shown per tap.
                if (merName.isEmpty()) {
                    val msg = getString(R.string.pls_input_mer_name)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                // The limit of 24 applies to the value from CommonUtils.getCharWidth, not to the
                // string length.
                if (CommonUtils.getCharWidth(merName) > 24) {
                    val msg = getString(R.string.mer_name_too_long)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (shopName.isEmpty()) {
                    val msg = getString(R.string.pls_input_shop_name)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (CommonUtils.getCharWidth(shopName) > 24) {
                    val msg = getString(R.string.shop_name_too_long)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (shopType.isEmpty()) {
                    val msg = getString(R.string.pls_choose_shop_type)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (shopAdd.isEmpty()) {
                    val msg = getString(R.string.pls_choose_add)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (shopDetailAdd.isEmpty()) {
                    val msg = getString(R.string.pls_detail_add)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (phone.isEmpty()) {
                    val msg = getString(R.string.pls_input_phone)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                // The allowed phone length depends on the prefix text in tv1: +886 takes 8 to 13
                // characters, +86 exactly 11 and +852 exactly 8. For example, a 9-digit number
                // passes under +886 but fails under +86. Any other prefix text skips the length
                // checks.
                if (tv1.text.toString() == "+886" && (phone.length > 13 || phone.length < 8)) {
                    val msg = getString(R.string.hint_input_phone10)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (tv1.text.toString() == "+86" && phone.length != 11) {
                    val msg = getString(R.string.hint_input_phone11)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                if (tv1.text.toString() == "+852" && phone.length != 8) {
                    val msg = getString(R.string.hint_input_phone8)
                    Toast.makeText(this@CreateShopActivity, msg, Toast.LENGTH_SHORT).show()
                    return
                }
                // The branch name is written to shared prefs before the request is sent, so it is
                // stored whether or not creation succeeds.
                SharedPrefs.putString("SP_BARNAME", shopName)
                // The type sent is the value held in the tag set by onManageTypeLoaded, not the
                // displayed text. The dial prefix is the current text of tv1, and one field is
                // sent as an empty string.
                mPresenter.createStore(
                        CreateStoreReq(
                                shopDetailAdd
                                , areaCode, phone
                                , tv1.text.toString()
                                , shopName, "", rmvShopType.tag as String, merchantId, merName
                        )

                )
            }
        }
    }

    private fun showAreaCodeDialog(): Unit {
        headerBar.hideKeyboard(tv1)
        // Positions 0 to 2 set both the prefix and the matching phone hint. Any other position
        // leaves both unchanged.
        AlertView(null, null, getString(R.string.cancel), null, resources.getStringArray(R.array.area_code), this@CreateShopActivity, AlertView.Style.ActionSheet, object : OnItemClickListener {
            override fun onItemClick(o: Any, position: Int) {
                when (position) {
                    0 -> {
                        tv1.text = "+886"
                        etTel.hint = getString(R.string.hint_input_phone10)
                    }
                    1 -> {
                        tv1.text = "+852"
                        etTel.hint = getString(R.string.hint_input_phone8)
                    }
                    2 -> {
                        tv1.text = "+86"
                        etTel.hint = getString(R.string.hint_input_phone11)
                    }
                }
            }
        }).show()
    }

    override fun onStoreCreated(createStoreInfo: CreateStoreInfo) {
        // Passes the new branch id and the merchant id as extras, then finishes, so going back
        // does not return to the filled form.
        AnkoInternals.internalStartActivity(this@CreateShopActivity, CreateSuccessActivity::class.java,
                arrayOf("KEY_BRA_ID" to createStoreInfo.braId, "KEY_MER_ID" to merchantId))
        finish()
    }


    override fun onManageTypeLoaded(manageTypeData: ManageTypeData) {
        ChooseShopTypeDialog(this, manageTypeData.list)
                .setOnChooseActionListener(object : ChooseShopTypeDialog.ShopTypeChooseListener {
                    override fun onShopTypeChosen(memberInfo: ManageTypeInfo) {
                        (rmvShopType as RegisterMsgView).setBelowEtValue(memberInfo.text)
                        // The field shows the type's text while the tag keeps its value. The
                        // commit step checks the text for emptiness but sends the tag.
                        rmvShopType.tag = memberInfo.value
                    }
                }).show()
    }
}
