/*
 * Wires the member-center screens. A Builder collects a required PageComponent and an optional
 * MemberServiceCaster, which gets a default if none is set. Each public inject method hands one
 * screen to a private overload. That overload binds an immersion bar taken from the PageComponent
 * and then binds a presenter built on the spot. Every presenter comes from a createEmpty factory
 * and then receives, in this order, a lifecycle provider, a context and a MemberRepository. The
 * repository comes from provideMemberService, which builds a new MemberCenterServiceImpl with its
 * own data-layer source on each call, so this component keeps no cache of its own. A null returned
 * by any PageComponent getter stops the injection with a NullPointerException.
 */
package com.braranor.memberCenter.di;

import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.ScanActivityPresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterSlotBinder;
import com.braranor.memberCenter.di.module.MemberServiceCaster;
import com.braranor.memberCenter.di.module.RepositoryProviderFactory;
import com.braranor.memberCenter.presenter.RepositoryTargetInjector;
import com.braranor.memberCenter.presenter.IntegralEventPresenter;
import com.braranor.memberCenter.presenter.ContextPresenterFactory;
import com.braranor.memberCenter.presenter.ContextPresenterRepositoryInjector;
import com.braranor.memberCenter.presenter.IntegralRulePresenter;
import com.braranor.memberCenter.presenter.ContextAdapterFactory;
import com.braranor.memberCenter.presenter.ContextAdapterRepositoryInjector;
import com.braranor.memberCenter.presenter.CouponPresenter;
import com.braranor.memberCenter.presenter.ContextDialogFactory;
import com.braranor.memberCenter.presenter.ContextDialogRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberGradePresenter;
import com.braranor.memberCenter.presenter.ContextFragmentFactory;
import com.braranor.memberCenter.presenter.ContextFragmentRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberPresenter;
import com.braranor.memberCenter.presenter.ContextActivityFactory;
import com.braranor.memberCenter.presenter.ContextActivityRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberListPresenter;
import com.braranor.memberCenter.presenter.ContextServiceFactory;
import com.braranor.memberCenter.presenter.ContextServiceRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberGradeEditPresenter;
import com.braranor.memberCenter.presenter.ContextReceiverFactory;
import com.braranor.memberCenter.presenter.ContextReceiverRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberManagePresenter;
import com.braranor.memberCenter.presenter.ContextHolderFactory;
import com.braranor.memberCenter.presenter.ContextHolderRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberCenterPresenter;
import com.braranor.memberCenter.presenter.ContextTaskFactory;
import com.braranor.memberCenter.presenter.ContextTaskRepositoryInjector;
import com.braranor.memberCenter.presenter.NewerPresentPresenter;
import com.braranor.memberCenter.presenter.ContextLoaderFactory;
import com.braranor.memberCenter.presenter.ContextLoaderRepositoryInjector;
import com.braranor.memberCenter.presenter.MainPackagePresenter;
import com.braranor.memberCenter.presenter.ContextFilterFactory;
import com.braranor.memberCenter.presenter.ContextFilterRepositoryInjector;
import com.braranor.memberCenter.presenter.OrderConsumeRecordPresenter;
import com.braranor.memberCenter.presenter.ContextWorkerFactory;
import com.braranor.memberCenter.presenter.ContextWorkerRepositoryInjector;
import com.braranor.memberCenter.presenter.ProductPresenter;
import com.braranor.memberCenter.presenter.ContextControllerFactory;
import com.braranor.memberCenter.presenter.ContextControllerRepositoryInjector;
import com.braranor.memberCenter.presenter.RechargeRecordPresenter;
import com.braranor.memberCenter.presenter.ContextModelFactory;
import com.braranor.memberCenter.presenter.ContextModelRepositoryInjector;
import com.braranor.memberCenter.presenter.MemberInfoPresenter;
import com.braranor.memberCenter.presenter.ContextHelperFactory;
import com.braranor.memberCenter.presenter.ContextHelperRepositoryInjector;
import com.braranor.memberCenter.presenter.RedeemPresenter;
import com.braranor.memberCenter.presenter.ContextManagerFactory;
import com.braranor.memberCenter.presenter.ContextManagerRepositoryInjector;
import com.braranor.memberCenter.presenter.IntegralAccountPresenter;
import com.braranor.memberCenter.presenter.ContextGatewayFactory;
import com.braranor.memberCenter.presenter.ContextGatewayRepositoryInjector;
import com.braranor.memberCenter.presenter.ContextViewFactory;
import com.braranor.memberCenter.presenter.ContextViewRepositoryInjector;
import com.braranor.memberCenter.presenter.ExchangeMsgRecordPresenter;
import com.braranor.memberCenter.presenter.ContextRouterFactory;
import com.braranor.memberCenter.presenter.ContextRouterRepositoryInjector;
import com.braranor.memberCenter.presenter.PushRecordPresenter;
import com.braranor.memberCenter.presenter.MemberCenterPresenterFactory;
import com.braranor.memberCenter.presenter.MemberCenterPresenterInjector;
import com.braranor.memberCenter.presenter.IntegralChargePresenter;
import com.braranor.memberCenter.presenter.MemberInfoPresenterFactory;
import com.braranor.memberCenter.presenter.MemberInfoPresenterInjector;
import com.braranor.memberCenter.presenter.IntegralAccountPresenter2;
import com.braranor.memberCenter.presenter.MemberLevelPresenterFactory;
import com.braranor.memberCenter.presenter.MemberLevelPresenterInjector;
import com.braranor.memberCenter.presenter.CheckPhonePresenter;
import com.braranor.memberCenter.presenter.MemberListPresenterFactory;
import com.braranor.memberCenter.presenter.MemberListPresenterInjector;
import com.braranor.memberCenter.presenter.CouponPresenter2;
import com.braranor.memberCenter.presenter.MemberOrderPresenterFactory;
import com.braranor.memberCenter.presenter.MemberOrderPresenterInjector;
import com.braranor.memberCenter.presenter.NewerPresentPresenter2;
import com.braranor.memberCenter.presenter.MemberCardPresenterFactory;
import com.braranor.memberCenter.presenter.MemberCardPresenterInjector;
import com.braranor.memberCenter.presenter.MemberPresenter2;
import com.braranor.memberCenter.presenter.MemberCouponPresenterFactory;
import com.braranor.memberCenter.presenter.MemberCouponPresenterInjector;
import com.braranor.memberCenter.presenter.MenuFoodsPresenter;
import com.braranor.memberCenter.presenter.MemberPointsPresenterFactory;
import com.braranor.memberCenter.presenter.MemberPointsPresenterInjector;
import com.braranor.memberCenter.presenter.ShopPresenter;
import com.braranor.memberCenter.presenter.MemberSettingsPresenterFactory;
import com.braranor.memberCenter.presenter.MemberSettingsPresenterInjector;
import com.braranor.memberCenter.presenter.MemberGradePresenter2;
import com.braranor.memberCenter.presenter.MemberAddressPresenterFactory;
import com.braranor.memberCenter.presenter.MemberAddressPresenterInjector;
import com.braranor.memberCenter.presenter.PushMessagePresenter;
import com.braranor.memberCenter.presenter.MemberProfilePresenterFactory;
import com.braranor.memberCenter.presenter.IntegralConsumePresenter;
import com.braranor.memberCenter.repository.MemberRepository;
import com.braranor.memberCenter.ui.activity.AddIntegralConsumeEventActivity;
import com.braranor.memberCenter.ui.activity.AddMemberFirstActivity;
import com.braranor.memberCenter.ui.activity.AddNewCouponActivity;
import com.braranor.memberCenter.ui.activity.AddNewerPresentEventActivity;
import com.braranor.memberCenter.ui.activity.CateringPushMsgActivity;
import com.braranor.memberCenter.ui.activity.ChooseFoodForCouponActivity;
import com.braranor.memberCenter.ui.activity.ChooseFoodForMsgActivity;
import com.braranor.memberCenter.ui.activity.ChooseManyMemberActivity;
import com.braranor.memberCenter.ui.activity.ChooseMemberActivity;
import com.braranor.memberCenter.ui.activity.ConsumeRecordActivity;
import com.braranor.memberCenter.ui.activity.CreateFilterConditionActivity;
import com.braranor.memberCenter.ui.activity.CreatePushMsgActivity;
import com.braranor.memberCenter.ui.activity.IntegralConsumeActivity;
import com.braranor.memberCenter.ui.activity.IntegralRuleActivity;
import com.braranor.memberCenter.ui.activity.ManageCouponsActivity;
import com.braranor.memberCenter.ui.activity.ManageMemberActivity;
import com.braranor.memberCenter.ui.activity.ManageMemberGradeActivity;
import com.braranor.memberCenter.ui.activity.MemberDetailActivity;
import com.braranor.memberCenter.ui.activity.ModifyMemberActivity;
import com.braranor.memberCenter.ui.activity.ModifyMemberGradeActivity;
import com.braranor.memberCenter.ui.activity.MsgSendAllActivity;
import com.braranor.memberCenter.ui.activity.NewerPresentActivity;
import com.braranor.memberCenter.ui.activity.OpenMerVipActivity;
import com.braranor.memberCenter.ui.activity.OrderConsumeRecordActivity;
import com.braranor.memberCenter.ui.activity.POSChooseFood4CouponActivity;
import com.braranor.memberCenter.ui.activity.RechargeRecordActivity;
import com.braranor.memberCenter.ui.activity.ScanMemberActivity;
import com.braranor.memberCenter.ui.activity.ScanResultActivity;
import com.braranor.memberCenter.ui.activity.SelectCouponsActivity;
import com.braranor.memberCenter.ui.activity.ShortMsgActivity;
import com.braranor.memberCenter.ui.activity.ShortMsgExchangeActivity;
import com.braranor.memberCenter.ui.activity.ShortMsgPushActivity;
import com.braranor.memberCenter.ui.activity.UmeIntegralActivity;
import com.braranor.memberCenter.ui.activity.UmeIntegralChargeActivity;
import com.braranor.memberCenter.ui.catering.activity.CateringAddMemberActivity;
import com.braranor.memberCenter.ui.catering.activity.CateringModifyMemberActivity;
import com.braranor.memberCenter.ui.catering.fragment.CateringMemberFragment;
import dagger.internal.Preconditions;

