/*
 * Lets a user browse the staff list, load one entry into an edit form, and add, modify or delete
 * staff through StaffPresenter2. Loading starts in initData, and the presenter answers through the
 * StaffListCallback methods: onStaffListLoaded sorts the list and shows the first entry, while
 * onStaffTextLoaded shows a message and closes the screen. The form and the save button share
 * selectedStaff and roleId, and a null selectedStaff makes saving add a new staff instead of
 * modifying one. Opening the role or staff editing screens sets reloadOnReturn, so the list is
 * fetched again in onRestart.
 */
package com.braranor.usercenter.ui.activity

import android.content.Intent
import android.text.Editable
import android.util.Log
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.bigkoo.alertview.AlertView
import com.bigkoo.alertview.OnItemClickListener
import com.braranor.baselibrary.binding.onClick as setOnClickAction
import com.braranor.baselibrary.data.protocol.RoleInfo
import com.braranor.baselibrary.data.protocol.StaffInfo
import com.braranor.baselibrary.ui.activity.BaseMvpActivity
import com.braranor.baselibrary.utils.Md5Util
import com.braranor.baselibrary.widgets.CommonDialog
import com.braranor.baselibrary.widgets.DividerItemDecoration
import com.braranor.baselibrary.widgets.HeaderBarForPad
import com.braranor.usercenter.R
import com.braranor.usercenter.data.protocol.StaffReq
import com.braranor.usercenter.injection.component.UserCenterComponent
import com.braranor.usercenter.di.UserServiceProvider
import com.braranor.usercenter.presenter.StaffPresenter2
import com.braranor.usercenter.callback.StaffListCallback
import com.braranor.usercenter.ui.adapter.PersonListAdapter
import kotlinx.android.synthetic.main.activity_manage_person.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class ManageStaffActivity:BaseMvpActivity<StaffPresenter2>(),StaffListCallback {

    private lateinit var staffListAdapter: PersonListAdapter
    /**
     * Staff currently shown in the form; null switches the save button to add mode. It is assigned
     * only in fillForm.
     */
    private var selectedStaff:StaffInfo? = null
    /**
     * Role id sent with a save, taken from the selected staff or from the role picker result;
     * while it is empty, saving is refused.
     */
    private var roleId:String = ""
    /**
     * Set before opening another screen so that onRestart reloads the list once, then cleared
     * there.
     */
    private var reloadOnReturn = false

    /**
     * Builds the component and injects this activity, which supplies mPresenter, so the view is
     * attached only after injectManageStaff has run.
     */
    override fun initPresenter() {
        UserCenterComponent
            .builder()
            .setBaseComponent(activityComponent)
            .setUserCenterModule(UserServiceProvider())
            .build()
            .injectManageStaff(this)
        mPresenter.view = this
    }

    override val layoutId: Int get() {
        return R.layout.activity_manage_person
    }

    override fun initView() {
        initTopBar(headerBar)

        rvStaff.layoutManager = LinearLayoutManager(this)

        staffListAdapter = PersonListAdapter()
        // Tapping a row marks it selected in the adapter and loads that staff into the form, so
        // the next save modifies that staff.
        staffListAdapter.setOnItemClickListener{
            _,_,position ->
            staffListAdapter.setSelectedPosition(position)
            fillForm(staffListAdapter.getItem(position))
        }
        val divider = DividerItemDecoration(this,DividerItemDecoration.VERTICAL,false)

        divider.setDivider(ContextCompat.getDrawable(this,R.drawable.custom_divider)!!)
        rvStaff.addItemDecoration(divider)
        rvStaff.adapter = staffListAdapter
        headerBar.setRightOnclick(object : HeaderBarForPad.OnRightClickListener{
            override fun onClick() {
                reloadOnReturn = true
                startActivity<ManageRoleActivity>()
            }

        })
        btAddStaff.setOnClickAction {
            reloadOnReturn = true
            startActivity<ModifyStaffActivity>()
        }
        // The staff with userNo "1001" may not change role. Otherwise the role list opens in
        // choose mode with request code 128, and the chosen role comes back through
        // onActivityResult.
        mmvGrade.setOnClickAction {

            if(selectedStaff != null){
                if(selectedStaff!!.userNo == "1001"){
                    Toast.makeText(this,getString(R.string.cant_change_grade),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
            }

            startActivityForResult<ManageRoleActivity>(128,"KEY_IS_CHOOSE" to true)
        }

        tvAreaCode.setOnClickAction {
            showAreaCodeDialog()
        }

        // Needs a selected staff and refuses userNo "1001"; the confirm callback ignores its input
        // string and deletes by userId.
        btDel.setOnClickAction {

            selectedStaff?.let {
                if(it.userNo == "1001"){
                    Toast.makeText(this,getString(R.string.cant_delete_first),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                val builder = CommonDialog.Builder(this, 2)
                builder.setMessage(getString(R.string.sure_delete_staff))
                    .setConfirmListener(object : CommonDialog.ConfirmListener {
                        override fun onConfirm(inputStr:String) {
                            mPresenter.deleteStaff(it.userId)
                        }
                    }).create().show()
            }
        }

        // Checks run in order: name, phone, phone length per area code, role, then password. The
        // first failure shows a toast and stops the save.
        btPersonSave.setOnClickAction {

            val name = cmvName.getRightEdTextValue()
            val psw = cmvPsw.getRightEdTextValue()
            val phone = etTel.text.toString()

            if(name.isEmpty()){
                Toast.makeText(this,getString(R.string.pls_name),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }

            if(phone.isEmpty()){
                Toast.makeText(this,getString(R.string.pls_phone),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // Length rules apply only to these three codes. For example, +86 with a 10-digit
            // number is rejected, while any other area code text skips the length check.
            if(tvAreaCode.text.toString().equals("+886") && phone.length != 10){
                Toast.makeText(this,getString(R.string.hint_input_phone10),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if(tvAreaCode.text.toString().equals("+86") && phone.length != 11){
                Toast.makeText(this,getString(R.string.hint_input_phone11),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if(tvAreaCode.text.toString().equals("+852") && phone.length != 8){
                Toast.makeText(this,getString(R.string.hint_input_phone8),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            if(roleId.isEmpty()){
                Toast.makeText(this,getString(R.string.pls_choose_grade),Toast.LENGTH_SHORT).show()
                return@setOnClickAction
            }
            // An empty password is sent as an empty string, otherwise as its MD5 hex, so a modify
            // with a blank password field sends no hash.
            val staff = StaffReq(roleId, phone,
                "", if (psw.isEmpty()) "" else Md5Util.md5Hex(psw), tvAreaCode.text.toString()
            )

            staff.userName = name
            // "0" when the male button is checked and "1" for anything else, the same encoding
            // fillForm reads back.
            staff.userSex = if(rgSex.checkedRadioButtonId == rbMale.id)

                "0" else "1"

            // Adding requires a password of 6 to 16 characters. Modifying accepts an empty one but
            // applies the same range once something is typed, so a 5-character password fails on
            // both paths.
            if(selectedStaff == null){
                if(psw.isEmpty()){
                    Toast.makeText(this,getString(R.string.pls_login_psw),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                if(psw.length < 6 || psw.length > 16){
                    Toast.makeText(this,getString(R.string.psw_count),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                mPresenter.addStaff(staff)
            }else{
                if(psw.isNotEmpty() && (psw.length < 6 || psw.length > 16)){
                    Toast.makeText(this,getString(R.string.psw_count),Toast.LENGTH_SHORT).show()
                    return@setOnClickAction
                }
                // Carries the existing userNo into the request; the staff being modified is
                // identified by userId.
                staff.userNo = selectedStaff!!.userNo

                mPresenter.modifyStaff(selectedStaff!!.userId, staff)
            }
        }

    }

    override fun initData() {
        super.initData()
        mPresenter.loadStaffs()
    }

    /**
     * Only returns that follow a screen opened with reloadOnReturn set trigger a reload, and the
     * flag is cleared first so the reload happens once.
     */
    override fun onRestart() {
        super.onRestart()
        if (reloadOnReturn) {
            reloadOnReturn = false
            mPresenter.loadStaffs()
        }
    }

    override fun onStaffListLoaded(staffList: List<StaffInfo>) {

        // After sorting by roleId, the first row is put into the form. After every load,
        // selectedStaff therefore points at that first staff, not at the earlier choice.
        staffListAdapter.setNewData(staffList.sortedWith (RoleIdComparator()) )
        fillForm(staffListAdapter.getItem(0))
    }

    override fun onStaffTextLoaded(noteStr: String) {

        // Shows the presenter's text and closes the activity instead of reloading the list.
        Toast.makeText(this,noteStr,Toast.LENGTH_SHORT).show()
        finish()
    }

    /**
     * A null info only clears selectedStaff and leaves the fields untouched, so the next save
     * takes the add path with whatever text remains.
     */
    fun fillForm(info:StaffInfo?){

        selectedStaff = info

        if(info != null){
            cmvName.setRightEtValue(info.userName)
            cmvPsw.setRightEtValue(info.userPwd)
            mmvGrade.setRightValue(info.roleName)
            etTel.setText(Editable.Factory.getInstance().newEditable(info.userMobile?:""))
            roleId = info.roleId

            if("0" == info.userSex) {
                rgSex.check(rbMale.id)
            }else {
                rgSex.check(rbFemale.id)
            }

            // A missing area code falls back to +886, which also selects the 10-digit rule on
            // save.
            tvAreaCode.text = info.mobileAreaCode?:"+886"
        }
    }


    /**
     * Hides the keyboard, then shows an action sheet built from the area_code array. Positions map
     * by order: 0 sets +886, 1 sets +852 and 2 sets +86, each with its digit-count hint. Cancel
     * and any other position change nothing.
     */
    private fun showAreaCodeDialog() {

        headerBar.hideKeyboard(tvAreaCode)

        AlertView(
            null, null, getString(R.string.cancel), null,
            resources.getStringArray(R.array.area_code), this, AlertView.Style.ActionSheet,
            OnItemClickListener { o, position ->
                when (position) {
                    0 -> {
                        tvAreaCode.text = "+886"
                        etTel.hint = getString(R.string.hint_input_phone10)
                    }
                    1 -> {
                        tvAreaCode.text = "+852"
                        etTel.hint = getString(R.string.hint_input_phone8)

                    }
                    2 -> {
                        tvAreaCode.text = "+86"
                        etTel.hint = getString(R.string.hint_input_phone11)
                    }
                }
            }).show()
    }

    /**
     * Only result code 227 is handled, reading a RoleInfo under KEY_ROLE. The request code is not
     * checked, so any screen returning 227 updates the role label and roleId.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if(resultCode == 227){
            val role = data?.getSerializableExtra("KEY_ROLE") as RoleInfo
            Log.d("devtag", ">>>>>>>"+role.roleName);

            mmvGrade.setRightValue(role.roleName)
            roleId = role.roleId
        }
    }

    /**
     * Orders staff by roleId as strings through compareValues, so the order is textual; for
     * example, "10" sorts before "2".
     */
    class RoleIdComparator :Comparator<StaffInfo>
    {
        override fun compare(o1: StaffInfo, o2: StaffInfo) = compareValues(o1.roleId,o2.roleId)

    }

}
