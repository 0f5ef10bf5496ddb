/*
 * Declares the Dagger component that fills the @Inject fields of activities and fragments, with
 * RetailServiceModule as its only module. Dagger generates an implementation from this interface.
 * A caller passes its own object to the matching inject overload, and only then are that object's
 * injected fields set, so reading a lateinit field before the call throws. The comment groups sort
 * the overloads by screen area only, and every overload is a members-injection method of the same
 * kind.
 */
package com.braranor.umebiz.di.component

import com.braranor.umebiz.di.module.RetailServiceModule
import com.braranor.umebiz.ui.activity.FlashActivity
import com.braranor.umebiz.ui.activity.MainActivity
import com.braranor.umebiz.ui.activity.OpenCashBoxListActivity
import com.braranor.umebiz.ui.activity.POSMainActivity
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity
import com.braranor.umebiz.ui.catering.activity.MenusActivity
import com.braranor.umebiz.ui.goodManage.ChoosePackageItemFoodActivity
import com.braranor.umebiz.ui.goodManage.EditFoodChooseFormatTypeActivity
import com.braranor.umebiz.ui.goodManage.EditFoodChooseFormatTypeItemActivity
import com.braranor.umebiz.ui.goodManage.EditFoodFollowPrintActivity
import com.braranor.umebiz.ui.goodManage.EditFoodFormatTypeActivity
import com.braranor.umebiz.ui.goodManage.EditFoodFormatTypeItemActivity
import com.braranor.umebiz.ui.goodManage.EditFoodHotActivity
import com.braranor.umebiz.ui.goodManage.EditFoodInfoActivity
import com.braranor.umebiz.ui.goodManage.EditFoodPackageActivity
import com.braranor.umebiz.ui.goodManage.EditFoodTimeMenuActivity
import com.braranor.umebiz.ui.goodManage.EditFoodTypeActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodFormatTypeActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodFormatTypeItemActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodHotActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodInfoActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodSearchActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodTimeMenuActivity
import com.braranor.umebiz.ui.goodManage.ManageFoodTypeActivity
import com.braranor.umebiz.ui.report.ChangeShiftHistoryActivity
import com.braranor.umebiz.ui.report.ChangeShiftsActivity
import com.braranor.umebiz.ui.report.DailyCheckActivity
import com.braranor.umebiz.ui.report.DailyCheckHistory2Activity
import com.braranor.umebiz.ui.report.DailyCheckHistoryActivity
import com.braranor.umebiz.ui.report.DiscountDetailActivity
import com.braranor.umebiz.ui.report.DiscountRelatedOrderActivity
import com.braranor.umebiz.ui.report.HandoverDetailActivity
import com.braranor.umebiz.ui.report.HandoverDetailByChannleActivity
import com.braranor.umebiz.ui.report.RetreatActivity
import com.braranor.umebiz.ui.report.StatisticReportActivity
import com.braranor.umebiz.ui.report.fragments.CashierReportFragment
import com.braranor.umebiz.ui.report.fragments.HandoverReportFragment
import com.braranor.umebiz.ui.report.fragments.InvoiceReportFragment
import com.braranor.umebiz.ui.report.fragments.OpenCashBoxListFragment
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment2
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment3
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment
import com.braranor.umebiz.ui.setting.AddPayTypeActivity
import com.braranor.umebiz.ui.setting.AddUserActivity
import com.braranor.umebiz.ui.setting.AddZoonDivisionActivity
import com.braranor.umebiz.ui.setting.BlueDeviceActivity
import com.braranor.umebiz.ui.setting.BookkeepingActivity
import com.braranor.umebiz.ui.setting.CashTablePrinterActivity
import com.braranor.umebiz.ui.setting.CateringOperateSettingActivity
import com.braranor.umebiz.ui.setting.CheckSelfActivity
import com.braranor.umebiz.ui.setting.CustomizePayTypeListActivity
import com.braranor.umebiz.ui.setting.DiscountManagerActivity
import com.braranor.umebiz.ui.setting.EditDiscountActivity
import com.braranor.umebiz.ui.setting.EditPrinterIPActivity
import com.braranor.umebiz.ui.setting.EditRoleActivity
import com.braranor.umebiz.ui.setting.EditTableActivity
import com.braranor.umebiz.ui.setting.EditUserDetailActivity
import com.braranor.umebiz.ui.setting.IncomeAndExpenditureRecordsActivity
import com.braranor.umebiz.ui.setting.KitchenMainPrinterActivity
import com.braranor.umebiz.ui.setting.KitchenPrinter1Activity
import com.braranor.umebiz.ui.setting.LabelPrinterActivity
import com.braranor.umebiz.ui.setting.ManageOtherActivity
import com.braranor.umebiz.ui.setting.ManageRoleActivity
import com.braranor.umebiz.ui.setting.ManageShopAddressActivity
import com.braranor.umebiz.ui.setting.ManageUserActivity
import com.braranor.umebiz.ui.setting.PrinterIPListActivity
import com.braranor.umebiz.ui.setting.PrinterLocationSettingActivity
import com.braranor.umebiz.ui.setting.QRCodeCreateActivity
import com.braranor.umebiz.ui.setting.QRCodeManageActivity
import com.braranor.umebiz.ui.setting.SelectDiningModeActivity
import com.braranor.umebiz.ui.setting.SettingDecimalActivity
import com.braranor.umebiz.ui.setting.SettingDeviceActivity
import com.braranor.umebiz.ui.setting.SettingSystemActivity
import com.braranor.umebiz.ui.setting.TableManageActivity
import com.braranor.umebiz.ui.setting.ZoonDivisionManageActivity
import dagger.Component

