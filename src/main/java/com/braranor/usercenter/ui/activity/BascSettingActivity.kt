/*
 * Runs the basic settings screen. Its presenter is built through the user-center component, and
 * each of the three on/off switches sends its own save request when toggled. The switches are then
 * set from the config that initData asks the presenter to load. The chosen scan type is kept in
 * shared preferences. Loading a work key first needs coarse location permission, then finds a
 * paired Bluetooth device whose name contains XGD-mPos and connects through PayApi before the
 * work-key dialog appears. If there is no adapter, Bluetooth is off, no device matches or the
 * connection fails, the user gets a dialog that leads to the Bluetooth settings.
 */
package com.braranor.usercenter.ui.activity

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.solsatia.core.callback.PayCallBack
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.CommonSetConfigInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.baselibrary.widgets.CommonMsgView
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.WorkKeyLoadDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.CommonSetReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.CommonSetPresenter
import com.braranor.usercenter.callback.CommonSetConfigCallback
import org.jetbrains.anko.startActivity

class BascSettingActivity : BaseMvpActivity<CommonSetPresenter>(), CommonSetConfigCallback {

    /**
     * Holds the current work-key dialog so that its own listener can dismiss it. Only loadWorkKey
     * assigns it, and other classes can only read it.
     */
    var workKeyDialog: WorkKeyLoadDialog? = null
        private set

    override fun initPresenter() {
        UserCenterComponent
                .builder()
                .setBaseComponent(activityComponent)
                .setUserCenterModule(UserServiceProvider())
                .build()
                .injectBascSetting(this)
        // This line relies on injectBascSetting(this) on the line above having already filled
        // mPresenter.
        mPresenter.view = this
    }

    override val layoutId = R.layout.activity_base_setting

    override fun initView() {

        // If the package lacks the coupon expiry permission, the coupon switch is disabled and
        // tapping the row only shows a toast.
        val hasCouponPermission = CommonUtils.hasPackagePermission("UMEPOS_COUPON_EXPIRE_REMIND", false)
        if (!hasCouponPermission) {
            findViewById<CommonMsgView>(R.id.cmvCouponRemind).setRightSwitchBtnEnable(false)
            findViewById<CommonMsgView>(R.id.cmvCouponRemind).setOnClickAction {
                Toast.makeText(this, getString(com.braranor.baselibrary.R.string.your_package_have_no_permission), Toast.LENGTH_SHORT).show()
            }
        }

        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)

        // Each switch sends a new CommonSetReq with only its own field set to "on" or "off", so
        // one toggle saves one setting.
        findViewById<CommonMsgView>(R.id.cmvFuStockSale).setSwitchListener { _, isChecked ->
            mPresenter.saveCommonSet(CommonSetReq().apply {
                this.stockSaleSwitch = if (isChecked) "on" else "off"
            })
        }

        findViewById<CommonMsgView>(R.id.cmvCouponRemind).setSwitchListener { _, isChecked ->
            mPresenter.saveCommonSet(CommonSetReq().apply {
                this.couponWarnSwitch = if (isChecked) "on" else "off"
            })
        }

        findViewById<CommonMsgView>(R.id.cmvInvoiceRemind).setSwitchListener { _, isChecked ->
            mPresenter.saveCommonSet(CommonSetReq().apply {
                this.voiceRemindSwitch = if (isChecked) "on" else "off"
            })
        }

        findViewById<CommonMsgView>(R.id.cmvAcquirerIp).setOnClickAction {
            startActivity<SettingAcquirerIpActivity>()
        }

        /**
         * 扫码类型选择
         */
        findViewById<CommonItem>(R.id.ciScanType).apply {
            setName(R.string.scan_type_choose)
            setLineVisible(false)
            // The stored scan type maps 1 to the USB label and 2 to the Bluetooth label. A value
            // of 0, which is also the default, or any other number shows the phone label.
            when (SharedPrefs.getInt("SP_SCAN_TYPE", 0)) {
                1 -> {
                    findViewById<CommonItem>(R.id.ciScanType).setValue(getString(R.string.qrcode_scan_type_usb))
                }
                2 -> {
                    findViewById<CommonItem>(R.id.ciScanType).setValue(getString(R.string.pos_scan_type_blue))
                }
                else -> {
                    findViewById<CommonItem>(R.id.ciScanType).setValue(getString(R.string.qrcode_scan_type_phone))
                }
            }
        }

        findViewById<CommonItem>(R.id.ciScanType).setOnClickAction {
            showScanTypeDialog()
        }