/**
 * Implements MemberActivityInjector with one inject overload per screen. Instances come only from
 * Builder.build(), because the constructor is private. It holds just two references, both set once
 * during construction, and builds every other object on demand for each injection.
 */
public final class DaggerMemberCenterComponent implements MemberActivityInjector {
  /**
   * Passed as the first argument to RepositoryProviderFactory.provideRepositoryFromProvider on
   * every repository request. It is non-null after construction, because build() substitutes a new
   * MemberServiceCaster when none was set.
   */
  private MemberServiceCaster memberModule;

  /**
   * Supplies the lifecycle provider, context and immersion bar. Its getters are called again on
   * every injection rather than read once, so each screen sees whatever the PageComponent returns
   * at the moment it is injected.
   */
  private PageComponent appComponent;

  /**
   * Reached only from Builder.build(), which has already rejected a missing appComponent. That
   * makes the field non-null for every inject call that follows.
   */
  private DaggerMemberCenterComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Typical use is builder().appComponent(page).build(), where memberModule(...) may be added
   * before build() or left out.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Despite its name, returns a MemberCenterServiceImpl. MemberPresenterFactory.newInstance()
   * builds it, and injectMemberService fills its source before it is returned, so a service
   * without a source never leaves this method.
   */
  private MemberCenterServiceImpl provideMemberRepository() {
    return injectMemberService(MemberPresenterFactory.newInstance());
  }

