/*
 * Connects each order-center screen to a presenter and each presenter to an order API, as the
 * concrete OrderViewComponent. A caller goes through Builder, which requires a PageComponent and
 * falls back to a new OrderServiceCaster when none is set. The two values become fields that every
 * later injection reads. Each public inject method hands the screen to a private helper ending in
 * 2. For activities, that helper binds the immersion bar from the PageComponent and then a
 * presenter. Presenters are made on demand: a provider or factory supplies the instance, and the
 * lifecycle provider, the Context and a newly assembled OrderApi are injected into it, with
 * nothing cached by this class.
 */
package com.braranor.ordercenter.component;

import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.TakePhotoPresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterSlotBinder;
import com.braranor.ordercenter.api.OrderApi;
import com.braranor.ordercenter.datasource.OrderCenterApiImpl;
import com.braranor.ordercenter.datasource.OrderStoreInjector;
import com.braranor.ordercenter.datasource.OrderStoreProvider;
import com.braranor.ordercenter.data.remote.OrderRepository;
import com.braranor.ordercenter.convert.OrderServiceCaster;
import com.braranor.ordercenter.convert.OrderServiceFactory;
import com.braranor.ordercenter.presenter.AfterSaleDetailPresenter;
import com.braranor.ordercenter.presenter.AfterSaleListPresenter;
import com.braranor.ordercenter.presenter.AfterSaleListPresenterInjector;
import com.braranor.ordercenter.presenter.AfterSaleListPresenterProvider;
import com.braranor.ordercenter.presenter.AfterSalePresenter;
import com.braranor.ordercenter.presenter.CateringOrderPresenter;
import com.braranor.ordercenter.presenter.CateringOrderPresenter2;
import com.braranor.ordercenter.presenter.CateringOrderPresenter2Injector;
import com.braranor.ordercenter.presenter.CateringOrderPresenter2Provider;
import com.braranor.ordercenter.presenter.CateringOrderPresenterInjector;
import com.braranor.ordercenter.presenter.CateringOrderPresenterProvider;
import com.braranor.ordercenter.presenter.ClearZeroPresenter;
import com.braranor.ordercenter.presenter.ClearZeroPresenterProvider;
import com.braranor.ordercenter.presenter.CommentPresenter;
import com.braranor.ordercenter.presenter.DiscussPresenter;
import com.braranor.ordercenter.presenter.EvaluationPresenter;
import com.braranor.ordercenter.presenter.InvoicePresenter;
import com.braranor.ordercenter.presenter.LinkOrderDetailPresenter;
import com.braranor.ordercenter.presenter.LinkOrderPresenter;
import com.braranor.ordercenter.presenter.ModifyLogisticsPresenter;
import com.braranor.ordercenter.presenter.OrderAddressPresenterFactory;
import com.braranor.ordercenter.presenter.OrderAddressPresenterInjector;
import com.braranor.ordercenter.presenter.OrderBasePresenterFactory;
import com.braranor.ordercenter.presenter.OrderBasePresenterInjector;
import com.braranor.ordercenter.presenter.OrderCartPresenterFactory;
import com.braranor.ordercenter.presenter.OrderCartPresenterInjector;
import com.braranor.ordercenter.presenter.OrderCommentPresenterFactory;
import com.braranor.ordercenter.presenter.OrderCommentPresenterInjector;
import com.braranor.ordercenter.presenter.OrderCouponPresenterFactory;
import com.braranor.ordercenter.presenter.OrderCouponPresenterInjector;
import com.braranor.ordercenter.presenter.OrderDataPresenter;
import com.braranor.ordercenter.presenter.OrderDetailPresenter;
import com.braranor.ordercenter.presenter.OrderDetailPresenterFactory;
import com.braranor.ordercenter.presenter.OrderDetailPresenterInjector;
import com.braranor.ordercenter.presenter.OrderDetailPresenterProvider;
import com.braranor.ordercenter.presenter.OrderExtraPresenter;
import com.braranor.ordercenter.presenter.OrderFeedbackPresenterFactory;
import com.braranor.ordercenter.presenter.OrderFeedbackPresenterInjector;
import com.braranor.ordercenter.presenter.OrderFragmentInjector;
import com.braranor.ordercenter.presenter.OrderHistoryPresenterFactory;
import com.braranor.ordercenter.presenter.OrderHistoryPresenterInjector;
import com.braranor.ordercenter.presenter.OrderInvoicePresenterFactory;
import com.braranor.ordercenter.presenter.OrderInvoicePresenterInjector;
import com.braranor.ordercenter.presenter.OrderListPresenter;
import com.braranor.ordercenter.presenter.OrderListPresenter2;
import com.braranor.ordercenter.presenter.OrderListPresenter3;
import com.braranor.ordercenter.presenter.OrderListPresenter3Injector;
import com.braranor.ordercenter.presenter.OrderListPresenter3Provider;
import com.braranor.ordercenter.presenter.OrderListPresenterFactory;
import com.braranor.ordercenter.presenter.OrderListPresenterInjector;
import com.braranor.ordercenter.presenter.OrderOperationPresenter;
import com.braranor.ordercenter.presenter.OrderPayPresenterFactory;
import com.braranor.ordercenter.presenter.OrderPayPresenterInjector;
import com.braranor.ordercenter.presenter.OrderRefundPresenterFactory;
import com.braranor.ordercenter.presenter.OrderRefundPresenterInjector;
import com.braranor.ordercenter.presenter.OrderReviewPresenterFactory;
import com.braranor.ordercenter.presenter.OrderReviewPresenterInjector;
import com.braranor.ordercenter.presenter.OrderSearchPresenterFactory;
import com.braranor.ordercenter.presenter.OrderSearchPresenterInjector;
import com.braranor.ordercenter.presenter.OrderSettlePresenterFactory;
import com.braranor.ordercenter.presenter.OrderSettlePresenterInjector;
import com.braranor.ordercenter.presenter.OrderShipPresenterFactory;
import com.braranor.ordercenter.presenter.OrderShipPresenterInjector;
import com.braranor.ordercenter.presenter.OrderTabPresenterFactory;
import com.braranor.ordercenter.presenter.OrderTabPresenterInjector;
import com.braranor.ordercenter.presenter.OrderTrackPresenterFactory;
import com.braranor.ordercenter.presenter.OrderTrackPresenterInjector;
import com.braranor.ordercenter.presenter.PayOrderPresenter;
import com.braranor.ordercenter.presenter.PayOrderPresenterInjector;
import com.braranor.ordercenter.presenter.PayOrderPresenterProvider;
import com.braranor.ordercenter.presenter.PayPresenter;
import com.braranor.ordercenter.presenter.PayPresenterInjector;
import com.braranor.ordercenter.presenter.PayPresenterProvider;
import com.braranor.ordercenter.presenter.PaymentPresenter;
import com.braranor.ordercenter.presenter.PlaceOrderPresenter;
import com.braranor.ordercenter.presenter.PrintPresenter;
import com.braranor.ordercenter.presenter.PrintPresenterInjector;
import com.braranor.ordercenter.presenter.PrintPresenterProvider;
import com.braranor.ordercenter.presenter.ReturnOrderDetailPresenter;
import com.braranor.ordercenter.presenter.SendProductPresenter;
import com.braranor.ordercenter.presenter.TemplateUrlPresenter;
import com.braranor.ordercenter.presenter.TemplateUrlPresenterInjector;
import com.braranor.ordercenter.presenter.TemplateUrlPresenterProvider;
import com.braranor.ordercenter.ui.activity.AfterSaleOrderDetailActivity;
import com.braranor.ordercenter.ui.activity.CashCheckActivity;
import com.braranor.ordercenter.ui.activity.CheckOutActivity;
import com.braranor.ordercenter.ui.activity.ChooseShop7ElevenActivity;
import com.braranor.ordercenter.ui.activity.ClearZeroSetActivity;
import com.braranor.ordercenter.ui.activity.CommentManageActivity;
import com.braranor.ordercenter.ui.activity.ConfirmOrderActivity;
import com.braranor.ordercenter.ui.activity.DiscussRecordActivity;
import com.braranor.ordercenter.ui.activity.EvaluationManagementActivity;
import com.braranor.ordercenter.ui.activity.LinkOrderDetailActivity;
import com.braranor.ordercenter.ui.activity.LogisticDetailActivity;
import com.braranor.ordercenter.ui.activity.N5PaySignActivity;
import com.braranor.ordercenter.ui.activity.OrderDetailActivity;
import com.braranor.ordercenter.ui.activity.OrderListActivity;
import com.braranor.ordercenter.ui.activity.OrderReturnSuccessActivity;
import com.braranor.ordercenter.ui.activity.PaySuccessActivity;
import com.braranor.ordercenter.ui.activity.PayTypeActivity;
import com.braranor.ordercenter.ui.activity.PresenterInjector;
import com.braranor.ordercenter.ui.activity.SearchOrderActivity;
import com.braranor.ordercenter.ui.activity.SendProductsActivity;
import com.braranor.ordercenter.ui.activity.SwipeCardPayByN5Activity;
import com.braranor.ordercenter.ui.aftersale.AfterSaleOrderListFragment;
import com.braranor.ordercenter.ui.aftersale.OrderListFragment;
import com.braranor.ordercenter.ui.catering.activity.CateringOrderDetailActivity;
import com.braranor.ordercenter.ui.catering.activity.CateringUnprintOrdersActivity;
import com.braranor.ordercenter.ui.catering.activity.QrcodeOrderDetailActivity;
import com.braranor.ordercenter.ui.catering.activity.QrcodeReturnOrderDetailActivity;
import com.braranor.ordercenter.ui.catering.fragment.CateringDeliveryOrdersFragment;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrderFragment;
import com.braranor.ordercenter.ui.catering.fragment.CateringOrdersFragment;
import dagger.internal.Preconditions;