/**
 * The component has no scope and no component dependencies. Because RetailServiceModule has a
 * no-argument constructor, Dagger's generated DaggerActivityComponent can be built with create()
 * without passing the module.
 */
@Component(modules = [RetailServiceModule::class])
interface ActivityComponent {

    //global
    fun inject(target: FlashActivity)

    //main
    fun inject(target: MainActivity)
    /**
     * Dagger picks the overload from the argument's static type. A subclass of a listed class that
     * has no overload of its own matches its parent's method, and only the parent's fields get
     * filled.
     */
    fun inject(target: OpenCashBoxListActivity)


    //point of sale
    fun inject(target: POSMainActivity)

    //catering
    fun inject(target: CateringMainActivity)
    /**
     * Fields declared in a target's superclasses are filled as well, so a shared base class needs
     * no overload of its own.
     */
    fun inject(target: MenusActivity)

    //good manage
    fun inject(target: ChoosePackageItemFoodActivity)
    fun inject(target: EditFoodChooseFormatTypeActivity)
    fun inject(target: EditFoodChooseFormatTypeItemActivity)
    fun inject(target: EditFoodFollowPrintActivity)
    fun inject(target: EditFoodFormatTypeActivity)
    fun inject(target: EditFoodFormatTypeItemActivity)
    fun inject(target: EditFoodHotActivity)
    /**
     * The component is unscoped, so it cannot hold scoped bindings. Every BizApiService request
     * therefore yields a new RetailService, built through the module.
     */
    fun inject(target: EditFoodInfoActivity)
    fun inject(target: EditFoodPackageActivity)
    fun inject(target: EditFoodTimeMenuActivity)
    fun inject(target: EditFoodTypeActivity)
    /**
     * Calling inject twice on the same object overwrites its fields with newly resolved instances.
     */
    fun inject(target: ManageFoodFormatTypeActivity)
    fun inject(target: ManageFoodFormatTypeItemActivity)
    fun inject(target: ManageFoodHotActivity)
    fun inject(target: ManageFoodInfoActivity)
    /**
     * Each members-injection method takes exactly one parameter. Dagger would also accept
     * returning the target type, but these all return nothing.
     */
    fun inject(target: ManageFoodSearchActivity)
    fun inject(target: ManageFoodTimeMenuActivity)
    fun inject(target: ManageFoodTypeActivity)

    //report
    fun inject(target: ChangeShiftHistoryActivity)
    /**
     * Adding a screen means adding an overload here and calling it from that screen. Without an
     * overload, the call either fails to compile or, for a subclass, falls back to the parent's
     * method as described above.
     */
    fun inject(target: ChangeShiftsActivity)
    fun inject(target: DailyCheckActivity)
    fun inject(target: DailyCheckHistory2Activity)
    fun inject(target: DailyCheckHistoryActivity)
    fun inject(target: DiscountDetailActivity)
    fun inject(target: DiscountRelatedOrderActivity)
    fun inject(target: HandoverDetailActivity)
    fun inject(target: HandoverDetailByChannleActivity)
    fun inject(target: RetreatActivity)
    fun inject(target: StatisticReportActivity)
    /**
     * Fragments go through the same kind of method as activities. A fragment the system re-creates
     * is a new object and needs its own inject call before its fields are read.
     */
    fun inject(target: OpenCashBoxListFragment)

    //report fragment
    fun inject(target: CashierReportFragment)
    /**
     * Each listed fragment type gets its own generated injector. Similar class names mean nothing
     * to Dagger, so injecting one of the Sellout fragments fills only that fragment's own fields
     * and those of its superclasses.
     */
    fun inject(target: SelloutReportFragment)
    fun inject(target: SelloutReportFragment2)
    fun inject(target: SelloutReportFragment3)
    fun inject(target: InvoiceReportFragment)
    fun inject(target: HandoverReportFragment)
    fun inject(target: SummaryReportFragment)

    //setting
    fun inject(target: AddPayTypeActivity)
    fun inject(target: AddUserActivity)
    fun inject(target: AddZoonDivisionActivity)
    fun inject(target: BlueDeviceActivity)
    fun inject(target: BookkeepingActivity)
    fun inject(target: CashTablePrinterActivity)
    fun inject(target: CateringOperateSettingActivity)
    fun inject(target: CheckSelfActivity)
    fun inject(target: CustomizePayTypeListActivity)
    fun inject(target: DiscountManagerActivity)
    fun inject(target: EditDiscountActivity)
    fun inject(target: EditPrinterIPActivity)
    fun inject(target: EditRoleActivity)
    fun inject(target: EditTableActivity)
    fun inject(target: EditUserDetailActivity)
    fun inject(target: IncomeAndExpenditureRecordsActivity)
    fun inject(target: KitchenMainPrinterActivity)
    fun inject(target: KitchenPrinter1Activity)
    fun inject(target: LabelPrinterActivity)
    fun inject(target: ManageOtherActivity)
    fun inject(target: ManageRoleActivity)
    fun inject(target: ManageShopAddressActivity)
    fun inject(target: ManageUserActivity)
    fun inject(target: PrinterIPListActivity)
    fun inject(target: PrinterLocationSettingActivity)
    fun inject(target: QRCodeCreateActivity)
    fun inject(target: QRCodeManageActivity)
    fun inject(target: SelectDiningModeActivity)
    fun inject(target: SettingDecimalActivity)
    fun inject(target: SettingDeviceActivity)
    fun inject(target: SettingSystemActivity)
    fun inject(target: TableManageActivity)
    /**
     * The interface declares no provision methods. BizApiService can therefore be obtained from
     * this component only through these inject calls, not fetched directly.
     */
    fun inject(target: ZoonDivisionManageActivity)


}
