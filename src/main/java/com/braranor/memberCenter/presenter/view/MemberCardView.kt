/*
 * Member card screen contract with one parameterless callback that shows the card.
 */
package com.braranor.memberCenter.presenter.view

import com.braranor.baselibrary.mvp.view.BaseView

interface MemberCardView : BaseView{
    fun showMemberCard()
}