        //下载工作密钥
        findViewById<CommonItem>(R.id.cmsLoadWorkKey).apply {
            setName(R.string.load_workkey_tip)
        }
        findViewById<CommonItem>(R.id.cmsLoadWorkKey).setOnClickAction {
            // If coarse location is not granted, the tap only requests it with request code 2020
            // and ends without connecting.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                        2020)
            } else {
                connectPayDevice()
            }
        }
    }

    /**
     * Returns the address of the first paired device whose name contains XGD-mPos. It returns an
     * empty string if there is no adapter, Bluetooth is off or no paired name matches.
     */
    fun getBluetoothAddress(): String {
        var deviceAddress = ""
        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (null == bluetoothAdapter || !bluetoothAdapter.isEnabled()) {
            return deviceAddress
        }
        val bondedDevices = bluetoothAdapter.getBondedDevices()
        for (BluetoothDevice in bondedDevices) {
            // getName can return null, so comparing the result with true skips unnamed devices.
            val deviceName: String? = BluetoothDevice.getName()
            if (deviceName?.contains("XGD-mPos") == true) {
                deviceAddress = BluetoothDevice.address
                break
            }
        }
        return deviceAddress
    }

    /**
     * 连接扫码支付设备
     */
    private fun connectPayDevice() {

        //已连接直接获取工作密钥
        if (!PayApi.isConnected()) {
            // Not yet connected: the code finds the device address and connects. The loading
            // indicator appears only after a successful connect.
            hideLoading()
            //连接支付设备
            var bluetoothMacAdress = ""
            val params = HashMap<String, Any>()
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (null == adapter || !adapter.isEnabled()) {
                showBluetoothDialog()
                return
            }
            val set = adapter.getBondedDevices()
            for (device in set) {
                val deviceName: String? = device.getName()
                if (deviceName?.contains("XGD-mPos") == true) {
                    bluetoothMacAdress = device.getAddress()
                    break
                }
            }

            //没有通过xgd-mPos开头连蓝牙
            if (bluetoothMacAdress.length <= 0) {
                showBluetoothDialog()
                return
            }
            // The MAC address found above is passed to PayApi.startConnect under the key
            // "address".
            params.put("address", bluetoothMacAdress)

            PayApi.startConnect(params, object : PayCallBack {

                override fun onSuccess(response: String) {
                    // After a successful connect, this follows the same work-key check that is
                    // used when a connection already exists.
                    showLoading()
                    loadWorkKey(bluetoothMacAdress)
                }

                override fun onError(response: String) {
                    showBluetoothDialog()
                }
            })
        } else {
            BluetoothAdapter.getDefaultAdapter()
            // When already connected, the address comes from the paired-device scan and is empty
            // if nothing matches. Any non-empty stored key then differs from it, so the load
            // dialog opens.
            var bluetoothMacAdress = getBluetoothAddress()

            loadWorkKey(bluetoothMacAdress)
        }
    }

    /**
     * 未搜索到蓝牙设备
     */
    private fun showBluetoothDialog() {
        // Clears any loading indicator, then offers a button that opens the system Bluetooth
        // settings screen.
        hideLoading()
        CommonDialog.Builder(this, 2)
                .setRightButtonText(getString(R.string.go_adapter))
                .setMessage(getString(R.string.pls_blue_tooth_k206))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        startActivity(Intent("android.settings.BLUETOOTH_SETTINGS"))
                    }
                })
                .create()
                .show()
    }

    /**
     * 下载工作密钥
     */
    private fun loadWorkKey(bluetoothMacAdress: String) {
        // The stored K206_LOADED_WORKKEY value is compared with the device address. The dialog
        // opens when nothing is stored or the stored value differs from the current address. If
        // they are equal, only the already-loaded toast is shown.
        val workKey = SharedPrefs.getString("K206_LOADED_WORKKEY")

        if (workKey.isNullOrEmpty() || workKey != bluetoothMacAdress) {
            workKeyDialog = WorkKeyLoadDialog(this, bluetoothMacAdress)
                    .setOnWorkKeyListener(object : WorkKeyLoadDialog.OnWorkKeyLoadedListener {
                        override fun onWorkKeyLoaded() {
                            // The dialog is dismissed through the field, which is assigned as soon
                            // as this builder chain returns and before show is called.
                            workKeyDialog?.dismiss()
                            Toast.makeText(this@BascSettingActivity, R.string.str_load_workkey_succ, Toast.LENGTH_SHORT).show()
                        }
                    })
            workKeyDialog?.show()
        } else {
            Toast.makeText(this, R.string.str_loaded_workkey, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onScanTypeSelected(position: Int, text: String) {
        // The picked text is shown at once, and the saved position is read back by the when in
        // initView the next time the screen opens.
        findViewById<CommonItem>(R.id.ciScanType).setValue(text)
        SharedPrefs.putInt("SP_SCAN_TYPE", position)
    }

    override fun initData() {
        // The loaded config comes back through onCommonSetConfigLoaded, which sets the three
        // switches.
        mPresenter.loadCommonSetConfig()
    }

    override fun onCommonSetConfigLoaded(commonSetConfigInfo: CommonSetConfigInfo) {
        // A switch is turned on only if its value equals "on" exactly. Any other text leaves it
        // off.
        findViewById<CommonMsgView>(R.id.cmvFuStockSale).setRightSwitchBtnStatus(commonSetConfigInfo.stockSaleSwitch == "on")
        findViewById<CommonMsgView>(R.id.cmvCouponRemind).setRightSwitchBtnStatus(commonSetConfigInfo.couponWarnSwitch == "on")
        findViewById<CommonMsgView>(R.id.cmvInvoiceRemind).setRightSwitchBtnStatus(commonSetConfigInfo.voiceRemindSwitch == "on")
    }
}
