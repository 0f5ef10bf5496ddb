/*
 * Shows the orders saved as hung in the local Room database in a vertical list, and hides the list
 * when there are none. Once the view exists, the adapter is built, the fragment registers with
 * EventBus, and the list is loaded. The list reloads on each HungOrderEvent and after each item
 * tap. Tapping a row's child view fetches the full stored order for that row, posts it on
 * EventBus, then redraws the list from the database.
 */
package com.braranor.goodscenter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.braranor.baselibrary.room.RoomDbManager
import com.braranor.baselibrary.ui.base.BaseFragment
import com.braranor.baselibrary.utils.AnalyticsUtils
import com.braranor.goodscenter.R
import com.braranor.goodscenter.data.events.HungOrderEvent
import com.braranor.goodscenter.ui.adapter.HungListAdapter
import kotlinx.android.synthetic.main.fragment_hung_list.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HungListFragment : BaseFragment() {

    private lateinit var hungListAdapter: HungListAdapter


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.fragment_hung_list, container, false)
        return root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()

        initData()
    }

    fun setupRecyclerView() {

        hungListAdapter = HungListAdapter()
        rvHungList.layoutManager = LinearLayoutManager(activity)

        // Fires for child-view clicks in a row. The row's adapter item is the key RoomDbManager
        // uses to return the full order bean.
        hungListAdapter.setOnItemChildClickListener { adapter, view, position ->
            AnalyticsUtils.getInstance().logEvent("Click_takeorder")

            //Get Selected instant order.
            val hungOrderBean = RoomDbManager.INSTANCE.getHungOrderBean(hungListAdapter.data[position])
            EventBus.getDefault().post(hungOrderBean)

            //Then reload the list.
            loadHungOrders()
        }


        rvHungList.adapter = hungListAdapter

        // Registration happens after the adapter is assigned, so any HungOrderEvent that arrives
        // can safely call loadHungOrders, which writes to that adapter.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsUtils.getInstance().logScreenById(requireActivity(), "Scan_takegoods")
    }

    fun initData() {
        loadHungOrders()
    }

    /**
     * Delivered on the main thread because loadHungOrders updates the adapter and view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHungOrderEvent(invoiceTimeOutEvent: HungOrderEvent) {
        loadHungOrders()
    }

    private fun loadHungOrders() {
        val hungOrderList = RoomDbManager.INSTANCE.getHungOrderList()
        // A null or empty result is still passed, as an empty list, so old rows are cleared before
        // the visibility check.
        hungListAdapter.setNewData(hungOrderList.orEmpty().toList()) //clear data and refresh

        if (hungOrderList.isNullOrEmpty()) {
            rvHungList.visibility = View.GONE

        }
        else {
            rvHungList.visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
