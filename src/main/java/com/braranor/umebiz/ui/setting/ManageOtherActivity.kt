/*
 * Edits one setting chosen by the integer "data" extra: 2 is the service cost percentage, 3 the
 * service phone, 4 the alarm phone, 5 the checkout printer IP, and any other value the seat cost.
 * initData picks the option key, labels and input type for that value. For every type except 5,
 * onResume asks the presenter for the stored value, and showOption fills the field and keeps the
 * returned option. The save button checks the input and then acts by type. Type 5 is written to
 * SharedPrefs and the screen closes. Other types send an OptionRequest as an update when an
 * optionId is known, or as an add otherwise, and the presenter callbacks show a toast and finish.
 */
package com.braranor.umebiz.ui.setting

import android.text.TextUtils
import android.util.Patterns
import android.view.Gravity
import android.view.View.VISIBLE
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.data.protocol.OptionRequest
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.presenter.OptionPresenter
import com.braranor.umebiz.view.OptionEditView
import org.jetbrains.anko.find

/**
 * 其他设置项设定（开台费、服务费、服务电话、报警电话、结账打印机IP）
 */
class ManageOtherActivity : BaseMvpActivity<OptionPresenter>(), OptionEditView {


    /**
     * Last option returned by the presenter; its optionId decides whether saving updates or adds.
     */
    private var currentOption: NewOptionVo? = null
    /**
     * Overwritten in initData from the "data" extra, and read by the save handler and onResume.
     */
    private var optionType: Int = 5      //1 开台费  2 服务费 3服务电话
    /**
     * Key sent as OptionRequest.optionType. For type 5 it keeps its initial value, but the type 5
     * paths never send it.
     */
    private var optionKey = "seat_cost"
    private var isReady = true


