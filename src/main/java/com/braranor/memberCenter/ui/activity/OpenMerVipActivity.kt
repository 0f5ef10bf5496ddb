/*
 * Lets a merchant pick a membership package (super or normal tier; free, month or year card) and
 * submit an order for it. Once the presenter is injected, initData asks it for packages and
 * existing orders, and the answers come back through the PackageOrderView callbacks.
 * showPackageOrders sorts the packages into five nullable slots and picks a default tab and card.
 * The tab state lives in tvSuperVip's tag and the card state in the three cards' isSelected flags.
 * getSelectedPackage reads both to resolve the slot to order, and the order callbacks then open
 * the payment route or finish the activity.
 */
package com.braranor.memberCenter.ui.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.braranor.baselibrary.binding.formatTwdRounded
import com.braranor.baselibrary.binding.onClick
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.ImageLoader
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.memberCenter.R
import com.braranor.memberCenter.data.protocol.CommitMainPackageReq
import com.braranor.memberCenter.data.protocol.MainPackageInfo
import com.braranor.memberCenter.data.protocol.MainPackageInnerInfo
import com.braranor.memberCenter.data.protocol.PackageOrderListReq
import com.braranor.memberCenter.di.DaggerMemberCenterComponent
import com.braranor.memberCenter.di.module.MemberServiceCaster
import com.braranor.memberCenter.presenter.MainPackagePresenter
import com.braranor.memberCenter.presenter.view.PackageOrderView
import com.braranor.memberCenter.ui.adapter.VipBenefitAdapter
import kotlinx.android.synthetic.main.activity_open_vip.*

