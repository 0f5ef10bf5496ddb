/*
 * Lists one injection method per user-centre screen, each taking the concrete activity class whose
 * injected members are to be filled in. Whatever implements this interface does the filling. Each
 * activity calls its own method so that its injected members are available to it. The methods
 * share no state and need no order among themselves. A new screen that needs injection needs a
 * matching method here.
 */
package com.braranor.usercenter.di

import com.braranor.usercenter.ui.activity.BascSettingActivity
import com.braranor.usercenter.ui.activity.ChangePswActivity
import com.braranor.usercenter.ui.activity.ChooseBankActivity
import com.braranor.usercenter.ui.activity.ChooseStaffActivity
import com.braranor.usercenter.ui.activity.CommitPayFunSuccessActivity
import com.braranor.usercenter.ui.activity.CreateShopActivity
import com.braranor.usercenter.ui.activity.DailyRecordActivity
import com.braranor.usercenter.ui.activity.DayCheckActivity
import com.braranor.usercenter.ui.activity.LoginActivity
import com.braranor.usercenter.ui.activity.ManagePayWayActivity
import com.braranor.usercenter.ui.activity.ManageRoleActivity
import com.braranor.usercenter.ui.activity.ManageStaffActivity
import com.braranor.usercenter.ui.activity.MessageListActivity
import com.braranor.usercenter.ui.activity.MineActivity
import com.braranor.usercenter.ui.activity.ModifyRoleActivity
import com.braranor.usercenter.ui.activity.ModifyStaffActivity
import com.braranor.usercenter.ui.activity.OpenPayFunActivity
import com.braranor.usercenter.ui.activity.RegisterActivity
import com.braranor.usercenter.ui.activity.RolePermissionsActivity
import com.braranor.usercenter.ui.activity.SearchShiftActivity
import com.braranor.usercenter.ui.activity.SetAcceptOrderTimeActivity
import com.braranor.usercenter.ui.activity.ShiftActivity
import com.braranor.usercenter.ui.activity.ShiftRecordActivity
import com.braranor.usercenter.ui.activity.VersionIntroduceActivity
import com.braranor.usercenter.ui.catering.activity.MessageListForCateringActivity

/**
 * Each method names exactly one activity class and no two screens share a method, so the call
 * itself says which screen is being injected.
 */
interface ActivityInjector {

    fun injectLogin(activity: LoginActivity)

    fun injectMine(activity: MineActivity)

    fun injectMessageList(activity: MessageListActivity)

    fun injectVersionIntroduce(activity: VersionIntroduceActivity)

    fun injectChangePsw(activity: ChangePswActivity)

    fun injectCreateShop(activity: CreateShopActivity)

    fun injectRegister(activity: RegisterActivity)

    fun injectOpenPayFun(activity: OpenPayFunActivity)

    fun injectCommitPayFunSuccess(activity: CommitPayFunSuccessActivity)

    fun injectManagePayWay(activity: ManagePayWayActivity)

    fun injectChooseBank(activity: ChooseBankActivity)

    fun injectManageStaff(activity: ManageStaffActivity)

    fun injectChooseStaff(activity: ChooseStaffActivity)

    fun injectModifyStaff(activity: ModifyStaffActivity)

    fun injectManageRole(activity: ManageRoleActivity)

    fun injectModifyRole(activity: ModifyRoleActivity)

    fun injectRolePermissions(activity: RolePermissionsActivity)

    fun injectDayCheck(activity: DayCheckActivity)

    fun injectBascSetting(activity: BascSettingActivity)

    fun injectSetAcceptOrderTime(activity: SetAcceptOrderTimeActivity)

    fun injectShift(activity: ShiftActivity)

    fun injectSearchShift(activity: SearchShiftActivity)

    fun injectShiftRecord(activity: ShiftRecordActivity)

    fun injectDailyRecord(activity: DailyRecordActivity)

    /**
     * The catering message list comes from a separate catering package but is injected through
     * this same interface as the other screens.
     */
    fun injectMessageListForCatering(activity: MessageListForCateringActivity)
}
