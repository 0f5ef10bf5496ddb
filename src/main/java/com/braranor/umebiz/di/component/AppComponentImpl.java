/*
 * Connects the app's screens to their presenters. Each public inject overload passes an activity
 * or fragment to a private injectMembers overload. Activities get an immersion bar from the
 * PageComponent module plus a presenter. Fragments get only a presenter slot. Each presenter comes
 * from a provideX method: it calls a static factory, then an injectPresenter overload that sets
 * the lifecycle provider and context and, for every presenter except EmptyPresenter, a
 * BizApiService facade from provideServiceFacade. No field caches a presenter, facade or
 * repository, so each injection runs its whole chain again from the two modules the Builder
 * supplied.
 */
package com.braranor.umebiz.di.component;

import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.TakePhotoPresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterSlotBinder;
import com.braranor.umebiz.data.api.BizApiRepository;
import com.braranor.umebiz.di.module.RetailServiceModule;
import com.braranor.umebiz.di.module.ServiceFactory;
import com.braranor.umebiz.presenter.AppUpdatePresenter;
import com.braranor.umebiz.presenter.AppUpdatePresenterFactory;
import com.braranor.umebiz.presenter.AppUpdatePresenterInjector;
import com.braranor.umebiz.presenter.AttendancePresenter;
import com.braranor.umebiz.presenter.BaseServiceFactory;
import com.braranor.umebiz.presenter.BespeakPresenter;
import com.braranor.umebiz.presenter.BespeakPresenterFactory;
import com.braranor.umebiz.presenter.BespeakPresenterInjector;
import com.braranor.umebiz.presenter.CacherFactory;
import com.braranor.umebiz.presenter.CacherServiceInjector;
import com.braranor.umebiz.presenter.CartPresenterFactory;
import com.braranor.umebiz.presenter.CartPresenterInjector;
import com.braranor.umebiz.presenter.CashierPresenter;
import com.braranor.umebiz.presenter.CashierPresenter2;
import com.braranor.umebiz.presenter.CashierPresenterFactory;
import com.braranor.umebiz.presenter.ChannelRefundPresenterFactory;
import com.braranor.umebiz.presenter.ChannelRefundPresenterInjector;
import com.braranor.umebiz.presenter.CheckHistoryPresenter;
import com.braranor.umebiz.presenter.CheckoutPresenterFactory;
import com.braranor.umebiz.presenter.CheckoutPresenterInjector;
import com.braranor.umebiz.presenter.CodePresenter;
import com.braranor.umebiz.presenter.CodePresenterFactory;
import com.braranor.umebiz.presenter.CodePresenterInjector;
import com.braranor.umebiz.presenter.CouponPresenterFactory;
import com.braranor.umebiz.presenter.CouponPresenterInjector;
import com.braranor.umebiz.presenter.CustomPayTypePresenter;
import com.braranor.umebiz.presenter.DailyRecordPresenter;
import com.braranor.umebiz.presenter.DiscountDetailPresenter;
import com.braranor.umebiz.presenter.DiscountEditPresenter;
import com.braranor.umebiz.presenter.DiscountPresenter;
import com.braranor.umebiz.presenter.DiscountPresenterFactory;
import com.braranor.umebiz.presenter.DiscountPresenterInjector;
import com.braranor.umebiz.presenter.DiscountRelatedPresenter;
import com.braranor.umebiz.presenter.EmptyPresenter;
import com.braranor.umebiz.presenter.EmptyPresenterFactory;
import com.braranor.umebiz.presenter.ExchangePresenterFactory;
import com.braranor.umebiz.presenter.ExchangePresenterInjector;
import com.braranor.umebiz.presenter.HandOverPresenter;
import com.braranor.umebiz.presenter.IncomeRecordPresenter;
import com.braranor.umebiz.presenter.IncomeRecordPresenterFactory;
import com.braranor.umebiz.presenter.IncomeRecordPresenterInjector;
import com.braranor.umebiz.presenter.InvoicePresenterFactory;
import com.braranor.umebiz.presenter.InvoicePresenterInjector;
import com.braranor.umebiz.presenter.LoaderFactory;
import com.braranor.umebiz.presenter.LoaderServiceInjector;
import com.braranor.umebiz.presenter.NavigatorFactory;
import com.braranor.umebiz.presenter.NavigatorServiceInjector;
import com.braranor.umebiz.presenter.NewOptionPresenter;
import com.braranor.umebiz.presenter.NewOptionPresenterFactory;
import com.braranor.umebiz.presenter.NewOptionPresenterInjector;
import com.braranor.umebiz.presenter.NotifierFactory;
import com.braranor.umebiz.presenter.NotifierServiceInjector;
import com.braranor.umebiz.presenter.OptionPresenter;
import com.braranor.umebiz.presenter.OptionPresenter2;
import com.braranor.umebiz.presenter.OptionPresenter2Factory;
import com.braranor.umebiz.presenter.OptionPresenter2Injector;
import com.braranor.umebiz.presenter.OptionPresenter3;
import com.braranor.umebiz.presenter.OptionPresenterFactory;
import com.braranor.umebiz.presenter.OptionPresenterInjector;
import com.braranor.umebiz.presenter.OrderPresenterFactory;
import com.braranor.umebiz.presenter.OrderPresenterInjector;
import com.braranor.umebiz.presenter.OrderRecordPresenter;
import com.braranor.umebiz.presenter.OrderRecordPresenterFactory;
import com.braranor.umebiz.presenter.OrderRecordPresenterInjector;
import com.braranor.umebiz.presenter.ParserFactory;
import com.braranor.umebiz.presenter.ParserServiceInjector;
import com.braranor.umebiz.presenter.PaymentPresenterFactory;
import com.braranor.umebiz.presenter.PaymentPresenterInjector;
import com.braranor.umebiz.presenter.PettyCashPresenter;
import com.braranor.umebiz.presenter.PresenterFactory;
import com.braranor.umebiz.presenter.PresenterServiceInjector;
import com.braranor.umebiz.presenter.PrintOrderPresenter;
import com.braranor.umebiz.presenter.PrintOrderPresenterFactory;
import com.braranor.umebiz.presenter.PrintOrderPresenterInjector;
import com.braranor.umebiz.presenter.PrintSettingPresenter;
import com.braranor.umebiz.presenter.PrintSettingPresenterFactory;
import com.braranor.umebiz.presenter.PrintSettingPresenterInjector;
import com.braranor.umebiz.presenter.PrinterDevicePresenter;
import com.braranor.umebiz.presenter.PrinterDevicePresenterFactory;
import com.braranor.umebiz.presenter.PrinterDevicePresenterInjector;
import com.braranor.umebiz.presenter.PrinterPresenter;
import com.braranor.umebiz.presenter.PrinterPresenter2;
import com.braranor.umebiz.presenter.PrinterPresenter2Factory;
import com.braranor.umebiz.presenter.PrinterPresenter2Injector;
import com.braranor.umebiz.presenter.QRCodePresenter;
import com.braranor.umebiz.presenter.QRCodePresenterFactory;
import com.braranor.umebiz.presenter.QRCodePresenterInjector;
import com.braranor.umebiz.presenter.ReceiptPresenterFactory;
import com.braranor.umebiz.presenter.ReceiptPresenterInjector;
import com.braranor.umebiz.presenter.RefundPresenter;
import com.braranor.umebiz.presenter.RefundPresenterFactory;
import com.braranor.umebiz.presenter.RefundPresenterInjector;
import com.braranor.umebiz.presenter.RefundProductPresenter;
import com.braranor.umebiz.presenter.RefundProductPresenterFactory;
import com.braranor.umebiz.presenter.RefundProductPresenterInjector;
import com.braranor.umebiz.presenter.ReporterFactory;
import com.braranor.umebiz.presenter.ReporterServiceInjector;
import com.braranor.umebiz.presenter.ReportPresenter;
import com.braranor.umebiz.presenter.ReturnPresenterFactory;
import com.braranor.umebiz.presenter.ReturnPresenterInjector;
import com.braranor.umebiz.presenter.RetailDataPresenter;
import com.braranor.umebiz.presenter.RolePresenter;
import com.braranor.umebiz.presenter.RolePresenter2;
import com.braranor.umebiz.presenter.RolePresenter3;
import com.braranor.umebiz.presenter.RolePresenter3Factory;
import com.braranor.umebiz.presenter.RolePresenter3Injector;
import com.braranor.umebiz.presenter.ScreenServiceInjector;
import com.braranor.umebiz.presenter.SchedulerFactory;
import com.braranor.umebiz.presenter.SchedulerServiceInjector;
import com.braranor.umebiz.presenter.SettingsPresenter;
import com.braranor.umebiz.presenter.SettingsPresenterFactory;
import com.braranor.umebiz.presenter.SettingsPresenterInjector;
import com.braranor.umebiz.presenter.ServiceBaseInjector;
import com.braranor.umebiz.presenter.ServiceInjector;
import com.braranor.umebiz.presenter.ShiftHistoryPresenter;
import com.braranor.umebiz.presenter.ShiftPresenter;
import com.braranor.umebiz.presenter.ShipmentPresenterFactory;
import com.braranor.umebiz.presenter.ShipmentPresenterInjector;
import com.braranor.umebiz.presenter.SyncerFactory;
import com.braranor.umebiz.presenter.SyncerServiceInjector;
import com.braranor.umebiz.presenter.TablePresenter;
import com.braranor.umebiz.presenter.TablePresenter2;
import com.braranor.umebiz.presenter.TrackerFactory;
import com.braranor.umebiz.presenter.UploaderFactory;
import com.braranor.umebiz.presenter.UploaderServiceInjector;
import com.braranor.umebiz.presenter.UserListPresenter;
import com.braranor.umebiz.presenter.UserListPresenterFactory;
import com.braranor.umebiz.presenter.UserListPresenterInjector;
import com.braranor.umebiz.presenter.UserPresenter;
import com.braranor.umebiz.presenter.ZoneDivisionEditPresenter;
import com.braranor.umebiz.presenter.ZoneDivisionListPresenter;
import com.braranor.umebiz.presenter.ZoneDivisionListPresenterFactory;
import com.braranor.umebiz.presenter.ZoneDivisionListPresenterInjector;
import com.braranor.umebiz.presenter.ZonePresenter;
import com.braranor.umebiz.service.BizApiService;
import com.braranor.umebiz.service.retail.OrderServiceFactory;
import com.braranor.umebiz.service.retail.OrderStoreInjector;
import com.braranor.umebiz.service.retail.RetailService;
import com.braranor.umebiz.ui.activity.FlashActivity;
import com.braranor.umebiz.ui.activity.MainActivity;
import com.braranor.umebiz.ui.activity.OpenCashBoxListActivity;
import com.braranor.umebiz.ui.activity.POSMainActivity;
import com.braranor.umebiz.ui.catering.activity.CateringMainActivity;
import com.braranor.umebiz.ui.catering.activity.MenusActivity;
import com.braranor.umebiz.ui.goodManage.ChoosePackageItemFoodActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodChooseFormatTypeActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodChooseFormatTypeItemActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodFollowPrintActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodFormatTypeActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodFormatTypeItemActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodHotActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodInfoActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodPackageActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodTimeMenuActivity;
import com.braranor.umebiz.ui.goodManage.EditFoodTypeActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodFormatTypeActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodFormatTypeItemActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodHotActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodInfoActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodSearchActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodTimeMenuActivity;
import com.braranor.umebiz.ui.goodManage.ManageFoodTypeActivity;
import com.braranor.umebiz.ui.goodManage.factory.CateringGoodPresenter;
import com.braranor.umebiz.ui.goodManage.factory.CateringGoodsPresenter;
import com.braranor.umebiz.ui.goodManage.factory.CategoryEditPresenter;
import com.braranor.umebiz.ui.goodManage.factory.CategoryListPresenter;
import com.braranor.umebiz.ui.goodManage.factory.CategoryManagePresenter;
import com.braranor.umebiz.ui.goodManage.factory.CategoryOrderPresenter;
import com.braranor.umebiz.ui.goodManage.factory.FoodTimeMenuPresenter;
import com.braranor.umebiz.ui.goodManage.factory.FormatTypeDetailPresenter;
import com.braranor.umebiz.ui.goodManage.factory.FormatTypePresenter;
import com.braranor.umebiz.ui.goodManage.factory.GoodCategoryPresenter;
import com.braranor.umebiz.ui.goodManage.factory.GoodListPresenter;
import com.braranor.umebiz.ui.goodManage.factory.GoodListPresenter2;
import com.braranor.umebiz.ui.goodManage.factory.GoodQueryPresenter;
import com.braranor.umebiz.ui.goodManage.factory.GoodsBatchPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsBatchPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsCategoryPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsCategoryPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsDetailPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsDetailPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsEditPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsEditPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsExportPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsExportPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsFilterPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsFilterPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsImagePresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsImagePresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsImportPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsImportPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsListPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsListPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsPricePresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsPricePresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsRemarkPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsRemarkPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsReviewPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsReviewPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSalePresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSalePresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSearchPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSearchPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSharePresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSharePresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSortPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsSortPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsStockPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsStockPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.GoodsTagPresenterFactory;
import com.braranor.umebiz.ui.goodManage.factory.GoodsTagPresenterInjector;
import com.braranor.umebiz.ui.goodManage.factory.PackagePresenter;
import com.braranor.umebiz.ui.goodManage.factory.ProductPresenter;
import com.braranor.umebiz.ui.goodManage.factory.TasteCategoryPresenter;
import com.braranor.umebiz.ui.goodManage.factory.TasteItemPresenter;
import com.braranor.umebiz.ui.goodManage.factory.TimeMenuPresenter;
import com.braranor.umebiz.ui.report.ChangeShiftHistoryActivity;
import com.braranor.umebiz.ui.report.ChangeShiftsActivity;
import com.braranor.umebiz.ui.report.DailyCheckActivity;
import com.braranor.umebiz.ui.report.DailyCheckHistory2Activity;
import com.braranor.umebiz.ui.report.DailyCheckHistoryActivity;
import com.braranor.umebiz.ui.report.DiscountDetailActivity;
import com.braranor.umebiz.ui.report.DiscountRelatedOrderActivity;
import com.braranor.umebiz.ui.report.HandoverDetailActivity;
import com.braranor.umebiz.ui.report.HandoverDetailByChannleActivity;
import com.braranor.umebiz.ui.report.RetreatActivity;
import com.braranor.umebiz.ui.report.StatisticReportActivity;
import com.braranor.umebiz.ui.report.fragments.CashierReportFragment;
import com.braranor.umebiz.ui.report.fragments.HandoverReportFragment;
import com.braranor.umebiz.ui.report.fragments.InvoiceReportFragment;
import com.braranor.umebiz.ui.report.fragments.OpenCashBoxListFragment;
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment;
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment2;
import com.braranor.umebiz.ui.report.fragments.SelloutReportFragment3;
import com.braranor.umebiz.ui.report.fragments.SummaryReportFragment;
import com.braranor.umebiz.ui.setting.AddPayTypeActivity;
import com.braranor.umebiz.ui.setting.AddUserActivity;
import com.braranor.umebiz.ui.setting.AddZoonDivisionActivity;
import com.braranor.umebiz.ui.setting.BlueDeviceActivity;
import com.braranor.umebiz.ui.setting.BookkeepingActivity;
import com.braranor.umebiz.ui.setting.CashTablePrinterActivity;
import com.braranor.umebiz.ui.setting.CateringOperateSettingActivity;
import com.braranor.umebiz.ui.setting.CheckSelfActivity;
import com.braranor.umebiz.ui.setting.CustomizePayTypeListActivity;
import com.braranor.umebiz.ui.setting.DiscountManagerActivity;
import com.braranor.umebiz.ui.setting.EditDiscountActivity;
import com.braranor.umebiz.ui.setting.EditPrinterIPActivity;
import com.braranor.umebiz.ui.setting.EditRoleActivity;
import com.braranor.umebiz.ui.setting.EditTableActivity;
import com.braranor.umebiz.ui.setting.EditUserDetailActivity;
import com.braranor.umebiz.ui.setting.IncomeAndExpenditureRecordsActivity;
import com.braranor.umebiz.ui.setting.KitchenMainPrinterActivity;
import com.braranor.umebiz.ui.setting.KitchenPrinter1Activity;
import com.braranor.umebiz.ui.setting.LabelPrinterActivity;
import com.braranor.umebiz.ui.setting.ManageOtherActivity;
import com.braranor.umebiz.ui.setting.ManageRoleActivity;
import com.braranor.umebiz.ui.setting.ManageShopAddressActivity;
import com.braranor.umebiz.ui.setting.ManageUserActivity;
import com.braranor.umebiz.ui.setting.PrinterIPListActivity;
import com.braranor.umebiz.ui.setting.PrinterLocationSettingActivity;
import com.braranor.umebiz.ui.setting.QRCodeCreateActivity;
import com.braranor.umebiz.ui.setting.QRCodeManageActivity;
import com.braranor.umebiz.ui.setting.SelectDiningModeActivity;
import com.braranor.umebiz.ui.setting.SettingDecimalActivity;
import com.braranor.umebiz.ui.setting.SettingDeviceActivity;
import com.braranor.umebiz.ui.setting.SettingSystemActivity;
import com.braranor.umebiz.ui.setting.TableManageActivity;
import com.braranor.umebiz.ui.setting.ZoonDivisionManageActivity;
import dagger.internal.Preconditions;