public final class OrderCenterComponent implements OrderViewComponent {
  /**
   * Supplies the lifecycle provider, the Context and the immersion bar. Its getters are called
   * again on every injection rather than read once, so each must keep returning non-null for the
   * component's whole life or the injection in progress throws.
   */
  private PageComponent baseComponent;

  /**
   * Passed along with each new OrderCenterApiImpl to OrderServiceFactory.provideService, so the
   * same object takes part in every OrderApi this component builds.
   */
  private OrderServiceCaster orderComponent;

  /**
   * Private so the only way in is Builder.build(), which has already rejected a missing
   * baseComponent and filled in a default orderComponent before this runs.
   */
  private OrderCenterComponent(Builder builder) {
    initialize(builder);

  }

  /**
   * Returns an empty Builder; at least baseComponent has to be set on it before build() succeeds.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gets the data source from OrderStoreProvider.create() and passes it through
   * injectOrderCenterApiImpl, which attaches a newly constructed OrderRepository, so two calls
   * never hand out the same repository object.
   */
  private OrderCenterApiImpl newOrderCenterApiImpl() {
    return injectOrderCenterApiImpl(OrderStoreProvider.create());
  }

  /**
   * Builds the API object every presenter below receives: a fresh OrderCenterApiImpl plus the
   * shared orderComponent go through OrderServiceFactory.provideService. It runs once per
   * presenter built, so a screen injection with one presenter creates exactly one new
   * OrderRepository.
   */
  private OrderApi newOrderApi() {
    return OrderServiceFactory.provideService(orderComponent, newOrderCenterApiImpl());
  }