class OpenMerVipActivity : BaseMvpActivity<MainPackagePresenter>(), View.OnClickListener,
    PackageOrderView {


    private lateinit var vipBenefitAdapter: VipBenefitAdapter

    // One slot per tier and billing period, filled only by showPackageOrders. Null means no such
    // package was returned, which disables the matching tab or card.
    private var freePackage: MainPackageInnerInfo? = null
    private var superMonthPackage: MainPackageInnerInfo? = null
    private var superYearPackage: MainPackageInnerInfo? = null
    private var normalMonthPackage: MainPackageInnerInfo? = null
    private var normalYearPackage: MainPackageInnerInfo? = null

    // Only chooses the action button's label. @JvmField exposes a plain field so ARouter's
    // generated injector can assign it directly.
    @Autowired(name = "KEY_IS_CONTINUE")
    @JvmField
    var isContinue = false

    // mPresenter only exists after inject, so the view must be attached after it or presenter
    // callbacks have no target.
    override fun initPresenter() {
        DaggerMemberCenterComponent.builder()
            .appComponent(activityComponent)
            .memberModule(MemberServiceCaster())
            .build()
            .inject(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_open_vip
    }

    // Benefits are laid out four per row.
    override fun initView() {
        initTopBar(headerBar)
        rvBenefits.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 4)
        vipBenefitAdapter = VipBenefitAdapter()
        rvBenefits.adapter = vipBenefitAdapter

        // Tag 1 marks the super VIP tab as active, 0 the normal VIP tab
        tvSuperVip.tag = 0
        tvSuperVip.onClick(this)
        tvNormalVip.onClick(this)
        rlMonthCard.onClick(this)
        mmvTreaty.onClick(this)
        rlYearCard.onClick(this)
        rlFreeCard.onClick(this)
        mmvCustomerService.onClick(this)
        btOpenNow.onClick(this)

        if (isContinue) {
            btOpenNow.text = getString(R.string.continue_now)
        } else {
            btOpenNow.text = getString(R.string.open_now)
        }

    }

    // The shop name and logo come from values already stored in SharedPrefs. Both loads are
    // asynchronous, so no tab or card is chosen until showPackageOrders runs.
    override fun initData() {
        tvShopName.text = SharedPrefs.getString("SP_BARNAME")
        var logo = SharedPrefs.getString("SP_BRA_LOGO")
        ImageLoader.loadCircleImage(this, logo, ivHeaderImg)

        mPresenter.loadMainPackages()

        mPresenter.loadPackageOrders(SharedPrefs.getString("SP_BARID"), "F")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            tvSuperVip.id -> selectSuperVip()
            tvNormalVip.id -> selectNormalVip()
            mmvCustomerService.id -> {
                // The dialog shows the formatted number but dials the digits-only form.
                CommonDialog.Builder(this, 2)
                    .setMessage("0800-555-010")
                    .setRightButtonText(getString(R.string.call_phone))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            callPhone("0800555010")
                        }
                    })
                    .create()
                    .show()
            }
            rlYearCard.id -> selectCard(2)
            rlMonthCard.id -> selectCard(1)
            rlFreeCard.id -> selectCard(0)
            mmvTreaty.id -> ARouter.getInstance()
                .build("/userCenter2/web")
                .withString("KEY_WEB_TITLE", getString(R.string.member_service_deal))
                .withString(
                    "KEY_WEB_URL",
                    "https://download.vendor.example/agreement/memberservice.html"
                )
                .navigation()
            btOpenNow.id -> {
                // The commit is built only after the user confirms. Leaving the confirm listener
                // early when nothing is selected skips the presenter call entirely.
                CommonDialog.Builder(this, 2)
                    .setMessage(getString(R.string.sure_open_this_package))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            var request = CommitMainPackageReq()
                            request.memberNum = SharedPrefs.getString("SP_MEMBER_NUM")
                            request.merId = SharedPrefs.getString("SP_MERID")
                            request.merName = SharedPrefs.getString("SP_MER_NAME")
                            request.merMail = SharedPrefs.getString("SP_MER_EMAIL")
                            var selectedPackage = getSelectedPackage()
                            if (selectedPackage == null) {
                                Toast.makeText(
                                    this@OpenMerVipActivity,
                                    getString(R.string.you_have_no_package_to_buy),
                                    Toast.LENGTH_SHORT
                                ).show()
                                return
                            }
                            request.orderMoney = selectedPackage.detailMoney
                            request.orderName = selectedPackage.productName
                            // The request nests the single chosen package inside one
                            // MainPackageInfo for the current brand, giving a list of one list of
                            // one.
                            var mainPackageVoList = mutableListOf<MainPackageInfo>()
                            var list = mutableListOf<MainPackageInnerInfo>()
                            list.add(selectedPackage)
                            var packageVo = MainPackageInfo()
                            packageVo.braId = SharedPrefs.getString("SP_BARID")
                            packageVo.braName = SharedPrefs.getString("SP_BARNAME")
                            packageVo.umeOrderDetailPackageVos = list
                            mainPackageVoList.add(packageVo)
                            request.packageOrderDetailVos = mainPackageVoList
                            mPresenter.commitMainPackage(request)
                        }
                    })
                    .create()
                    .show()
            }
        }
    }

    // Runs only while the normal tab is active (tag 0), so tapping the already active super tab
    // changes nothing.
    private fun selectSuperVip() {
        if (tvSuperVip.tag == 0) {
            // A super tab with no month, year or free package would show only placeholders, so the
            // switch is refused.
            if (superMonthPackage == null && superYearPackage == null && freePackage == null) {
                Toast.makeText(this, getString(R.string.you_cant_select_this_package), Toast.LENGTH_SHORT).show()
                return
            }
            // The free card is offered only on the super tab and only when a free package was
            // returned.
            rlFreeCard.visibility = if(freePackage == null) View.GONE else View.VISIBLE
            tvSuperVip.tag = 1
            tvSuperVip.isSelected = true
            tvSuperVip.setFilLook(true)
            tvNormalVip.isSelected = false
            tvNormalVip.setFilLook(false)
            tvBenefitType.text = getString(R.string.benefit10)
            vipBenefitAdapter.showGroup(true)

            // Prices reset to "--" before filling, so a missing package never shows the other
            // tab's price. selectCard treats "--" as "not selectable".
            tvNowPrice.text = "--"
            tvNowPrice2.text = "--"
            tvNowPrice0.text = "--"
            superMonthPackage?.let {
                tvNowPrice.text = (it.detailMoney).formatTwdRounded()
            }
            superYearPackage?.let {
                tvNowPrice2.text = (it.detailMoney).formatTwdRounded()
            }
            freePackage?.let {
                tvNowPrice0.text = (it.detailMoney).formatTwdRounded()
            }
        }
    }


    // Mirror of selectSuperVip, guarded on tag 1. The normal tier has no free package, so the free
    // card is hidden and its price is left untouched.
    private fun selectNormalVip() {
        if (tvSuperVip.tag == 1) {
            if (normalMonthPackage == null && normalYearPackage == null) {
                Toast.makeText(this, getString(R.string.you_cant_select_this_package), Toast.LENGTH_SHORT).show()
                return
            }
            rlFreeCard.visibility = View.GONE
            tvSuperVip.tag = 0
            tvNormalVip.isSelected = true
            tvNormalVip.setFilLook(true)
            tvSuperVip.isSelected = false
            tvSuperVip.setFilLook(false)
            tvBenefitType.text = getString(R.string.benefit11)
            vipBenefitAdapter.showGroup(false)

            tvNowPrice.text = "--"
            tvNowPrice2.text = "--"

            normalMonthPackage?.let {
                tvNowPrice.text = (it.detailMoney).formatTwdRounded()
            }
            normalYearPackage?.let {
                tvNowPrice2.text = (it.detailMoney).formatTwdRounded()
            }
        }
    }

    // Positions: 0 free, 1 month, 2 year. Only month and year are checked against "--", because
    // the free card is GONE, and so unclickable, whenever there is no free package. After a
    // successful call exactly one card and one mark are selected. Tab switches do not clear these
    // flags.
    private fun selectCard(position: Int) {
        if ((position == 1 && "--" == tvNowPrice.text.toString())
            || (position == 2 && "--" == tvNowPrice2.text.toString())
        ) {
            Toast.makeText(
                this,
                getString(R.string.you_cant_select_this_package),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        rlYearCard.isSelected = position == 2
        rlMonthCard.isSelected = position == 1
        rlFreeCard.isSelected = position == 0
        ivMark2.visibility = if (position == 2) View.VISIBLE else View.GONE
        ivMark.visibility = if (position == 1) View.VISIBLE else View.GONE
        ivMark0.visibility = if (position == 0) View.VISIBLE else View.GONE

    }

    // An empty list leaves nothing to buy, so the only dialog button closes the activity.
    override fun showPackageOrders(mainPackageList: List<MainPackageInnerInfo>) {
        if (mainPackageList.isEmpty()) {
            CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.you_have_no_package_to_buy))
                .setHideCancel(true)
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        finish()
                    }
                })
                .create()
                .show()
            return
        } else {
            // Packages whose codes match no branch are ignored. A later package that fits an
            // already filled slot overwrites it.
            for (orderInfo in mainPackageList) {
                when {
                    // This branch must stay above the super-month one: a "0002"/"M" package priced
                    // exactly 0.0 becomes the free package, and any other price falls through to
                    // superMonthPackage.
                    orderInfo.typeCode == "0002" && orderInfo.payType == "M" && orderInfo.detailMoney == 0.0 -> freePackage =
                        orderInfo
                    orderInfo.typeCode == "0001" && orderInfo.payType == "Y" -> normalYearPackage =
                        orderInfo
                    orderInfo.typeCode == "0001" && orderInfo.payType == "M" -> normalMonthPackage =
                        orderInfo
                    orderInfo.typeCode == "0002" && orderInfo.payType == "Y" -> superYearPackage =
                        orderInfo
                    orderInfo.typeCode == "0002" && orderInfo.payType == "M" -> superMonthPackage =
                        orderInfo
                }
            }
            // Defaults prefer the super tier, then free, then month, then year. Example: [0001/Y,
            // 0002/M at 0.0, 0002/M at 300.0] fills normalYear, free and superMonth, so the super
            // tab opens with the free card. With only 0001/M, the normal tab opens with the month
            // card.
            if (superYearPackage == null && superMonthPackage == null && freePackage == null) {
                if (normalYearPackage != null || normalMonthPackage != null) {
                    // Forcing tag 1 lets selectNormalVip pass its guard, which otherwise only
                    // fires when switching away from the super tab.
                    tvSuperVip.tag = 1
                    selectNormalVip()
                    if (normalMonthPackage != null)
                        selectCard(1)
                    else
                        selectCard(2)
                }
            } else {
                selectSuperVip()
                if (freePackage != null)
                    selectCard(0)
                else if (superMonthPackage != null)
                    selectCard(1)
                else
                    selectCard(2)
            }
        }
    }

    // A positive total means an unpaid order exists. Both buttons act on the first order in the
    // list: confirm opens its payment screen and closes this one, and cancel asks the presenter
    // about that order's state.
    override fun showPackageOrderQuery(list: PackageOrderListReq) {
        if (list.total > 0) {
            CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.you_have_package_no_pay))
                .setRightButtonText(getString(R.string.common_go_pay))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        ARouter.getInstance()
                            .build("/orderCenter6/payType")
                            .withString("KEY_ORDERNUM", list.list!![0].orderNo)
                            .navigation()
                        finish()
                    }
                })
                .setLeftButtonText(getString(R.string.cancle_order))
                .setCancelListener(object : CommonDialog.CancelListener {
                    override fun onCancel() {
                        mPresenter.queryOrderState(list.list!![0].orderNo)
                    }
                })
                .create()
                .show()
        }
    }

    // Branches on the price of the package still selected on screen. A priced package goes to the
    // payment route with the returned order number. A zero-priced one needs no payment, so a
    // dialog is shown whose confirm button finishes the activity.
    override fun showPackageOrderError(orderNum: String) {
        var packageInnerInfo = getSelectedPackage()!!
        if (packageInnerInfo.detailMoney > 0) {
            ARouter.getInstance()
                .build("/orderCenter6/payType")
                .withString("KEY_ORDERNUM", orderNum)
                .navigation()
            finish()
        } else {
            CommonDialog.Builder(this, 2)
                .setMessage(getString(R.string.package_pay_success))
                .setHideCancel(true)
                .setRightButtonText(getString(R.string.common_know_tip))
                .setConfirmListener(object : CommonDialog.ConfirmListener {
                    override fun onConfirm(inputStr: String) {
                        finish()
                    }
                })
                .create()
                .show()
        }
    }

    // Nothing is shown; the activity just closes.
    override fun showPackageOrderMessage(orderNo: String) {
        finish()
    }

    // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
    // needed. The toast covers devices with no app that handles the intent.
    fun callPhone(phoneNum: String) {
        val intent = Intent(Intent.ACTION_DIAL)
        val data = Uri.parse("tel:$phoneNum")
        intent.data = data

        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this, getString(R.string.your_phone_cant_phone), Toast.LENGTH_SHORT).show()
        }
    }

    // On the super tab, the free card wins over month, and anything else resolves to year. On the
    // normal tab the free card's flag is not read, so any card other than month resolves to the
    // year package. Returns null when the resolved slot is empty.
    fun getSelectedPackage(): MainPackageInnerInfo? {
      return  if(tvSuperVip.tag == 1) {
            if(rlFreeCard.isSelected) {
                freePackage
            } else if(rlMonthCard.isSelected) {
                superMonthPackage
            } else {
                superYearPackage
            }
        } else {
           if(rlMonthCard.isSelected) {
               normalMonthPackage
           } else {
               normalYearPackage
           }
        }
    }

}
