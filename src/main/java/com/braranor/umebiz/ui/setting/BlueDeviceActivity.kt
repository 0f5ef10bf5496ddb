/*
 * Lets the user pick a Bluetooth terminal whose name starts with "XGD-", connect to it through
 * PayApi and then load a work key before the screen closes. initBluetooth gets the adapter, either
 * asks the system to turn Bluetooth on or seeds the list with bonded devices and starts discovery,
 * then registers bluetoothReceiver. The receiver adds found devices during discovery and, when
 * discovery ends, selects the first entry and shows its details. The load button runs connect,
 * then loadWorkKey on success; a failure or no selection offers a rescan dialog.
 */
package com.braranor.umebiz.ui.setting

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.solsatia.core.callback.PayCallBack
import com.solsatia.k206.PayApi
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.WorkKeyLoadDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.data.protocol.NewOptionVo
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.view.OptionPresenter
import com.braranor.umebiz.view.OptionView
import com.braranor.umebiz.ui.adapter.BlueDeviceAdapter
import kotlinx.android.synthetic.main.activity_setting_blue.*

/**
 * k206pos 蓝牙设备管理
 */
class BlueDeviceActivity : BaseMvpActivity<OptionPresenter>(), OptionView {

  val adapter = BlueDeviceAdapter()

  // Request code that onActivityResult matches to recognise the answer to the enable-Bluetooth
  // request.
  private val requestEnableCode = 1

  // Set in initBluetooth; it stays null on hardware without Bluetooth, and onDestroy checks it to
  // decide whether to unregister the receiver.
  var bluetoothAdapter: BluetoothAdapter? = null

  override val layoutId: Int get() {
    return R.layout.activity_setting_blue
  }

  override fun initPresenter() {
    AppComponentImpl.provideBuilder().baseModule(activityComponent)
        .appModule(RetailServiceModule())
        .build()
        .inject(this)
    // Attaches this activity as the presenter's view; the OptionView callbacks below are empty, so
    // results from the presenter are ignored here.
    mPresenter.view = this
  }

  override fun initData() {
    init()
  }

  private fun init() {
    val impl = tvTitlePad
    impl.text = getString(R.string.pay_card_k206_type)
    val parent = rvBlueList
    val context = parent.context
    val layoutManager = LinearLayoutManager(context)
    parent.layoutManager = layoutManager
    parent.adapter = adapter
    // The RecyclerView must already have its adapter, because initBluetooth adds bonded devices to
    // it straight away.
    initBluetooth()
    initListeners()
  }

  /**
   * 点击事件
   */
  private fun initListeners() {
    tvBlueSearch.setOnClickAction { startScan() }
    // The click both marks the row and fills the detail panel; the cast assumes every entry in the
    // adapter data is a BluetoothDevice.
    adapter.setOnItemClickListener { quickAdapter, _, p ->

      adapter.setSelectedPosition(p)
      val device = quickAdapter.data[p] as BluetoothDevice
      showDeviceDetail(device)
    }
    tvLoadWorkKey.setOnClickAction { connect() }
  }

  /**
   * 开始扫描
   */
  private fun startScan() {
    // Taps during a running discovery are ignored; otherwise old results and the selection are
    // cleared so connect cannot pick a stale device.
    if (!bluetoothAdapter!!.isDiscovering) {
      if (adapter.data.size > 0) {
        adapter.setSelectedPosition(-1) // 清空已经选择的
        adapter.data.clear()
        adapter.notifyDataSetChanged()
      }
      bluetoothAdapter?.startDiscovery()
      // The search button and detail panel stay hidden until ACTION_DISCOVERY_FINISHED shows them
      // again.
      tvBlueSearch.visibility = View.GONE
      llBlueDetail.visibility = View.INVISIBLE
    }
  }