  /**
   * Presenter builders share one shape: take an instance from the paired provider or factory, then
   * pass it to the matching inject method for lifecycle, Context and API. Here
   * ConfirmOrderActivity's presenter comes from OrderDetailPresenterFactory.newInstance(); each
   * pairing stands alone, so editing one touches only the screens that call it.
   */
  private PlaceOrderPresenter placeOrderPresenter() {
    return injectPlaceOrderPresenter(OrderDetailPresenterFactory.newInstance());
  }

  /**
   * Backs CashCheckActivity; unlike the factory-based builders it starts from
   * PayOrderPresenterProvider.create().
   */
  private PayOrderPresenter payOrderPresenter() {
    return injectPayOrderPresenter(PayOrderPresenterProvider.create());
  }

  /**
   * Backs OrderListActivity, starting from OrderTrackPresenterFactory.newInstance().
   */
  private LinkOrderPresenter linkOrderPresenter() {
    return injectLinkOrderPresenter(OrderTrackPresenterFactory.newInstance());
  }

  /**
   * Backs OrderDetailActivity, starting from OrderInvoicePresenterFactory.newInstance().
   */
  private OrderOperationPresenter orderOperationPresenter() {
    return injectOrderOperationPresenter(OrderInvoicePresenterFactory.newInstance());
  }

  /**
   * Backs CheckOutActivity, starting from PayPresenterProvider.create().
   */
  private PayPresenter payPresenter() {
    return injectPayPresenter(PayPresenterProvider.create());
  }

  /**
   * Backs OrderListFragment, which binds it through PresenterBinder with no immersion bar.
   */
  private OrderListPresenter orderListPresenter() {
    return injectOrderListPresenter(OrderAddressPresenterFactory.newInstance());
  }

