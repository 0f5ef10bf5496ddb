/*
 * Shows a settings screen with two items, one for user management and one for role management,
 * plus a back button. On creation it inflates the layout, sets up the header bar, labels the title
 * and items, then wires click handlers. Each item opens its management screen only when the
 * current user holds the matching permission.
 */
package com.braranor.umebiz.ui.setting

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.umebiz.R
import org.jetbrains.anko.startActivity

class SettingUsersActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, since every later lookup by view id reads from it.
        setContentView(R.layout.activity_setting_users)
        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)
        initViews()
        initListeners()
    }

    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction {
            finish()
        }

        findViewById<CommonItem>(R.id.ci_1).setOnClickAction {
            // Without this permission the click starts nothing.
            if (CommonUtils.hasPermission("FNB_USER_MANAGE")) {
                // The "title" extra reuses the same string that labels this item in initViews.
                startActivity<ManageUserActivity>("title" to getString(R.string.user_manager))
            }
        }

        findViewById<CommonItem>(R.id.ci_2).setOnClickAction {
            if (CommonUtils.hasPermission("FNB_ROLE_MANAGE")) {
                startActivity<ManageRoleActivity>("title" to getString(R.string.role_manager))
            }
        }
    }

    fun initViews(){
        findViewById<TextView>(R.id.tvTitlePad).text = getString(R.string.setting_users)
        findViewById<CommonItem>(R.id.ci_1).setName(R.string.user_manager)
        findViewById<CommonItem>(R.id.ci_2).setName(R.string.role_manager)
    }

}
