/*
 * Shows a non-cancellable full-screen dialog that lists member grades in a two-column grid with
 * one grade preselected. Tapping a cell moves the adapter's selection. Confirm dismisses the
 * dialog, then passes adapter.getSelectedGrade() to the optional listener set through the chained
 * setter. Cancel only dismisses.
 */
package com.braranor.memberCenter.widgets

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.binding.onClick as onClickAction
import com.braranor.baselibrary.data.protocol.MemberGradeInfo
import com.braranor.baselibrary.widgets.BaseFullScreenDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.ui.catering.adapter.CateringChooseGradeAdapter
import kotlinx.android.synthetic.main.dialog_catering_choose_grade.*

class ChooseGradeDialog(context: Context, memberGradeInfos: List<MemberGradeInfo>, selectedPosition: Int) :
  BaseFullScreenDialog(context, R.style.LightDialog) {

  // Optional; when it is unset, confirming just closes the dialog.
  private var listener: OnChooseMemberGradeListener? = null

  private val adapter = CateringChooseGradeAdapter()

  init {
    setContentView(R.layout.dialog_catering_choose_grade)
    setCancelable(false)
    setCanceledOnTouchOutside(false)
    rvGrade.layoutManager = GridLayoutManager(this.context, 2)
    // The initial selection is applied before the adapter is attached and filled.
    adapter.setSelectedPositionQuiet(selectedPosition)
    adapter.setOnItemClickListener { _, _, position -> adapter.setSelectedPosition(position) }
    rvGrade.adapter = adapter
    adapter.setNewData(memberGradeInfos)
    btConfirm.onClickAction {
      dismiss()
      // Called after dismiss; the interface allows a null grade.
      listener?.onChoose(adapter.getSelectedGrade())
    }
    btCancel.onClickAction {
      dismiss()
    }
  }

  // Returns this so the call can be chained onto the constructor.
  fun setOnChooseMemberGradeListener(onChooseMemberGradeInfo: OnChooseMemberGradeListener): ChooseGradeDialog {
    listener = onChooseMemberGradeInfo
    return this
  }

  interface OnChooseMemberGradeListener {
    fun onChoose(memberGradeInfo: MemberGradeInfo?)
  }

}
