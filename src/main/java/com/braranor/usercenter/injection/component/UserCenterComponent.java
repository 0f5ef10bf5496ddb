/*
 * Wires each user-center Activity to its presenter by hand-written dependency injection. A caller
 * gives a Builder a PageComponent, which is required, and optionally a UserServiceProvider, and
 * build() returns an ActivityInjector. Each public inject method forwards to a private helper.
 * That helper first binds the PageComponent's immersion bar onto the Activity and then binds a
 * newly made presenter. Every presenter is filled in the same order: lifecycle provider, context,
 * then a UserCenterApi from provideRepository(). That call builds a new UserCenterServiceImpl with
 * a new UserCenterRepository each time, so only the two configured fields are shared between
 * injections.
 */
package com.braranor.usercenter.injection.component;

import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.TakePhotoPresenterBinder;
import com.braranor.usercenter.data.repository.UserCenterRepository;
import com.braranor.usercenter.di.ActivityInjector;
import com.braranor.usercenter.di.ServiceFactory;
import com.braranor.usercenter.di.UserServiceProvider;
import com.braranor.usercenter.presenter.AuthPresenter;
import com.braranor.usercenter.presenter.AuthPresenterFactory;
import com.braranor.usercenter.presenter.AuthPresenterInjector;
import com.braranor.usercenter.presenter.BankPresenter;
import com.braranor.usercenter.presenter.BankPresenterFactory;
import com.braranor.usercenter.presenter.BankPresenterInjector;
import com.braranor.usercenter.presenter.BranchPresenter;
import com.braranor.usercenter.presenter.BranchPresenterFactory;
import com.braranor.usercenter.presenter.BranchPresenterInjector;
import com.braranor.usercenter.presenter.BusinessTimePresenter;
import com.braranor.usercenter.presenter.BusinessTimePresenterFactory;
import com.braranor.usercenter.presenter.BusinessTimePresenterInjector;
import com.braranor.usercenter.presenter.CallServicePresenter;
import com.braranor.usercenter.presenter.CallServicePresenterFactory;
import com.braranor.usercenter.presenter.CallServicePresenterInjector;
import com.braranor.usercenter.presenter.ChannelStatusPresenter;
import com.braranor.usercenter.presenter.CommonSetPresenter;
import com.braranor.usercenter.presenter.CommonSetPresenterFactory;
import com.braranor.usercenter.presenter.CommonSetPresenterInjector;
import com.braranor.usercenter.presenter.ControllerFactory;
import com.braranor.usercenter.presenter.CurrentStaffPresenter;
import com.braranor.usercenter.presenter.CurrentStaffPresenterFactory;
import com.braranor.usercenter.presenter.CurrentStaffPresenterInjector;
import com.braranor.usercenter.presenter.MessagePresenter;
import com.braranor.usercenter.presenter.MessagePresenterFactory;
import com.braranor.usercenter.presenter.MessagePresenterInjector;
import com.braranor.usercenter.presenter.ModelFactory;
import com.braranor.usercenter.presenter.ModelInjector;
import com.braranor.usercenter.presenter.PayFunPresenter;
import com.braranor.usercenter.presenter.PayFunPresenterFactory;
import com.braranor.usercenter.presenter.PayFunPresenterInjector;
import com.braranor.usercenter.presenter.PayInfoPresenter;
import com.braranor.usercenter.presenter.PayInfoPresenterFactory;
import com.braranor.usercenter.presenter.PayInfoPresenterInjector;
import com.braranor.usercenter.presenter.PresenterFactory;
import com.braranor.usercenter.presenter.PresenterInjector;
import com.braranor.usercenter.presenter.RegisterPresenter;
import com.braranor.usercenter.presenter.RegisterPresenterFactory;
import com.braranor.usercenter.presenter.RegisterPresenterInjector;
import com.braranor.usercenter.presenter.RoleEditPresenterFactory;
import com.braranor.usercenter.presenter.RoleEditPresenterInjector;
import com.braranor.usercenter.presenter.RolePermissionPresenter;
import com.braranor.usercenter.presenter.RolePermissionPresenterFactory;
import com.braranor.usercenter.presenter.RolePermissionPresenterInjector;
import com.braranor.usercenter.presenter.RolePresenter;
import com.braranor.usercenter.presenter.RolePresenter2;
import com.braranor.usercenter.presenter.RolePresenterFactory;
import com.braranor.usercenter.presenter.RolePresenterInjector;
import com.braranor.usercenter.presenter.ScreenRepositoryInjector;
import com.braranor.usercenter.presenter.ShiftDailyPresenter;
import com.braranor.usercenter.presenter.ShiftDailyPresenterFactory;
import com.braranor.usercenter.presenter.ShiftDailyPresenterInjector;
import com.braranor.usercenter.presenter.ShiftListPresenter;
import com.braranor.usercenter.presenter.ShiftPresenter;
import com.braranor.usercenter.presenter.ShiftPresenter2;
import com.braranor.usercenter.presenter.ShiftPresenterFactory;
import com.braranor.usercenter.presenter.ShiftPresenterInjector;
import com.braranor.usercenter.presenter.ShiftStatusPresenter;
import com.braranor.usercenter.presenter.ShiftStatusPresenterFactory;
import com.braranor.usercenter.presenter.ShiftStatusPresenterInjector;
import com.braranor.usercenter.presenter.ShopPresenter;
import com.braranor.usercenter.presenter.ShopPresenterFactory;
import com.braranor.usercenter.presenter.ShopPresenterInjector;
import com.braranor.usercenter.presenter.StaffListPresenterFactory;
import com.braranor.usercenter.presenter.StaffListPresenterInjector;
import com.braranor.usercenter.presenter.StaffPresenter;
import com.braranor.usercenter.presenter.StaffPresenter2;
import com.braranor.usercenter.presenter.StaffPresenterFactory;
import com.braranor.usercenter.presenter.StaffPresenterInjector;
import com.braranor.usercenter.presenter.StorePresenter;
import com.braranor.usercenter.presenter.ViewFactory;
import com.braranor.usercenter.presenter.ViewInjector;
import com.braranor.usercenter.service.UserCenterApi;
import com.braranor.usercenter.repository.UserCenterServiceImpl;
import com.braranor.usercenter.repository.UserInfoRepositoryFactory;
import com.braranor.usercenter.repository.UserInfoRepositoryInjector;
import com.braranor.usercenter.ui.activity.BascSettingActivity;
import com.braranor.usercenter.ui.activity.ChangePswActivity;
import com.braranor.usercenter.ui.activity.ChooseBankActivity;
import com.braranor.usercenter.ui.activity.ChooseStaffActivity;
import com.braranor.usercenter.ui.activity.CommitPayFunSuccessActivity;
import com.braranor.usercenter.ui.activity.CreateShopActivity;
import com.braranor.usercenter.ui.activity.DailyRecordActivity;
import com.braranor.usercenter.ui.activity.DayCheckActivity;
import com.braranor.usercenter.ui.activity.LoginActivity;
import com.braranor.usercenter.ui.activity.ManagePayWayActivity;
import com.braranor.usercenter.ui.activity.ManageRoleActivity;
import com.braranor.usercenter.ui.activity.ManageStaffActivity;
import com.braranor.usercenter.ui.activity.MessageListActivity;
import com.braranor.usercenter.ui.activity.MineActivity;
import com.braranor.usercenter.ui.activity.ModifyRoleActivity;
import com.braranor.usercenter.ui.activity.ModifyStaffActivity;
import com.braranor.usercenter.ui.activity.OpenPayFunActivity;
import com.braranor.usercenter.ui.activity.RegisterActivity;
import com.braranor.usercenter.ui.activity.RolePermissionsActivity;
import com.braranor.usercenter.ui.activity.SearchShiftActivity;
import com.braranor.usercenter.ui.activity.SetAcceptOrderTimeActivity;
import com.braranor.usercenter.ui.activity.ShiftActivity;
import com.braranor.usercenter.ui.activity.ShiftRecordActivity;
import com.braranor.usercenter.ui.activity.VersionIntroduceActivity;
import com.braranor.usercenter.ui.catering.activity.MessageListForCateringActivity;