  /**
   * Returns the MemberRepository that every presenter receives. Each call builds one new
   * MemberCenterServiceImpl and one new data-layer MemberRepository, then passes the module and
   * that service to RepositoryProviderFactory. Because every presenter calls this once, each
   * injected screen triggers exactly one such chain.
   */
  private MemberRepository provideMemberService() {
    return RepositoryProviderFactory.provideRepositoryFromProvider(memberModule, provideMemberRepository());
  }

  /**
   * Shared by ChooseMemberActivity, ManageMemberActivity and ChooseManyMemberActivity. Each
   * injection still gets its own MemberListPresenter, because ContextServiceFactory.createEmpty()
   * runs again on every call.
   */
  private MemberListPresenter provideMemberListPresenter() {
    return injectMemberListPresenter(ContextServiceFactory.createEmpty());
  }

  /**
   * Returns a MemberManagePresenter, not a type matching the method name. ModifyMemberActivity,
   * CateringAddMemberActivity and CateringModifyMemberActivity each receive a separate instance
   * from here.
   */
  private MemberManagePresenter provideMemberModifyPresenter() {
    return injectMemberManagePresenter(ContextHolderFactory.createEmpty());
  }

  /**
   * Used only by MemberDetailActivity. The presenter comes from ContextActivityFactory and is
   * filled by injectMemberPresenter.
   */
  private MemberPresenter provideMemberPresenter() {
    return injectMemberPresenter(ContextActivityFactory.createEmpty());
  }

  /**
   * Presenter for ManageMemberGradeActivity. Its factory is ContextFragmentFactory even though the
   * screen is an activity, so trace the pairing by the code rather than by the class names.
   */
  private MemberGradePresenter provideMemberGradePresenter() {
    return injectMemberGradePresenter(ContextFragmentFactory.createEmpty());
  }

  /**
   * Presenter for ModifyMemberGradeActivity, created by ContextReceiverFactory and filled through
   * ContextReceiverRepositoryInjector.
   */
  private MemberGradeEditPresenter provideMemberGradeEditPresenter() {
    return injectMemberGradeEditPresenter(ContextReceiverFactory.createEmpty());
  }

  /**
   * Returns a ShopPresenter made by MemberSettingsPresenterFactory. ConsumeRecordActivity is its
   * only consumer.
   */
  private ShopPresenter provideShopPresenter() {
    return injectShopPresenter(MemberSettingsPresenterFactory.createEmpty());
  }

  /**
   * Only RechargeRecordActivity receives this presenter.
   */
  private RechargeRecordPresenter provideRechargeRecordPresenter() {
    return injectRechargeRecordPresenter(ContextModelFactory.createEmpty());
  }

  /**
   * Only IntegralRuleActivity receives this presenter, built by ContextAdapterFactory.
   */
  private IntegralRulePresenter provideIntegralRulePresenter() {
    return injectIntegralRulePresenter(ContextAdapterFactory.createEmpty());
  }

  /**
   * Bound into MsgSendAllActivity. No other screen here uses MemberCenterPresenter.
   */
  private MemberCenterPresenter provideMemberCenterPresenter() {
    return injectMemberCenterPresenter(ContextTaskFactory.createEmpty());
  }

  /**
   * Bound into OrderConsumeRecordActivity.
   */
  private OrderConsumeRecordPresenter provideOrderConsumeRecordPresenter() {
    return injectOrderConsumeRecordPresenter(ContextWorkerFactory.createEmpty());
  }

  /**
   * Bound into OpenMerVipActivity through the usual MVP binder.
   */
  private MainPackagePresenter provideMainPackagePresenter() {
    return injectMainPackagePresenter(ContextFilterFactory.createEmpty());
  }

  /**
   * Feeds ScanMemberActivity. That is the one screen whose presenter goes through
   * ScanActivityPresenterBinder instead of MvpActivityPresenterBinder.
   */
  private MemberInfoPresenter provideMemberInfoPresenter() {
    return injectMemberInfoPresenter(ContextHelperFactory.createEmpty());
  }

  /**
   * Feeds AddMemberFirstActivity. The factory is MemberListPresenterFactory, even though the
   * result is a CheckPhonePresenter.
   */
  private CheckPhonePresenter provideCheckPhonePresenter() {
    return injectCheckPhonePresenter(MemberListPresenterFactory.createEmpty());
  }

