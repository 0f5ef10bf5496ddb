/*
 * Lets a user compose a scheduled push message: choose the SMS and/or app channel, type up to 140
 * characters, pick a send time, and, outside catering mode, attach a product or coupon picked in a
 * chooser activity. Chooser results return through onActivityResult, which refills the selection
 * lists and rebuilds the adapter through rebuildPushList. The save handler validates the inputs,
 * builds a PushMsgReq from the fields, the preferences and those lists, and passes it to the
 * presenter. initData asks the presenter for the SMS count, which comes back in showSmsCount and
 * sets usedCount. A success callback in onSmsChargeSent closes the screen.
 */
package com.braranor.memberCenter.ui.activity

import android.content.Intent
import android.graphics.Paint
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.beans.CommonItemEntity
import com.braranor.baselibrary.data.protocol.CateringGoodInfo
import com.braranor.baselibrary.data.protocol.CouponInfo
import com.braranor.baselibrary.data.protocol.ProductInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.DateUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.SimpleTextWatcher
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.PushMsgReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.PushMessagePresenter
import com.braranor.memberCenter.presenter.view.SmsChargeView
import com.braranor.memberCenter.ui.adapter.PushContentAdapter
import kotlinx.android.synthetic.main.activity_create_push_msg.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.Calendar

class CreatePushMsgActivity : BaseMvpActivity<PushMessagePresenter>(), SmsChargeView {

    private lateinit var pushContentAdapter: PushContentAdapter
    /**
     * Epoch millis of the time picked in showTimePicker. It stays 0 until a pick is confirmed, and
     * the save handler compares it against the current time.
     */
    private var startTime = 0L

    /**
     * Read from the "KEY_MEMBERINFO" intent extra in initView, defaulting to 0. It is compared
     * with usedCount both in showSmsCount and in the save handler.
     */
    private var balanceCount = 0
    /**
     * Set from showSmsCount once the mPresenter reports the count.
     */
    private var usedCount = 0

    private val posSelectedGoods = mutableListOf<CateringGoodInfo>()
    private val selectedProducts = mutableListOf<ProductInfo>()
    private val cateringSelectedGoods = mutableListOf<CateringGoodInfo>()
    private val selectedCoupons = mutableListOf<CouponInfo>()
    private var orderId: String = ""


