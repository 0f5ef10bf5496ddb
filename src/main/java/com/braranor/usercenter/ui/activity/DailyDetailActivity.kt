/*
 * Shows one shift's daily check record, passed in through the intent under "KEY_DAILY", as a time
 * range line and a three-column grid of entries built by DayCheckAdapter.buildEntities. The print
 * button asks for confirmation in a SimpleDialog and, once confirmed, posts the same ShiftInfo on
 * the default EventBus. DailyRecordActivity starts this screen after its presenter loads a shift.
 */
package com.braranor.usercenter.ui.activity

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.ShiftInfo
import com.braranor.baselibrary.ui.activity.BaseActivity
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.baselibrary.widgets.SectionDecoration
import com.braranor.baselibrary.widgets.SimpleDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.ui.adapter.DayCheckAdapter
import org.greenrobot.eventbus.EventBus

class DailyDetailActivity:BaseActivity() {
    /**
     * Assigned only when a ShiftInfo extra is present, and it feeds the grid built in initData.
     */
    private lateinit var dayCheckAdapter : DayCheckAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_daily_detail)
        val headerBar = findViewById<HeaderBarForPad>(R.id.headerBar)
        initTopBar(headerBar)
        // Runs after setContentView because every view lookup in initData depends on the inflated
        // layout.
        initData()
    }

    fun initData(){
        val daily=intent.getSerializableExtra("KEY_DAILY") as ShiftInfo
        if(daily!=null){
            findViewById<TextView>(R.id.tvTime).apply {
                // The range ends with createdTime, not an end-time field, so the line reads as
                // start time to creation time.
                text=getString(R.string.order_time)+daily.startTime+" "+getString(R.string.to_str)+" "+daily.createdTime
            }

            findViewById<RecyclerView>(R.id.rvDayCheck).apply {
                layoutManager= GridLayoutManager(this@DailyDetailActivity,3)
            }

            findViewById<RecyclerView>(R.id.rvDayCheck).apply {
                addItemDecoration(SectionDecoration(resources.getDimension(R.dimen.dp_0_5),resources.getDimension(R.dimen.dp_0_5),0f,0f))
            }

            // The adapter's items come from buildEntities, which turns the one ShiftInfo into the
            // grid cells, using this activity as context.
            dayCheckAdapter= DayCheckAdapter(DayCheckAdapter.buildEntities(daily,this@DailyDetailActivity))
            findViewById<RecyclerView>(R.id.rvDayCheck).apply {
                adapter =dayCheckAdapter
            }
        }

        findViewById<Button>(R.id.btPrint).apply {
            setOnClickAction {
                // The builder's second argument is passed as 2. Confirmation arrives through
                // onConfirm, whose input string is not used here.
                SimpleDialog
                    .Builder(this@DailyDetailActivity, 2)
                    .setMessage(getString(R.string.sure_print_day_check))
                    .setClickListener(object : SimpleDialog.OnInputConfirmListener {
                        override fun onConfirm(inputStr: String) {
                            if(daily!=null) {
                                var toast = Toast.makeText(
                                    this@DailyDetailActivity,
                                    getString(R.string.already_send_print_msg),
                                    Toast.LENGTH_SHORT
                                )
                                // The toast only reports that the print message was sent, and
                                // nothing waits for the subscriber to finish.
                                toast.show()
                                // the actual printing is done by the event's subscriber
                                EventBus.getDefault().post(daily)
                            }
                        }
                    })
                    .build().show()
            }
        }
    }
}