import dagger.internal.Preconditions;

/**
 * Component 为用户中心各页面 Activity 注入所需的 Presenter
 */
public final class UserCenterComponent implements ActivityInjector {
    /**
     * Module handed to ServiceFactory.checkedService on every provideRepository() call. It is
     * assigned only in initialize() and is never null there, because build() puts in a new
     * UserServiceProvider when none was set.
     */
    private UserServiceProvider userCenterModule;
    /**
     * Supplies the immersion bar, lifecycle provider and context. The getters are called again on
     * every injection rather than cached, so each page receives whatever the PageComponent returns
     * at that moment. build() guarantees this is non-null.
     */
    private PageComponent baseComponent;

    /**
     * Private, so the only way in is Builder.build(), which has already checked baseComponent and
     * defaulted userCenterModule before this runs.
     */
    private UserCenterComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Returns a new Builder with both fields unset; setBaseComponent must be called before
     * build(), or build() throws IllegalStateException.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Makes a new UserCenterServiceImpl through UserInfoRepositoryFactory.newInstance() and passes
     * it to injectRemoteSource, which attaches a data source before returning it. No instance is
     * kept in a field, so two calls yield two separate objects.
     */
    private UserCenterServiceImpl provideRemoteSource() {
        return injectRemoteSource(UserInfoRepositoryFactory.newInstance());
    }

    /**
     * ServiceFactory 的注入返回接口,通过 initialize() 方法初始化时传入对应的 Module 实例来获取具体实例
     *
     * @return UserCenterApi
     */
    private UserCenterApi provideRepository() {
        // Runs once per presenter injection, so each presenter gets a UserCenterApi made from its
        // own UserCenterServiceImpl and UserCenterRepository. For example, injecting LoginActivity
        // and then MineActivity runs this twice and creates two UserCenterServiceImpl objects,
        // each with its own UserCenterRepository.
        return ServiceFactory.checkedService(userCenterModule, provideRemoteSource());
    }

    /**
     * 创建 Presenter 并注入其所需要的依赖
     *
     * @return AuthPresenter
     */
    private AuthPresenter provideShiftPresenter() {
        // Builds an AuthPresenter from AuthPresenterFactory.createEmpty() and completes it in
        // injectAuthPresenter; injectLoginActivity is the only caller.
        return injectAuthPresenter(AuthPresenterFactory.createEmpty());
    }

    /**
     * ShopPresenter for MineActivity: an empty instance from ShopPresenterFactory, completed by
     * injectShopPresenter before it is returned.
     */
    private ShopPresenter provideMinePresenter() {
        return injectShopPresenter(ShopPresenterFactory.createEmpty());
    }

    /**
     * CurrentStaffPresenter for ChangePswActivity, created empty and then given lifecycle
     * provider, context and repository by injectCurrentStaffPresenter.
     */
    private CurrentStaffPresenter provideChangePswPresenter() {
        return injectCurrentStaffPresenter(CurrentStaffPresenterFactory.createEmpty());
    }

    /**
     * ShiftStatusPresenter for ShiftActivity. Each call produces a new instance, so every
     * injectShift call binds a presenter that carries nothing over from an earlier one.
     */
    private ShiftStatusPresenter provideShiftPresenterImpl() {
        return injectShiftStatusPresenter(ShiftStatusPresenterFactory.createEmpty());
    }

    /**
     * ShiftDailyPresenter for ShiftRecordActivity, made empty by ShiftDailyPresenterFactory and
     * filled by injectShiftDailyPresenter.
     */
    private ShiftDailyPresenter provideShiftRecordPresenter() {
        return injectShiftDailyPresenter(ShiftDailyPresenterFactory.createEmpty());
    }

    /**
     * ShiftPresenter for SearchShiftActivity. It is a different type from the ShiftPresenter2
     * built below for DayCheckActivity.
     */
    private ShiftPresenter provideSearchShiftPresenter() {
        return injectShiftPresenter(ShiftPresenterFactory.createEmpty());
    }