/**
 * Implements ActivityComponent with one inject overload per screen. The constructor is private, so
 * provideBuilder followed by Builder.build is the only way to get an instance. The only state is
 * the two module references, and they are not changed after construction.
 */
public final class AppComponentImpl implements ActivityComponent {
    /**
     * Supplies the immersion bar, lifecycle provider and context. Every activity's injectMembers
     * and every injectPresenter read it, so Builder.build refuses to create the component while it
     * is null.
     */
    private PageComponent baseModule;

    /**
     * Only provideServiceFacade reads this module. Builder.build fills in a default
     * RetailServiceModule when none was set, so it is not null once the constructor has run.
     */
    private RetailServiceModule appModule;

    /**
     * Builds the service that a presenter's injector receives. provideService runs first because
     * it is an argument, then ServiceFactory.createFromProvider combines it with appModule.
     * Nothing stores the result, so each call repeats the work. For example, injecting
     * SettingsPresenter calls provideService once and constructs one new BizApiRepository.
     */
    private BizApiService provideServiceFacade() {
        // appModule is passed as it stands. Because Builder.build supplies a default, this
        // argument is not null for any component built through the Builder.
        return ServiceFactory.createFromProvider(this.appModule, provideService());
    }

    /**
     * Asks OrderServiceFactory for a RetailService and gives it a store before returning it. The
     * facade therefore receives a service whose store has already been set by this class.
     */
    private RetailService provideService() {
        RetailService retailService = OrderServiceFactory.newOrderService();
        // The store is set before the service leaves this method. If this step is skipped,
        // createFromProvider receives a RetailService with no store set by this class. The
        // returned reference is ignored because it is the same object held in retailService.
        injectOrderStore(retailService);
        return retailService;
    }

    /**
     * Returns the instance it was given, so it could be chained, but provideService keeps its own
     * reference. The order store is the only member it sets.
     */
    private RetailService injectOrderStore(RetailService instance) {
        // A new BizApiRepository is constructed on every call. Two presenters built one after the
        // other never share a repository object through this class.
        OrderStoreInjector.injectStore(instance, new BizApiRepository());
        return instance;
    }

    /**
     * Public entry for AddPayTypeActivity. The work happens in the private overload below, and its
     * return value is dropped because this method returns void.
     */
    @Override
    public void inject(AddPayTypeActivity activity) {
        // Overload resolution picks the AddPayTypeActivity version of injectMembers from the
        // parameter's static type.
        injectMembers(activity);
    }

    /**
     * AddPayTypeActivity and CustomizePayTypeListActivity both draw from
     * provideCustomPayTypePresenter. Each injection still gets its own CustomPayTypePresenter,
     * because the provider calls the factory every time.
     */
    private AddPayTypeActivity injectMembers(AddPayTypeActivity instance) {
        // The immersion bar is bound before the presenter. If getImmersionBar returns null,
        // checkNotNull throws a NullPointerException with the given message, and the presenter is
        // never built or bound.
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The presenter chain runs here: ReturnPresenterFactory.newInstance, then the
        // CustomPayTypePresenter overload of injectPresenter, which sets the service through
        // ReturnPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCustomPayTypePresenter());
        return instance;
    }