    /**
     * Builds the Dagger component from activityComponent with a MemberServiceCaster module and
     * injects this activity, which fills mPresenter.
     */
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder().appComponent(activityComponent)
            .memberModule(MemberServiceCaster()).build().inject(this)
        // The mPresenter exists only after inject, so setView must follow it.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_create_push_msg
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)

        // Shows 140 before any typing, matching what the afterTextChanged formula gives for empty
        // text.
        tvBalanceText.text = String.format(getString(R.string.still_can_input_word_count),140)
        balanceCount = intent.getIntExtra("KEY_MEMBERINFO", 0)
        orderId = intent.getStringExtra("KEY_ORDER_ID") ?: ""


        // Assigns the flags outright rather than OR-ing them in, so any paint flags set before
        // this line are replaced by underline alone.
        tvExchangeNow.paint.flags = Paint.UNDERLINE_TEXT_FLAG

        // 条目类型 2 为“添加”按钮
        val addItems = listOf(
            CommonItemEntity(2,getString(R.string.add_product))
        ) //将要展示的数据构造成CommonItemEntity数组

        pushContentAdapter = PushContentAdapter(addItems)

        // Only rows of item type 2 react to a click. The chooser depends on rbPushGood and
        // catering mode: goods choosers use request code 124 and the coupon chooser uses 134, and
        // each receives the current selection list.
        pushContentAdapter.setOnItemClickListener { _, _, position ->
            val entity = pushContentAdapter.getItem(position)
            if (entity?.itemType == 2) {
                if (rbPushGood.isChecked) {
                    if (BaseApplication.context.isCateringMode) {
                        startActivityForResult<ChooseFoodForMsgActivity>(124, "KEY_PRO_IDS" to cateringSelectedGoods)
                    } else {
                        startActivityForResult<POSChooseFood4CouponActivity>(124,"KEY_For_SELECT" to true,"KEY_PRO_IDS" to posSelectedGoods,"KEY_PRO_MAX_SIZE" to 1)
                    }
                } else {
                    startActivityForResult<SelectCouponsActivity>(134,"KEY_COUPON_INFO" to selectedCoupons,"KEY_PRO_MAX_SIZE" to 1)
                }
            }
        }

        // A child-view click on any non-null row asks for confirmation. The position captured here
        // is the one later passed to removeEntity.
        pushContentAdapter.setOnItemChildClickListener { _, _, position ->
            val entity = pushContentAdapter.getItem(position)
            if (entity != null) {
                val str = getString(R.string.sure_delete_this_content)
                CommonDialog.Builder(this,2).setMessage(str).setConfirmListener(
                    object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            removeEntity(entity,position)
                        }
                    }).create().show()
            }
        }

        rvAddContent.layoutManager = LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false)
        rvAddContent.adapter = pushContentAdapter


        // Checks run in this order, and the first failure shows a toast and stops: the SMS count
        // condition, at least one channel, non-empty text, a chosen time, and a time not already
        // in the past.
        btSave.setOnClickAction {
            if (rbShortMsg.isChecked) {
                // Blocks save when SMS is checked and balanceCount exceeds usedCount. This is the
                // same comparison showSmsCount uses to show the exchange link. usedCount is 0
                // until the count arrives.
                if (balanceCount > usedCount) {
                    Toast.makeText(this, R.string.no_msg_to_send_pls_recharge,Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
            }
            val pushText = etPushText.text.toString()
            val pushTime = dtvPushTime.text.toString()

            if (!rbShortMsg.isChecked && !rbAppMsg.isChecked) {
                Toast.makeText(this,R.string.pls_choose_one_channel_least,Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if (pushText.isEmpty()) {
                Toast.makeText(this,R.string.pls_input_puse_text,Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            if (pushTime.isEmpty()) {
                Toast.makeText(this,R.string.please_select_time,Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            // A time picked earlier can become past while the screen stays open, so this is
            // rechecked at save. An unset startTime of 0 never gets here, because the empty-text
            // check on pushTime runs first.
            if (startTime < System.currentTimeMillis()) {
                Toast.makeText(this,R.string.start_time_too_later,Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            val pushMsgReq = PushMsgReq()
            pushMsgReq.braId = SharedPrefs.getString("SP_BARID")
            pushMsgReq.merId = SharedPrefs.getString("SP_MERID")
            pushMsgReq.pushTime = pushTime
            pushMsgReq.searchId = orderId
            pushMsgReq.content = pushText
            // Goods and coupon ids are sent only outside catering mode, where the content list is
            // visible. For example, goods ids 5 and 9 become "5,9".
            if (!BaseApplication.context.isCateringMode) {
                pushMsgReq.goodsIds = getGoodsIdsString()
                pushMsgReq.couponIds = getCouponIdsString()
            }
            pushMsgReq.createdBy = SharedPrefs.getString("SP_USERNO")
            // Uses the same mode-to-platform mapping as initData.
            pushMsgReq.platform = if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos"
            // Maps the radio pair to one channel: both checked gives "all", SMS alone gives "sms",
            // and app alone gives "ume". The neither case has already returned above.
            if (rbShortMsg.isChecked) {
                if (rbAppMsg.isChecked) pushMsgReq.pushChannel = "all"
            }
            if (rbShortMsg.isChecked) {
                if (!rbAppMsg.isChecked) pushMsgReq.pushChannel = "sms"
            }
            if (!rbShortMsg.isChecked) {
                if (rbAppMsg.isChecked) pushMsgReq.pushChannel = "ume"
            }
            mPresenter.sendPushMessage(pushMsgReq)
        }




        tvExchangeNow.setOnClickAction { startActivity<ShortMsgExchangeActivity>() }
        dtvPushTime.setOnClickAction {
            showTimePicker()
        }

        // The warning row is visible only while the SMS channel is checked.
        rbShortMsg.setOnCheckedChangeListener { _, isChecked ->
            llWarn.visibility = if (isChecked) View.VISIBLE else View.GONE
        }

        etPushText.addTextChangedListener(object :SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Remaining characters are 140 minus the current length. For example, 20 typed
                // characters show 120.
                val counts = 140 - s.toString().length
                tvBalanceText.text = String.format(getString(R.string.still_can_input_word_count), counts)
            }
        })

        // On switching the content type, this drops the first entry of the list belonging to the
        // other type. It then resets the adapter to a single add row labelled for the newly chosen
        // type.
        rgPushContent.setOnCheckedChangeListener { _, _ ->
            if (rbPushGood.isChecked) {
                if (selectedCoupons.size > 0) selectedCoupons.removeAt(0)
            } else {
                if (selectedProducts.size > 0) selectedProducts.removeAt(0)
            }
            val addItems = mutableListOf<CommonItemEntity>()
            if (rbPushGood.isChecked) {
                addItems.add(CommonItemEntity(2,getString(R.string.add_product)))
            } else {
                addItems.add(CommonItemEntity(2,getString(R.string.add_coupon)))
            }
            pushContentAdapter.setNewData(addItems)
        }

        // Catering mode hides the content area and list, so the add rows cannot be reached there.
        if (BaseApplication.context.isCateringMode) {
            llPOSPushView.visibility = View.GONE
            rvAddContent.visibility = View.GONE
        } else {
            llPOSPushView.visibility = View.VISIBLE
            rvAddContent.visibility = View.VISIBLE
        }
    }

    /**
     * Picks the list to update from entity.itemPosition: 0 removes the entry's coupon, and
     * anything else removes its product. It then deletes the row at pos, appends an add row
     * matching the checked content type, and refreshes the whole adapter.
     */
    private fun removeEntity(entity: CommonItemEntity,pos: Int) {
        if (entity.itemPosition == 0) {
            selectedCoupons.remove(entity.couponInfo)
        } else {
            selectedProducts.remove(entity.productInfo)
        }
        pushContentAdapter.data.removeAt(pos)
        if (rbPushGood.isChecked) {
            pushContentAdapter.data.add(CommonItemEntity(2,getString(R.string.add_product)))
        } else {
            pushContentAdapter.data.add(CommonItemEntity(2,getString(R.string.add_coupon)))
        }
        pushContentAdapter.notifyDataSetChanged()
    }


    /**
     * Requests the SMS count with the stored branch id and the mode's platform string. The result
     * arrives in showSmsCount.
     */
    override fun initData() {
        mPresenter.loadSmsCount(SharedPrefs.getString("SP_BARID"), if (BaseApplication.context.isCateringMode) "fnbqrcode" else "umepos")
    }


    /**
     * Dispatches on resultCode, not requestCode. Each branch casts the serializable extra to a
     * list, replaces the matching selection with clear and addAll, and rebuilds the displayed
     * list. Null data leaves the selections unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 223) {
            if (BaseApplication.context.isCateringMode) {
                if (data != null) {
                    val cateringGoodInfoList = data.getSerializableExtra("KEY_CHOOSE_PRODUCT") as List<CateringGoodInfo>
                        cateringSelectedGoods.clear()
                        cateringSelectedGoods.addAll(cateringGoodInfoList)
                        rebuildPushList()
                }
            } else {
                if (data != null) {
                    val proDataList = data.getSerializableExtra("KEY_CHOOSE_PRODUCT_DATA") as List<ProductInfo>
                    selectedProducts.clear()
                    selectedProducts.addAll(proDataList)
                    rebuildPushList()
                }
            }
        } else if (resultCode == 233) {
            if (data != null) {
                val couponsInfoList = data.getSerializableExtra("KEY_COUPON_INFO") as List<CouponInfo>
                selectedCoupons.clear()
                selectedCoupons.addAll(couponsInfoList)
                rebuildPushList()
            }
        }
    }



    /**
     * Called by the presenter after the send succeeds. It shows a toast and closes the activity.
     */
    override fun onSmsChargeSent() {
        val toast = Toast.makeText(this, R.string.create_success, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }

    /**
     * Stores the count for the save check, then picks the label. For example, with balanceCount
     * 100 and a count of 30, the first format gets 30 and 70, and the exchange link is shown.
     * Otherwise the second format gets balanceCount and the count, and the link is hidden.
     */
    override fun showSmsCount(pushMsgSum: Int) {
        usedCount = pushMsgSum
        if (balanceCount > pushMsgSum) {
            tvMsgBalance.text = String.format(getString(R.string.short_msg_balance_count_no_balance), pushMsgSum, balanceCount - pushMsgSum)
            tvExchangeNow.visibility = View.VISIBLE
        } else {
            tvMsgBalance.text = String.format(getString(R.string.short_msg_balance_count_no_balance3), balanceCount, pushMsgSum)
            tvExchangeNow.visibility = View.GONE
        }
    }

    // 根据已选择的商品和优惠券重建展示列表
    private fun rebuildPushList() {
        // Adds catering goods, then coupons, then products. No add row is appended, so the adapter
        // holds only selected entries.
        val addItems = mutableListOf<CommonItemEntity>()

        for (cateringSelectedGood in cateringSelectedGoods) {
            addItems.add(CommonItemEntity(cateringSelectedGood))
        }
        for (couponInfo in selectedCoupons) {
            addItems.add(CommonItemEntity(couponInfo))
        }
        for (proData in selectedProducts) {
            addItems.add(CommonItemEntity(proData))
        }
        pushContentAdapter.setNewData(addItems)
    }

    /**
     * Joins goodsId values with commas and cuts off the trailing comma. An empty selection returns
     * "" before the builder is used, so the substring never sees length 0.
     */
    private fun getGoodsIdsString(): String {
        if (selectedProducts.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        for (selectedProduct in selectedProducts) {
            builder.append(selectedProduct.goodsId).append(",")
        }

        return builder.substring(0, builder.length - 1)
    }

    /**
     * Same joining as getGoodsIdsString, applied to couponId. For example, ids 3 and 8 build
     * "3,8," and return "3,8".
     */
    private fun getCouponIdsString(): String {
        if (selectedCoupons.isEmpty()) {
            return ""
        }
        val builder = StringBuilder()
        for (selectedCoupon in selectedCoupons) {
            builder.append(selectedCoupon.couponId).append(",")
        }

        return builder.substring(0, builder.length - 1)
    }

    /**
     * Hides the keyboard before showing the picker. Only a non-empty formatted date updates both
     * the shown text and startTime, so the two stay in step.
     */
    private fun showTimePicker() {
        CommonUtils.toggleKeyboard(headerBar, false)
        // The six flags show year, month, day, hour and minute and hide seconds. The range starts
        // at the current instant with no upper bound.
        com.bigkoo.pickerview.builder.TimePickerBuilder(this) { selectDate,_ ->
            val setDate = DateUtils.formatDate(selectDate)
            if (!TextUtils.isEmpty(setDate)) {
                dtvPushTime.text = setDate
                startTime = selectDate.time
            }

        }.setType(booleanArrayOf(true, true, true, true, true, false)).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.confirm))
            .setLabel(getString(R.string.year_str), getString(R.string.month_str), getString(R.string.day_str2), getString(R.string.hour_str2), getString(R.string.minuter_str), getString(R.string.second_str)).isCenterLabel(false)
            .setSubmitColor(ContextCompat.getColor(this, R.color.colorAccent)).setCancelColor(ContextCompat.getColor(this, R.color.text_dark)).setContentTextSize(20).setRangDate(Calendar.getInstance(), null).build().show()
    }
}