    /**
     * Takes its ShiftPresenter2 from ControllerFactory.newInstance() rather than a createEmpty()
     * factory method, then passes it to injectDayCheckPresenter, whose repository step differs
     * from most presenters here.
     */
    private ShiftPresenter2 provideDayCheckPresenter() {
        return injectDayCheckPresenter(ControllerFactory.newInstance());
    }

    /**
     * ShiftListPresenter for DailyRecordActivity comes from ViewFactory.newInstance().
     * injectShiftListPresenter then sets the UserCenterApi through ViewInjector.injectModel
     * instead of an injectRepository call.
     */
    private ShiftListPresenter provideDailyRecordPresenter() {
        return injectShiftListPresenter(ViewFactory.newInstance());
    }

    private StaffPresenter2 provideManageStaffPresenter() {
        // This provider is used by two pages, ManageStaffActivity and ChooseStaffActivity. Each
        // gets its own StaffPresenter2.
        return injectStaffListPresenter(StaffListPresenterFactory.createEmpty());
    }

    /**
     * StaffPresenter for ModifyStaffActivity. It is a different type from the StaffPresenter2 used
     * by the manage-staff and choose-staff pages.
     */
    private StaffPresenter provideModifyStaffPresenter() {
        return injectStaffPresenter(StaffPresenterFactory.createEmpty());
    }

    /**
     * PayInfoPresenter for ManagePayWayActivity, created empty and completed by
     * injectPayInfoPresenter.
     */
    private PayInfoPresenter provideManagePayWayPresenter() {
        return injectPayInfoPresenter(PayInfoPresenterFactory.createEmpty());
    }

    /**
     * RolePresenter for ManageRoleActivity. Editing a single role uses RolePresenter2 from the
     * next provider.
     */
    private RolePresenter provideManageRolePresenter() {
        return injectRolePresenter(RolePresenterFactory.createEmpty());
    }

    /**
     * RolePresenter2 for ModifyRoleActivity. It comes from RoleEditPresenterFactory, and its
     * repository is set through RoleEditPresenterInjector.
     */
    private RolePresenter2 provideModifyRolePresenter() {
        return injectRoleEditPresenter(RoleEditPresenterFactory.createEmpty());
    }

    /**
     * CommonSetPresenter for BascSettingActivity, filled by injectCommonSetPresenter.
     */
    private CommonSetPresenter provideBascSettingPresenter() {
        return injectCommonSetPresenter(CommonSetPresenterFactory.createEmpty());
    }

    /**
     * BranchPresenter for VersionIntroduceActivity, created empty and filled with lifecycle
     * provider, context and repository.
     */
    private BranchPresenter provideVersionIntroducePresenter() {
        return injectBranchPresenter(BranchPresenterFactory.createEmpty());
    }

    /**
     * RegisterPresenter for RegisterActivity, built and filled the same way as the other
     * createEmpty() presenters.
     */
    private RegisterPresenter provideRegisterPresenter() {
        return injectRegisterPresenter(RegisterPresenterFactory.createEmpty());
    }

    /**
     * StorePresenter for CreateShopActivity comes from ModelFactory.newInstance(), and its
     * UserCenterApi is set through ModelInjector.injectModel rather than an injectRepository call.
     */
    private StorePresenter provideCreateShopPresenter() {
        return injectStorePresenter(ModelFactory.newInstance());
    }

    /**
     * PayFunPresenter for OpenPayFunActivity. It is filled like the others, but the page helper
     * binds it through TakePhotoPresenterBinder.
     */
    private PayFunPresenter provideOpenPayFunPresenter() {
        return injectPayFunPresenter(PayFunPresenterFactory.createEmpty());
    }

    /**
     * BankPresenter for ChooseBankActivity, made empty and completed by injectBankPresenter.
     */
    private BankPresenter provideChooseBankPresenter() {
        return injectBankPresenter(BankPresenterFactory.createEmpty());
    }

    /**
     * RolePermissionPresenter for RolePermissionsActivity, completed through
     * RolePermissionPresenterInjector.
     */
    private RolePermissionPresenter provideRolePermissionsPresenter() {
        return injectRolePermissionPresenter(RolePermissionPresenterFactory.createEmpty());
    }

    /**
     * MessagePresenter for MessageListActivity. The catering message list uses a
     * CallServicePresenter instead.
     */
    private MessagePresenter provideMessageListPresenter() {
        return injectMessagePresenter(MessagePresenterFactory.createEmpty());
    }

    /**
     * ChannelStatusPresenter for CommitPayFunSuccessActivity comes from
     * PresenterFactory.newInstance(), and its UserCenterApi is set with
     * PresenterInjector.injectModel.
     */
    private ChannelStatusPresenter provideCommitPayFunSuccessPresenter() {
        return injectChannelStatusPresenter(PresenterFactory.newInstance());
    }

    /**
     * CallServicePresenter for MessageListForCateringActivity, created empty and filled by
     * injectCallServicePresenter.
     */
    private CallServicePresenter provideMessageListForCateringPresenter() {
        return injectCallServicePresenter(CallServicePresenterFactory.createEmpty());
    }

    /**
     * BusinessTimePresenter for SetAcceptOrderTimeActivity. The last provider, built like the
     * createEmpty() ones above.
     */
    private BusinessTimePresenter provideSetAcceptOrderTimePresenter() {
        return injectBusinessTimePresenter(BusinessTimePresenterFactory.createEmpty());
    }

    /**
     * Copies the Builder's two references into this component and keeps no link to the Builder.
     * Setter calls made on the Builder after build() therefore do not change components already
     * built.
     */
    private void initialize(final Builder builder) {
        this.baseComponent = builder.baseComponent;
        this.userCenterModule = builder.userCenterModule;
    }

    /**
     * 实现 Injector 接口,通过 Injector 即可向指定 Activity 中注入需要的实例
     *
     * @param loginActivity 指定Activity
     */
    @Override
    public void injectLogin(LoginActivity loginActivity) {
        // The helper's return value is dropped because the Activity is changed in place. The
        // caller sees the immersion bar and AuthPresenter bound on the same object it passed in.
        injectLoginActivity(loginActivity);
    }

    /**
     * Each public inject method below forwards to its private helper, which binds the immersion
     * bar first and then the page's presenter. MineActivity receives a ShopPresenter.
     */
    @Override
    public void injectMine(MineActivity mineActivity) {
        injectMineActivity(mineActivity);
    }

