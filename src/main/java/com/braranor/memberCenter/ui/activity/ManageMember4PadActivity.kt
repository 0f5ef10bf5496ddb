/*
 * Shows the member management screen for pads. The member list lives in a CateringMemberFragment
 * declared in the layout. After the layout and header are set up, the activity sets the title and
 * starts that fragment's data load itself. The back image closes the activity.
 */
package com.braranor.memberCenter.ui.activity

import android.os.Bundle
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.memberCenter.R
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment
import kotlinx.android.synthetic.main.activity_manage_member_for_pad.*

class ManageMember4PadActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_manage_member_for_pad)
    initTopBar(rlHeaderMenu)
    setupTitleAndFragment()
    ivBackImg.setOnClickAction {
      finish()
    }
  }

  fun setupTitleAndFragment() {
    tvTitlePad.text = getString(R.string.member_manage)
    // The fragment is found here because setContentView has already inflated it. The cast requires
    // the layout's fragment with this id to be a CateringMemberFragment.
    val fragment = getSupportFragmentManager().findFragmentById(R.id.catering_member_fragment) as CateringMemberFragment
    fragment.initData()
  }
}