  /**
   * Backs AfterSaleOrderListFragment, starting from AfterSaleListPresenterProvider.create().
   */
  private AfterSaleListPresenter afterSaleListPresenter() {
    return injectAfterSaleListPresenter(AfterSaleListPresenterProvider.create());
  }

  /**
   * Backs ClearZeroSetActivity; its API goes in through OrderFragmentInjector rather than an
   * injector named after the presenter.
   */
  private ClearZeroPresenter clearZeroPresenter() {
    return injectClearZeroPresenter(ClearZeroPresenterProvider.create());
  }

  /**
   * Backs OrderReturnSuccessActivity, starting from OrderReviewPresenterFactory.newInstance().
   */
  private ReturnOrderDetailPresenter returnOrderDetailPresenter() {
    return injectReturnOrderDetailPresenter(OrderReviewPresenterFactory.newInstance());
  }

  /**
   * Backs AfterSaleOrderDetailActivity, starting from OrderBasePresenterFactory.newInstance().
   */
  private AfterSalePresenter afterSalePresenter() {
    return injectAfterSalePresenter(OrderBasePresenterFactory.newInstance());
  }

  private DiscussPresenter discussPresenter() {
    return injectDiscussPresenter(OrderListPresenterFactory.newInstance());
  }

  private ModifyLogisticsPresenter modifyLogisticsPresenter() {
    return injectModifyLogisticsPresenter(OrderCommentPresenterFactory.newInstance());
  }

  private SendProductPresenter sendProductPresenter() {
    return injectSendProductPresenter(OrderHistoryPresenterFactory.newInstance());
  }

  /**
   * Backs SearchOrderActivity, starting from OrderFeedbackPresenterFactory.newInstance().
   */
  private OrderListPresenter2 orderListPresenter2() {
    return injectOrderListPresenter2(OrderFeedbackPresenterFactory.newInstance());
  }

  /**
   * Backs SwipeCardPayByN5Activity, starting from OrderDetailPresenterProvider.create(); its API
   * goes through OrderDetailPresenterInjector.injectDataSource, the same injector class that
   * PlaceOrderPresenter uses via injectService.
   */
  private OrderDetailPresenter orderDetailPresenter() {
    return injectOrderDetailPresenter(OrderDetailPresenterProvider.create());
  }

  private OrderDataPresenter orderDataPresenter() {
    return injectOrderDataPresenter(OrderSearchPresenterFactory.newInstance());
  }

  private LinkOrderDetailPresenter linkOrderDetailPresenter() {
    return injectLinkOrderDetailPresenter(OrderPayPresenterFactory.newInstance());
  }

  private OrderExtraPresenter orderExtraPresenter() {
    return injectOrderExtraPresenter(OrderCartPresenterFactory.newInstance());
  }

  /**
   * Backs PayTypeActivity, which binds it through TakePhotoPresenterBinder.
   */
  private PaymentPresenter paymentPresenter() {
    return injectPaymentPresenter(OrderCouponPresenterFactory.newInstance());
  }

  /**
   * Called by both the catering orders fragment and the catering delivery orders fragment. Each
   * call goes back to OrderListPresenter3Provider.create() and builds its own OrderApi, so this
   * class shares nothing between the two fragments.
   */
  private OrderListPresenter3 orderListPresenter3() {
    return injectOrderListPresenter3(OrderListPresenter3Provider.create());
  }

  /**
   * Backs CateringOrderFragment, bound through PresenterSlotBinder.
   */
  private CateringOrderPresenter2 cateringOrderPresenter2() {
    return injectCateringOrderPresenter2(CateringOrderPresenter2Provider.create());
  }

  private CateringOrderPresenter cateringOrderPresenter() {
    return injectCateringOrderPresenter(CateringOrderPresenterProvider.create());
  }

  private PrintPresenter printPresenter() {
    return injectPrintPresenter(PrintPresenterProvider.create());
  }

  private TemplateUrlPresenter templateUrlPresenter() {
    return injectTemplateUrlPresenter(TemplateUrlPresenterProvider.create());
  }

  /**
   * Backs EvaluationManagementActivity, starting from OrderRefundPresenterFactory.newInstance().
   */
  private EvaluationPresenter evaluationPresenter() {
    return injectEvaluationPresenter(OrderRefundPresenterFactory.newInstance());
  }

  private CommentPresenter commentPresenter() {
    return injectCommentPresenter(OrderTabPresenterFactory.newInstance());
  }

  private InvoicePresenter invoicePresenter() {
    return injectInvoicePresenter(OrderShipPresenterFactory.newInstance());
  }