    /**
     * ChangePswActivity receives a CurrentStaffPresenter from provideChangePswPresenter.
     */
    @Override
    public void injectChangePsw(ChangePswActivity changePswActivity) {
        injectChangePswActivity(changePswActivity);
    }

    /**
     * ShiftActivity receives a ShiftStatusPresenter from provideShiftPresenterImpl, not the
     * AuthPresenter that provideShiftPresenter builds for login.
     */
    @Override
    public void injectShift(ShiftActivity shiftActivity) {
        injectShiftActivity(shiftActivity);
    }

    /**
     * ShiftRecordActivity receives a ShiftDailyPresenter from provideShiftRecordPresenter.
     */
    @Override
    public void injectShiftRecord(ShiftRecordActivity shiftRecordActivity) {
        injectShiftRecordActivity(shiftRecordActivity);
    }

    /**
     * SearchShiftActivity receives a ShiftPresenter from provideSearchShiftPresenter.
     */
    @Override
    public void injectSearchShift(SearchShiftActivity searchShiftActivity) {
        injectSearchShiftActivity(searchShiftActivity);
    }

    /**
     * DayCheckActivity receives a ShiftPresenter2, made by ControllerFactory and filled through
     * ScreenRepositoryInjector.
     */
    @Override
    public void injectDayCheck(DayCheckActivity dayCheckActivity) {
        injectDayCheckActivity(dayCheckActivity);
    }

    /**
     * DailyRecordActivity receives a ShiftListPresenter whose UserCenterApi is set as a model
     * through ViewInjector.
     */
    @Override
    public void injectDailyRecord(DailyRecordActivity dailyRecordActivity) {
        injectDailyRecordActivity(dailyRecordActivity);
    }

    /**
     * ManageStaffActivity receives a StaffPresenter2 from provideManageStaffPresenter.
     */
    @Override
    public void injectManageStaff(ManageStaffActivity manageStaffActivity) {
        injectManageStaffActivity(manageStaffActivity);
    }

    /**
     * ModifyStaffActivity receives a StaffPresenter, not the StaffPresenter2 used by the staff
     * list pages.
     */
    @Override
    public void injectModifyStaff(ModifyStaffActivity modifyStaffActivity) {
        injectModifyStaffActivity(modifyStaffActivity);
    }

    /**
     * ManagePayWayActivity receives a PayInfoPresenter from provideManagePayWayPresenter.
     */
    @Override
    public void injectManagePayWay(ManagePayWayActivity managePayWayActivity) {
        injectManagePayWayActivity(managePayWayActivity);
    }

    @Override
    public void injectChooseStaff(ChooseStaffActivity chooseStaffActivity) {
        // ChooseStaffActivity has no provider of its own. Its helper binds a StaffPresenter2
        // from the manage-staff provider.
        injectChooseStaffActivity(chooseStaffActivity);
    }

    /**
     * ManageRoleActivity receives a RolePresenter from provideManageRolePresenter.
     */
    @Override
    public void injectManageRole(ManageRoleActivity manageRoleActivity) {
        injectManageRoleActivity(manageRoleActivity);
    }

    /**
     * ModifyRoleActivity receives a RolePresenter2 from provideModifyRolePresenter.
     */
    @Override
    public void injectModifyRole(ModifyRoleActivity modifyRoleActivity) {
        injectModifyRoleActivity(modifyRoleActivity);
    }

    /**
     * BascSettingActivity receives a CommonSetPresenter from provideBascSettingPresenter.
     */
    @Override
    public void injectBascSetting(BascSettingActivity bascSettingActivity) {
        injectBascSettingActivity(bascSettingActivity);
    }

    /**
     * VersionIntroduceActivity receives a BranchPresenter from provideVersionIntroducePresenter.
     */
    @Override
    public void injectVersionIntroduce(VersionIntroduceActivity versionIntroduceActivity) {
        injectVersionIntroduceActivity(versionIntroduceActivity);
    }

    /**
     * RegisterActivity receives a RegisterPresenter from provideRegisterPresenter.
     */
    @Override
    public void injectRegister(RegisterActivity registerActivity) {
        injectRegisterActivity(registerActivity);
    }

    /**
     * CreateShopActivity receives a StorePresenter whose UserCenterApi is set through
     * ModelInjector.
     */
    @Override
    public void injectCreateShop(CreateShopActivity createShopActivity) {
        injectCreateShopActivity(createShopActivity);
    }

    /**
     * OpenPayFunActivity receives a PayFunPresenter. It is the only page here bound through
     * TakePhotoPresenterBinder instead of MvpActivityPresenterBinder.
     */
    @Override
    public void injectOpenPayFun(OpenPayFunActivity openPayFunActivity) {
        injectOpenPayFunActivity(openPayFunActivity);
    }

    /**
     * ChooseBankActivity receives a BankPresenter from provideChooseBankPresenter.
     */
    @Override
    public void injectChooseBank(ChooseBankActivity chooseBankActivity) {
        injectChooseBankActivity(chooseBankActivity);
    }

    /**
     * RolePermissionsActivity receives a RolePermissionPresenter from
     * provideRolePermissionsPresenter.
     */
    @Override
    public void injectRolePermissions(RolePermissionsActivity rolePermissionsActivity) {
        injectRolePermissionsActivity(rolePermissionsActivity);
    }

    /**
     * MessageListActivity receives a MessagePresenter from provideMessageListPresenter.
     */
    @Override
    public void injectMessageList(MessageListActivity messageListActivity) {
        injectMessageListActivity(messageListActivity);
    }

    /**
     * CommitPayFunSuccessActivity receives a ChannelStatusPresenter whose UserCenterApi is set
     * through PresenterInjector.
     */
    @Override
    public void injectCommitPayFunSuccess(CommitPayFunSuccessActivity commitPayFunSuccessActivity) {
        injectCommitPayFunSuccessActivity(commitPayFunSuccessActivity);
    }

    /**
     * MessageListForCateringActivity receives a CallServicePresenter from
     * provideMessageListForCateringPresenter.
     */
    @Override
    public void injectMessageListForCatering(MessageListForCateringActivity messageListForCateringActivity) {
        injectMessageListForCateringActivity(messageListForCateringActivity);
    }