    @Override
    public void inject(MainActivity activity) {
        // MainActivity follows the same two-step binding as the other activities: immersion bar
        // first, then presenter.
        injectMembers(activity);
    }

    private MainActivity injectMembers(MainActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // MainActivity receives a SettingsPresenter. The chain runs provideSettingsPresenter,
        // SettingsPresenterFactory.newInstance, injectPresenter(SettingsPresenter) and
        // provideServiceFacade, so one injection makes one factory call and one new
        // BizApiRepository.
        MvpActivityPresenterBinder.bindPresenter(instance, provideSettingsPresenter());
        return instance;
    }

    @Override
    public void inject(FlashActivity activity) {
        injectMembers(activity);
    }

    /**
     * FlashActivity gets an AppUpdatePresenter. No other screen in this component is bound to that
     * presenter type.
     */
    private FlashActivity injectMembers(FlashActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The AppUpdatePresenter is built fresh here. A second FlashActivity injection builds a
        // second presenter and a second service chain.
        MvpActivityPresenterBinder.bindPresenter(instance, provideAppUpdatePresenter());
        return instance;
    }

    @Override
    public void inject(CateringMainActivity activity) {
        injectMembers(activity);
    }

    /**
     * CateringMainActivity is bound to CashierPresenter2. StatisticReportActivity is bound to the
     * separate CashierPresenter type, and each has its own provider.
     */
    private CateringMainActivity injectMembers(CateringMainActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideCashierPresenter2 uses ParserFactory.newEmptyInstance. The injectPresenter
        // overload is chosen by the static type that call returns, so the factory and the overload
        // must stay in agreement.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCashierPresenter2());
        return instance;
    }

    @Override
    public void inject(MenusActivity activity) {
        injectMembers(activity);
    }

    /**
     * MenusActivity is bound to AttendancePresenter, which is created by
     * SchedulerFactory.newEmptyInstance and given its service by SchedulerServiceInjector.
     */
    private MenusActivity injectMembers(MenusActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // If the immersion bar check above throws, provideAttendancePresenter is never evaluated,
        // so no RetailService is created for a screen whose bar could not be bound.
        MvpActivityPresenterBinder.bindPresenter(instance, provideAttendancePresenter());
        return instance;
    }

    @Override
    public void inject(PrinterIPListActivity activity) {
        injectMembers(activity);
    }

    /**
     * PrinterIPListActivity is bound to PrinterDevicePresenter. The edit screen that follows uses
     * a different printer presenter type.
     */
    private PrinterIPListActivity injectMembers(PrinterIPListActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // providePrinterDevicePresenter pairs PrinterDevicePresenterFactory with
        // PrinterDevicePresenterInjector. The presenter type is the same on both sides of that
        // pairing.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterDevicePresenter());
        return instance;
    }