  /**
   * 连接蓝牙设备
   */
  private fun connect() {
    // Clears any indicator left from an earlier attempt; the success path shows it again before
    // the key is loaded.
    hideLoading()
    val params = HashMap<String, Any>()
    // Only the selected device's MAC address is sent, under the "address" key; with nothing
    // selected the rescan dialog appears instead.
    val device = adapter.getSelectedDevice()
    if (device != null) {
      val address = device.address
      params["address"] = address
      PayApi.startConnect(
          params,
          object : PayCallBack {
            override fun onSuccess(response: String) {
              showLoading()
              // The device address is passed as the argument that loadWorkKey compares with the
              // stored value.
              loadWorkKey(device.address)
            }

            override fun onError(response: String) {
              showResetDialog()
            }
          }
      )
    } else {
      showResetDialog()
    }
  }

  // Kept in a field so the loaded listener can dismiss the same dialog it belongs to.
  var loadingDialog: WorkKeyLoadDialog? = null

  /**
   * 下载工作密钥
   */
  private fun loadWorkKey(workKey: String) {
    val old = SharedPrefs.getString("K206_LOADED_WORKKEY")
    // Example: if the stored value equals the address passed in, the dialog is skipped, a toast is
    // shown and the screen closes; an empty store or a different address opens the load dialog.
    if (old.isNullOrEmpty() || old != workKey) {
      loadingDialog = WorkKeyLoadDialog(this, workKey).setOnWorkKeyListener(object : WorkKeyLoadDialog.OnWorkKeyLoadedListener {
        override fun onWorkKeyLoaded() {
          loadingDialog?.dismiss()
          Toast.makeText(this@BlueDeviceActivity, R.string.str_load_workkey_succ, Toast.LENGTH_SHORT)
              .show()
          // The screen closes only after the dialog reports a successful load.
          finish()
        }
      })
      loadingDialog?.show()
    } else {
      Toast.makeText(this, R.string.str_loaded_workkey, Toast.LENGTH_SHORT)
          .show()
      finish()
    }
  }

  /**
   * 重新搜索提示框
   */
  private fun showResetDialog() {
    // Hides the indicator so it does not stay up behind the rescan dialog.
    hideLoading()
    val builder =
        CommonDialog.Builder(this, 2)
            .setRightButtonText(getString(R.string.reset_search_blue_device))
            .setMessage(getString(R.string.pls_blue_tooth_k206))
    builder.setConfirmListener(object : CommonDialog.ConfirmListener {
      override fun onConfirm(inputStr: String) {
        // Restarting through startScan does nothing if discovery is still running.
        startScan()
      }
    })
    builder.create().show()
  }