    /**
     * SetAcceptOrderTimeActivity receives a BusinessTimePresenter from
     * provideSetAcceptOrderTimePresenter.
     */
    @Override
    public void injectSetAcceptOrderTime(SetAcceptOrderTimeActivity setAcceptOrderTimeActivity) {
        injectSetAcceptOrderTimeActivity(setAcceptOrderTimeActivity);
    }

    /**
     * Attaches a new UserCenterRepository as the data source of the given UserCenterServiceImpl
     * and returns that same object. This lets provideRemoteSource create and inject in one
     * expression.
     */
    private UserCenterServiceImpl injectRemoteSource(UserCenterServiceImpl remoteSource) {
        UserInfoRepositoryInjector.injectDataSource(remoteSource, new UserCenterRepository());
        return remoteSource;
    }

    /**
     * Fills an AuthPresenter in a fixed order: lifecycle provider, context, repository.
     * Preconditions.checkNotNull throws a NullPointerException with the given message when the
     * PageComponent returns null. A null lifecycle provider therefore stops the method before the
     * context is requested or any repository is built.
     */
    private AuthPresenter injectAuthPresenter(AuthPresenter shiftPresenter) {
        BaseInjector.injectLifecycleProvider(shiftPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(shiftPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        // provideRepository() runs only after both base values have passed their null checks, so a
        // failed check never leaves a repository behind.
        AuthPresenterInjector.injectRepository(shiftPresenter, provideRepository());
        return shiftPresenter;
    }

    /**
     * Binds the immersion bar before the presenter. If getImmersionBar() returns null, the
     * NullPointerException is thrown before provideShiftPresenter() runs, so no presenter or
     * repository is made for a page that cannot be bound.
     */
    private LoginActivity injectLoginActivity(final LoginActivity loginActivity) {
        ActivityBarBinder.bindImmersionBar(loginActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(loginActivity, provideShiftPresenter());
        return loginActivity;
    }

    /**
     * Same three-step fill as injectAuthPresenter, with the repository set through
     * ShopPresenterInjector; the returned object is the one passed in.
     */
    private ShopPresenter injectShopPresenter(ShopPresenter minePresenter) {
        BaseInjector.injectLifecycleProvider(minePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(minePresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ShopPresenterInjector.injectRepository(minePresenter, provideRepository());
        return minePresenter;
    }

    /**
     * MineActivity gets its immersion bar first and then a new ShopPresenter. The presenter is
     * built only if the bar passes its null check.
     */
    private MineActivity injectMineActivity(final MineActivity mineActivity) {
        ActivityBarBinder.bindImmersionBar(mineActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(mineActivity, provideMinePresenter());
        return mineActivity;
    }

    /**
     * Fills the CurrentStaffPresenter. The lifecycle provider and context come from baseComponent
     * at call time, and the repository comes from a new provideRepository() chain.
     */
    private CurrentStaffPresenter injectCurrentStaffPresenter(CurrentStaffPresenter changePswPresenter) {
        BaseInjector.injectLifecycleProvider(changePswPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(changePswPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        CurrentStaffPresenterInjector.injectRepository(changePswPresenter, provideRepository());
        return changePswPresenter;
    }

    /**
     * Immersion bar, then CurrentStaffPresenter. A null immersion bar aborts the binding with the
     * stated message before any presenter exists.
     */
    private ChangePswActivity injectChangePswActivity(final ChangePswActivity changePswActivity) {
        ActivityBarBinder.bindImmersionBar(changePswActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(changePswActivity, provideChangePswPresenter());
        return changePswActivity;
    }

    /**
     * Each call asks baseComponent again for the lifecycle provider and context. Two ShiftActivity
     * injections therefore each receive whatever the PageComponent returns at that moment.
     */
    private ShiftStatusPresenter injectShiftStatusPresenter(ShiftStatusPresenter idCardPresenter) {
        BaseInjector.injectLifecycleProvider(idCardPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(idCardPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ShiftStatusPresenterInjector.injectRepository(idCardPresenter, provideRepository());
        return idCardPresenter;
    }

    /**
     * Binds the ShiftStatusPresenter from provideShiftPresenterImpl after the immersion bar, using
     * MvpActivityPresenterBinder.
     */
    private ShiftActivity injectShiftActivity(final ShiftActivity shiftActivity) {
        ActivityBarBinder.bindImmersionBar(shiftActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(shiftActivity, provideShiftPresenterImpl());
        return shiftActivity;
    }

    /**
     * Fills the ShiftDailyPresenter and sets its repository through ShiftDailyPresenterInjector.
     */
    private ShiftDailyPresenter injectShiftDailyPresenter(ShiftDailyPresenter shiftRecordPresenter) {
        BaseInjector.injectLifecycleProvider(shiftRecordPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(shiftRecordPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ShiftDailyPresenterInjector.injectRepository(shiftRecordPresenter, provideRepository());
        return shiftRecordPresenter;
    }

    /**
     * ShiftRecordActivity: immersion bar first, then a newly filled ShiftDailyPresenter.
     */
    private ShiftRecordActivity injectShiftRecordActivity(final ShiftRecordActivity shiftRecordActivity) {
        ActivityBarBinder.bindImmersionBar(shiftRecordActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(shiftRecordActivity, provideShiftRecordPresenter());
        return shiftRecordActivity;
    }

    /**
     * Fills the ShiftPresenter for the search page. Its repository goes through
     * ShiftPresenterInjector, not the ScreenRepositoryInjector used for ShiftPresenter2.
     */
    private ShiftPresenter injectShiftPresenter(ShiftPresenter searchShiftPresenter) {
        BaseInjector.injectLifecycleProvider(searchShiftPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(searchShiftPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ShiftPresenterInjector.injectRepository(searchShiftPresenter, provideRepository());
        return searchShiftPresenter;
    }

    /**
     * SearchShiftActivity: immersion bar, then the ShiftPresenter from
     * provideSearchShiftPresenter.
     */
    private SearchShiftActivity injectSearchShiftActivity(final SearchShiftActivity searchShiftActivity) {
        ActivityBarBinder.bindImmersionBar(searchShiftActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(searchShiftActivity, provideSearchShiftPresenter());
        return searchShiftActivity;
    }

    /**
     * Lifecycle provider and context are set exactly as for the other presenters. Only the
     * repository step below differs.
     */
    private ShiftPresenter2 injectDayCheckPresenter(ShiftPresenter2 controller) {
        BaseInjector.injectLifecycleProvider(controller, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(controller, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        // Unlike most presenters here, ShiftPresenter2 comes from ControllerFactory, and its
        // repository is set through ScreenRepositoryInjector rather than an injector named after
        // the presenter.
        ScreenRepositoryInjector.injectRepository(controller, provideRepository());
        return controller;
    }

    /**
     * DayCheckActivity: immersion bar, then the ShiftPresenter2 built by ControllerFactory and
     * filled by injectDayCheckPresenter.
     */
    private DayCheckActivity injectDayCheckActivity(DayCheckActivity dayCheckActivity) {
        ActivityBarBinder.bindImmersionBar(dayCheckActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(dayCheckActivity, provideDayCheckPresenter());
        return dayCheckActivity;
    }

    /**
     * Fills the ShiftListPresenter made by ViewFactory. The lifecycle and context steps match the
     * others, and the UserCenterApi is set as its model through ViewInjector.injectModel.
     */
    private ShiftListPresenter injectShiftListPresenter(ShiftListPresenter view) {
        BaseInjector.injectLifecycleProvider(view, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(view, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ViewInjector.injectModel(view, provideRepository());
        return view;
    }

    /**
     * DailyRecordActivity: immersion bar, then the ShiftListPresenter from
     * provideDailyRecordPresenter.
     */
    private DailyRecordActivity injectDailyRecordActivity(DailyRecordActivity dailyRecordActivity) {
        ActivityBarBinder.bindImmersionBar(dailyRecordActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(dailyRecordActivity, provideDailyRecordPresenter());
        return dailyRecordActivity;
    }

    /**
     * Fills each StaffPresenter2 handed to either staff list page. Every call sets a separate
     * UserCenterApi, so the two pages do not share a repository either.
     */
    private StaffPresenter2 injectStaffListPresenter(StaffPresenter2 manageStaffPresenter) {
        BaseInjector.injectLifecycleProvider(manageStaffPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(manageStaffPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        StaffListPresenterInjector.injectRepository(manageStaffPresenter, provideRepository());
        return manageStaffPresenter;
    }

    /**
     * ManageStaffActivity: immersion bar, then a StaffPresenter2 from provideManageStaffPresenter.
     */
    private ManageStaffActivity injectManageStaffActivity(ManageStaffActivity manageStaffActivity) {
        ActivityBarBinder.bindImmersionBar(manageStaffActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(manageStaffActivity, provideManageStaffPresenter());
        return manageStaffActivity;
    }

    /**
     * Fills the StaffPresenter for single-staff editing through StaffPresenterInjector.
     */
    private StaffPresenter injectStaffPresenter(StaffPresenter modifyStaffPresenter) {
        BaseInjector.injectLifecycleProvider(modifyStaffPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(modifyStaffPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        StaffPresenterInjector.injectRepository(modifyStaffPresenter, provideRepository());
        return modifyStaffPresenter;
    }

    /**
     * ModifyStaffActivity: immersion bar, then the StaffPresenter from
     * provideModifyStaffPresenter.
     */
    private ModifyStaffActivity injectModifyStaffActivity(ModifyStaffActivity modifyStaffActivity) {
        ActivityBarBinder.bindImmersionBar(modifyStaffActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(modifyStaffActivity, provideModifyStaffPresenter());
        return modifyStaffActivity;
    }

    /**
     * Fills the PayInfoPresenter, setting its repository last through PayInfoPresenterInjector.
     */
    private PayInfoPresenter injectPayInfoPresenter(PayInfoPresenter managePayWayPresenter) {
        BaseInjector.injectLifecycleProvider(managePayWayPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(managePayWayPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        PayInfoPresenterInjector.injectRepository(managePayWayPresenter, provideRepository());
        return managePayWayPresenter;
    }

    /**
     * ManagePayWayActivity: immersion bar, then the PayInfoPresenter. Both null checks on
     * baseComponent values throw before the binder is reached.
     */
    private ManagePayWayActivity injectManagePayWayActivity(ManagePayWayActivity managePayWayActivity) {
        ActivityBarBinder.bindImmersionBar(managePayWayActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(managePayWayActivity, provideManagePayWayPresenter());
        return managePayWayActivity;
    }

    /**
     * Follows the same immersion-bar-then-presenter order as the other page helpers.
     */
    private ChooseStaffActivity injectChooseStaffActivity(ChooseStaffActivity chooseStaffActivity) {
        ActivityBarBinder.bindImmersionBar(chooseStaffActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        // ChooseStaffActivity reuses the provider of ManageStaffActivity, so it is also bound to a
        // StaffPresenter2. Each call still builds a separate instance, so the two pages never
        // share presenter state through this component.
        MvpActivityPresenterBinder.bindPresenter(chooseStaffActivity, provideManageStaffPresenter());
        return chooseStaffActivity;
    }

    /**
     * Fills the RolePresenter for the role list and sets its repository through
     * RolePresenterInjector.
     */
    private RolePresenter injectRolePresenter(RolePresenter manageRolePresenter) {
        BaseInjector.injectLifecycleProvider(manageRolePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(manageRolePresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        RolePresenterInjector.injectRepository(manageRolePresenter, provideRepository());
        return manageRolePresenter;
    }

    /**
     * ManageRoleActivity: immersion bar, then the RolePresenter from provideManageRolePresenter.
     */
    private ManageRoleActivity injectManageRoleActivity(ManageRoleActivity manageRoleActivity) {
        ActivityBarBinder.bindImmersionBar(manageRoleActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(manageRoleActivity, provideManageRolePresenter());
        return manageRoleActivity;
    }

    /**
     * Fills the RolePresenter2 made by RoleEditPresenterFactory and sets its repository through
     * RoleEditPresenterInjector.
     */
    private RolePresenter2 injectRoleEditPresenter(RolePresenter2 modifyRolePresenter) {
        BaseInjector.injectLifecycleProvider(modifyRolePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(modifyRolePresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        RoleEditPresenterInjector.injectRepository(modifyRolePresenter, provideRepository());
        return modifyRolePresenter;
    }

    /**
     * ModifyRoleActivity: immersion bar, then the RolePresenter2 from provideModifyRolePresenter.
     */
    private ModifyRoleActivity injectModifyRoleActivity(ModifyRoleActivity modifyRoleActivity) {
        ActivityBarBinder.bindImmersionBar(modifyRoleActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(modifyRoleActivity, provideModifyRolePresenter());
        return modifyRoleActivity;
    }

    /**
     * Fills the CommonSetPresenter and sets its repository through CommonSetPresenterInjector.
     */
    private CommonSetPresenter injectCommonSetPresenter(CommonSetPresenter bascSettingPresenter) {
        BaseInjector.injectLifecycleProvider(bascSettingPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(bascSettingPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        CommonSetPresenterInjector.injectRepository(bascSettingPresenter, provideRepository());
        return bascSettingPresenter;
    }

    /**
     * BascSettingActivity: immersion bar, then the CommonSetPresenter from
     * provideBascSettingPresenter.
     */
    private BascSettingActivity injectBascSettingActivity(BascSettingActivity bascSettingActivity) {
        ActivityBarBinder.bindImmersionBar(bascSettingActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(bascSettingActivity, provideBascSettingPresenter());
        return bascSettingActivity;
    }

    /**
     * Fills the BranchPresenter and sets its repository through BranchPresenterInjector.
     */
    private BranchPresenter injectBranchPresenter(BranchPresenter versionIntroducePresenter) {
        BaseInjector.injectLifecycleProvider(versionIntroducePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(versionIntroducePresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        BranchPresenterInjector.injectRepository(versionIntroducePresenter, provideRepository());
        return versionIntroducePresenter;
    }

    /**
     * VersionIntroduceActivity: immersion bar, then the BranchPresenter from
     * provideVersionIntroducePresenter.
     */
    private VersionIntroduceActivity injectVersionIntroduceActivity(VersionIntroduceActivity versionIntroduceActivity) {
        ActivityBarBinder.bindImmersionBar(versionIntroduceActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(versionIntroduceActivity, provideVersionIntroducePresenter());
        return versionIntroduceActivity;
    }

    /**
     * Fills the RegisterPresenter in the usual order and sets its repository through
     * RegisterPresenterInjector.
     */
    private RegisterPresenter injectRegisterPresenter(RegisterPresenter registerPresenter) {
        BaseInjector.injectLifecycleProvider(registerPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(registerPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        RegisterPresenterInjector.injectRepository(registerPresenter, provideRepository());
        return registerPresenter;
    }

    /**
     * RegisterActivity: immersion bar, then the RegisterPresenter from provideRegisterPresenter.
     */
    private RegisterActivity injectRegisterActivity(RegisterActivity registerActivity) {
        ActivityBarBinder.bindImmersionBar(registerActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(registerActivity, provideRegisterPresenter());
        return registerActivity;
    }

    /**
     * Fills the StorePresenter made by ModelFactory. The UserCenterApi is set through
     * ModelInjector.injectModel rather than a presenter-named injectRepository.
     */
    private StorePresenter injectStorePresenter(StorePresenter createShopPresenter) {
        BaseInjector.injectLifecycleProvider(createShopPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(createShopPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        ModelInjector.injectModel(createShopPresenter, provideRepository());
        return createShopPresenter;
    }

    /**
     * CreateShopActivity: immersion bar, then the StorePresenter from provideCreateShopPresenter.
     */
    private CreateShopActivity injectCreateShopActivity(CreateShopActivity createShopActivity) {
        ActivityBarBinder.bindImmersionBar(createShopActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(createShopActivity, provideCreateShopPresenter());
        return createShopActivity;
    }

    /**
     * Fills the PayFunPresenter; it is filled the same way even though the page binds it through a
     * different binder.
     */
    private PayFunPresenter injectPayFunPresenter(PayFunPresenter openPayFunPresenter) {
        BaseInjector.injectLifecycleProvider(openPayFunPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(openPayFunPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        PayFunPresenterInjector.injectRepository(openPayFunPresenter, provideRepository());
        return openPayFunPresenter;
    }

    /**
     * Binds through TakePhotoPresenterBinder, the only page helper here that does not use
     * MvpActivityPresenterBinder. The immersion bar is still bound first.
     */
    private OpenPayFunActivity injectOpenPayFunActivity(OpenPayFunActivity openPayFunActivity) {
        ActivityBarBinder.bindImmersionBar(openPayFunActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        TakePhotoPresenterBinder.bindPresenter(openPayFunActivity, provideOpenPayFunPresenter());
        return openPayFunActivity;
    }

    /**
     * Fills the BankPresenter and sets its repository through BankPresenterInjector.
     */
    private BankPresenter injectBankPresenter(BankPresenter chooseBankPresenter) {
        BaseInjector.injectLifecycleProvider(chooseBankPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(chooseBankPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        BankPresenterInjector.injectRepository(chooseBankPresenter, provideRepository());
        return chooseBankPresenter;
    }

    /**
     * ChooseBankActivity: immersion bar, then the BankPresenter from provideChooseBankPresenter.
     */
    private ChooseBankActivity injectChooseBankActivity(ChooseBankActivity chooseBankActivity) {
        ActivityBarBinder.bindImmersionBar(chooseBankActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(chooseBankActivity, provideChooseBankPresenter());
        return chooseBankActivity;
    }

    /**
     * Fills the RolePermissionPresenter and sets its repository through
     * RolePermissionPresenterInjector.
     */
    private RolePermissionPresenter injectRolePermissionPresenter(RolePermissionPresenter rolePermissionsPresenter) {
        BaseInjector.injectLifecycleProvider(rolePermissionsPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(rolePermissionsPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        RolePermissionPresenterInjector.injectRepository(rolePermissionsPresenter, provideRepository());
        return rolePermissionsPresenter;
    }

    /**
     * RolePermissionsActivity: immersion bar, then the RolePermissionPresenter from
     * provideRolePermissionsPresenter.
     */
    private RolePermissionsActivity injectRolePermissionsActivity(RolePermissionsActivity rolePermissionsActivity) {
        ActivityBarBinder.bindImmersionBar(rolePermissionsActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(rolePermissionsActivity, provideRolePermissionsPresenter());
        return rolePermissionsActivity;
    }

    /**
     * Fills the MessagePresenter and sets its repository through MessagePresenterInjector.
     */
    private MessagePresenter injectMessagePresenter(MessagePresenter messageListPresenter) {
        BaseInjector.injectLifecycleProvider(messageListPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(messageListPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        MessagePresenterInjector.injectRepository(messageListPresenter, provideRepository());
        return messageListPresenter;
    }

    /**
     * MessageListActivity: immersion bar, then the MessagePresenter from
     * provideMessageListPresenter.
     */
    private MessageListActivity injectMessageListActivity(MessageListActivity messageListActivity) {
        ActivityBarBinder.bindImmersionBar(messageListActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(messageListActivity, provideMessageListPresenter());
        return messageListActivity;
    }

    /**
     * Fills the ChannelStatusPresenter made by PresenterFactory and sets its UserCenterApi as a
     * model through PresenterInjector.injectModel.
     */
    private ChannelStatusPresenter injectChannelStatusPresenter(ChannelStatusPresenter presenter) {
        BaseInjector.injectLifecycleProvider(presenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(presenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        PresenterInjector.injectModel(presenter, provideRepository());
        return presenter;
    }

    /**
     * CommitPayFunSuccessActivity: immersion bar, then the ChannelStatusPresenter from
     * provideCommitPayFunSuccessPresenter.
     */
    private CommitPayFunSuccessActivity injectCommitPayFunSuccessActivity(CommitPayFunSuccessActivity commitPayFunSuccessActivity) {
        ActivityBarBinder.bindImmersionBar(commitPayFunSuccessActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(commitPayFunSuccessActivity, provideCommitPayFunSuccessPresenter());
        return commitPayFunSuccessActivity;
    }

    /**
     * Fills the CallServicePresenter used by the catering message list and sets its repository
     * through CallServicePresenterInjector.
     */
    private CallServicePresenter injectCallServicePresenter(CallServicePresenter messageListForCateringPresenter) {
        BaseInjector.injectLifecycleProvider(messageListForCateringPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(messageListForCateringPresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        CallServicePresenterInjector.injectRepository(messageListForCateringPresenter, provideRepository());
        return messageListForCateringPresenter;
    }

    /**
     * MessageListForCateringActivity: immersion bar, then the CallServicePresenter from
     * provideMessageListForCateringPresenter.
     */
    private MessageListForCateringActivity injectMessageListForCateringActivity(MessageListForCateringActivity messageListForCateringActivity) {
        ActivityBarBinder.bindImmersionBar(messageListForCateringActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(messageListForCateringActivity, provideMessageListForCateringPresenter());
        return messageListForCateringActivity;
    }

    /**
     * Fills the BusinessTimePresenter and sets its repository through
     * BusinessTimePresenterInjector.
     */
    private BusinessTimePresenter injectBusinessTimePresenter(BusinessTimePresenter setAcceptOrderTimePresenter) {
        BaseInjector.injectLifecycleProvider(setAcceptOrderTimePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(setAcceptOrderTimePresenter, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
        BusinessTimePresenterInjector.injectRepository(setAcceptOrderTimePresenter, provideRepository());
        return setAcceptOrderTimePresenter;
    }

    /**
     * SetAcceptOrderTimeActivity: immersion bar, then the BusinessTimePresenter from
     * provideSetAcceptOrderTimePresenter.
     */
    private SetAcceptOrderTimeActivity injectSetAcceptOrderTimeActivity(SetAcceptOrderTimeActivity setAcceptOrderTimeActivity) {
        ActivityBarBinder.bindImmersionBar(setAcceptOrderTimeActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(setAcceptOrderTimeActivity, provideSetAcceptOrderTimePresenter());
        return setAcceptOrderTimeActivity;
    }

    /**
     * Collects the two dependencies before a component exists. Instances come only from
     * UserCenterComponent.builder() because its constructor is private. Its fields are plain and
     * unsynchronized.
     */
    public static final class Builder {
        /**
         * Optional; stays null until setUserCenterModule is called, and build() fills a default in
         * that case.
         */
        private UserServiceProvider userCenterModule;
        /**
         * Required; build() refuses to continue while this is null.
         */
        private PageComponent baseComponent;

        private Builder() {
        }

        /**
         * Returns the component typed as ActivityInjector. For example,
         * builder().setBaseComponent(pc).build() leaves userCenterModule null, so a new
         * UserServiceProvider is created here. builder().build() with no PageComponent throws
         * IllegalStateException, whose message is PageComponent's canonical name followed by "
         * must be set".
         */
        public ActivityInjector build() {
            // The default is written back into the Builder, so a later build() on the same Builder
            // reuses this UserServiceProvider instead of making another.
            if (this.userCenterModule == null) {
                this.userCenterModule = new UserServiceProvider();
            }
            if (this.baseComponent == null) {
                throw new IllegalStateException(PageComponent.class.getCanonicalName()
                        + " must be set");
            }
            // Passing the Builder lets initialize() copy both fields. Two build() calls give two
            // independent components that hold the same PageComponent and module objects.
            return new UserCenterComponent(this);
        }

        /**
         * Rejects null at once through Preconditions.checkNotNull, which throws a
         * NullPointerException. The default in build() therefore applies only when this setter is
         * never called. Returns this for chaining.
         */
        public Builder setUserCenterModule(UserServiceProvider userCenterModule) {
            this.userCenterModule = Preconditions.checkNotNull(userCenterModule);
            return this;
        }

        /**
         * Also rejects null immediately. Calling it again replaces the earlier PageComponent, and
         * the last value set before build() is the one used.
         */
        public Builder setBaseComponent(PageComponent baseComponent) {
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }

    }
}