  /**
   * Backs QrcodeReturnOrderDetailActivity, starting from
   * OrderSettlePresenterFactory.newInstance().
   */
  private AfterSaleDetailPresenter afterSaleDetailPresenter() {
    return injectAfterSaleDetailPresenter(OrderSettlePresenterFactory.newInstance());
  }

  /**
   * Copies both builder fields once. Setter calls made on the same Builder afterwards affect only
   * components built later, never this one.
   */
  private void initialize(final Builder builder) {
    this.baseComponent = builder.baseComponent;

    this.orderComponent = builder.orderComponent;

  }


  /**
   * Public inject methods only forward to a private helper. The helper returns the very object it
   * was given, so dropping its return value loses nothing.
   */
  @Override
  public void injectConfirmOrderActivity(ConfirmOrderActivity activity) {
    injectConfirmOrderActivity2(activity);
  }

  @Override
  public void injectCashCheckActivity(CashCheckActivity activity) {
    injectCashCheckActivity2(activity);
  }

  @Override
  public void injectOrderListActivity(OrderListActivity activity) {
    injectOrderListActivity2(activity);
  }

  @Override
  public void injectOrderDetailActivity(OrderDetailActivity activity) {
    injectOrderDetailActivity2(activity);
  }

  @Override
  public void injectCheckOutActivity(CheckOutActivity activity) {
    injectCheckOutActivity2(activity);
  }

  /**
   * Fragment path: the helper binds only a presenter, so the PageComponent's immersion bar is
   * never requested for fragments.
   */
  @Override
  public void injectOrderListFragment(OrderListFragment fragment) {
    injectOrderListFragment2(fragment);
  }

  @Override
  public void injectAfterSaleOrderListFragment(AfterSaleOrderListFragment fragment) {
    injectAfterSaleOrderListFragment2(fragment);
  }

  @Override
  public void injectClearZeroSetActivity(ClearZeroSetActivity activity) {
    injectClearZeroSetActivity2(activity);
  }

  @Override
  public void injectOrderReturnSuccessActivity(OrderReturnSuccessActivity activity) {
    injectOrderReturnSuccessActivity2(activity);
  }

  @Override
  public void injectAfterSaleOrderDetailActivity(AfterSaleOrderDetailActivity activity) {
    injectAfterSaleOrderDetailActivity2(activity);
  }

  @Override
  public void injectDiscussRecordActivity(DiscussRecordActivity activity) {
    injectDiscussRecordActivity2(activity);
  }

  @Override
  public void injectLogisticDetailActivity(LogisticDetailActivity activity) {
    injectLogisticDetailActivity2(activity);
  }

  @Override
  public void injectSendProductsActivity(SendProductsActivity activity) {
    injectSendProductsActivity2(activity);
  }

  @Override
  public void injectSearchOrderActivity(SearchOrderActivity activity) {
    injectSearchOrderActivity2(activity);
  }

  @Override
  public void injectSwipeCardPayByN5Activity(SwipeCardPayByN5Activity activity) {
    injectSwipeCardPayByN5Activity2(activity);
  }

  @Override
  public void injectN5PaySignActivity(N5PaySignActivity activity) {
    injectN5PaySignActivity2(activity);
  }

  @Override
  public void injectLinkOrderDetailActivity(LinkOrderDetailActivity activity) {
    injectLinkOrderDetailActivity2(activity);
  }

  @Override
  public void injectPaySuccessActivity(PaySuccessActivity activity) {
    injectPaySuccessActivity2(activity);
  }

  @Override
  public void injectPayTypeActivity(PayTypeActivity activity) {
    injectPayTypeActivity2(activity);
  }

  /**
   * The catering fragments go through PresenterSlotBinder instead of the PresenterBinder used by
   * the other fragments.
   */
  @Override
  public void injectCateringOrdersFragment(CateringOrdersFragment fragment) {
    injectCateringOrdersFragment2(fragment);
  }

  @Override
  public void injectCateringOrderFragment(CateringOrderFragment fragment) {
    injectCateringOrderFragment2(fragment);
  }

  /**
   * Receives the same kind of presenter as CateringOrdersFragment, built by a separate call.
   */
  @Override
  public void injectCateringDeliveryOrdersFragment(CateringDeliveryOrdersFragment fragment) {
    injectCateringDeliveryOrdersFragment2(fragment);
  }

  @Override
  public void injectCateringOrderDetailActivity(CateringOrderDetailActivity activity) {
    injectCateringOrderDetailActivity2(activity);
  }

