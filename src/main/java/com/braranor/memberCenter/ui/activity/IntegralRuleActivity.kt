/*
 * Shows the integral rule settings for one merchant and saves the user's edits. initData asks the
 * presenter to load the rule for the merchant id stored in SharedPrefs. The presenter then calls
 * showRule, which keeps the returned IntegralRuleInfo and fills the edit fields. The header's save
 * button writes each non-empty field back into that same object and hands it to the presenter.
 * When the presenter calls showRuleEmpty, the screen shows a success message and closes.
 */
package com.braranor.memberCenter.ui.activity

import android.os.Bundle
import android.text.Editable
import android.view.WindowManager
import android.widget.Toast
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.IntegralInnerRule
import com.braranor.memberCenter.data.protocol.IntegralRuleInfo
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.IntegralRulePresenter
import com.braranor.memberCenter.presenter.view.IntegralRuleView
import kotlinx.android.synthetic.main.activity_integral_rules.*

class IntegralRuleActivity() : BaseMvpActivity<IntegralRulePresenter>(),
  IntegralRuleView {

  // Only showRule assigns this. The save handler reads and changes this same instance, so showRule
  // must have run before save is pressed.
  private lateinit var integralRuleInfo: IntegralRuleInfo

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keeps the soft keyboard hidden when the screen opens, until the user taps a field.
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
  }

  override fun initPresenter() {
    DaggerMemberCenterComponent
        .builder()
        .appComponent(activityComponent)
        .memberModule(MemberServiceCaster())
        .build()
        .inject(this)

    // The view is set after injection, because the mPresenter only exists once inject has run.
    mPresenter.view = this
  }

  override val layoutId: Int get() = R.layout.activity_integral_rules

  override fun initView() {

    initTopBar(headerBar)
    // Everything below runs on each press of the header's save text, not at setup.
    headerBar.setRightTextAndListener(getString(R.string.save),
        object : HeaderBarForPad.OnRightClickListener {
          override fun onClick() {
            val perRecharge = etPerRecharge.text.toString()
            val rechargeIntegral = etRechargeIntegral.text.toString()
            val perConsume = etPerConsume.text.toString()
            val consumeIntegral = etConsumeIntegral.text.toString()
            val cardDonate = etCardDonate.text.toString()
            val integralMoney = etIntegralMoney.text.toString()
            // etMost is left out of the integer check below because it is parsed as a Double.
            val most = etMost.text.toString()

            // An empty field leaves the loaded value untouched. A non-empty one replaces the whole
            // rule with a new IntegralInnerRule, so an empty gift field then keeps the new rule's
            // default. Text that is not an integer is rejected before anything is changed.
            if (listOf(perRecharge, rechargeIntegral, perConsume, consumeIntegral, cardDonate, integralMoney)
                    .any { it.isNotEmpty() && it.toIntOrNull() == null }) {
              return
            }
            if (perRecharge.isNotEmpty()) {
              integralRuleInfo.rechargeRule = IntegralInnerRule()
              integralRuleInfo.rechargeRule!!.amountQuantity = perRecharge.toInt()

              // The gift value is applied only inside the per-recharge branch. A recharge gift
              // typed while the per-recharge field is empty is ignored.
              if (rechargeIntegral.isNotEmpty()) {
                integralRuleInfo.rechargeRule!!.giftIntegral = rechargeIntegral.toInt()
              }
            }

            if (perConsume.isNotEmpty()) {
              integralRuleInfo.consumeRule = IntegralInnerRule()
              integralRuleInfo.consumeRule!!.amountQuantity = perConsume.toInt()

              // Same rule as for recharge: a consume gift entered without a per-consume amount is
              // dropped.
              if (consumeIntegral.isNotEmpty()) {
                integralRuleInfo.consumeRule?.giftIntegral = consumeIntegral.toInt()
              }
            }

            if (cardDonate.isNotEmpty()) {
                integralRuleInfo.cardGift = cardDonate.toInt()
            }

            if (integralMoney.isNotEmpty()) {
              integralRuleInfo.deductIntegral = integralMoney.toInt()
            }

            if (most.isNotEmpty()) {
              // Accepts fractions, so "12.5" becomes 12.5, while the fields above must be whole
              // numbers.
              integralRuleInfo.deductPercentage = most.toDouble()
            }

            // The presenter receives the loaded object with the edits applied, so any empty field
            // goes back with its loaded value.
            mPresenter.saveIntegralRule(integralRuleInfo)
          }
        })
  }

  override fun initData() {
    // The merchant id is read from the "SP_MERID" preference on every call.
    mPresenter.loadIntegralRule(SharedPrefs.getString("SP_MERID"))
  }

  override fun showRule(integralRuleInfo: IntegralRuleInfo) {
    this.integralRuleInfo = integralRuleInfo
    val recharge = integralRuleInfo.rechargeRule
    // When a rule is null, its two fields keep whatever text the layout gave them.
    if (recharge != null) {
      etPerRecharge.text = Editable.Factory.getInstance().newEditable(recharge.amountQuantity.toString())
      etRechargeIntegral.text = Editable.Factory.getInstance().newEditable(recharge.giftIntegral.toString())
    }

      val consume = integralRuleInfo.consumeRule
      if (consume != null) {
          etPerConsume.text = Editable.Factory.getInstance().newEditable(consume.amountQuantity.toString())
          etConsumeIntegral.text = Editable.Factory.getInstance().newEditable(consume.giftIntegral.toString())
      }
      // These three fields are always filled, even with zero. deductPercentage shows through
      // Double.toString, so 10.0 appears as "10.0".
      etCardDonate.text = Editable.Factory.getInstance().newEditable(integralRuleInfo.cardGift.toString())
      etIntegralMoney.text = Editable.Factory.getInstance().newEditable(integralRuleInfo.deductIntegral.toString())
      etMost.text = Editable.Factory.getInstance().newEditable(integralRuleInfo.deductPercentage.toString())
  }

    override fun showRuleEmpty() {
        // Reports success and closes this activity, returning to the screen below it.
        Toast.makeText(this, getString(R.string.modify_success), Toast.LENGTH_SHORT).show()
        finish()
    }
}