    @Override
    public void inject(EditPrinterIPActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditPrinterIPActivity is bound to PrinterPresenter, which is distinct from PrinterPresenter2
     * used by the label and kitchen printer screens.
     */
    private EditPrinterIPActivity injectMembers(EditPrinterIPActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // providePrinterPresenter builds through CartPresenterFactory and sets the service with
        // CartPresenterInjector. The link to PrinterPresenter is fixed by those calls' types, not
        // by their names.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterPresenter());
        return instance;
    }

    @Override
    public void inject(PrinterLocationSettingActivity activity) {
        injectMembers(activity);
    }

    /**
     * PrinterLocationSettingActivity is bound to PrintOrderPresenter. No other screen in this
     * component uses that presenter type.
     */
    private PrinterLocationSettingActivity injectMembers(PrinterLocationSettingActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The PrintOrderPresenter is created, given lifecycle provider and context, then given its
        // facade, all before bindPresenter runs.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrintOrderPresenter());
        return instance;
    }

    @Override
    public void inject(LabelPrinterActivity activity) {
        injectMembers(activity);
    }

    /**
     * LabelPrinterActivity is the first of four screens that all draw from
     * providePrinterPresenter2.
     */
    private LabelPrinterActivity injectMembers(LabelPrinterActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // This call returns a PrinterPresenter2 that belongs to this activity alone. The provider
        // keeps no reference to it.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterPresenter2());
        return instance;
    }

    @Override
    public void inject(KitchenPrinter1Activity activity) {
        injectMembers(activity);
    }

    /**
     * KitchenPrinter1Activity shares the presenter type of LabelPrinterActivity but not the
     * instance.
     */
    private KitchenPrinter1Activity injectMembers(KitchenPrinter1Activity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // A second PrinterPresenter2 is built here, with its own BizApiService facade and
        // BizApiRepository.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterPresenter2());
        return instance;
    }

    @Override
    public void inject(CashTablePrinterActivity activity) {
        injectMembers(activity);
    }

    /**
     * CashTablePrinterActivity is the third screen bound to PrinterPresenter2.
     */
    private CashTablePrinterActivity injectMembers(CashTablePrinterActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // Each of the four printer screens goes through the full chain on every injection. Opening
        // all four once calls providePrinterPresenter2 four times, provideServiceFacade four times
        // and constructs four repositories.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterPresenter2());
        return instance;
    }

    @Override
    public void inject(KitchenMainPrinterActivity activity) {
        injectMembers(activity);
    }

    /**
     * KitchenMainPrinterActivity is the last of the four PrinterPresenter2 screens.
     */
    private KitchenMainPrinterActivity injectMembers(KitchenMainPrinterActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // As with the other three printer screens, changing providePrinterPresenter2 changes the
        // presenter all four screens receive.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrinterPresenter2());
        return instance;
    }

    @Override
    public void inject(ManageOtherActivity activity) {
        // ManageOtherActivity is injected with the presenter-package OptionPresenter, while
        // SettingDeviceActivity and BlueDeviceActivity use the other OptionPresenter type.
        injectMembers(activity);
    }

    /**
     * This OptionPresenter is com.braranor.umebiz.presenter.OptionPresenter. SettingDeviceActivity and
     * BlueDeviceActivity get the class of the same name from the device package.
     */
    private ManageOtherActivity injectMembers(ManageOtherActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideOptionPresenter goes through OptionPresenterFactory and OptionPresenterInjector.
        // Substituting provideDeviceOptionPresenter would hand the binder a different class, not
        // just another instance.
        MvpActivityPresenterBinder.bindPresenter(instance, provideOptionPresenter());
        return instance;
    }

    @Override
    public void inject(SettingDeviceActivity activity) {
        injectMembers(activity);
    }

    /**
     * SettingDeviceActivity takes the presenter whose class is written fully qualified further
     * down. It shares that provider with BlueDeviceActivity.
     */
    private SettingDeviceActivity injectMembers(SettingDeviceActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideDeviceOptionPresenter obtains its presenter from
        // com.braranor.umebiz.view.PresenterFactory.newPresenter rather than a newInstance or
        // create method.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDeviceOptionPresenter());
        return instance;
    }

    @Override
    public void inject(ManageUserActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageUserActivity is bound to UserListPresenter. The single-user editing screen uses
     * UserPresenter instead.
     */
    private ManageUserActivity injectMembers(ManageUserActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // UserListPresenterFactory and UserListPresenterInjector build and service this presenter.
        // The facade is created only after the lifecycle provider and context checks pass.
        MvpActivityPresenterBinder.bindPresenter(instance, provideUserListPresenter());
        return instance;
    }

    @Override
    public void inject(AddUserActivity activity) {
        injectMembers(activity);
    }

    /**
     * AddUserActivity is bound to the plain RolePresenter. The three role-related screens each use
     * a different role presenter type: RolePresenter, RolePresenter3 and RolePresenter2.
     */
    private AddUserActivity injectMembers(AddUserActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideRolePresenter builds through BaseServiceFactory.newInstance and sets the service
        // with ServiceBaseInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRolePresenter());
        return instance;
    }

    @Override
    public void inject(EditUserDetailActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditUserDetailActivity is bound to UserPresenter, which is built by CouponPresenterFactory
     * and serviced by CouponPresenterInjector.
     */
    private EditUserDetailActivity injectMembers(EditUserDetailActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // This is the only screen that receives a UserPresenter, so a change to
        // provideUserPresenter affects this activity alone.
        MvpActivityPresenterBinder.bindPresenter(instance, provideUserPresenter());
        return instance;
    }

    @Override
    public void inject(ManageRoleActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageRoleActivity is bound to RolePresenter3.
     */
    private ManageRoleActivity injectMembers(ManageRoleActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideRolePresenter3 pairs RolePresenter3Factory with RolePresenter3Injector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRolePresenter3());
        return instance;
    }

    @Override
    public void inject(EditRoleActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditRoleActivity is bound to RolePresenter2, which is built through ReceiptPresenterFactory.
     */
    private EditRoleActivity injectMembers(EditRoleActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // Swapping this for provideRolePresenter3 would give the edit screen the manage screen's
        // presenter type. The binder would then receive a different class.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRolePresenter2());
        return instance;
    }

    @Override
    public void inject(SettingSystemActivity activity) {
        injectMembers(activity);
    }

    /**
     * SettingSystemActivity is bound to BespeakPresenter, which no other screen here uses.
     */
    private SettingSystemActivity injectMembers(SettingSystemActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideBespeakPresenter pairs BespeakPresenterFactory with BespeakPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideBespeakPresenter());
        return instance;
    }

    @Override
    public void inject(CateringOperateSettingActivity activity) {
        injectMembers(activity);
    }

    /**
     * CateringOperateSettingActivity is bound to OptionPresenter3. It is distinct from
     * OptionPresenter2 on the decimal screen and from both OptionPresenter types.
     */
    private CateringOperateSettingActivity injectMembers(CateringOperateSettingActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // OptionPresenter3 comes from CacherFactory.newEmptyInstance, and CacherServiceInjector
        // sets its facade.
        MvpActivityPresenterBinder.bindPresenter(instance, provideOptionPresenter3());
        return instance;
    }

    @Override
    public void inject(CustomizePayTypeListActivity activity) {
        injectMembers(activity);
    }

    /**
     * CustomizePayTypeListActivity is the second screen drawing from
     * provideCustomPayTypePresenter, alongside AddPayTypeActivity.
     */
    private CustomizePayTypeListActivity injectMembers(CustomizePayTypeListActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The list screen and the add screen do not hold the same CustomPayTypePresenter. Nothing
        // in this class shares presenter state between them.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCustomPayTypePresenter());
        return instance;
    }

    @Override
    public void inject(SettingDecimalActivity activity) {
        injectMembers(activity);
    }

    /**
     * SettingDecimalActivity is bound to OptionPresenter2.
     */
    private SettingDecimalActivity injectMembers(SettingDecimalActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // OptionPresenter2Factory and OptionPresenter2Injector build and service it. The immersion
        // bar has already been bound by the time this runs.
        MvpActivityPresenterBinder.bindPresenter(instance, provideOptionPresenter2());
        return instance;
    }

    @Override
    public void inject(ChangeShiftsActivity activity) {
        injectMembers(activity);
    }

    /**
     * ChangeShiftsActivity is bound to HandOverPresenter.
     */
    private ChangeShiftsActivity injectMembers(ChangeShiftsActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideHandOverPresenter builds through NotifierFactory.newEmptyInstance and sets the
        // service with NotifierServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideHandOverPresenter());
        return instance;
    }

    @Override
    public void inject(ChangeShiftHistoryActivity activity) {
        injectMembers(activity);
    }

    /**
     * ChangeShiftHistoryActivity is bound to ShiftPresenter. DailyCheckActivity below uses
     * ShiftHistoryPresenter, so the pairing follows the provider, not the screen name.
     */
    private ChangeShiftHistoryActivity injectMembers(ChangeShiftHistoryActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // ShiftPresenter is built by ReporterFactory.newEmptyInstance and serviced by
        // ReporterServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideShiftPresenter());
        return instance;
    }

    @Override
    public void inject(DailyCheckActivity activity) {
        injectMembers(activity);
    }

    /**
     * DailyCheckActivity is bound to ShiftHistoryPresenter.
     */
    private DailyCheckActivity injectMembers(DailyCheckActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideShiftHistoryPresenter pairs OrderPresenterFactory with OrderPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideShiftHistoryPresenter());
        return instance;
    }

    @Override
    public void inject(DailyCheckHistoryActivity activity) {
        injectMembers(activity);
    }

    /**
     * DailyCheckHistoryActivity is bound to DailyRecordPresenter. DailyCheckHistory2Activity uses
     * CheckHistoryPresenter instead.
     */
    private DailyCheckHistoryActivity injectMembers(DailyCheckHistoryActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // DailyRecordPresenter is built by RefundPresenterFactory and given its service by
        // RefundPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDailyRecordPresenter());
        return instance;
    }

    @Override
    public void inject(StatisticReportActivity activity) {
        injectMembers(activity);
    }

    /**
     * StatisticReportActivity is bound to CashierPresenter, not CashierPresenter2.
     */
    private StatisticReportActivity injectMembers(StatisticReportActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // provideCashierPresenter sets the service through ScreenServiceInjector, which has no
        // matching factory import. CashierPresenterFactory supplies the instance.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCashierPresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodTypeActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodTypeActivity is bound to CategoryOrderPresenter. The food-management providers
     * call their factories' create method rather than newInstance.
     */
    private ManageFoodTypeActivity injectMembers(ManageFoodTypeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // GoodsSalePresenterFactory.create builds the presenter and GoodsSalePresenterInjector
        // supplies its service.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCategoryOrderPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodTypeActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodTypeActivity is bound to CategoryEditPresenter.
     */
    private EditFoodTypeActivity injectMembers(EditFoodTypeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CategoryEditPresenter is built through GoodsEditPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCategoryEditPresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodInfoActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodInfoActivity is bound to GoodQueryPresenter.
     */
    private ManageFoodInfoActivity injectMembers(ManageFoodInfoActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // GoodQueryPresenter is built by GoodsPricePresenterFactory.create and serviced by
        // GoodsPricePresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideGoodQueryPresenter());
        return instance;
    }

    /**
     * Fragments take the same public route as activities, but their injectMembers overloads bind
     * no immersion bar.
     */
    @Override
    public void inject(SummaryReportFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * Eight fragment types, the summary, cash box, cashier, handover, invoice and three sellout
     * reports, all use provideReportPresenter. Each gets a separate ReportPresenter.
     */
    private SummaryReportFragment injectMembers(SummaryReportFragment instance) {
        // Fragments use PresenterSlotBinder instead of MvpActivityPresenterBinder. getImmersionBar
        // is never called for them, but injectPresenter still reads the lifecycle provider and
        // context, so a null there throws here too.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(OpenCashBoxListFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * OpenCashBoxListFragment is bound to ReportPresenter, while OpenCashBoxListActivity is bound
     * to EmptyPresenter.
     */
    private OpenCashBoxListFragment injectMembers(OpenCashBoxListFragment instance) {
        // A new ReportPresenter and a new service chain are built for this fragment alone.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(CashierReportFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * CashierReportFragment is bound to ReportPresenter through the slot binder.
     */
    private CashierReportFragment injectMembers(CashierReportFragment instance) {
        // The ReportPresenter chain runs PresenterFactory.newEmptyInstance, then
        // injectPresenter(ReportPresenter), which sets the service through
        // PresenterServiceInjector.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(SelloutReportFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * SelloutReportFragment is the first of the three sellout fragments, each with its own
     * injectMembers overload.
     */
    private SelloutReportFragment injectMembers(SelloutReportFragment instance) {
        // Because the provider caches nothing, reopening this fragment and re-injecting it binds a
        // different ReportPresenter than before.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(SelloutReportFragment3 fragment) {
        injectMembers(fragment);
    }

    /**
     * SelloutReportFragment3 follows the same slot-only binding as the other report fragments.
     */
    private SelloutReportFragment3 injectMembers(SelloutReportFragment3 instance) {
        // Every ReportPresenter built here receives its own facade built from the shared
        // appModule.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(HandoverReportFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * HandoverReportFragment is bound to ReportPresenter. The handover activities above use
     * HandOverPresenter, OrderRecordPresenter and RefundPresenter instead.
     */
    private HandoverReportFragment injectMembers(HandoverReportFragment instance) {
        // The slot binding here does not depend on any immersion bar, so a PageComponent that
        // returns a null bar still lets report fragments inject.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(InvoiceReportFragment fragment) {
        injectMembers(fragment);
    }

    /**
     * InvoiceReportFragment is one of the eight ReportPresenter fragment types.
     */
    private InvoiceReportFragment injectMembers(InvoiceReportFragment instance) {
        // Injecting all eight fragment types once calls provideReportPresenter eight times and
        // constructs eight BizApiRepository objects.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodPackageActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodPackageActivity is one of two screens that use TakePhotoPresenterBinder instead of
     * MvpActivityPresenterBinder.
     */
    private EditFoodPackageActivity injectMembers(EditFoodPackageActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The package editing screen receives ProductPresenter through the take-photo binder. The
        // immersion bar is still bound first.
        TakePhotoPresenterBinder.bindPresenter(instance, provideProductPresenter());
        return instance;
    }

    @Override
    public void inject(ChoosePackageItemFoodActivity activity) {
        injectMembers(activity);
    }

    /**
     * ChoosePackageItemFoodActivity is bound to GoodListPresenter, which is distinct from
     * GoodListPresenter2 on the hot-food editing screen.
     */
    private ChoosePackageItemFoodActivity injectMembers(ChoosePackageItemFoodActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // GoodListPresenter is built by GoodsImportPresenterFactory.create and serviced by
        // GoodsImportPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideGoodListPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodInfoActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodInfoActivity is the other take-photo screen.
     */
    private EditFoodInfoActivity injectMembers(EditFoodInfoActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The food info screen receives PackagePresenter, while the package screen above receives
        // ProductPresenter. Each provider returns only its own type.
        TakePhotoPresenterBinder.bindPresenter(instance, providePackagePresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodChooseFormatTypeActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodChooseFormatTypeActivity is bound to CategoryListPresenter.
     */
    private EditFoodChooseFormatTypeActivity injectMembers(EditFoodChooseFormatTypeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CategoryListPresenter is built through GoodsSortPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCategoryListPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodChooseFormatTypeItemActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodChooseFormatTypeItemActivity is bound to FormatTypeDetailPresenter.
     */
    private EditFoodChooseFormatTypeItemActivity injectMembers(EditFoodChooseFormatTypeItemActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // FormatTypeDetailPresenter is built through GoodsExportPresenterFactory.create and
        // serviced by GoodsExportPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideFormatTypeDetailPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodFollowPrintActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodFollowPrintActivity is bound to GoodCategoryPresenter.
     */
    private EditFoodFollowPrintActivity injectMembers(EditFoodFollowPrintActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // GoodCategoryPresenter is built by GoodsFilterPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideGoodCategoryPresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodSearchActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodSearchActivity is bound to the singular CateringGoodPresenter.
     */
    private ManageFoodSearchActivity injectMembers(ManageFoodSearchActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CateringGoodPresenter is built by GoodsImagePresenterFactory.create and serviced by
        // GoodsImagePresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCateringGoodPresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodHotActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodHotActivity is bound to the plural CateringGoodsPresenter, a different type from
     * the search screen's presenter.
     */
    private ManageFoodHotActivity injectMembers(ManageFoodHotActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CateringGoodsPresenter comes from GoodsStockPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCateringGoodsPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodHotActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodHotActivity is bound to GoodListPresenter2.
     */
    private EditFoodHotActivity injectMembers(EditFoodHotActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // GoodListPresenter2 is built by GoodsTagPresenterFactory.create and serviced by
        // GoodsTagPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideGoodListPresenter2());
        return instance;
    }

    @Override
    public void inject(ManageFoodFormatTypeActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodFormatTypeActivity is bound to CategoryManagePresenter.
     */
    private ManageFoodFormatTypeActivity injectMembers(ManageFoodFormatTypeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CategoryManagePresenter comes from GoodsSearchPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCategoryManagePresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodFormatTypeActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodFormatTypeActivity is bound to TasteItemPresenter.
     */
    private EditFoodFormatTypeActivity injectMembers(EditFoodFormatTypeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // TasteItemPresenter is built by GoodsRemarkPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideTasteItemPresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodFormatTypeItemActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodFormatTypeItemActivity is bound to FormatTypePresenter.
     */
    private ManageFoodFormatTypeItemActivity injectMembers(ManageFoodFormatTypeItemActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // FormatTypePresenter comes from GoodsDetailPresenterFactory.create and is serviced by
        // GoodsDetailPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideFormatTypePresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodFormatTypeItemActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodFormatTypeItemActivity is bound to TasteCategoryPresenter.
     */
    private EditFoodFormatTypeItemActivity injectMembers(EditFoodFormatTypeItemActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // TasteCategoryPresenter is built by GoodsBatchPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideTasteCategoryPresenter());
        return instance;
    }

    @Override
    public void inject(ManageShopAddressActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageShopAddressActivity is bound to NewOptionPresenter. That presenter is separate from
     * the OptionPresenter, OptionPresenter2 and OptionPresenter3 types.
     */
    private ManageShopAddressActivity injectMembers(ManageShopAddressActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // NewOptionPresenterFactory and NewOptionPresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideNewOptionPresenter());
        return instance;
    }

    @Override
    public void inject(DiscountManagerActivity activity) {
        injectMembers(activity);
    }

    /**
     * DiscountManagerActivity is bound to DiscountPresenter.
     */
    private DiscountManagerActivity injectMembers(DiscountManagerActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // DiscountPresenter is built by CheckoutPresenterFactory. DiscountPresenterFactory
        // produces TablePresenter for EditTableActivity, so the factory names do not track the
        // presenter types.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDiscountPresenter());
        return instance;
    }

    @Override
    public void inject(EditDiscountActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditDiscountActivity is bound to DiscountEditPresenter.
     */
    private EditDiscountActivity injectMembers(EditDiscountActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // DiscountEditPresenter comes from ShipmentPresenterFactory and is serviced by
        // ShipmentPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDiscountEditPresenter());
        return instance;
    }

    @Override
    public void inject(TableManageActivity activity) {
        injectMembers(activity);
    }

    /**
     * TableManageActivity is bound to TablePresenter2.
     */
    private TableManageActivity injectMembers(TableManageActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // TablePresenter2 is built by LoaderFactory.newEmptyInstance and serviced by
        // LoaderServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideTablePresenter2());
        return instance;
    }

    @Override
    public void inject(EditTableActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditTableActivity is bound to the plain TablePresenter.
     */
    private EditTableActivity injectMembers(EditTableActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // TablePresenter is built by DiscountPresenterFactory and serviced by
        // DiscountPresenterInjector. Those two calls must stay paired with the TablePresenter
        // overload.
        MvpActivityPresenterBinder.bindPresenter(instance, provideTablePresenter());
        return instance;
    }

    @Override
    public void inject(QRCodeCreateActivity activity) {
        injectMembers(activity);
    }

    /**
     * QRCodeCreateActivity is bound to CodePresenter. The manage screen uses QRCodePresenter
     * instead.
     */
    private QRCodeCreateActivity injectMembers(QRCodeCreateActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CodePresenterFactory and CodePresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCodePresenter());
        return instance;
    }

    @Override
    public void inject(QRCodeManageActivity activity) {
        injectMembers(activity);
    }

    /**
     * QRCodeManageActivity is bound to QRCodePresenter.
     */
    private QRCodeManageActivity injectMembers(QRCodeManageActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // QRCodePresenterFactory and QRCodePresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideQRCodePresenter());
        return instance;
    }

    @Override
    public void inject(ManageFoodTimeMenuActivity activity) {
        injectMembers(activity);
    }

    /**
     * ManageFoodTimeMenuActivity is bound to FoodTimeMenuPresenter.
     */
    private ManageFoodTimeMenuActivity injectMembers(ManageFoodTimeMenuActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // FoodTimeMenuPresenter is built by GoodsCategoryPresenterFactory.create.
        MvpActivityPresenterBinder.bindPresenter(instance, provideFoodTimeMenuPresenter());
        return instance;
    }

    @Override
    public void inject(EditFoodTimeMenuActivity activity) {
        injectMembers(activity);
    }

    /**
     * EditFoodTimeMenuActivity is bound to TimeMenuPresenter, a different type from the manage
     * screen's presenter.
     */
    private EditFoodTimeMenuActivity injectMembers(EditFoodTimeMenuActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // TimeMenuPresenter comes from GoodsListPresenterFactory.create and is serviced by
        // GoodsListPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideTimeMenuPresenter());
        return instance;
    }

    @Override
    public void inject(POSMainActivity activity) {
        injectMembers(activity);
    }

    /**
     * POSMainActivity is bound to PrintSettingPresenter. No other screen here uses that type.
     */
    private POSMainActivity injectMembers(POSMainActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // PrintSettingPresenterFactory and PrintSettingPresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, providePrintSettingPresenter());
        return instance;
    }

    @Override
    public void inject(BookkeepingActivity activity) {
        injectMembers(activity);
    }

    /**
     * BookkeepingActivity is bound to PettyCashPresenter.
     */
    private BookkeepingActivity injectMembers(BookkeepingActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // PettyCashPresenter is built by UploaderFactory.newEmptyInstance and serviced by
        // UploaderServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, providePettyCashPresenter());
        return instance;
    }

    @Override
    public void inject(CheckSelfActivity activity) {
        injectMembers(activity);
    }

    /**
     * CheckSelfActivity is bound to RetailDataPresenter.
     */
    private CheckSelfActivity injectMembers(CheckSelfActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // RetailDataPresenter comes from TrackerFactory.newEmptyInstance. Its service is set by
        // the generic ServiceInjector rather than a type-named one.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRetailDataPresenter());
        return instance;
    }

    @Override
    public void inject(IncomeAndExpenditureRecordsActivity activity) {
        injectMembers(activity);
    }

    /**
     * IncomeAndExpenditureRecordsActivity is bound to IncomeRecordPresenter.
     */
    private IncomeAndExpenditureRecordsActivity injectMembers(IncomeAndExpenditureRecordsActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // IncomeRecordPresenterFactory and IncomeRecordPresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideIncomeRecordPresenter());
        return instance;
    }

    @Override
    public void inject(HandoverDetailActivity activity) {
        injectMembers(activity);
    }

    /**
     * HandoverDetailActivity is bound to OrderRecordPresenter.
     */
    private HandoverDetailActivity injectMembers(HandoverDetailActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // OrderRecordPresenterFactory and OrderRecordPresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideOrderRecordPresenter());
        return instance;
    }

    @Override
    public void inject(HandoverDetailByChannleActivity activity) {
        injectMembers(activity);
    }

    /**
     * HandoverDetailByChannleActivity is bound to RefundPresenter.
     */
    private HandoverDetailByChannleActivity injectMembers(HandoverDetailByChannleActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // RefundPresenter is built by ChannelRefundPresenterFactory. RefundPresenterFactory
        // produces DailyRecordPresenter, so the names must not be used to pair them.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRefundPresenter());
        return instance;
    }

    @Override
    public void inject(RetreatActivity activity) {
        injectMembers(activity);
    }

    /**
     * RetreatActivity is bound to RefundProductPresenter.
     */
    private RetreatActivity injectMembers(RetreatActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // RefundProductPresenterFactory and RefundProductPresenterInjector build and service it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideRefundProductPresenter());
        return instance;
    }

    @Override
    public void inject(DiscountDetailActivity activity) {
        injectMembers(activity);
    }

    /**
     * DiscountDetailActivity is bound to DiscountDetailPresenter.
     */
    private DiscountDetailActivity injectMembers(DiscountDetailActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // DiscountDetailPresenter is built by PaymentPresenterFactory and serviced by
        // PaymentPresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDiscountDetailPresenter());
        return instance;
    }

    @Override
    public void inject(DiscountRelatedOrderActivity activity) {
        injectMembers(activity);
    }

    /**
     * DiscountRelatedOrderActivity is bound to DiscountRelatedPresenter.
     */
    private DiscountRelatedOrderActivity injectMembers(DiscountRelatedOrderActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // DiscountRelatedPresenter comes from InvoicePresenterFactory and is serviced by
        // InvoicePresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDiscountRelatedPresenter());
        return instance;
    }

    @Override
    public void inject(DailyCheckHistory2Activity activity) {
        injectMembers(activity);
    }

    /**
     * DailyCheckHistory2Activity is bound to CheckHistoryPresenter, not to the
     * DailyRecordPresenter of the first history screen.
     */
    private DailyCheckHistory2Activity injectMembers(DailyCheckHistory2Activity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // CheckHistoryPresenter is built by ExchangePresenterFactory and serviced by
        // ExchangePresenterInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideCheckHistoryPresenter());
        return instance;
    }

    @Override
    public void inject(OpenCashBoxListActivity activity) {
        injectMembers(activity);
    }

    /**
     * OpenCashBoxListActivity is the only screen bound to EmptyPresenter.
     */
    private OpenCashBoxListActivity injectMembers(OpenCashBoxListActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // EmptyPresenter receives no service, so this injection never calls provideServiceFacade
        // and creates no RetailService or BizApiRepository.
        MvpActivityPresenterBinder.bindPresenter(instance, provideEmptyPresenter());
        return instance;
    }

    @Override
    public void inject(BlueDeviceActivity activity) {
        injectMembers(activity);
    }

    /**
     * BlueDeviceActivity is the second screen using provideDeviceOptionPresenter, after
     * SettingDeviceActivity.
     */
    private BlueDeviceActivity injectMembers(BlueDeviceActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // The two device screens each receive their own instance of the view-package
        // OptionPresenter.
        MvpActivityPresenterBinder.bindPresenter(instance, provideDeviceOptionPresenter());
        return instance;
    }

    @Override
    public void inject(SelloutReportFragment2 fragment) {
        injectMembers(fragment);
    }

    /**
     * SelloutReportFragment2 completes the eight fragment types bound to ReportPresenter.
     */
    private SelloutReportFragment2 injectMembers(SelloutReportFragment2 instance) {
        // Like the other fragments, it reaches baseModule only through injectPresenter's lifecycle
        // provider and context checks.
        PresenterSlotBinder.bindPresenterSlot(instance, provideReportPresenter());
        return instance;
    }

    @Override
    public void inject(ZoonDivisionManageActivity activity) {
        injectMembers(activity);
    }

    /**
     * ZoonDivisionManageActivity is bound to ZonePresenter.
     */
    private ZoonDivisionManageActivity injectMembers(ZoonDivisionManageActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // ZonePresenter is built by SyncerFactory.newEmptyInstance and serviced by
        // SyncerServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideZonePresenter());
        return instance;
    }

    @Override
    public void inject(AddZoonDivisionActivity activity) {
        injectMembers(activity);
    }

    /**
     * AddZoonDivisionActivity is bound to ZoneDivisionEditPresenter.
     */
    private AddZoonDivisionActivity injectMembers(AddZoonDivisionActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // ZoneDivisionEditPresenter comes from NavigatorFactory.newEmptyInstance and is serviced
        // by NavigatorServiceInjector.
        MvpActivityPresenterBinder.bindPresenter(instance, provideZoneDivisionEditPresenter());
        return instance;
    }

    @Override
    public void inject(SelectDiningModeActivity activity) {
        injectMembers(activity);
    }

    /**
     * SelectDiningModeActivity is bound to ZoneDivisionListPresenter. The three zone screens
     * therefore hold three different presenter types.
     */
    private SelectDiningModeActivity injectMembers(SelectDiningModeActivity instance) {
        ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(this.baseModule.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // ZoneDivisionListPresenterFactory and ZoneDivisionListPresenterInjector build and service
        // it.
        MvpActivityPresenterBinder.bindPresenter(instance, provideZoneDivisionListPresenter());
        return instance;
    }

    /**
     * Each injectPresenter overload fills the same three members in the same order: lifecycle
     * provider, context, then service. Only the injector used for the service differs between
     * overloads.
     */
    private SettingsPresenter injectPresenter(SettingsPresenter instance) {
        // The lifecycle provider is checked first. If getLifecycleProvider returns null,
        // checkNotNull throws a NullPointerException before provideServiceFacade runs, so no
        // RetailService is created for a presenter that cannot be finished.
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        // The context is checked the same way and set before the service, so by the time the
        // facade is built, both base members are already in place.
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        // The service comes last and is built for this presenter alone. It is not checked for null
        // here.
        SettingsPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * The factory call supplies the instance and the overload above completes it. Calling the
     * factory alone would return a presenter with no lifecycle provider, context or service set by
     * this class.
     */
    private SettingsPresenter provideSettingsPresenter() {
        return injectPresenter(SettingsPresenterFactory.newInstance());
    }

    /**
     * The AppUpdatePresenter overload uses AppUpdatePresenterInjector for its service. The two
     * base members are set exactly as in every other overload.
     */
    private AppUpdatePresenter injectPresenter(AppUpdatePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        AppUpdatePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * FlashActivity is the only caller of this provider.
     */
    private AppUpdatePresenter provideAppUpdatePresenter() {
        return injectPresenter(AppUpdatePresenterFactory.newInstance());
    }

    /**
     * The CashierPresenter2 overload sets the service through ParserServiceInjector, which matches
     * ParserFactory in provideCashierPresenter2.
     */
    private CashierPresenter2 injectPresenter(CashierPresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ParserServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * Uses newEmptyInstance, as the other Factory-suffixed service factories (Scheduler, Notifier
     * and the like) do.
     */
    private CashierPresenter2 provideCashierPresenter2() {
        return injectPresenter(ParserFactory.newEmptyInstance());
    }

    /**
     * The AttendancePresenter overload sets the service through SchedulerServiceInjector.
     */
    private AttendancePresenter injectPresenter(AttendancePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        SchedulerServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * MenusActivity is the only caller of this provider.
     */
    private AttendancePresenter provideAttendancePresenter() {
        return injectPresenter(SchedulerFactory.newEmptyInstance());
    }

    /**
     * The PrinterDevicePresenter overload sets the service through PrinterDevicePresenterInjector.
     */
    private PrinterDevicePresenter injectPresenter(PrinterDevicePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PrinterDevicePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * PrinterIPListActivity is the only caller of this provider.
     */
    private PrinterDevicePresenter providePrinterDevicePresenter() {
        return injectPresenter(PrinterDevicePresenterFactory.newInstance());
    }

    /**
     * The PrinterPresenter overload sets the service through CartPresenterInjector. It is a
     * separate overload from PrinterPresenter2's, so edits to one do not reach the other.
     */
    private PrinterPresenter injectPresenter(PrinterPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        CartPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditPrinterIPActivity is the only caller of this provider.
     */
    private PrinterPresenter providePrinterPresenter() {
        return injectPresenter(CartPresenterFactory.newInstance());
    }

    /**
     * The PrintOrderPresenter overload sets the service through PrintOrderPresenterInjector.
     */
    private PrintOrderPresenter injectPresenter(PrintOrderPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PrintOrderPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * PrinterLocationSettingActivity is the only caller of this provider.
     */
    private PrintOrderPresenter providePrintOrderPresenter() {
        return injectPresenter(PrintOrderPresenterFactory.newInstance());
    }

    /**
     * The PrinterPresenter2 overload serves four printer screens, so a change here affects all of
     * them.
     */
    private PrinterPresenter2 injectPresenter(PrinterPresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PrinterPresenter2Injector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * Called once per printer screen injection. Four screens injected means four PrinterPresenter2
     * instances and four facades.
     */
    private PrinterPresenter2 providePrinterPresenter2() {
        return injectPresenter(PrinterPresenter2Factory.newInstance());
    }

    /**
     * This overload takes the presenter-package OptionPresenter and sets the service through
     * OptionPresenterInjector from that package.
     */
    private OptionPresenter injectPresenter(OptionPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        OptionPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageOtherActivity is the only caller of this provider.
     */
    private OptionPresenter provideOptionPresenter() {
        return injectPresenter(OptionPresenterFactory.newInstance());
    }

    /**
     * Fully qualified because the simple name OptionPresenter is already imported from
     * com.braranor.umebiz.presenter. These are two separate classes with two separate overloads, and an
     * edit to one must not be copied to the other by name alone.
     */
    private com.braranor.umebiz.view.OptionPresenter injectPresenter(com.braranor.umebiz.view.OptionPresenter instance) {
        // The lifecycle provider and context are set exactly as for the presenter-package classes.
        // Only the service injector differs, and it comes from the view package.
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        // PresenterServiceInjector here is the view-package class. The imported
        // PresenterServiceInjector of the same simple name serves ReportPresenter.
        com.braranor.umebiz.view.PresenterServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * Shared by SettingDeviceActivity and BlueDeviceActivity, with a new instance each time.
     */
    private com.braranor.umebiz.view.OptionPresenter provideDeviceOptionPresenter() {
        // This factory method is newPresenter, and it comes from the view package. The imported
        // PresenterFactory of the same simple name builds ReportPresenter instead.
        return injectPresenter(com.braranor.umebiz.view.PresenterFactory.newPresenter());
    }

    /**
     * The UserListPresenter overload sets the service through UserListPresenterInjector.
     */
    private UserListPresenter injectPresenter(UserListPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        UserListPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageUserActivity is the only caller of this provider.
     */
    private UserListPresenter provideUserListPresenter() {
        return injectPresenter(UserListPresenterFactory.newInstance());
    }

    /**
     * The RolePresenter overload sets the service through ServiceBaseInjector.
     */
    private RolePresenter injectPresenter(RolePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ServiceBaseInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * AddUserActivity is the only caller of this provider.
     */
    private RolePresenter provideRolePresenter() {
        return injectPresenter(BaseServiceFactory.newInstance());
    }

    /**
     * The UserPresenter overload sets the service through CouponPresenterInjector.
     */
    private UserPresenter injectPresenter(UserPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        CouponPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditUserDetailActivity is the only caller of this provider.
     */
    private UserPresenter provideUserPresenter() {
        return injectPresenter(CouponPresenterFactory.newInstance());
    }

    /**
     * The RolePresenter3 overload sets the service through RolePresenter3Injector.
     */
    private RolePresenter3 injectPresenter(RolePresenter3 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        RolePresenter3Injector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageRoleActivity is the only caller of this provider.
     */
    private RolePresenter3 provideRolePresenter3() {
        return injectPresenter(RolePresenter3Factory.newInstance());
    }

    /**
     * The RolePresenter2 overload sets the service through ReceiptPresenterInjector.
     */
    private RolePresenter2 injectPresenter(RolePresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ReceiptPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditRoleActivity is the only caller of this provider.
     */
    private RolePresenter2 provideRolePresenter2() {
        return injectPresenter(ReceiptPresenterFactory.newInstance());
    }

    /**
     * The BespeakPresenter overload sets the service through BespeakPresenterInjector.
     */
    private BespeakPresenter injectPresenter(BespeakPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        BespeakPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * SettingSystemActivity is the only caller of this provider.
     */
    private BespeakPresenter provideBespeakPresenter() {
        return injectPresenter(BespeakPresenterFactory.newInstance());
    }

    /**
     * The OptionPresenter3 overload sets the service through CacherServiceInjector.
     */
    private OptionPresenter3 injectPresenter(OptionPresenter3 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        CacherServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * CateringOperateSettingActivity is the only caller of this provider.
     */
    private OptionPresenter3 provideOptionPresenter3() {
        return injectPresenter(CacherFactory.newEmptyInstance());
    }

    /**
     * The CustomPayTypePresenter overload sets the service through ReturnPresenterInjector.
     */
    private CustomPayTypePresenter injectPresenter(CustomPayTypePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ReturnPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * Shared by AddPayTypeActivity and CustomizePayTypeListActivity. Each call returns a separate
     * presenter.
     */
    private CustomPayTypePresenter provideCustomPayTypePresenter() {
        return injectPresenter(ReturnPresenterFactory.newInstance());
    }

    /**
     * The OptionPresenter2 overload sets the service through OptionPresenter2Injector.
     */
    private OptionPresenter2 injectPresenter(OptionPresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        OptionPresenter2Injector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * SettingDecimalActivity is the only caller of this provider.
     */
    private OptionPresenter2 provideOptionPresenter2() {
        return injectPresenter(OptionPresenter2Factory.newInstance());
    }

    /**
     * The HandOverPresenter overload sets the service through NotifierServiceInjector.
     */
    private HandOverPresenter injectPresenter(HandOverPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        NotifierServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ChangeShiftsActivity is the only caller of this provider.
     */
    private HandOverPresenter provideHandOverPresenter() {
        return injectPresenter(NotifierFactory.newEmptyInstance());
    }

    /**
     * The ShiftPresenter overload sets the service through ReporterServiceInjector.
     */
    private ShiftPresenter injectPresenter(ShiftPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ReporterServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ChangeShiftHistoryActivity is the only caller of this provider.
     */
    private ShiftPresenter provideShiftPresenter() {
        return injectPresenter(ReporterFactory.newEmptyInstance());
    }

    /**
     * The ShiftHistoryPresenter overload sets the service through OrderPresenterInjector.
     */
    private ShiftHistoryPresenter injectPresenter(ShiftHistoryPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        OrderPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DailyCheckActivity is the only caller of this provider.
     */
    private ShiftHistoryPresenter provideShiftHistoryPresenter() {
        return injectPresenter(OrderPresenterFactory.newInstance());
    }

    /**
     * The DailyRecordPresenter overload sets the service through RefundPresenterInjector.
     */
    private DailyRecordPresenter injectPresenter(DailyRecordPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        RefundPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DailyCheckHistoryActivity is the only caller of this provider.
     */
    private DailyRecordPresenter provideDailyRecordPresenter() {
        return injectPresenter(RefundPresenterFactory.newInstance());
    }

    /**
     * The CashierPresenter overload sets the service through ScreenServiceInjector.
     */
    private CashierPresenter injectPresenter(CashierPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ScreenServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * StatisticReportActivity is the only caller of this provider.
     */
    private CashierPresenter provideCashierPresenter() {
        return injectPresenter(CashierPresenterFactory.newInstance());
    }

    /**
     * The CategoryOrderPresenter overload sets the service through GoodsSalePresenterInjector.
     */
    private CategoryOrderPresenter injectPresenter(CategoryOrderPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsSalePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodTypeActivity is the only caller of this provider.
     */
    private CategoryOrderPresenter provideCategoryOrderPresenter() {
        return injectPresenter(GoodsSalePresenterFactory.create());
    }

    /**
     * The CategoryEditPresenter overload sets the service through GoodsEditPresenterInjector.
     */
    private CategoryEditPresenter injectPresenter(CategoryEditPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsEditPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodTypeActivity is the only caller of this provider.
     */
    private CategoryEditPresenter provideCategoryEditPresenter() {
        return injectPresenter(GoodsEditPresenterFactory.create());
    }

    /**
     * The GoodQueryPresenter overload sets the service through GoodsPricePresenterInjector.
     */
    private GoodQueryPresenter injectPresenter(GoodQueryPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsPricePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodInfoActivity is the only caller of this provider.
     */
    private GoodQueryPresenter provideGoodQueryPresenter() {
        return injectPresenter(GoodsPricePresenterFactory.create());
    }

    /**
     * The ReportPresenter overload serves all eight report fragment types, so a change here
     * reaches each of them.
     */
    private ReportPresenter injectPresenter(ReportPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PresenterServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * The most heavily used provider here, with eight fragment callers. It has no cache, so each
     * fragment injection builds a new ReportPresenter.
     */
    private ReportPresenter provideReportPresenter() {
        return injectPresenter(PresenterFactory.newEmptyInstance());
    }

    /**
     * The ProductPresenter overload sets the service through GoodsSharePresenterInjector.
     */
    private ProductPresenter injectPresenter(ProductPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsSharePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodPackageActivity is the only caller, and binds the result through
     * TakePhotoPresenterBinder.
     */
    private ProductPresenter provideProductPresenter() {
        return injectPresenter(GoodsSharePresenterFactory.create());
    }

    /**
     * The GoodListPresenter overload sets the service through GoodsImportPresenterInjector.
     */
    private GoodListPresenter injectPresenter(GoodListPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsImportPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ChoosePackageItemFoodActivity is the only caller of this provider.
     */
    private GoodListPresenter provideGoodListPresenter() {
        return injectPresenter(GoodsImportPresenterFactory.create());
    }

    /**
     * The PackagePresenter overload sets the service through GoodsReviewPresenterInjector.
     */
    private PackagePresenter injectPresenter(PackagePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsReviewPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodInfoActivity is the only caller, and binds the result through
     * TakePhotoPresenterBinder.
     */
    private PackagePresenter providePackagePresenter() {
        return injectPresenter(GoodsReviewPresenterFactory.create());
    }

    /**
     * The CategoryListPresenter overload sets the service through GoodsSortPresenterInjector.
     */
    private CategoryListPresenter injectPresenter(CategoryListPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsSortPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodChooseFormatTypeActivity is the only caller of this provider.
     */
    private CategoryListPresenter provideCategoryListPresenter() {
        return injectPresenter(GoodsSortPresenterFactory.create());
    }

    /**
     * The FormatTypeDetailPresenter overload sets the service through
     * GoodsExportPresenterInjector.
     */
    private FormatTypeDetailPresenter injectPresenter(FormatTypeDetailPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsExportPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodChooseFormatTypeItemActivity is the only caller of this provider.
     */
    private FormatTypeDetailPresenter provideFormatTypeDetailPresenter() {
        return injectPresenter(GoodsExportPresenterFactory.create());
    }

    /**
     * The GoodCategoryPresenter overload sets the service through GoodsFilterPresenterInjector.
     */
    private GoodCategoryPresenter injectPresenter(GoodCategoryPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsFilterPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodFollowPrintActivity is the only caller of this provider.
     */
    private GoodCategoryPresenter provideGoodCategoryPresenter() {
        return injectPresenter(GoodsFilterPresenterFactory.create());
    }

    /**
     * The CateringGoodPresenter overload sets the service through GoodsImagePresenterInjector.
     */
    private CateringGoodPresenter injectPresenter(CateringGoodPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsImagePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodSearchActivity is the only caller of this provider.
     */
    private CateringGoodPresenter provideCateringGoodPresenter() {
        return injectPresenter(GoodsImagePresenterFactory.create());
    }

    /**
     * The CateringGoodsPresenter overload sets the service through GoodsStockPresenterInjector.
     */
    private CateringGoodsPresenter injectPresenter(CateringGoodsPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsStockPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodHotActivity is the only caller of this provider.
     */
    private CateringGoodsPresenter provideCateringGoodsPresenter() {
        return injectPresenter(GoodsStockPresenterFactory.create());
    }

    /**
     * The GoodListPresenter2 overload sets the service through GoodsTagPresenterInjector.
     */
    private GoodListPresenter2 injectPresenter(GoodListPresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsTagPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodHotActivity is the only caller of this provider.
     */
    private GoodListPresenter2 provideGoodListPresenter2() {
        return injectPresenter(GoodsTagPresenterFactory.create());
    }

    /**
     * The CategoryManagePresenter overload sets the service through GoodsSearchPresenterInjector.
     */
    private CategoryManagePresenter injectPresenter(CategoryManagePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsSearchPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodFormatTypeActivity is the only caller of this provider.
     */
    private CategoryManagePresenter provideCategoryManagePresenter() {
        return injectPresenter(GoodsSearchPresenterFactory.create());
    }

    /**
     * The TasteItemPresenter overload sets the service through GoodsRemarkPresenterInjector.
     */
    private TasteItemPresenter injectPresenter(TasteItemPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsRemarkPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodFormatTypeActivity is the only caller of this provider.
     */
    private TasteItemPresenter provideTasteItemPresenter() {
        return injectPresenter(GoodsRemarkPresenterFactory.create());
    }

    /**
     * The FormatTypePresenter overload sets the service through GoodsDetailPresenterInjector.
     */
    private FormatTypePresenter injectPresenter(FormatTypePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsDetailPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodFormatTypeItemActivity is the only caller of this provider.
     */
    private FormatTypePresenter provideFormatTypePresenter() {
        return injectPresenter(GoodsDetailPresenterFactory.create());
    }

    /**
     * The TasteCategoryPresenter overload sets the service through GoodsBatchPresenterInjector.
     */
    private TasteCategoryPresenter injectPresenter(TasteCategoryPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsBatchPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodFormatTypeItemActivity is the only caller of this provider.
     */
    private TasteCategoryPresenter provideTasteCategoryPresenter() {
        return injectPresenter(GoodsBatchPresenterFactory.create());
    }

    /**
     * The NewOptionPresenter overload sets the service through NewOptionPresenterInjector.
     */
    private NewOptionPresenter injectPresenter(NewOptionPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        NewOptionPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageShopAddressActivity is the only caller of this provider.
     */
    private NewOptionPresenter provideNewOptionPresenter() {
        return injectPresenter(NewOptionPresenterFactory.newInstance());
    }

    /**
     * The DiscountPresenter overload sets the service through CheckoutPresenterInjector.
     */
    private DiscountPresenter injectPresenter(DiscountPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        CheckoutPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DiscountManagerActivity is the only caller of this provider.
     */
    private DiscountPresenter provideDiscountPresenter() {
        return injectPresenter(CheckoutPresenterFactory.newInstance());
    }

    /**
     * The DiscountEditPresenter overload sets the service through ShipmentPresenterInjector.
     */
    private DiscountEditPresenter injectPresenter(DiscountEditPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ShipmentPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditDiscountActivity is the only caller of this provider.
     */
    private DiscountEditPresenter provideDiscountEditPresenter() {
        return injectPresenter(ShipmentPresenterFactory.newInstance());
    }

    /**
     * The TablePresenter2 overload sets the service through LoaderServiceInjector.
     */
    private TablePresenter2 injectPresenter(TablePresenter2 instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        LoaderServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * TableManageActivity is the only caller of this provider.
     */
    private TablePresenter2 provideTablePresenter2() {
        return injectPresenter(LoaderFactory.newEmptyInstance());
    }

    /**
     * The TablePresenter overload sets the service through DiscountPresenterInjector.
     */
    private TablePresenter injectPresenter(TablePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        DiscountPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditTableActivity is the only caller of this provider.
     */
    private TablePresenter provideTablePresenter() {
        return injectPresenter(DiscountPresenterFactory.newInstance());
    }

    /**
     * The CodePresenter overload sets the service through CodePresenterInjector.
     */
    private CodePresenter injectPresenter(CodePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        CodePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * QRCodeCreateActivity is the only caller of this provider.
     */
    private CodePresenter provideCodePresenter() {
        return injectPresenter(CodePresenterFactory.newInstance());
    }

    /**
     * The QRCodePresenter overload sets the service through QRCodePresenterInjector.
     */
    private QRCodePresenter injectPresenter(QRCodePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        QRCodePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * QRCodeManageActivity is the only caller of this provider.
     */
    private QRCodePresenter provideQRCodePresenter() {
        return injectPresenter(QRCodePresenterFactory.newInstance());
    }

    /**
     * The FoodTimeMenuPresenter overload sets the service through GoodsCategoryPresenterInjector.
     */
    private FoodTimeMenuPresenter injectPresenter(FoodTimeMenuPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsCategoryPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ManageFoodTimeMenuActivity is the only caller of this provider.
     */
    private FoodTimeMenuPresenter provideFoodTimeMenuPresenter() {
        return injectPresenter(GoodsCategoryPresenterFactory.create());
    }

    /**
     * The TimeMenuPresenter overload sets the service through GoodsListPresenterInjector.
     */
    private TimeMenuPresenter injectPresenter(TimeMenuPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        GoodsListPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * EditFoodTimeMenuActivity is the only caller of this provider.
     */
    private TimeMenuPresenter provideTimeMenuPresenter() {
        return injectPresenter(GoodsListPresenterFactory.create());
    }

    /**
     * The PrintSettingPresenter overload sets the service through PrintSettingPresenterInjector.
     */
    private PrintSettingPresenter injectPresenter(PrintSettingPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PrintSettingPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * POSMainActivity is the only caller of this provider.
     */
    private PrintSettingPresenter providePrintSettingPresenter() {
        return injectPresenter(PrintSettingPresenterFactory.newInstance());
    }

    /**
     * The PettyCashPresenter overload sets the service through UploaderServiceInjector.
     */
    private PettyCashPresenter injectPresenter(PettyCashPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        UploaderServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * BookkeepingActivity is the only caller of this provider.
     */
    private PettyCashPresenter providePettyCashPresenter() {
        return injectPresenter(UploaderFactory.newEmptyInstance());
    }

    /**
     * The RetailDataPresenter overload sets the service through the generic ServiceInjector.
     */
    private RetailDataPresenter injectPresenter(RetailDataPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * CheckSelfActivity is the only caller of this provider.
     */
    private RetailDataPresenter provideRetailDataPresenter() {
        return injectPresenter(TrackerFactory.newEmptyInstance());
    }

    /**
     * The IncomeRecordPresenter overload sets the service through IncomeRecordPresenterInjector.
     */
    private IncomeRecordPresenter injectPresenter(IncomeRecordPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        IncomeRecordPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * IncomeAndExpenditureRecordsActivity is the only caller of this provider.
     */
    private IncomeRecordPresenter provideIncomeRecordPresenter() {
        return injectPresenter(IncomeRecordPresenterFactory.newInstance());
    }

    /**
     * The OrderRecordPresenter overload sets the service through OrderRecordPresenterInjector.
     */
    private OrderRecordPresenter injectPresenter(OrderRecordPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        OrderRecordPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * HandoverDetailActivity is the only caller of this provider.
     */
    private OrderRecordPresenter provideOrderRecordPresenter() {
        return injectPresenter(OrderRecordPresenterFactory.newInstance());
    }

    /**
     * The RefundPresenter overload sets the service through ChannelRefundPresenterInjector.
     */
    private RefundPresenter injectPresenter(RefundPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ChannelRefundPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * HandoverDetailByChannleActivity is the only caller of this provider.
     */
    private RefundPresenter provideRefundPresenter() {
        return injectPresenter(ChannelRefundPresenterFactory.newInstance());
    }

    /**
     * The RefundProductPresenter overload sets the service through RefundProductPresenterInjector.
     */
    private RefundProductPresenter injectPresenter(RefundProductPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        RefundProductPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * RetreatActivity is the only caller of this provider.
     */
    private RefundProductPresenter provideRefundProductPresenter() {
        return injectPresenter(RefundProductPresenterFactory.newInstance());
    }

    /**
     * The DiscountDetailPresenter overload sets the service through PaymentPresenterInjector.
     */
    private DiscountDetailPresenter injectPresenter(DiscountDetailPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        PaymentPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DiscountDetailActivity is the only caller of this provider.
     */
    private DiscountDetailPresenter provideDiscountDetailPresenter() {
        return injectPresenter(PaymentPresenterFactory.newInstance());
    }

    /**
     * The DiscountRelatedPresenter overload sets the service through InvoicePresenterInjector.
     */
    private DiscountRelatedPresenter injectPresenter(DiscountRelatedPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        InvoicePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DiscountRelatedOrderActivity is the only caller of this provider.
     */
    private DiscountRelatedPresenter provideDiscountRelatedPresenter() {
        return injectPresenter(InvoicePresenterFactory.newInstance());
    }

    /**
     * The CheckHistoryPresenter overload sets the service through ExchangePresenterInjector.
     */
    private CheckHistoryPresenter injectPresenter(CheckHistoryPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ExchangePresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * DailyCheckHistory2Activity is the only caller of this provider.
     */
    private CheckHistoryPresenter provideCheckHistoryPresenter() {
        return injectPresenter(ExchangePresenterFactory.newInstance());
    }

    /**
     * The only overload that sets no service. EmptyPresenter gets a lifecycle provider and context
     * only, so this path never reads appModule.
     */
    private EmptyPresenter injectPresenter(EmptyPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        // Returning here without a service injector is why OpenCashBoxListActivity's injection
        // creates no RetailService.
        return instance;
    }

    /**
     * OpenCashBoxListActivity is the only caller of this provider.
     */
    private EmptyPresenter provideEmptyPresenter() {
        return injectPresenter(EmptyPresenterFactory.newInstance());
    }

    /**
     * The ZonePresenter overload sets the service through SyncerServiceInjector.
     */
    private ZonePresenter injectPresenter(ZonePresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        SyncerServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * ZoonDivisionManageActivity is the only caller of this provider.
     */
    private ZonePresenter provideZonePresenter() {
        return injectPresenter(SyncerFactory.newEmptyInstance());
    }

    /**
     * The ZoneDivisionEditPresenter overload sets the service through NavigatorServiceInjector.
     */
    private ZoneDivisionEditPresenter injectPresenter(ZoneDivisionEditPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        NavigatorServiceInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * AddZoonDivisionActivity is the only caller of this provider.
     */
    private ZoneDivisionEditPresenter provideZoneDivisionEditPresenter() {
        return injectPresenter(NavigatorFactory.newEmptyInstance());
    }

    /**
     * The ZoneDivisionListPresenter overload sets the service through
     * ZoneDivisionListPresenterInjector.
     */
    private ZoneDivisionListPresenter injectPresenter(ZoneDivisionListPresenter instance) {
        BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(this.baseModule.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(instance, Preconditions.checkNotNull(this.baseModule.getContext(), "Cannot return null from a non-@Nullable component method"));
        ZoneDivisionListPresenterInjector.injectService(instance, provideServiceFacade());
        return instance;
    }

    /**
     * SelectDiningModeActivity is the only caller of this provider.
     */
    private ZoneDivisionListPresenter provideZoneDivisionListPresenter() {
        return injectPresenter(ZoneDivisionListPresenterFactory.newInstance());
    }

    /**
     * Copies the two module references from the Builder. Later setter calls on that Builder do not
     * reach a component that has already been built.
     */
    private void initialize(Builder builder) {
        // The Builder has already rejected a null baseModule, so this field is non-null for every
        // component.
        this.baseModule = builder.baseModule;
        // appModule is either the caller's module or the default that build assigned just before
        // construction.
        this.appModule = builder.appModule;
    }

    /**
     * The only way to obtain a Builder, because its constructor is private. Each call returns a
     * new, empty Builder.
     */
    public static Builder provideBuilder() {
        return new Builder();
    }

    /**
     * Private, so only Builder.build can construct the component, and it does so only after
     * checking baseModule.
     */
    private AppComponentImpl(Builder builder) {
        initialize(builder);
    }

    /**
     * Gathers the two modules before construction. baseModule must be set; appModule is optional.
     */
    public static final class Builder {
        /**
         * Stays null until baseModule is called. build throws while it is null.
         */
        private PageComponent baseModule;

        /**
         * Stays null until appModule is called or until build assigns a default.
         */
        private RetailServiceModule appModule;

        /**
         * Private, so provideBuilder is the only way to create one.
         */
        private Builder() {
        }

        /**
         * A null argument throws a NullPointerException at once, through Dagger's
         * Preconditions.checkNotNull, so a null is caught at the setter rather than at build.
         * Calling it twice keeps the last module.
         */
        public Builder baseModule(PageComponent settingsModule) {
            this.baseModule = Preconditions.checkNotNull(settingsModule);
            return this;
        }

        /**
         * A null argument likewise throws a NullPointerException. Skipping this call is allowed,
         * because build fills in a default.
         */
        public Builder appModule(RetailServiceModule retailServiceModule) {
            this.appModule = Preconditions.checkNotNull(retailServiceModule);
            return this;
        }

        /**
         * Declared to return the ActivityComponent interface rather than AppComponentImpl. Callers
         * see only the inject methods.
         */
        public com.braranor.umebiz.di.component.ActivityComponent build() {
            // The default is written back into the Builder. If build is called twice without an
            // appModule, both components share the one RetailServiceModule created by the first
            // call.
            if (this.appModule == null) {
                this.appModule = new RetailServiceModule();
            }
            // baseModule is the required module. With it set, a new component is returned on each
            // call, so two build calls produce two components that share the same module objects.
            if (this.baseModule != null) {
                return new AppComponentImpl(this);
            }
            // Reached only when baseModule was never set. The default appModule has already been
            // stored, so a later build after setting baseModule reuses it. The message is the
            // canonical name of PageComponent followed by " must be set".
            throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
        }
    }
}