  @Override
  public void injectCateringUnprintOrdersActivity(CateringUnprintOrdersActivity activity) {
    injectCateringUnprintOrdersActivity2(activity);
  }

  @Override
  public void injectChooseShop7ElevenActivity(ChooseShop7ElevenActivity activity) {
    injectChooseShop7ElevenActivity2(activity);
  }

  @Override
  public void injectEvaluationManagementActivity(EvaluationManagementActivity activity) {
    injectEvaluationManagementActivity2(activity);
  }

  @Override
  public void injectCommentManageActivity(CommentManageActivity activity) {
    injectCommentManageActivity2(activity);
  }

  @Override
  public void injectQrcodeOrderDetailActivity(QrcodeOrderDetailActivity activity) {
    injectQrcodeOrderDetailActivity2(activity);
  }

  @Override
  public void injectQrcodeReturnOrderDetailActivity(QrcodeReturnOrderDetailActivity activity) {
    injectQrcodeReturnOrderDetailActivity2(activity);
  }

  /**
   * Attaches a new OrderRepository as the store and returns the same instance, which lets
   * newOrderCenterApiImpl create and fill it in one expression.
   */
  private OrderCenterApiImpl injectOrderCenterApiImpl(OrderCenterApiImpl instance) {
    OrderStoreInjector.injectStore(instance,new OrderRepository());
    return instance;
  }