  // 蓝牙接收器
  private val bluetoothReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
      when (intent.action) {
        BluetoothDevice.ACTION_FOUND -> {
          System.out.println("ACTION_FOUND")
          val device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE) as BluetoothDevice?
          val name = device?.name
          // Devices without a name are skipped, and duplicates are matched by name, not address,
          // so a second device with the same name is never added.
          if (!name.isNullOrEmpty()) {
            val data = adapter.data.firstOrNull { it.name == name }
            if (data == null) {
              // Only names with the "XGD-" prefix enter the list, the same rule filterXgdDevices
              // applies to bonded devices.
              if (name.startsWith("XGD-")) {
                adapter.addData(device)
              }
            }
          }
        }
        BluetoothAdapter.ACTION_DISCOVERY_STARTED -> {
          // While scanning, the list and search button are hidden and the searching text is shown
          // in their place.
          tvBlueSearch.visibility = View.GONE
          rvBlueList.visibility = View.GONE
          tvLoadtext.text = getString(R.string.search_blue_device)
          tvLoadtext.visibility = View.VISIBLE
          System.out.println("正在扫描")
        }
        BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
          System.out.println("ACTION_DISCOVERY_FINISHED")
          bluetoothAdapter?.cancelDiscovery()
          var hasData = false
          if (adapter.data.size > 0) {
            tvLoadtext.visibility = View.GONE
            rvBlueList.visibility = View.VISIBLE
            // The first found device is selected automatically, so connect can run without a tap;
            // hasData stays false if getItem(0) returns null.
            adapter.setSelectedPosition(0)
            adapter.getItem(0)?.let {
              showDeviceDetail(it)
              hasData = true
            }
          }
          // With no devices, the no-data text replaces the list.
          if (!hasData) {
            tvLoadtext.text = getString(R.string.no_data_tip)
            tvLoadtext.visibility = View.VISIBLE
            rvBlueList.visibility = View.GONE
          }
          tvBlueSearch.visibility = View.VISIBLE
        }
        // Bluetooth on/off changes are only logged; the screen does not react to them.
        BluetoothAdapter.ACTION_STATE_CHANGED -> {
          System.out.println("ACTION_STATE_CHANGED")
        }
      }
    }
  }

  /**
   * 初始化蓝牙
   */
  private fun initBluetooth() {
    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
    if (bluetoothAdapter == null) {
      Toast.makeText(this, R.string.device_no_support_device, Toast.LENGTH_SHORT)
          .show()
      finish()
      return
    } else {
      if (!bluetoothAdapter!!.isEnabled) {
        // If the user agrees, onActivityResult calls initBluetooth again, which then lists bonded
        // devices and starts discovery.
        startActivityForResult(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestEnableCode)
      } else {
        // Bonded XGD devices appear in the list before discovery reports any new ones.
        bluetoothAdapter?.bondedDevices?.let {
          if (it.isNotEmpty()) {
            val bondedList = filterXgdDevices(it)
            adapter.addData(bondedList)
          }
        }
        // 开始扫描
        bluetoothAdapter?.startDiscovery()
      }
    }

    val filter = IntentFilter()
    filter.addAction(BluetoothDevice.ACTION_FOUND)
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED)
    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
    // A high priority affects only ordered broadcasts; the discovery actions registered here are
    // delivered normally.
    filter.priority = 1000

    registerReceiver(bluetoothReceiver, filter)
  }

  // The == true comparison drops devices whose name is null.
  private fun filterXgdDevices(bondedDevices: Set<BluetoothDevice>) = bondedDevices.filter { it.name?.startsWith("XGD-") == true }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == requestEnableCode) {
      // Any result other than RESULT_OK, including backing out of the system prompt, shows a toast
      // and closes the screen.
      if (resultCode == Activity.RESULT_OK) {
        initBluetooth()
      } else {
        Toast.makeText(this, "請打開藍牙", Toast.LENGTH_SHORT)
            .show()
        finish()
      }
    }
  }

  /**
   * 显示设备详情界面
   */
  private fun showDeviceDetail(device: BluetoothDevice) {
    llBlueDetail.visibility = View.VISIBLE
    // A bonded device gets the load-work-key label; an unbonded one gets the connect wording,
    // though both buttons run connect.
    if (device.bondState == BluetoothDevice.BOND_BONDED) {
      tvBlueState.text = getString(R.string.select_blue_device_hint_1)
      tvLoadWorkKey.text = getString(R.string.str_load_workkey)
    } else {
      tvBlueState.text = getString(R.string.select_blue_device_hint)
      tvLoadWorkKey.text = getString(R.string.conn_tip)
    }
    tvBlueDeviceDetailName.text = device.name
    tvBlueDeviceAddress.text = device.address
  }

  override fun initView() {
    initTopBar(rlHeaderMenu)
    initBackListener()
  }

  private fun initBackListener() {
    ivBackImg.setOnClickAction { finish() }
  }

  override fun onDestroy() {
    super.onDestroy()
    // 不支持蓝牙时接收器未注册
    if (bluetoothAdapter != null) {
      unregisterReceiver(bluetoothReceiver)
    }
  }

  // Required by OptionView; this screen does nothing with option results.
  override fun showOption(
    type: String,
    bean: NewOptionVo
  ) {

  }

  override fun showOptionValue(
    type: String,
    data: String
  ) {

  }

  override fun showOptionError(
    type: String,
    data: String
  ) {

  }
}