  /**
   * Feeds ScanResultActivity.
   */
  private RedeemPresenter provideRedeemPresenter() {
    return injectRedeemPresenter(ContextManagerFactory.createEmpty());
  }

  /**
   * The only presenter handed to a fragment, CateringMemberFragment. It still receives a lifecycle
   * provider and a context from appComponent, although the fragment itself gets no immersion bar.
   */
  private MemberPresenter2 provideMemberPresenter2() {
    return injectMemberPresenter2(MemberCouponPresenterFactory.createEmpty());
  }

  /**
   * Shared by ManageCouponsActivity and SelectCouponsActivity. Injecting both yields two
   * CouponPresenter objects, two services and two repository requests.
   */
  private CouponPresenter provideCouponPresenter() {
    return injectCouponPresenter(ContextDialogFactory.createEmpty());
  }

  /**
   * Shared by ChooseFoodForCouponActivity and ChooseFoodForMsgActivity, each with its own
   * instance.
   */
  private MenuFoodsPresenter provideMenuFoodsPresenter() {
    return injectMenuFoodsPresenter(MemberPointsPresenterFactory.createEmpty());
  }

  /**
   * Bound only into AddNewCouponActivity. This is CouponPresenter2, which has a different injector
   * from CouponPresenter.
   */
  private CouponPresenter2 provideCouponPresenter2() {
    return injectCouponPresenter2(MemberOrderPresenterFactory.createEmpty());
  }

  /**
   * Bound only into POSChooseFood4CouponActivity.
   */
  private ProductPresenter provideProductPresenter() {
    return injectProductPresenter(ContextControllerFactory.createEmpty());
  }

  /**
   * Bound into UmeIntegralActivity.
   */
  private IntegralAccountPresenter2 provideIntegralAccountPresenter2() {
    return injectIntegralAccountPresenter2(MemberLevelPresenterFactory.createEmpty());
  }

  /**
   * Bound into UmeIntegralChargeActivity.
   */
  private IntegralChargePresenter provideIntegralChargePresenter() {
    return injectIntegralChargePresenter(MemberInfoPresenterFactory.createEmpty());
  }

  /**
   * Bound into NewerPresentActivity.
   */
  private NewerPresentPresenter provideNewerPresentPresenter() {
    return injectNewerPresentPresenter(ContextLoaderFactory.createEmpty());
  }

  /**
   * Bound into AddNewerPresentEventActivity, which uses the second NewerPresent presenter type
   * rather than the one NewerPresentActivity gets.
   */
  private NewerPresentPresenter2 provideNewerPresentPresenter2() {
    return injectNewerPresentPresenter2(MemberCardPresenterFactory.createEmpty());
  }

  /**
   * IntegralConsumeActivity receives this IntegralEventPresenter, not the
   * IntegralConsumePresenter; that one goes to AddIntegralConsumeEventActivity.
   */
  private IntegralEventPresenter provideIntegralEventPresenter() {
    return injectIntegralEventPresenter(ContextPresenterFactory.createEmpty());
  }

  /**
   * AddIntegralConsumeEventActivity's presenter, created by ContextViewFactory.
   */
  private IntegralConsumePresenter provideIntegralConsumePresenter() {
    return injectIntegralConsumePresenter(ContextViewFactory.createEmpty());
  }

  /**
   * ShortMsgActivity's presenter.
   */
  private ExchangeMsgRecordPresenter provideExchangeMsgRecordPresenter() {
    return injectExchangeMsgRecordPresenter(ContextRouterFactory.createEmpty());
  }

  /**
   * ShortMsgExchangeActivity receives this IntegralAccountPresenter. UmeIntegralActivity uses
   * IntegralAccountPresenter2 instead.
   */
  private IntegralAccountPresenter provideIntegralAccountPresenter() {
    return injectIntegralAccountPresenter(ContextGatewayFactory.createEmpty());
  }

  /**
   * ShortMsgPushActivity's presenter, created by MemberCenterPresenterFactory.
   */
  private PushRecordPresenter providePushRecordPresenter() {
    return injectPushRecordPresenter(MemberCenterPresenterFactory.createEmpty());
  }

  /**
   * CreateFilterConditionActivity's presenter, created by MemberAddressPresenterFactory.
   */
  private MemberGradePresenter2 provideMemberGradePresenter2() {
    return injectMemberGradePresenter2(MemberAddressPresenterFactory.createEmpty());
  }

  /**
   * Shared by CreatePushMsgActivity and CateringPushMsgActivity. It is the one presenter filled
   * through RepositoryTargetInjector.
   */
  private PushMessagePresenter providePushMessagePresenter() {
    return injectPushMessagePresenter(MemberProfilePresenterFactory.createEmpty());
  }

