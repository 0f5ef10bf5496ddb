/*
 * Edits or creates a time-based food menu made of a name, a status and one time window per
 * weekday. initData takes the menu from the intent, or builds a default with all seven days set to
 * 00:00–23:59. bindData then copies the menu's slots into timeDetails and draws every day row
 * through refreshDay. Row clicks, the time dialog and the status dialog all write into timeDetails
 * and menuStatus. saveMenu reads that state to build a TimeMenuRequest for the presenter, whose
 * callbacks onTimeMenuSaved and onTimeMenuDeleted close the screen.
 */
package com.braranor.umebiz.ui.goodManage

import android.app.Dialog
import android.util.SparseArray
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.common.BaseApplication
import com.braranor.baselibrary.data.protocol.FoodTimeMenuBean
import com.braranor.baselibrary.data.protocol.TimeDetailBean
import com.braranor.baselibrary.data.protocol.TimeMenuRequest
import com.braranor.baselibrary.data.protocol.UberTimeDetailBean
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.CommonUtils
import com.braranor.baselibrary.widgets.ChooseNumberDialog
import com.braranor.baselibrary.widgets.CommonItem
import com.braranor.baselibrary.widgets.TimePeriodDialog
import com.braranor.umebiz.R
import com.braranor.umebiz.di.component.AppComponentImpl
import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.goodManage.factory.TimeMenuPresenter
import com.braranor.umebiz.ui.goodManage.view.ActionView

/**
 * Acts as the presenter's ActionView, so the presenter reports finished add and update requests
 * back through the two overrides at the end of the class.
 */
class EditFoodTimeMenuActivity: BaseMvpActivity<TimeMenuPresenter>(), ActionView {


    /**
     * Created on first use and reused afterwards, while timePicker is rebuilt on every open so
     * that its listener captures the tapped day.
     */
    private var statusPicker: ChooseNumberDialog? = null
    private var timePicker: TimePeriodDialog?= null
    private var menuBean: FoodTimeMenuBean? = null

    /**
     * Holds exactly two labels, and a label's position plus one is the value stored in menuStatus.
     */
    private val statusOptions = mutableListOf<String>()
    /**
     * Keyed by day 1 to 7, where 1 is the Sunday row and 7 the Saturday row. Putting a second bean
     * under the same day replaces the first, so if a slot list repeats a day, the last entry wins.
     */
    private val timeDetails = SparseArray<TimeDetailBean>()
    /**
     * 1 means the normal status and 2 the invalid status, matching the label order in
     * statusOptions.
     */
    private var menuStatus = 1

    override fun initPresenter() {
        val appComponent = AppComponentImpl.provideBuilder().baseModule(activityComponent)
            .appModule(RetailServiceModule())
            .build()
        appComponent.inject(this)
        // Must follow inject, because mPresenter is only assigned by the injection; attaching the
        // view lets the presenter's results reach this activity.
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_edit_food_time_menu
    }


    override fun initView() {
        initTopBar(findViewById<RelativeLayout>(R.id.rlHeaderMenu))
        initListeners()
        // Clears focus on the name field, so it does not start out focused.
        findViewById<EditText>(R.id.edit_menu_name).clearFocus()
    }

    /**
     * The day handlers call timeDetails.get(day) without a null check. They rely on bindData
     * having run refreshDay for days 1 to 7, which guarantees an entry exists for every day.
     */
    private fun initListeners() {
        findViewById<ImageView>(R.id.ivBackImg).setOnClickAction(){
            finish()
        }

        findViewById<LinearLayout>(R.id.view_menu_sunday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_sunday).isSelected =!findViewById<ImageView>(R.id.iv_menu_sunday).isSelected
            // Mirrors the icon state into the day's bean; saveMenu later sends only days whose
            // isSelected flag is true.
            timeDetails.get(1).isSelected = findViewById<ImageView>(R.id.iv_menu_sunday).isSelected

        }

