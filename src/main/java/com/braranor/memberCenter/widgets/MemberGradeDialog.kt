/*
 * Shows a full-width dialog at the bottom of the screen that lists member grades vertically and
 * closes as soon as one is tapped, handing that grade to a listener. The secondary constructor
 * supplies the library's BottomDialog style and fills the adapter. This works because init, which
 * runs first, has already built the adapter in setupViews. Back, tapping outside or the close icon
 * dismiss the dialog without notifying anyone.
 */
package com.braranor.memberCenter.widgets

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.memberCenter.R
import com.braranor.memberCenter.ui.adapter.MemberGradeAdapter
import kotlinx.android.synthetic.main.dialog_choose_member_grade.*

class MemberGradeDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

  // lateinit: setActionListener must be called before an item is tapped, because reading it
  // earlier throws.
  private lateinit var onChooseActionListener: OnChooseActionListener
  // Created in setupViews during init, so constructor bodies that run later can use it.
  private lateinit var memberGradeAdapter: MemberGradeAdapter

  init {
    setContentView(R.layout.dialog_choose_member_grade)
    setCancelable(true)
    setCanceledOnTouchOutside(true)
    // Widens the window to the full screen width; the gravity line then anchors it to the bottom.
    val attributes = window.attributes.apply {
      width = WindowManager.LayoutParams.MATCH_PARENT
    }
    window.attributes = attributes
    window.attributes.gravity = Gravity.BOTTOM
    setupViews()
  }

  constructor(context: Context, memberGradeList: List<MemberGradeInfo>) :
    this(context, com.braranor.baselibrary.R.style.BottomDialog) {
    // Runs after init has created the adapter, so setNewData has a target.
    memberGradeAdapter.setNewData(memberGradeList)
  }

  fun setActionListener(onChooseActionListener: OnChooseActionListener) {
    this.onChooseActionListener = onChooseActionListener
  }

  private fun setupViews() {
    memberGradeAdapter = MemberGradeAdapter().apply {
      setOnItemClickListener { _, _, position ->
        val info = memberGradeAdapter.getItem(position) as MemberGradeInfo
        notifyGradeChosen(info)
        // The listener is notified before the dialog closes.
        dismiss()
      }
    }
    rvMemberLevel.layoutManager = LinearLayoutManager(context)
    rvMemberLevel.adapter = memberGradeAdapter
    ivClose.onClickAction {
      dismiss()
    }
  }

  private fun notifyGradeChosen(info: MemberGradeInfo) {
    if (onChooseActionListener != null) {
      onChooseActionListener.onGradeChosen(info)
    }
  }

  interface OnChooseActionListener {
    fun onGradeChosen(memberGradeInfo: MemberGradeInfo)
  }
}
