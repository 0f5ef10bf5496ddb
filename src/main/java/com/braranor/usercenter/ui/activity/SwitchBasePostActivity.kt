/*
 * Lets the user choose which server address is stored in SharedPrefs, for one of two settings
 * selected by the "type" intent extra. When the extra is 0 the setting is AppConfig.backendUrl,
 * and for any other value it is AppConfig.rootServiceAddress. On opening, the stored address
 * checks the matching radio button: one of three fixed addresses, or the custom option with its
 * text filled in. On confirm, the address for the checked button is written back to the same
 * setting, and then the whole app is exited through AppManager.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.AppConfig
import com.braranor.baselibrary.common.AppManager
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.usercenter.R
import kotlinx.android.synthetic.main.activity_switch_base_host.*
import org.jetbrains.anko.toast

class SwitchBasePostActivity:BaseActivity() {
    /**
     * Only initData sets this value, from the intent; other classes can only read it.
     */
    var serverType = 0
        private set
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_switch_base_host)
        // The immersion bar is set up before setTitleBar and before initData, after the layout
        // exists, because the synthetic view references need the content view to be set.
        immersionBar = ImmersionBar.with(this)
        immersionBar.init()
        ImmersionBar.setTitleBar(this, headerBar)

        initData()
    }
    fun initData(){
        serverType = intent.getIntExtra("type",0)
        if (serverType == 0){
            // Each of the three fixed addresses maps to its own button. An empty stored value
            // leaves no button checked.
            when(SharedPrefs.getString(AppConfig.backendUrl)){
                "http://192.168.1.201:18416/"->{
                    rgSwitch.check(rbDevelop.id)
                }
                "http://menu-test.example/" ->{
                    rgSwitch.check(rbTest.id)
                }
                "https://menu.example/" ->{
                    rgSwitch.check(rbReal.id)
                }
                ""-> {
                }
                else->{
                    // Any other stored value counts as a custom host, so the custom option is
                    // checked and the text field shows that value.
                    rgSwitch.check(rbDefined.id)
                    cmvDefined.setRightEtValue(SharedPrefs.getString(AppConfig.backendUrl))
                }
            }
        }else{
            // This has the same mapping as the branch above, but for the root service address and
            // its own three fixed addresses.
            when(SharedPrefs.getString(AppConfig.rootServiceAddress)){
                "http://192.168.1.201:18317/"->{
                    rgSwitch.check(rbDevelop.id)
                }
                "http://shop-test.example/" ->{
                    rgSwitch.check(rbTest.id)
                }
                "https://shop.example/" ->{
                    rgSwitch.check(rbReal.id)
                }
                ""-> {
                }
                else->{
                    rgSwitch.check(rbDefined.id)
                    cmvDefined.setRightEtValue(SharedPrefs.getString(AppConfig.rootServiceAddress))
                }
            }
        }

        btConfirm.setOnClickAction {
            // The branches below compare the id of the checked button against each option. If no
            // button is checked, nothing is written, but the app is still exited.
            val checkedId = rgSwitch.checkedRadioButtonId
            if (checkedId == rbDevelop.id){
                if (serverType==0){
                    SharedPrefs.putString(AppConfig.backendUrl,"http://192.168.1.201:18416/")
                }else{
                    SharedPrefs.putString(AppConfig.rootServiceAddress,"http://192.168.1.201:18317/")
                }
            }else if (checkedId == rbTest.id){
                if (serverType==0){
                    SharedPrefs.putString(AppConfig.backendUrl,"http://menu-test.example/")
                }else{
                    SharedPrefs.putString(AppConfig.rootServiceAddress,"http://shop-test.example/")
                }
            }else if (checkedId == rbReal.id){
                if (serverType==0){
                    SharedPrefs.putString(AppConfig.backendUrl,"https://menu.example/")
                }else{
                    SharedPrefs.putString(AppConfig.rootServiceAddress,"https://shop.example/")
                }
            }else if (checkedId == rbDefined.id){
                var customHost = cmvDefined.rightEdTextValue
                // An empty custom host shows a toast and returns early, so nothing is saved and
                // the app stays open.
                if (customHost.isEmpty()){
                    toast("请输入自定义的host")
                    return@setOnClickAction
                }
                if (serverType==0){
                    SharedPrefs.putString(AppConfig.backendUrl,customHost)
                }else{
                    SharedPrefs.putString(AppConfig.rootServiceAddress,customHost)
                }
            }
            // The app is exited only after the chosen address has been written, for every branch
            // that does not return early.
            AppManager.instance.exitApp(this)
        }
    }
}
