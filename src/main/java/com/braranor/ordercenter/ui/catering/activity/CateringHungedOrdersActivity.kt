/*
 * Lists the hung orders stored in the Room database in a horizontally paged grid, and lets the
 * user either delete one or take it back. Both actions go through a confirmation dialog. Each then
 * removes the order from the database and posts the same HungOrderBean on the default EventBus. A
 * delete sets isDeleteIt first and keeps the screen open, while taking an order back closes the
 * activity. The previous and next buttons move the grid a page at a time through the layout
 * manager that initRecyclerView creates in onCreate.
 */
package com.braranor.ordercenter.ui.catering.activity

import com.braranor.baselibrary.data.beans.HungOrderBean
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridLayoutManager
import com.braranor.baselibrary.widgets.pagerrecyclerview.PagerGridSnapHelper
import com.braranor.ordercenter.R
import com.braranor.ordercenter.ui.catering.adapter.CateringHungOrderAdapter

import org.greenrobot.eventbus.EventBus

class CateringHungedOrdersActivity:BaseActivity() {
    private lateinit var gridLayoutManager:PagerGridLayoutManager
    private lateinit var cateringHungOrderAdapter:CateringHungOrderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_catering_hunged_orders)
        val rlHeaderMenu = findViewById<RelativeLayout>(R.id.rlHeaderMenu)
        initTopBar(rlHeaderMenu)

        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction{
            finish()
        }
        val tvTitle = findViewById<TextView>(R.id.tvTitlePad)
        tvTitle.text = getText(R.string.hung_order)
        initRecyclerView()
        //翻页
        findViewById<ImageView>(R.id.ivPrePage).setOnClickAction{
            gridLayoutManager.prePage()
        }
        findViewById<ImageView>(R.id.ivNextPage).setOnClickAction{
            gridLayoutManager.nextPage()
        }

    }

    fun initRecyclerView(){
        AnalyticsUtils.getInstance()
            .logEvent("table_pendingods")
        gridLayoutManager = PagerGridLayoutManager(
            1, 3,
            PagerGridLayoutManager.HORIZONTAL
        )
        val rv = findViewById<RecyclerView>(R.id.rvHungedOrders)
        rv.layoutManager = gridLayoutManager
        PagerGridSnapHelper().attachToRecyclerView(findViewById<RecyclerView>(R.id.rvHungedOrders))
        cateringHungOrderAdapter = CateringHungOrderAdapter()
        findViewById<RecyclerView>(R.id.rvHungedOrders).adapter = cateringHungOrderAdapter

        // A child view click asks to delete the order at that adapter position. The position is
        // the one captured at click time, and the item is read from the adapter only after the
        // user confirms.
        cateringHungOrderAdapter.setOnItemChildClickListener { _, _, position ->
            CommonDialog.Builder(this, 2).setMessage(getString(R.string.sure_delete_this_hung_order))
                .setConfirmListener(object : CommonDialog.ConfirmListener{
                    override fun onConfirm(inputStr: String) {
                        val hungOrder = cateringHungOrderAdapter.getItem(position) as HungOrderBean?
                        if (hungOrder != null) {
                            // isDeleteIt is set before posting so subscribers get the flag along
                            // with the bean. The retrieval path below posts the bean without
                            // setting it.
                            hungOrder.isDeleteIt = true
                            EventBus.getDefault().post(hungOrder)
                            //从数据库删除
                            RoomDbManager.INSTANCE.deleteHungOrder(hungOrder)
                            cateringHungOrderAdapter.remove(position)
                            // After the removal the whole list is refreshed, so the paged grid
                            // lays out the remaining orders again.
                            cateringHungOrderAdapter.notifyDataSetChanged()
                        }
                    }
                }).create().show()
        }

        // Tapping the item itself takes the order back: it is deleted from the database, posted
        // with isDeleteIt unchanged, and the screen closes.
        cateringHungOrderAdapter.setOnItemClickListener { _, _, position ->
            CommonDialog.Builder(this, 2).setMessage(getString(R.string.get_this_order))
                .setConfirmListener(object : CommonDialog.ConfirmListener{
                    override fun onConfirm(inputStr: String) {
                        val hungOrder = cateringHungOrderAdapter.getItem(position) as HungOrderBean?
                        if (hungOrder != null) {
                            //从数据库删除
                            RoomDbManager.INSTANCE.deleteHungOrder(hungOrder)
                            EventBus.getDefault().post(hungOrder)
                            finish()
                        }
                    }
                }).create().show()
        }

        // The data is loaded last, once the layout manager, the snap helper and both listeners are
        // in place.
        cateringHungOrderAdapter.setNewData(RoomDbManager.INSTANCE.getHungOrderList2())

    }
}