  /**
   * Every presenter inject method runs lifecycle provider, then Context, then API. Each base value
   * passes through Preconditions.checkNotNull, which throws NullPointerException with the quoted
   * message on null. Example: if getContext() returns null, the lifecycle provider is already set,
   * the throw leaves the presenter half-filled, and newOrderApi() never runs.
   */
  private PlaceOrderPresenter injectPlaceOrderPresenter(PlaceOrderPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderDetailPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * Same three steps, except that the API enters through
   * PayOrderPresenterInjector.injectDataSource instead of an injectService method.
   */
  private PayOrderPresenter injectPayOrderPresenter(PayOrderPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    PayOrderPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * Lifecycle and Context as above; the API goes in through
   * OrderTrackPresenterInjector.injectService.
   */
  private LinkOrderPresenter injectLinkOrderPresenter(LinkOrderPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderTrackPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private OrderOperationPresenter injectOrderOperationPresenter(OrderOperationPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderInvoicePresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through PayPresenterInjector.injectDataSource.
   */
  private PayPresenter injectPayPresenter(PayPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    PayPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderAddressPresenterInjector.injectService.
   */
  private OrderListPresenter injectOrderListPresenter(OrderListPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderAddressPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through AfterSaleListPresenterInjector.injectDataSource.
   */
  private AfterSaleListPresenter injectAfterSaleListPresenter(AfterSaleListPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    AfterSaleListPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderFragmentInjector.injectService.
   */
  private ClearZeroPresenter injectClearZeroPresenter(ClearZeroPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderFragmentInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private ReturnOrderDetailPresenter injectReturnOrderDetailPresenter(
      ReturnOrderDetailPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderReviewPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private AfterSalePresenter injectAfterSalePresenter(AfterSalePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderBasePresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderListPresenterInjector.injectService.
   */
  private DiscussPresenter injectDiscussPresenter(DiscussPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderListPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private ModifyLogisticsPresenter injectModifyLogisticsPresenter(
      ModifyLogisticsPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderCommentPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private SendProductPresenter injectSendProductPresenter(SendProductPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderHistoryPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private OrderListPresenter2 injectOrderListPresenter2(OrderListPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderFeedbackPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderDetailPresenterInjector.injectDataSource, whereas
   * injectPlaceOrderPresenter uses injectService on that same class.
   */
  private OrderDetailPresenter injectOrderDetailPresenter(OrderDetailPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderDetailPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  private OrderDataPresenter injectOrderDataPresenter(OrderDataPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderSearchPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private LinkOrderDetailPresenter injectLinkOrderDetailPresenter(
      LinkOrderDetailPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderPayPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private OrderExtraPresenter injectOrderExtraPresenter(OrderExtraPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderCartPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private PaymentPresenter injectPaymentPresenter(PaymentPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderCouponPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * Runs once per catering list fragment injection, so each of the two fragments using this
   * presenter triggers its own lifecycle and Context lookups and its own OrderApi.
   */
  private OrderListPresenter3 injectOrderListPresenter3(OrderListPresenter3 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderListPresenter3Injector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  private CateringOrderPresenter2 injectCateringOrderPresenter2(CateringOrderPresenter2 instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    CateringOrderPresenter2Injector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through CateringOrderPresenterInjector.injectDataSource.
   */
  private CateringOrderPresenter injectCateringOrderPresenter(CateringOrderPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    CateringOrderPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through PrintPresenterInjector.injectDataSource.
   */
  private PrintPresenter injectPrintPresenter(PrintPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    PrintPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through TemplateUrlPresenterInjector.injectDataSource.
   */
  private TemplateUrlPresenter injectTemplateUrlPresenter(TemplateUrlPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    TemplateUrlPresenterInjector.injectDataSource(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderRefundPresenterInjector.injectService.
   */
  private EvaluationPresenter injectEvaluationPresenter(EvaluationPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderRefundPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private CommentPresenter injectCommentPresenter(CommentPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderTabPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * The API enters through OrderShipPresenterInjector.injectService.
   */
  private InvoicePresenter injectInvoicePresenter(InvoicePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderShipPresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  private AfterSaleDetailPresenter injectAfterSaleDetailPresenter(
      AfterSaleDetailPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    OrderSettlePresenterInjector.injectService(instance,newOrderApi());
    return instance;
  }

  /**
   * Activity helpers bind the immersion bar first, and the bar getter is checked before anything
   * else. So a null bar throws before any presenter or OrderApi exists. Full path here: bar, then
   * OrderDetailPresenterFactory instance, lifecycle, Context and newOrderApi(), then
   * MvpActivityPresenterBinder.
   */
  private ConfirmOrderActivity injectConfirmOrderActivity2(ConfirmOrderActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,placeOrderPresenter());
    return instance;
  }

  /**
   * Uses PresenterInjector from the activity package instead of MvpActivityPresenterBinder;
   * CheckOutActivity and SwipeCardPayByN5Activity take this route too.
   */
  private CashCheckActivity injectCashCheckActivity2(CashCheckActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    PresenterInjector.injectPresenter(instance,payOrderPresenter());
    return instance;
  }

  private OrderListActivity injectOrderListActivity2(OrderListActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,linkOrderPresenter());
    return instance;
  }

  private OrderDetailActivity injectOrderDetailActivity2(OrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,orderOperationPresenter());
    return instance;
  }

  private CheckOutActivity injectCheckOutActivity2(CheckOutActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    PresenterInjector.injectPresenter(instance,payPresenter());
    return instance;
  }

  /**
   * No immersion bar here; only the presenter is bound, via PresenterBinder.
   */
  private OrderListFragment injectOrderListFragment2(OrderListFragment instance) {
    PresenterBinder.bindPresenter(instance,orderListPresenter());
    return instance;
  }

  private AfterSaleOrderListFragment injectAfterSaleOrderListFragment2(
      AfterSaleOrderListFragment instance) {
    PresenterBinder.bindPresenter(instance,afterSaleListPresenter());
    return instance;
  }

  /**
   * If the PageComponent fails a null check while the presenter is being built, the bar bound on
   * the previous step stays on the activity even though the exception escapes.
   */
  private ClearZeroSetActivity injectClearZeroSetActivity2(ClearZeroSetActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,clearZeroPresenter());
    return instance;
  }

  private OrderReturnSuccessActivity injectOrderReturnSuccessActivity2(
      OrderReturnSuccessActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,returnOrderDetailPresenter());
    return instance;
  }

  private AfterSaleOrderDetailActivity injectAfterSaleOrderDetailActivity2(
      AfterSaleOrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,afterSalePresenter());
    return instance;
  }

  private DiscussRecordActivity injectDiscussRecordActivity2(DiscussRecordActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,discussPresenter());
    return instance;
  }

  private LogisticDetailActivity injectLogisticDetailActivity2(LogisticDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,modifyLogisticsPresenter());
    return instance;
  }

  private SendProductsActivity injectSendProductsActivity2(SendProductsActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,sendProductPresenter());
    return instance;
  }

  private SearchOrderActivity injectSearchOrderActivity2(SearchOrderActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    // SearchOrderActivity's presenter comes from orderListPresenter2(), a different builder from
    // the one OrderListActivity uses.
    MvpActivityPresenterBinder.bindPresenter(instance,orderListPresenter2());
    return instance;
  }

  private SwipeCardPayByN5Activity injectSwipeCardPayByN5Activity2(
      SwipeCardPayByN5Activity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    PresenterInjector.injectPresenter(instance,orderDetailPresenter());
    return instance;
  }

  private N5PaySignActivity injectN5PaySignActivity2(N5PaySignActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,orderDataPresenter());
    return instance;
  }

  private LinkOrderDetailActivity injectLinkOrderDetailActivity2(LinkOrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,linkOrderDetailPresenter());
    return instance;
  }

  private PaySuccessActivity injectPaySuccessActivity2(PaySuccessActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,orderExtraPresenter());
    return instance;
  }

  private PayTypeActivity injectPayTypeActivity2(PayTypeActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    // Binds through TakePhotoPresenterBinder; EvaluationManagementActivity is the other screen on
    // this path.
    TakePhotoPresenterBinder.bindPresenter(instance,paymentPresenter());
    return instance;
  }

  private CateringOrdersFragment injectCateringOrdersFragment2(CateringOrdersFragment instance) {
    // Only a presenter slot is bound; the helpers for this fragment and the delivery fragment
    // differ in nothing but the parameter type.
    PresenterSlotBinder.bindPresenterSlot(instance,orderListPresenter3());
    return instance;
  }

  private CateringOrderFragment injectCateringOrderFragment2(CateringOrderFragment instance) {
    PresenterSlotBinder.bindPresenterSlot(instance,cateringOrderPresenter2());
    return instance;
  }

  private CateringDeliveryOrdersFragment injectCateringDeliveryOrdersFragment2(
      CateringDeliveryOrdersFragment instance) {
    PresenterSlotBinder.bindPresenterSlot(instance,orderListPresenter3());
    return instance;
  }

  private CateringOrderDetailActivity injectCateringOrderDetailActivity2(
      CateringOrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    // CateringOrderDetailActivity takes cateringOrderPresenter(), while CateringOrderFragment
    // takes cateringOrderPresenter2(); the two come from different providers.
    MvpActivityPresenterBinder.bindPresenter(instance,cateringOrderPresenter());
    return instance;
  }

  private CateringUnprintOrdersActivity injectCateringUnprintOrdersActivity2(
      CateringUnprintOrdersActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,printPresenter());
    return instance;
  }

  private ChooseShop7ElevenActivity injectChooseShop7ElevenActivity2(
      ChooseShop7ElevenActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,templateUrlPresenter());
    return instance;
  }

  private EvaluationManagementActivity injectEvaluationManagementActivity2(
      EvaluationManagementActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    TakePhotoPresenterBinder.bindPresenter(instance,evaluationPresenter());
    return instance;
  }

  private CommentManageActivity injectCommentManageActivity2(CommentManageActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,commentPresenter());
    return instance;
  }

  private QrcodeOrderDetailActivity injectQrcodeOrderDetailActivity2(
      QrcodeOrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,invoicePresenter());
    return instance;
  }

  private QrcodeReturnOrderDetailActivity injectQrcodeReturnOrderDetailActivity2(
      QrcodeReturnOrderDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance,afterSaleDetailPresenter());
    return instance;
  }

  /**
   * Holds the two inputs until build(). Both start null, and build() is the only place where a
   * default is applied or a check is made.
   */
  public static final class Builder {
    private OrderServiceCaster orderComponent;

    private PageComponent baseComponent;

    private Builder() {
    }

    /**
     * A missing orderComponent gets a new OrderServiceCaster stored back into the builder. So
     * calling build() twice on one Builder gives two components that hold the same default object.
     */
    public OrderViewComponent build() {
      if (orderComponent == null) {
        this.orderComponent = new OrderServiceCaster();
      }
      // With no baseComponent, build() throws IllegalStateException and no component is
      // constructed. The message is PageComponent's canonical name followed by " must be set", for
      // example "com.braranor.baselibrary.component.PageComponent must be set".
      if (baseComponent == null) {
        throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
      }
      // Reached only when both fields are non-null, which initialize relies on.
      return new OrderCenterComponent(this);
    }

    /**
     * Rejects null at once with NullPointerException, so a null can never reach build() and be
     * quietly swapped for the default. A second call replaces the first value; returning this
     * allows chaining.
     */
    public Builder orderComponent(OrderServiceCaster orderComponent) {
      this.orderComponent = Preconditions.checkNotNull(orderComponent);
      return this;
    }

    /**
     * The required input: a null argument fails here with NullPointerException, and never calling
     * this makes build() throw instead.
     */
    public Builder baseComponent(PageComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }
  }
}