    /**
     * After injection, the presenter gets this activity as its view, so its results come back
     * through showOption, onOptionAdded and onOptionUpdated.
     */
    override fun initPresenter() {
        AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override fun initView() {
        initTopBar(find(R.id.rlHeaderMenu))
        find<EditText>(R.id.edit_type_name).gravity = Gravity.CENTER
        initListeners()
    }


    override fun initData() {
        find<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        // A missing extra gives -1, which falls through to the final seat-cost branch.
        optionType = intent.getIntExtra("data", -1)
        if (optionType == 3) {
            find<TextView>(R.id.tv_title).text = getString(R.string.service_tel)
            find<EditText>(R.id.edit_type_name).hint = getString(R.string.please_enter_service_phone)
            optionKey = "service_tel"
        } else if (optionType == 2) {
            find<TextView>(R.id.tv_title).text = getString(R.string.service_cost_title)
            find<EditText>(R.id.edit_type_name).hint = getString(R.string.please_enter_service_cost)
            optionKey = "service_cost"
            // The service cost is entered as a whole-number percentage, so the field takes digits
            // only.
            find<TextView>(R.id.tv_unit).text = "%"
            find<TextView>(R.id.tv_unit).visibility = VISIBLE
            find<EditText>(R.id.edit_type_name).inputType = EditorInfo.TYPE_CLASS_NUMBER
        } else if (optionType == 4) {
            find<TextView>(R.id.tv_title).text = getString(R.string.alarm_tel_title)
            find<EditText>(R.id.edit_type_name).hint = getString(R.string.please_enter_alarm_phone)
            optionKey = "alarm_tel"

        } else if (optionType == 5) {
            find<TextView>(R.id.tv_title).text = getString(R.string.check_bill_printer)
            find<EditText>(R.id.edit_type_name).hint = getString(R.string.hint_ip)
            // The printer IP is kept only on the device, so the field is prefilled from prefs, not
            // from the presenter.
            val ip = SharedPrefs.getString("N5_IP_ADDRESS", "")
            if (!TextUtils.isEmpty(ip)) {
                find<EditText>(R.id.edit_type_name).setText(ip)
            }
        } else {
            find<TextView>(R.id.tv_title).text = getString(R.string.desktop_cost_title)
            find<EditText>(R.id.edit_type_name).hint = getString(R.string.please_enter_seat_cost)
            optionKey = "seat_cost"
            find<EditText>(R.id.edit_type_name).inputType = EditorInfo.TYPE_CLASS_NUMBER
            find<TextView>(R.id.tv_unit).setText(R.string.seat_cost_unit)
            find<TextView>(R.id.tv_unit).visibility = VISIBLE
        }
    }

    private fun initListeners() {
        find<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        find<Button>(R.id.btn_add_food_type).setOnClickAction {
            // Sent as is when the field is empty for seat or service cost; the phone and IP types
            // stop on empty input instead.
            var optionValue = "0"
            if (TextUtils.isEmpty(find<EditText>(R.id.edit_type_name).text.toString())) {
                // Both phone types show the service-phone prompt.
                if (optionType == 3 || optionType == 4) {
                    val toast = Toast.makeText(
                      this,
                      getString(R.string.please_enter_service_phone),
                      Toast.LENGTH_SHORT
                    )
                    toast.show()
                    return@setOnClickAction
                }
                if (optionType == 5) {
                    val toast =
                      Toast.makeText(this, getString(R.string.pls_input_ip), Toast.LENGTH_SHORT)
                    toast.show()
                    return@setOnClickAction
                }
            } else {
                optionValue = find<EditText>(R.id.edit_type_name).text.toString()
                if (optionType == 5) {
                    if (!Patterns.IP_ADDRESS.matcher(optionValue.substringBefore(":")).matches()) {
                        val toast =
                          Toast.makeText(this, getString(R.string.ip_conform), Toast.LENGTH_SHORT)
                        toast.show()
                        return@setOnClickAction
                    }
                }
            }
            // The IP is saved locally and the screen closes without calling the presenter.
            if (optionType == 5) {
                SharedPrefs.putString("N5_IP_ADDRESS", optionValue)
                val toast =
                  Toast.makeText(this, getString(R.string.ip_add_set_success), Toast.LENGTH_SHORT)
                toast.show()
                finish()
                return@setOnClickAction
            }
            if (optionType == 2) {
                // A value such as "150" is rejected. If toInt fails, the stack trace is printed
                // and the save goes on with the raw text.
                try {
                    if (optionValue.toInt() > 100) {
                        val toast = Toast.makeText(
                          this,
                          R.string.service_coast_large_then_100,
                          Toast.LENGTH_SHORT
                        )
                        toast.show()
                        return@setOnClickAction
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
            }

            isReady = false
            var option = OptionRequest()
            option.optionType = optionKey
            option.optionValue = optionValue
            option.braId = SharedPrefs.getString("SP_BARID")
            // An existing optionId means this key already has a stored value, so it is updated
            // rather than added again.
            if (currentOption != null && currentOption?.optionId != null) {//修改
                option.optionId = currentOption?.optionId
                mPresenter.updateOption(option)
            } else {
                mPresenter.addOption(option)
            }
        }

    }

    /**
     * Runs each time the screen comes to the front, so the field shows the current stored value;
     * type 5 has none to fetch.
     */
    override fun onResume() {
        super.onResume()
        isReady = true
        if (optionType != 5) {
            mPresenter.getNewOption(OptionRequest().apply {
                optionType = optionKey
            })
        }
    }

    /**
     * Called by the presenter after a successful add.
     */
    override fun onOptionAdded() {
        val toast = Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT)
        toast.show()
        finish()
    }


    /**
     * An update ends the same way as an add: a toast, then the screen closes.
     */
    override fun onOptionUpdated() {
        onOptionAdded()
    }

    /**
     * The bean is kept for the next save, and its value replaces whatever the field held,
     * including prefilled text.
     */
    override fun showOption(bean: NewOptionVo) {
        currentOption = bean
        if (bean != null) {
            find<EditText>(R.id.edit_type_name).setText(currentOption?.optionValue ?: null)
        } else {
            currentOption = null
        }
    }

    override val layoutId: Int get() = R.layout.activity_add_food_type
}