  /**
   * Copies both references out of the builder and does not keep the builder. Setter calls made on
   * the builder after build() therefore do not reach this component, though they do affect any
   * later build() from the same builder.
   */
  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
    this.memberModule = builder.memberModule;
  }

  /**
   * Every public inject overload forwards to the private overload for the same declared type and
   * ignores its return value. The argument's static type picks the overload and therefore picks
   * which presenter is bound.
   */
  @Override
  public void inject(ChooseMemberActivity choosememberactivity) {
    // Worked trace for this screen: getImmersionBar, bindImmersionBar,
    // ContextServiceFactory.createEmpty, getLifecycleProvider, getContext,
    // MemberPresenterFactory.newInstance, a new data-layer MemberRepository,
    // provideRepositoryFromProvider, and finally bindPresenter.
    injectActivity(choosememberactivity);
  }

  @Override
  public void inject(ManageMemberActivity managememberactivity) {
    // Gets the same presenter type as ChooseMemberActivity, but a new instance.
    injectActivity(managememberactivity);
  }

  @Override
  public void inject(ModifyMemberActivity modifymemberactivity) {
    // ModifyMemberActivity shares its presenter type with both catering member screens.
    injectActivity(modifymemberactivity);
  }

  @Override
  public void inject(MemberDetailActivity memberdetailactivity) {
    injectActivity(memberdetailactivity);
  }

  @Override
  public void inject(ManageMemberGradeActivity manageMemberGradeActivity) {
    injectActivity(manageMemberGradeActivity);
  }

  @Override
  public void inject(ModifyMemberGradeActivity modifyMemberGradeActivity) {
    injectActivity(modifyMemberGradeActivity);
  }

  @Override
  public void inject(ConsumeRecordActivity consumeRecordActivity) {
    injectActivity(consumeRecordActivity);
  }

  @Override
  public void inject(RechargeRecordActivity rechargeRecordActivity) {
    injectActivity(rechargeRecordActivity);
  }

  @Override
  public void inject(IntegralRuleActivity integralRuleActivity) {
    injectActivity(integralRuleActivity);
  }

  @Override
  public void inject(MsgSendAllActivity msgSendAllActivity) {
    injectActivity(msgSendAllActivity);
  }

  @Override
  public void inject(ChooseManyMemberActivity chooseManyMemberActivity) {
    injectActivity(chooseManyMemberActivity);
  }

  @Override
  public void inject(OrderConsumeRecordActivity orderConsumeRecordActivity) {
    injectActivity(orderConsumeRecordActivity);
  }

  @Override
  public void inject(OpenMerVipActivity openMerVipActivity) {
    injectActivity(openMerVipActivity);
  }

  /**
   * Follows the same path as the other activities, except that the presenter is bound by
   * ScanActivityPresenterBinder.
   */
  @Override
  public void inject(ScanMemberActivity scanmemberactivity) {
    injectActivity(scanmemberactivity);
  }

  @Override
  public void inject(AddMemberFirstActivity addmemberfirstactivity) {
    injectActivity(addmemberfirstactivity);
  }

  @Override
  public void inject(ScanResultActivity scanresultactivity) {
    injectActivity(scanresultactivity);
  }

  /**
   * The fragment path goes to injectFragment. It binds no immersion bar and uses
   * PresenterSlotBinder for the presenter.
   */
  @Override
  public void inject(CateringMemberFragment cateringMemberFragment) {
    injectFragment(cateringMemberFragment);
  }

  @Override
  public void inject(CateringAddMemberActivity cateringAddMemberActivity) {
    // CateringAddMemberActivity and CateringModifyMemberActivity both end up with a
    // MemberManagePresenter from provideMemberModifyPresenter.
    injectActivity(cateringAddMemberActivity);
  }

  @Override
  public void inject(CateringModifyMemberActivity cateringModifyMemberActivity) {
    injectActivity(cateringModifyMemberActivity);
  }

  @Override
  public void inject(ManageCouponsActivity manageCouponsActivity) {
    // ManageCouponsActivity and SelectCouponsActivity both resolve to provideCouponPresenter.
    injectActivity(manageCouponsActivity);
  }

  @Override
  public void inject(ChooseFoodForCouponActivity chooseFoodForCouponActivity) {
    // Shares MenuFoodsPresenter with ChooseFoodForMsgActivity.
    injectActivity(chooseFoodForCouponActivity);
  }

  @Override
  public void inject(AddNewCouponActivity addNewCouponActivity) {
    injectActivity(addNewCouponActivity);
  }

  @Override
  public void inject(POSChooseFood4CouponActivity posChooseFood4CouponActivity) {
    injectActivity(posChooseFood4CouponActivity);
  }

  @Override
  public void inject(UmeIntegralActivity umeIntegralActivity) {
    injectActivity(umeIntegralActivity);
  }

  @Override
  public void inject(UmeIntegralChargeActivity umeIntegralChargeActivity) {
    injectActivity(umeIntegralChargeActivity);
  }

  @Override
  public void inject(NewerPresentActivity newerPresentActivity) {
    injectActivity(newerPresentActivity);
  }

  @Override
  public void inject(AddNewerPresentEventActivity addNewerPresentEventActivity) {
    injectActivity(addNewerPresentEventActivity);
  }

  @Override
  public void inject(SelectCouponsActivity selectCouponsActivity) {
    injectActivity(selectCouponsActivity);
  }

  @Override
  public void inject(IntegralConsumeActivity integralConsumeActivity) {
    // The Integral pairing crosses over: this screen gets IntegralEventPresenter, and
    // AddIntegralConsumeEventActivity gets IntegralConsumePresenter.
    injectActivity(integralConsumeActivity);
  }

  @Override
  public void inject(AddIntegralConsumeEventActivity addIntegralConsumeEventActivity) {
    injectActivity(addIntegralConsumeEventActivity);
  }

  @Override
  public void inject(ShortMsgActivity shortMsgActivity) {
    injectActivity(shortMsgActivity);
  }

  @Override
  public void inject(ShortMsgExchangeActivity shortMsgExchangeActivity) {
    injectActivity(shortMsgExchangeActivity);
  }

  @Override
  public void inject(ShortMsgPushActivity shortMsgPushActivity) {
    injectActivity(shortMsgPushActivity);
  }

  @Override
  public void inject(CreateFilterConditionActivity createFilterConditionActivity) {
    injectActivity(createFilterConditionActivity);
  }

  @Override
  public void inject(CreatePushMsgActivity createPushMsgActivity) {
    injectActivity(createPushMsgActivity);
  }

  @Override
  public void inject(ChooseFoodForMsgActivity chooseFoodForMsgActivity) {
    injectActivity(chooseFoodForMsgActivity);
  }

  @Override
  public void inject(CateringPushMsgActivity cateringPushMsgActivity) {
    // Shares PushMessagePresenter with CreatePushMsgActivity.
    injectActivity(cateringPushMsgActivity);
  }

  /**
   * Fills the service's source before provideMemberRepository returns. The service therefore
   * reaches RepositoryProviderFactory with its source already in place.
   */
  private MemberCenterServiceImpl injectMemberService(MemberCenterServiceImpl instance) {
    // The fully qualified name is needed because com.braranor.memberCenter.repository.MemberRepository
    // is imported under the same simple name. This source is a different class from the
    // MemberRepository that provideMemberService returns, and a new one is built on every call.
    MemberPresenterInjector.injectSource(instance, new com.braranor.memberCenter.data.repository.MemberRepository());
    // Returns the same object it was given, so callers can chain construction and injection in one
    // expression.
    return instance;
  }

  /**
   * Fills the three dependencies every presenter here takes, in a fixed order: lifecycle provider,
   * context, repository. A null from either appComponent getter raises NullPointerException with
   * the quoted message before that setter runs. The partly filled presenter is then dropped and
   * never reaches the screen.
   */
  private MemberListPresenter injectMemberListPresenter(MemberListPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    // The repository is requested last, so a failing appComponent getter stops injection before
    // any service or data-layer repository is built.
    ContextServiceRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Same three-step fill, here through ContextHolderRepositoryInjector. It serves three screens
   * via provideMemberModifyPresenter.
   */
  private MemberManagePresenter injectMemberManagePresenter(MemberManagePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextHolderRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for MemberDetailActivity's presenter. Only the repository injector class,
   * ContextActivityRepositoryInjector, differs from the other presenter fills.
   */
  private MemberPresenter injectMemberPresenter(MemberPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextActivityRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for the grade-list presenter through ContextFragmentRepositoryInjector.
   */
  private MemberGradePresenter injectMemberGradePresenter(MemberGradePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextFragmentRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for the grade-edit presenter through ContextReceiverRepositoryInjector.
   */
  private MemberGradeEditPresenter injectMemberGradeEditPresenter(MemberGradeEditPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextReceiverRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * ShopPresenter's repository is set by MemberSettingsPresenterInjector, matching the factory
   * that created it.
   */
  private ShopPresenter injectShopPresenter(ShopPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberSettingsPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Lifecycle provider and context are fetched from appComponent again here, not reused from any
   * earlier injection.
   */
  private RechargeRecordPresenter injectRechargeRecordPresenter(RechargeRecordPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextModelRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralRulePresenter through ContextAdapterRepositoryInjector.
   */
  private IntegralRulePresenter injectIntegralRulePresenter(IntegralRulePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextAdapterRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for MemberCenterPresenter through ContextTaskRepositoryInjector.
   */
  private MemberCenterPresenter injectMemberCenterPresenter(MemberCenterPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextTaskRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for OrderConsumeRecordPresenter through ContextWorkerRepositoryInjector.
   */
  private OrderConsumeRecordPresenter injectOrderConsumeRecordPresenter(OrderConsumeRecordPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextWorkerRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for MainPackagePresenter through ContextFilterRepositoryInjector.
   */
  private MainPackagePresenter injectMainPackagePresenter(MainPackagePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextFilterRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for the scan screen's presenter. It is wired the same way as the rest even though that
   * screen uses a different binder.
   */
  private MemberInfoPresenter injectMemberInfoPresenter(MemberInfoPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextHelperRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * CheckPhonePresenter's repository goes through MemberListPresenterInjector, paired with the
   * MemberListPresenterFactory that created it.
   */
  private CheckPhonePresenter injectCheckPhonePresenter(CheckPhonePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberListPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for RedeemPresenter through ContextManagerRepositoryInjector.
   */
  private RedeemPresenter injectRedeemPresenter(RedeemPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextManagerRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for the fragment's presenter. Its lifecycle provider and context come from appComponent
   * just as for the activity presenters.
   */
  private MemberPresenter2 injectMemberPresenter2(MemberPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberCouponPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Runs once per coupon screen injection, so two coupon screens mean two separate repository
   * chains.
   */
  private CouponPresenter injectCouponPresenter(CouponPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextDialogRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for MenuFoodsPresenter through MemberPointsPresenterInjector.
   */
  private MenuFoodsPresenter injectMenuFoodsPresenter(MenuFoodsPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberPointsPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for CouponPresenter2 through MemberOrderPresenterInjector.
   */
  private CouponPresenter2 injectCouponPresenter2(CouponPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberOrderPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for ProductPresenter through ContextControllerRepositoryInjector.
   */
  private ProductPresenter injectProductPresenter(ProductPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextControllerRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralAccountPresenter2 through MemberLevelPresenterInjector.
   */
  private IntegralAccountPresenter2 injectIntegralAccountPresenter2(IntegralAccountPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberLevelPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralChargePresenter through MemberInfoPresenterInjector.
   */
  private IntegralChargePresenter injectIntegralChargePresenter(IntegralChargePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberInfoPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for NewerPresentPresenter through ContextLoaderRepositoryInjector.
   */
  private NewerPresentPresenter injectNewerPresentPresenter(NewerPresentPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextLoaderRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for NewerPresentPresenter2 through MemberCardPresenterInjector.
   */
  private NewerPresentPresenter2 injectNewerPresentPresenter2(NewerPresentPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberCardPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralEventPresenter through ContextPresenterRepositoryInjector.
   */
  private IntegralEventPresenter injectIntegralEventPresenter(IntegralEventPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextPresenterRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralConsumePresenter through ContextViewRepositoryInjector.
   */
  private IntegralConsumePresenter injectIntegralConsumePresenter(IntegralConsumePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextViewRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for ExchangeMsgRecordPresenter through ContextRouterRepositoryInjector.
   */
  private ExchangeMsgRecordPresenter injectExchangeMsgRecordPresenter(ExchangeMsgRecordPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextRouterRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for IntegralAccountPresenter through ContextGatewayRepositoryInjector.
   */
  private IntegralAccountPresenter injectIntegralAccountPresenter(IntegralAccountPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ContextGatewayRepositoryInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for PushRecordPresenter through MemberCenterPresenterInjector.
   */
  private PushRecordPresenter injectPushRecordPresenter(PushRecordPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberCenterPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for MemberGradePresenter2 through MemberAddressPresenterInjector.
   */
  private MemberGradePresenter2 injectMemberGradePresenter2(MemberGradePresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    MemberAddressPresenterInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Fill for PushMessagePresenter through RepositoryTargetInjector, the only injector here whose
   * name follows neither pattern.
   */
  private PushMessagePresenter injectPushMessagePresenter(PushMessagePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(appComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    RepositoryTargetInjector.injectRepository(instance, provideMemberService());
    return instance;
  }

  /**
   * Binds the immersion bar first and the presenter second. The bar's null check runs before any
   * presenter is built, so a null bar means nothing else is created for this screen. If presenter
   * building then fails, the activity keeps its bar but has no presenter.
   */
  private ChooseMemberActivity injectActivity(ChooseMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberListPresenter());
    return instance;
  }

  /**
   * A separate MemberListPresenter is built here, independent of any one held by
   * ChooseMemberActivity.
   */
  private ManageMemberActivity injectActivity(ManageMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberListPresenter());
    return instance;
  }

  /**
   * The presenter comes from provideMemberModifyPresenter, so this screen gets a
   * MemberManagePresenter.
   */
  private ModifyMemberActivity injectActivity(ModifyMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberModifyPresenter());
    return instance;
  }

  private MemberDetailActivity injectActivity(MemberDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberPresenter());
    return instance;
  }

  /**
   * Bar first, then the grade-list presenter.
   */
  private ManageMemberGradeActivity injectActivity(ManageMemberGradeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberGradePresenter());
    return instance;
  }

  private ModifyMemberGradeActivity injectActivity(ModifyMemberGradeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberGradeEditPresenter());
    return instance;
  }

  private ConsumeRecordActivity injectActivity(ConsumeRecordActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideShopPresenter());
    return instance;
  }

  private RechargeRecordActivity injectActivity(RechargeRecordActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideRechargeRecordPresenter());
    return instance;
  }

  private IntegralRuleActivity injectActivity(IntegralRuleActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralRulePresenter());
    return instance;
  }

  /**
   * MsgSendAllActivity is the only screen bound to MemberCenterPresenter.
   */
  private MsgSendAllActivity injectActivity(MsgSendAllActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberCenterPresenter());
    return instance;
  }

  private ChooseManyMemberActivity injectActivity(ChooseManyMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberListPresenter());
    return instance;
  }

  private OrderConsumeRecordActivity injectActivity(OrderConsumeRecordActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideOrderConsumeRecordPresenter());
    return instance;
  }

  private OpenMerVipActivity injectActivity(OpenMerVipActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMainPackagePresenter());
    return instance;
  }

  /**
   * The bar is bound as for the other activities, but the presenter goes through
   * ScanActivityPresenterBinder. Changing this to the MVP binder would change which slot on the
   * activity is filled.
   */
  private ScanMemberActivity injectActivity(ScanMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    ScanActivityPresenterBinder.bindPresenter(instance, provideMemberInfoPresenter());
    return instance;
  }

  private AddMemberFirstActivity injectActivity(AddMemberFirstActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideCheckPhonePresenter());
    return instance;
  }

  private ScanResultActivity injectActivity(ScanResultActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideRedeemPresenter());
    return instance;
  }

  /**
   * Unlike every activity path, no immersion bar is bound and appComponent is not read here
   * directly. Only the presenter build below touches it.
   */
  private CateringMemberFragment injectFragment(CateringMemberFragment instance) {
    // PresenterSlotBinder is the fragment-side binder; it receives a freshly built
    // MemberPresenter2.
    PresenterSlotBinder.bindPresenterSlot(instance, provideMemberPresenter2());
    return instance;
  }

  /**
   * Same presenter type as ModifyMemberActivity and CateringModifyMemberActivity, built anew for
   * this screen.
   */
  private CateringAddMemberActivity injectActivity(CateringAddMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberModifyPresenter());
    return instance;
  }

  private CateringModifyMemberActivity injectActivity(CateringModifyMemberActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberModifyPresenter());
    return instance;
  }

  /**
   * ManageCouponsActivity and SelectCouponsActivity get separate CouponPresenter instances from
   * the same provider.
   */
  private ManageCouponsActivity injectActivity(ManageCouponsActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideCouponPresenter());
    return instance;
  }

  private ChooseFoodForCouponActivity injectActivity(ChooseFoodForCouponActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMenuFoodsPresenter());
    return instance;
  }

  /**
   * Uses CouponPresenter2, distinct from the CouponPresenter bound into the other coupon screens.
   */
  private AddNewCouponActivity injectActivity(AddNewCouponActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideCouponPresenter2());
    return instance;
  }

  private POSChooseFood4CouponActivity injectActivity(POSChooseFood4CouponActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideProductPresenter());
    return instance;
  }

  private UmeIntegralActivity injectActivity(UmeIntegralActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralAccountPresenter2());
    return instance;
  }

  private UmeIntegralChargeActivity injectActivity(UmeIntegralChargeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralChargePresenter());
    return instance;
  }

  private NewerPresentActivity injectActivity(NewerPresentActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideNewerPresentPresenter());
    return instance;
  }

  private AddNewerPresentEventActivity injectActivity(AddNewerPresentEventActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideNewerPresentPresenter2());
    return instance;
  }

  private SelectCouponsActivity injectActivity(SelectCouponsActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideCouponPresenter());
    return instance;
  }

  /**
   * This screen gets IntegralEventPresenter; see injectIntegralEventPresenter for its repository
   * wiring.
   */
  private IntegralConsumeActivity injectActivity(IntegralConsumeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralEventPresenter());
    return instance;
  }

  private AddIntegralConsumeEventActivity injectActivity(AddIntegralConsumeEventActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralConsumePresenter());
    return instance;
  }

  private ShortMsgActivity injectActivity(ShortMsgActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideExchangeMsgRecordPresenter());
    return instance;
  }

  /**
   * Despite the short-message name, this screen gets IntegralAccountPresenter.
   */
  private ShortMsgExchangeActivity injectActivity(ShortMsgExchangeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideIntegralAccountPresenter());
    return instance;
  }

  private ShortMsgPushActivity injectActivity(ShortMsgPushActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, providePushRecordPresenter());
    return instance;
  }

  private CreateFilterConditionActivity injectActivity(CreateFilterConditionActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMemberGradePresenter2());
    return instance;
  }

  /**
   * Shares provider and presenter type with CateringPushMsgActivity, but each gets its own
   * instance.
   */
  private CreatePushMsgActivity injectActivity(CreatePushMsgActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, providePushMessagePresenter());
    return instance;
  }

  private ChooseFoodForMsgActivity injectActivity(ChooseFoodForMsgActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideMenuFoodsPresenter());
    return instance;
  }

  private CateringPushMsgActivity injectActivity(CateringPushMsgActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(appComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, providePushMessagePresenter());
    return instance;
  }

  /**
   * Collects the two inputs. Setters reject null at once and may be called repeatedly, with the
   * last value winning. Fields are read only by build() and initialize().
   */
  public static final class Builder {
    /**
     * Stays null until memberModule(...) or build() sets it.
     */
    private MemberServiceCaster memberModule;

    private PageComponent appComponent;

    /**
     * Private, so Builder instances come only from the component's static builder().
     */
    private Builder() {
    }

    /**
     * Fills the module default, then requires appComponent. The default is stored on the builder
     * itself, so calling build() twice on one builder gives two components that share one
     * MemberServiceCaster. The result is typed as MemberActivityInjector, so callers holding it
     * see only the inject methods.
     */
    public MemberActivityInjector build() {
      if(memberModule == null) {
        this.memberModule = new MemberServiceCaster();
      }
      // Checked after the module default, so even a failing build() leaves a default module stored
      // on the builder.
      if(appComponent == null) {
        // Fails with IllegalStateException whose message is the canonical class name followed by "
        // must be set", for example "com.braranor.baselibrary.component.PageComponent must be set".
        throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
      }
      // The only place the private constructor is called.
      return new DaggerMemberCenterComponent(this);
    }

    /**
     * Optional. When it is skipped, build() creates a MemberServiceCaster with its no-argument
     * constructor.
     */
    public Builder memberModule(MemberServiceCaster memberModule) {
      // The single-argument checkNotNull throws NullPointerException with no message, unlike the
      // getter checks elsewhere, which carry a text.
      this.memberModule = Preconditions.checkNotNull(memberModule);
      return this;
    }

    /**
     * Required before build(). It supplies the lifecycle provider, context and immersion bar for
     * every later injection.
     */
    public Builder appComponent(PageComponent appComponent) {
      // Rejecting null here means the build() check only fires when this setter was never called.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
