/*
 * Lets the user enter and save an acquirer IP and port, kept together under N5_IP_ADDRESS. On
 * open, the stored value is split into the two fields. Saving validates both fields, writes them
 * back joined by a colon and closes the screen. The header's right button erases the stored value
 * and clears the fields.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.text.Editable
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.activity_setteing_acquire_ip.*

class SettingAcquirerIpActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initTopBar looks up headerBar.
        setContentView(R.layout.activity_setteing_acquire_ip)
        initTopBar(findViewById(R.id.headerBar))
        initData()
    }

    fun initData() {
        // Stored as "ip:port"
        var ipAddress = SharedPrefs.getString("N5_IP_ADDRESS")
        if (!ipAddress.isNullOrEmpty()) {
            // Index 0 is the IP and index 1 the port, the same format the save action writes (the
            // checkout printer setting may store the IP alone).
            var addressIpAndPort = ipAddress!!.split(":")
            etAcquireIp.setText(Editable.Factory.getInstance().newEditable(addressIpAndPort[0]))
            // getOrElse covers a stored value with no colon, which splits into one element and
            // leaves the port field empty.
            etAcquirePort.setText(Editable.Factory.getInstance().newEditable(addressIpAndPort.getOrElse(1) { "" }))
        }
        btAcquireIp.setOnClickAction {
            var ip = etAcquireIp.text.toString()
            var port = etAcquirePort.text.toString()
            // The IP must be non-empty and pass the strict IPv4 check; the port below is only
            // checked for being non-empty.
            if (!(ip.isNotEmpty() && CommonUtils.isIpv4Strict(ip))) {
                Toast.makeText(
                    this@SettingAcquirerIpActivity,
                    getString(R.string.acquire_ip_error),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickAction
            }
            if (!port.isNotEmpty()) {
                Toast.makeText(
                    this@SettingAcquirerIpActivity,
                    getString(R.string.acquire_port_error),
                    Toast.LENGTH_SHORT
                ).show()
                return@setOnClickAction
            }
            // For example, port 8080 is stored after the IP as "ip:8080", which initData splits
            // back into the two fields on reopening.
            SharedPrefs.putString("N5_IP_ADDRESS", "$ip:$port")
            Toast.makeText(
                this@SettingAcquirerIpActivity,
                getString(R.string.fklj_btn_save_s),
                Toast.LENGTH_SHORT
            ).show()
            finish()
        }
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener {
            override fun onClick() {
                // Clearing does not close the screen, so the user can type a new address and save
                // it.
                SharedPrefs.remove("N5_IP_ADDRESS")
                etAcquireIp.setText(null)
                etAcquirePort.setText(null)
            }

        })
    }
}
