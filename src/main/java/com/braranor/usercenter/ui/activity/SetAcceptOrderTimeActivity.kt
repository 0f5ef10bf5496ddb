/*
 * Shows a seven-day grid of business hour ranges and lets the user add, edit or delete ranges
 * through one shared start/end time picker and a confirm dialog. The presenter loads ranges for
 * the stored SP_BARID, and onWeekDayTimesLoaded sorts them into the fixed weekday items the
 * adapter already holds. Each add, edit or delete request sent through the presenter is keyed by
 * that same SP_BARID.
 */
package com.braranor.usercenter.ui.activity

import androidx.recyclerview.widget.GridLayoutManager
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.SharedPrefs
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.StartEndTimePickerDialog
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.BusinessTimeReq
import com.braranor.usercenter.data.protocol.LocalWeekDayTimeSetInfo
import com.braranor.usercenter.data.protocol.ModifyBusinessTimeReq
import com.braranor.usercenter.data.protocol.WeekDayTimeSetInfo
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.BusinessTimePresenter
import com.braranor.usercenter.callback.WeekDayTimeCallback
import com.braranor.usercenter.ui.adapter.WeekDayTimeSetAdapter
import kotlinx.android.synthetic.main.activity_set_accept_order_time.*

class SetAcceptOrderTimeActivity : BaseMvpActivity<BusinessTimePresenter>(), WeekDayTimeCallback {

    private lateinit var weekDayTimeSetAdapter: WeekDayTimeSetAdapter

    // Seven fixed day items filled in initView; each load replaces the contents of their timeList,
    // and the adapter shows these same objects.
    private val weekDays = mutableListOf<LocalWeekDayTimeSetInfo>()

    // One picker serves both adding and editing; each tap replaces its listener, so a chosen range
    // goes to whichever action opened the picker last.
    private lateinit var chooseStartEndTimePickerDialog: StartEndTimePickerDialog

    override fun initPresenter() {
        UserCenterComponent.builder().setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build().injectSetAcceptOrderTime(this)

        // Gives the injected presenter this activity as its view, so results can come back through
        // WeekDayTimeCallback.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_set_accept_order_time
    }

    override fun initView() {
        initTopBar(findViewById(R.id.headerBar))

        chooseStartEndTimePickerDialog = StartEndTimePickerDialog(this)

        // Four columns put the seven days on two rows, four and then three.
        rvWeeks.layoutManager = GridLayoutManager(this, 4)


        weekDayTimeSetAdapter = WeekDayTimeSetAdapter().apply {
            this.setActionListener(object : WeekDayTimeSetAdapter.ActionListener {
                override fun onTimeEdit(position: Int, childPos: Int) {
                    // position picks the day and childPos the range within that day's timeList;
                    // the picker is then preset with that range's current start and end.
                    val data = getItem(position) ?: return
                    chooseStartEndTimePickerDialog.setActionListener(object :
                        StartEndTimePickerDialog.OnChooseActionListener {
                        override fun onChoose(startTime: String, endTime: String) {
                            // Editing passes the existing range's businessId so the request names
                            // that range.
                            mPresenter.modifyBusinessTime(
                                ModifyBusinessTimeReq(
                                    SharedPrefs.getString("SP_BARID"),
                                    data.timeList[childPos].businessId,
                                    startTime,
                                    endTime,
                                    data.dayOfWeek
                                )
                            )
                        }
                    })
                    chooseStartEndTimePickerDialog.showRange(
                        data.timeList[childPos].businessStartTime,
                        data.timeList[childPos].businessEndTime
                    )
                }

                override fun onTimeDelete(position: Int, childPos: Int) {
                    val data = getItem(position) ?: return
                    showDeleteDialog(data.timeList[childPos].businessId)
                }
            })
        }.also {
            // A child click on a day card adds a range: the request carries a null businessId, and
            // the picker opens with empty start and end.
            it.setOnItemChildClickListener { _, _, position ->
                val data = it.getItem(position) ?: return@setOnItemChildClickListener
                chooseStartEndTimePickerDialog.setActionListener(object :
                    StartEndTimePickerDialog.OnChooseActionListener {
                    override fun onChoose(startTime: String, endTime: String) {
                        mPresenter.updateBusinessTime(
                            ModifyBusinessTimeReq(
                                SharedPrefs.getString("SP_BARID"),
                                null,
                                startTime,
                                endTime,
                                data.dayOfWeek
                            )
                        )
                    }

                })
                chooseStartEndTimePickerDialog.showRange("", "")
            }
        }

        rvWeeks.adapter = weekDayTimeSetAdapter
        // Day numbers follow the Calendar convention: Sunday is 1, Monday is 2
        weekDays.add(LocalWeekDayTimeSetInfo(2, getString(R.string.week_1)))
        weekDays.add(LocalWeekDayTimeSetInfo(3, getString(R.string.week_2)))
        weekDays.add(LocalWeekDayTimeSetInfo(4, getString(R.string.week_3)))
        weekDays.add(LocalWeekDayTimeSetInfo(5, getString(R.string.week_4)))
        weekDays.add(LocalWeekDayTimeSetInfo(6, getString(R.string.week_5)))
        weekDays.add(LocalWeekDayTimeSetInfo(7,getString(R.string.week_6)))
        // Sunday is added last so the grid runs from Monday to Sunday.
        weekDays.add(LocalWeekDayTimeSetInfo(1, getString(R.string.week_tian)))
        weekDayTimeSetAdapter.setNewData(weekDays)
    }

    override fun initData() {
        mPresenter.loadWeekDayTimes(SharedPrefs.getString("SP_BARID"), null)
    }

    override fun onWeekDayTimesLoaded(dataList: List<WeekDayTimeSetInfo>) {
        // Clearing first makes each load a full replacement, so ranges no longer returned
        // disappear instead of piling up.
        weekDays.forEach {
            it.timeList.clear()
        }
        // Each loaded range goes to the day item with the same dayOfWeek, so two ranges with
        // dayOfWeek 2 both land on the Monday card. A value outside 1 to 7 matches no item and is
        // not shown.
        dataList.forEach {
            weekDays.forEach { w ->
                if (it.dayOfWeek == w.dayOfWeek) {
                    w.timeList.add(it)
                }
            }
        }
        // The day items were changed in place, so a full refresh is needed for the grid to show
        // them.
        weekDayTimeSetAdapter.notifyDataSetChanged()
    }

    // The BusinessTimeReq carrying the range's businessId is built and sent only from the confirm
    // callback.
    private fun showDeleteDialog(id: String) {
        CommonDialog.Builder(this, 2)
            .setMessage(getString(R.string.sure_delete_this_time))
            .setConfirmListener(object : CommonDialog.ConfirmListener {
                override fun onConfirm(inputStr: String) {
                    mPresenter.queryBusinessTime(BusinessTimeReq(SharedPrefs.getString("SP_BARID"), id))
                }
            })
            .create().show()
    }
}