        findViewById<LinearLayout>(R.id.view_menu_monday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_monday).isSelected =!findViewById<ImageView>(R.id.iv_menu_monday).isSelected
            timeDetails.get(2).isSelected = findViewById<ImageView>(R.id.iv_menu_monday).isSelected

        }

        findViewById<LinearLayout>(R.id.view_menu_tuesday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_tuesday).isSelected =!findViewById<ImageView>(R.id.iv_menu_tuesday).isSelected
            timeDetails.get(3).isSelected = findViewById<ImageView>(R.id.iv_menu_tuesday).isSelected
        }

        findViewById<LinearLayout>(R.id.view_menu_wednesday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_wednesday).isSelected =!findViewById<ImageView>(R.id.iv_menu_wednesday).isSelected
            timeDetails.get(4).isSelected = findViewById<ImageView>(R.id.iv_menu_wednesday).isSelected
        }

        findViewById<LinearLayout>(R.id.view_menu_thursday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_thursday).isSelected =!findViewById<ImageView>(R.id.iv_menu_thursday).isSelected
            timeDetails.get(5).isSelected = findViewById<ImageView>(R.id.iv_menu_thursday).isSelected
        }

        findViewById<LinearLayout>(R.id.view_menu_friday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_friday).isSelected =!findViewById<ImageView>(R.id.iv_menu_friday).isSelected
            timeDetails.get(6).isSelected = findViewById<ImageView>(R.id.iv_menu_friday).isSelected
        }

        findViewById<LinearLayout>(R.id.view_menu_saturday).setOnClickAction(){
            findViewById<ImageView>(R.id.iv_menu_saturday).isSelected =!findViewById<ImageView>(R.id.iv_menu_saturday).isSelected
            timeDetails.get(7).isSelected = findViewById<ImageView>(R.id.iv_menu_saturday).isSelected
        }

        findViewById<CommonItem>(R.id.ci_menu_status).setOnClickAction(){
            showStatusPicker()
        }

        findViewById<Button>(R.id.btn_to_save).setOnClickAction(){
            saveMenu()
        }

        // Each time label opens the period dialog for its own day number, using the same 1 to 7
        // numbering as timeDetails.
        findViewById<TextView>(R.id.tv_menu_sunday_time).setOnClickAction(){
            showTimePicker(1)
        }

        findViewById<TextView>(R.id.tv_menu_monday_time).setOnClickAction(){
            showTimePicker(2)
        }

        findViewById<TextView>(R.id.tv_menu_tuesday_time).setOnClickAction(){
            showTimePicker(3)
        }

        findViewById<TextView>(R.id.tv_menu_wednesday_time).setOnClickAction(){
            showTimePicker(4)
        }

        findViewById<TextView>(R.id.tv_menu_thursday_time).setOnClickAction(){
            showTimePicker(5)
        }

        findViewById<TextView>(R.id.tv_menu_friday_time).setOnClickAction(){
            showTimePicker(6)
        }

        findViewById<TextView>(R.id.tv_menu_saturday_time).setOnClickAction(){
            showTimePicker(7)
        }
    }

    /**
     * Opens the start/end dialog for one day, seeded with that day's stored hours, and writes a
     * valid choice back into timeDetails.
     */
    private fun showTimePicker(day: Int) {
        // Only one time dialog is kept open; a still-visible dialog from an earlier tap is closed
        // before the new one replaces it.
        if(timePicker!=null && timePicker!!.isShowing){
            timePicker?.dismiss()
        }
        var sHour = 0
        var sMinute = 0
        var eHour = 0
        var eMinute = 0
        // With no entry for the day, the seed falls back to 00:00, and the checks below turn the
        // end time into 23:59.
        if(timeDetails.get(day) != null){
            sHour =  timeDetails.get(day).startHour
            sMinute = timeDetails.get(day).startMinute
            eHour = timeDetails.get(day).endHour
            eMinute = timeDetails.get(day).endMinute
        }
        // An end of 00:00 is shown as 23:59, the whole-day default.
        if( eHour==0 && eMinute==0){
            eMinute = 59
        }
        // Runs after the minute check, so an end of 00:30 becomes 23:30, while 00:00 has already
        // become 23:59 above.
        if( eHour==0){
            eHour = 23
        }

        timePicker = TimePeriodDialog(this, sHour,sMinute,eHour,eMinute,object : TimePeriodDialog.OnTimeSelectedListener{
            override fun onTimeSelected(
                dialog: Dialog,
                startHour: Int,
                startMinute: Int,
                endHour: Int,
                endMinute: Int
            ) {
                // Rejects a start later than the end, for example 10:30–10:15, and keeps the
                // dialog's result from being stored. A start equal to the end, such as
                // 10:30–10:30, passes.
                if(startHour > endHour || (startHour == endHour && startMinute > endMinute)){
                    Toast.makeText(this@EditFoodTimeMenuActivity,R.string.begin_time_must_less_than_end_time,Toast.LENGTH_SHORT).show()
                    return
                }

                // Picking a time also selects the day, and refreshDay then redraws the row's label
                // and ticks its icon.
                timeDetails.get(day).startHour = startHour
                timeDetails.get(day).startMinute = startMinute
                timeDetails.get(day).endHour = endHour
                timeDetails.get(day).endMinute = endMinute
                timeDetails.get(day).isSelected = true

                refreshDay(day)
            }
        })
        timePicker?.show()
    }

    /**
     * Checks the name and the selected days, copies them and menuStatus into menuBean, and then
     * builds a TimeMenuRequest from menuBean's fields.
     */
    private fun saveMenu() {
        if (menuBean == null) {
            return
        }
        val name = findViewById<EditText>(R.id.edit_menu_name).text.toString()
        if (name.isNullOrEmpty()) {
            Toast.makeText(this, R.string.please_enter_right_name, Toast.LENGTH_SHORT).show()
            return
        }
        // The limit is measured with CommonUtils.getStrByteLength, not with the character count of
        // the name.
        if (CommonUtils.getStrByteLength(name) > 20){
            Toast.makeText(this, R.string.food_menu_name_limit, Toast.LENGTH_SHORT).show()
            return
        }
        var times:MutableList<TimeDetailBean> = arrayListOf()
        // Collects the selected days in order from Sunday to Saturday. This needs timeDetails to
        // hold all seven days, which bindData's refreshDay loop provides.
        for(i in 1..7){
            if(timeDetails.get(i).isSelected){
                times.add(timeDetails.get(i))
            }
        }
        if(times.size == 0){
            Toast.makeText(this, R.string.please_choose_time, Toast.LENGTH_SHORT).show()
            return
        }
        menuBean!!.menuName = name
        menuBean!!.menuStatus = menuStatus
        menuBean!!.timeslotList = times
        val menuRequest = TimeMenuRequest()
        menuRequest.menuName = menuBean!!.menuName
        menuRequest.menuStatus = menuBean!!.menuStatus
        menuRequest.timeslotList = menuBean!!.timeslotList
        menuRequest.menuType = menuBean!!.menuType

        // A non-empty menuId means the menu already exists, so it is updated; otherwise a new menu
        // is added.
        if (!menuBean!!.menuId.isNullOrEmpty()) {
            // Menus that carry pluralTimeslotList are refused here with a tip, and no update
            // request is sent for them.
            if(menuBean!!.pluralTimeslotList != null){
                Toast.makeText(this, R.string.ubereat_time_tip, Toast.LENGTH_SHORT).show()
                return
            }
            menuRequest.menuId = menuBean!!.menuId
            mPresenter.updateTimeMenu(menuRequest)
        } else {
            mPresenter.addTimeMenu(menuRequest)
        }
    }

    /**
     * Shows the two-option status dialog, with the current status preselected when a menu is
     * loaded.
     */
    private fun showStatusPicker() {
        // Fills the labels only when the list does not already hold two entries, so repeated opens
        // do not add duplicates.
        if(statusOptions.size!=2){
            statusOptions.clear()
            statusOptions.add(getString(R.string.normal))
            statusOptions.add(getString(R.string.status_invalid))
        }

       if(statusPicker == null){
           statusPicker = ChooseNumberDialog(this,statusOptions,object : ChooseNumberDialog.OnNumberChosenListener{
               override fun onItemChosen(position: Int, text: String?) {
                   // Converts a zero-based position to the stored status, for example the second
                   // option, position 1, becomes menuStatus 2.
                   menuStatus = position + 1
                   findViewById<CommonItem>(R.id.ci_menu_status).setValue(text!!)
               }

               override fun onEmptyClicked() {
               }
           })
       }
        statusPicker?.setItems(statusOptions)
        statusPicker?.setTitleText(getString(R.string.choose_food_menu_status))

        // Maps the status back to a position, so 1 gives 0 and 2 gives 1.
        if(menuBean != null){
            statusPicker?.setSelectedIndex(menuStatus - 1)
        }
        // Avoids calling show a second time on a dialog that is already visible.
        if(statusPicker != null && !statusPicker!!.isShowing){
            statusPicker!!.show()
        }
    }

    /**
     * Sets the header title from the "title" extra, then loads the "data" menu, or a default menu
     * when none was passed.
     */
    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tvTitlePad).text = intent.getStringExtra("title")
        if(intent.getSerializableExtra("data") != null){
            menuBean = intent.getSerializableExtra("data") as FoodTimeMenuBean
        }
        // The default path fills timeDetails with all seven days, so bindData skips its
        // slot-loading branch for a new menu.
        if (menuBean == null) {
            initDefaultMenu()
        }
        bindData()
    }

    /**
     * Loads the menu's slots into timeDetails, then draws the name, the day rows and the status.
     */
    private fun bindData() {
        findViewById<CommonItem>(R.id.ci_menu_status).setNameForString(getString(R.string.food_status))
        findViewById<CommonItem>(R.id.ci_menu_status).setValueColor(resources.getColor(R.color.yellow))
        // Requires menuBean and its menuStatus to be non-null at this point.
        menuStatus = menuBean?.menuStatus!!

        val menuName = menuBean?.menuName
        if(menuName != null){
            findViewById<EditText>(R.id.edit_menu_name).setText(menuName)
        }

        // timeDetails is empty only for a menu that came from the intent, because the default path
        // has already filled it.
        if(timeDetails.size() == 0){
            // A non-null menuFunction other than "4" loads no slots here, so every day is later
            // filled by refreshDay with an unticked 00:00–23:59 row.
            if(menuBean?.menuFunction!=null){
                // Menu function "4": each day's hours come from the first slot of that day in pluralTimeslotList
                if("4" == menuBean!!.menuFunction){
                    if(menuBean!!.pluralTimeslotList != null){
                        if(menuBean!!.timeslotList == null){
                            menuBean!!.pluralTimeslotList!!.let{ list ->
                                for(bean_ in list){
                                    if(bean_.timeslots != null && bean_.timeslots!!.isNotEmpty()){
                                        var timeDetailBean = TimeDetailBean().apply {
                                            isSelected = true
                                            day = bean_.day
                                            endHour = bean_.timeslots!![0].endHour
                                            endMinute = bean_.timeslots!![0].endMinute
                                            startHour = bean_.timeslots!![0].startHour
                                            startMinute = bean_.timeslots!![0].startMinute
                                        }
                                        timeDetails.put(timeDetailBean.day,timeDetailBean)
                                    }
                                }
                            }
                        }else{
                            // When both lists exist, each timeslotList entry takes its hours from
                            // the first slot of the plural entry for the same day. Days with no
                            // plural match, or with no plural slots, keep their own hours.
                            menuBean!!.timeslotList?.let { times ->
                                for(time_ in times){
                                    var day_ = time_.day
                                    // Finds the first plural entry whose day equals the slot's
                                    // day, or null when there is none.
                                    var t = menuBean!!.pluralTimeslotList!!.find(fun (plural: UberTimeDetailBean):Boolean{ return day_ == plural.day })
                                    var plurals = t?.timeslots
                                    if(plurals != null && plurals.isNotEmpty()){
                                        time_.endHour = plurals[0].endHour
                                        time_.endMinute = plurals[0].endMinute
                                        time_.startHour = plurals[0].startHour
                                        time_.startMinute = plurals[0].startMinute
                                    }
                                }
                            }

                            // Every loaded slot starts out selected, so its row is drawn ticked.
                            menuBean!!.timeslotList!!.let{ list ->
                                for(bean in list){
                                    bean.isSelected = true
                                    timeDetails.put(bean.day,bean)
                                }
                            }
                        }
                    }
                }
            }else{
                // With no menuFunction, timeslotList must be non-null, and its entries are used as
                // they are.
                menuBean!!.timeslotList!!.let{ list ->
                    for(bean in list){
                        bean.isSelected = true
                        timeDetails.put(bean.day,bean)
                    }
                }
            }
        }

        // A menuType of 0 locks the name field, so the user cannot edit the name.
        if(menuBean!!.menuType == 0){
            findViewById<EditText>(R.id.edit_menu_name).isEnabled = false
        }

        // Draws all seven rows and creates a default entry for any day still missing, which the
        // click handlers and saveMenu depend on.
        for(i in 1..7){
            refreshDay(i)
        }

        // Any status other than 2 is shown with the normal label.
        if(menuStatus == 2){
            findViewById<CommonItem>(R.id.ci_menu_status).setValue(getString(R.string.status_invalid))
        }else{
            findViewById<CommonItem>(R.id.ci_menu_status).setValue(getString(R.string.normal))
        }
    }

    /**
     * Redraws one day's row from timeDetails, first creating an entry for a missing day.
     */
    private fun refreshDay(day: Int) {
        var isFist = false
        // A missing day gets a 00:00–23:59 entry, and its icon is drawn unticked because isFist is
        // true.
        if(timeDetails.get(day) == null){
            isFist = true
            var selectTime = TimeDetailBean()
            selectTime.startHour = 0
            selectTime.startMinute = 0
            selectTime.endHour = 23
            selectTime.endMinute = 59
            selectTime.day = day
            timeDetails.put(day,selectTime)
        }
        // Builds the row label, for example a start of 8:05 and an end of 23:59 give "08:05 ~
        // 23:59".
        var timeStr = padTime( timeDetails.get(day).startHour) + ":" + padTime(timeDetails.get(day).startMinute) + " ~ " + padTime(timeDetails.get(day).endHour) +  ":" + padTime(timeDetails.get(day).endMinute)

        when(day){
            1->{
                // An existing entry always ticks the icon, whatever the bean's own isSelected
                // value is.
                findViewById<ImageView>(R.id.iv_menu_sunday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_sunday_time).text = timeStr
            }
            2->{
                findViewById<ImageView>(R.id.iv_menu_monday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_monday_time).text = timeStr
            }
            3->{
                findViewById<ImageView>(R.id.iv_menu_tuesday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_tuesday_time).text = timeStr
            }
            4->{
                findViewById<ImageView>(R.id.iv_menu_wednesday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_wednesday_time).text = timeStr
            }
            5->{
                findViewById<ImageView>(R.id.iv_menu_thursday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_thursday_time).text = timeStr
            }
            6->{
                findViewById<ImageView>(R.id.iv_menu_friday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_friday_time).text = timeStr
            }
            7->{
                findViewById<ImageView>(R.id.iv_menu_saturday).isSelected = !isFist
                findViewById<TextView>(R.id.tv_menu_saturday_time).text = timeStr
            }
        }

    }

    /**
     * Left-pads values below 10 with one zero, so 5 becomes "05" and 12 stays "12".
     */
    private fun padTime(i: Int): String {
        return if(i<10){
            "0" + i
        }else{
            i.toString()
        }
    }

    /**
     * Creates an empty menu bean and selects all seven days with the whole-day window 00:00–23:59.
     */
    private fun initDefaultMenu() {
        menuBean = FoodTimeMenuBean()

        for(i in 1..7 ){
            var selectTime = TimeDetailBean()
            selectTime.day = i
            selectTime.startHour = 0
            selectTime.startMinute = 0
            selectTime.endHour = 23
            selectTime.endMinute = 59
            selectTime.isSelected = true
            timeDetails.put(i,selectTime)
        }
    }

    override fun onTimeMenuDeleted() {
        Toast.makeText(this, R.string.modify_success, Toast.LENGTH_SHORT).show()
        // Sets the application-wide printCopies field to 2 before closing; onTimeMenuSaved below
        // sets it the same way.
        BaseApplication.context.printCopies = 2
        finish()
    }

    /**
     * Called by the presenter once a request succeeds; it shows the add-success message and closes
     * the screen.
     */
    override fun onTimeMenuSaved() {
        Toast.makeText(this, R.string.add_success, Toast.LENGTH_SHORT).show()
        BaseApplication.context.printCopies = 2
        finish()
    }

}
