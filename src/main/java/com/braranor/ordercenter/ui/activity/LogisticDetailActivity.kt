/*
 * Shows one shipment passed in the intent as a serialized LogisticsInfo: its carrier and tracking
 * number rows, plus its tracking messages and goods in two RecyclerViews. A dialog lets the user
 * enter a new carrier name and tracking number. The request is built from these values, kept in a
 * field and sent to the presenter. When the presenter reports success, showLogistics shows the
 * kept values and posts an EventBus event that LogisticsListActivity handles. initView must run
 * before initData, which reads logisticsInfo and the adapters that initView creates.
 */
package com.braranor.ordercenter.ui.activity

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.ordercenter.R
import com.braranor.ordercenter.data.protocol.LogisticsInfo
import com.braranor.ordercenter.data.protocol.ModifyLogisticsReq
import com.braranor.ordercenter.component.OrderCenterComponent
import com.braranor.ordercenter.convert.OrderServiceCaster
import com.braranor.ordercenter.presenter.ModifyLogisticsPresenter
import com.braranor.ordercenter.view.LogisticsView
import com.braranor.ordercenter.ui.adapter.LogisticMsgAdapter
import com.braranor.ordercenter.ui.adapter.ProductInLogisticAdapter
import com.braranor.ordercenter.widgets.LogisticsDialog
import kotlinx.android.synthetic.main.activity_logistics_detail.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.toast

class LogisticDetailActivity : BaseMvpActivity<ModifyLogisticsPresenter>(), LogisticsView {
    /**
     * It is lateinit, so reading it before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var logisticsInfo: LogisticsInfo
    private lateinit var logisticMsgAdapter: LogisticMsgAdapter
    private lateinit var productInOrderListAdapter: ProductInLogisticAdapter
    /**
     * Holds the last request sent; showLogistics reads it back, so it must be set before the
     * presenter reports success.
     */
    private var modifyLogisticsReq: ModifyLogisticsReq? = null

    override fun initPresenter() {
        OrderCenterComponent.builder()
                .baseComponent(activityComponent)
                .orderComponent(OrderServiceCaster())
                .build()
                .injectLogisticDetailActivity(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_logistics_detail
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, headerBar)
        // If the extra is missing, the cast to a non-null LogisticsInfo fails and the screen
        // cannot open.
        logisticsInfo = intent.getSerializableExtra("KEY_LOGISTIC_INFO") as LogisticsInfo
        rvLogistic.layoutManager = LinearLayoutManager(this)
        rvGoods.layoutManager = LinearLayoutManager(this)
        logisticMsgAdapter = LogisticMsgAdapter()
        productInOrderListAdapter = ProductInLogisticAdapter()
        rvLogistic.adapter = logisticMsgAdapter
        rvGoods.adapter = productInOrderListAdapter
        // The edit button is hidden only for "y" or "Y"; any other value, including null, shows
        // it.
        if (logisticsInfo.sevenElevenLogistics == "y" || logisticsInfo.sevenElevenLogistics == "Y"){
            btModifyLogistic.visibility = View.GONE
        }else{
            btModifyLogistic.visibility = View.VISIBLE
        }
        btModifyLogistic.setOnClickAction {
            LogisticsDialog(this)
                    .setListener(object : LogisticsDialog.LogisticsListener {
                        override fun onLogisticsConfirm(name: String, logisticNo: String) {
                            // The expressId comes from the shipment being shown, and the name and
                            // number come from the dialog.
                            modifyLogisticsReq = ModifyLogisticsReq(name, logisticsInfo.expressId, logisticNo)
                            mPresenter.modifyLogistics(modifyLogisticsReq!!)
                        }
                    })
                    .show()
        }
    }

    override fun initData() {
        // Self-delivered shipments have no carrier, so the rows show sendWayDesc and the null_str
        // placeholder instead.
        if (logisticsInfo.sendWay == "self") {
            cmvCompany.setRightTvValue(logisticsInfo.sendWayDesc)
            cmvOrderNo.setRightTvValue(getString(R.string.null_str))
        } else {
            cmvCompany.setRightTvValue(logisticsInfo.expressCompany)
            cmvOrderNo.setRightTvValue(logisticsInfo.expressNo)
        }
        // setNewData replaces whatever each adapter held.
        logisticMsgAdapter.setNewData(logisticsInfo.expressLogVoList)
        productInOrderListAdapter.setNewData(logisticsInfo.detailList)
    }

    override fun showLogistics(logisticInfo: LogisticsInfo) {
        toast(getString(R.string.modify_success))
        // LogisticsListActivity subscribes to LogisticsInfo posts and finishes itself on any of
        // them.
        EventBus.getDefault().post(logisticsInfo)
        // The rows are updated from the request that was sent, not from the presenter's result;
        // the !! depends on the dialog confirm having set it.
        cmvCompany.setRightTvValue(modifyLogisticsReq!!.expressCompany)
        cmvOrderNo.setRightTvValue(modifyLogisticsReq!!.expressNo)
    }
}
