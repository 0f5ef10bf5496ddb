/*
 * Lists the member-center screens that can be handed to an injector, with one inject overload for
 * each target type. Kotlin chooses the overload from the argument's static type when the code
 * compiles, so a screen calls inject(this) and gets the method for its own class. There are 36
 * activity overloads and one fragment overload, and none of them returns a value.
 */
package com.braranor.memberCenter.di

import com.braranor.memberCenter.ui.activity.AddIntegralConsumeEventActivity
import com.braranor.memberCenter.ui.activity.AddMemberFirstActivity
import com.braranor.memberCenter.ui.activity.AddNewCouponActivity
import com.braranor.memberCenter.ui.activity.AddNewerPresentEventActivity
import com.braranor.memberCenter.ui.activity.CateringPushMsgActivity
import com.braranor.memberCenter.ui.activity.ChooseFoodForCouponActivity
import com.braranor.memberCenter.ui.activity.ChooseFoodForMsgActivity
import com.braranor.memberCenter.ui.activity.ChooseManyMemberActivity
import com.braranor.memberCenter.ui.activity.ChooseMemberActivity
import com.braranor.memberCenter.ui.activity.ConsumeRecordActivity
import com.braranor.memberCenter.ui.activity.CreateFilterConditionActivity
import com.braranor.memberCenter.ui.activity.CreatePushMsgActivity
import com.braranor.memberCenter.ui.activity.IntegralConsumeActivity
import com.braranor.memberCenter.ui.activity.IntegralRuleActivity
import com.braranor.memberCenter.ui.activity.ManageCouponsActivity
import com.braranor.memberCenter.ui.activity.ManageMemberActivity
import com.braranor.memberCenter.ui.activity.ManageMemberGradeActivity
import com.braranor.memberCenter.ui.activity.MemberDetailActivity
import com.braranor.memberCenter.ui.activity.ModifyMemberActivity
import com.braranor.memberCenter.ui.activity.ModifyMemberGradeActivity
import com.braranor.memberCenter.ui.activity.MsgSendAllActivity
import com.braranor.memberCenter.ui.activity.NewerPresentActivity
import com.braranor.memberCenter.ui.activity.OpenMerVipActivity
import com.braranor.memberCenter.ui.activity.OrderConsumeRecordActivity
import com.braranor.memberCenter.ui.activity.POSChooseFood4CouponActivity
import com.braranor.memberCenter.ui.activity.RechargeRecordActivity
import com.braranor.memberCenter.ui.activity.ScanMemberActivity
import com.braranor.memberCenter.ui.activity.ScanResultActivity
import com.braranor.memberCenter.ui.activity.SelectCouponsActivity
import com.braranor.memberCenter.ui.activity.ShortMsgActivity
import com.braranor.memberCenter.ui.activity.ShortMsgExchangeActivity
import com.braranor.memberCenter.ui.activity.ShortMsgPushActivity
import com.braranor.memberCenter.ui.activity.UmeIntegralActivity
import com.braranor.memberCenter.ui.activity.UmeIntegralChargeActivity
import com.braranor.memberCenter.ui.catering.activity.CateringAddMemberActivity
import com.braranor.memberCenter.ui.catering.activity.CateringModifyMemberActivity
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment

/**
 * Only declarations appear here. Nothing in these lines says which fields are filled or when.
 * Callers rely on the overload set alone, so adding a screen means adding a matching method.
 */
interface MemberActivityInjector {
    /**
     * Each parameter is a concrete screen class and there is no general Activity overload. A class
     * that is not listed, and does not extend a listed one, cannot be passed.
     */
    fun inject(activity: AddIntegralConsumeEventActivity)

    fun inject(activity: AddMemberFirstActivity)

    fun inject(activity: AddNewCouponActivity)

    fun inject(activity: AddNewerPresentEventActivity)

    fun inject(activity: CateringPushMsgActivity)

    fun inject(activity: ChooseFoodForCouponActivity)

    fun inject(activity: ChooseFoodForMsgActivity)

    fun inject(activity: ChooseManyMemberActivity)

    fun inject(activity: ChooseMemberActivity)

    fun inject(activity: ConsumeRecordActivity)

    fun inject(activity: CreateFilterConditionActivity)

    fun inject(activity: CreatePushMsgActivity)

    fun inject(activity: IntegralConsumeActivity)

    fun inject(activity: IntegralRuleActivity)

    fun inject(activity: ManageCouponsActivity)

    fun inject(activity: ManageMemberActivity)

    fun inject(activity: ManageMemberGradeActivity)

    fun inject(activity: MemberDetailActivity)

    fun inject(activity: ModifyMemberActivity)

    fun inject(activity: ModifyMemberGradeActivity)

    fun inject(activity: MsgSendAllActivity)

    fun inject(activity: NewerPresentActivity)

    fun inject(activity: OpenMerVipActivity)

    fun inject(activity: OrderConsumeRecordActivity)

    fun inject(activity: POSChooseFood4CouponActivity)

    fun inject(activity: RechargeRecordActivity)

    fun inject(activity: ScanMemberActivity)

    fun inject(activity: ScanResultActivity)

    fun inject(activity: SelectCouponsActivity)

    fun inject(activity: ShortMsgActivity)

    fun inject(activity: ShortMsgExchangeActivity)

    fun inject(activity: ShortMsgPushActivity)

    fun inject(activity: UmeIntegralActivity)

    fun inject(activity: UmeIntegralChargeActivity)

    /**
     * These two catering activities come from the ui.catering package but share the same interface
     * and call pattern as the others.
     */
    fun inject(activity: CateringAddMemberActivity)

    fun inject(activity: CateringModifyMemberActivity)

    /**
     * This is the only target that is not an activity. It is resolved by the same static-type
     * overload choice as the activity methods.
     */
    fun inject(fragment: CateringMemberFragment)
}
