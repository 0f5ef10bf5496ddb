/*
 * Wires the goods screens to their presenters: each public inject call hands an activity or
 * fragment to a private injector, which asks a factory for a presenter, fills it and then binds it
 * to the screen. Presenters receive a lifecycle provider and a context from the base component,
 * followed by a GoodsService built by provideGoodsService. Activities also get the base
 * component's immersion bar before their presenter is made. The only shared state is the base
 * component and module copied from the Builder, which must run first; nothing else is cached, so
 * every injection asks the factories again and builds a new GoodsRepository.
 */
package com.braranor.goodscenter.injection.component;

import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.ScanActivityPresenterBinder;
import com.braranor.baselibrary.ui.activity.TakePhotoPresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterBinder;
import com.braranor.baselibrary.ui.base.PresenterSlotBinder;
import com.braranor.goodscenter.data.repository.GoodsRepository;
import com.braranor.goodscenter.injection.GoodsInjector;
import com.braranor.goodscenter.convert.service.GoodsServiceCaster;
import com.braranor.goodscenter.convert.service.RepositoryProvider;
import com.braranor.goodscenter.presenter.BarCodePresenter;
import com.braranor.goodscenter.presenter.BrandPresenter;
import com.braranor.goodscenter.presenter.CategoryPresenter;
import com.braranor.goodscenter.presenter.ChooseCategoryPresenter;
import com.braranor.goodscenter.presenter.CheckoutPresenter;
import com.braranor.goodscenter.presenter.ClassPresenter;
import com.braranor.goodscenter.presenter.GoodsCartFactory;
import com.braranor.goodscenter.presenter.GoodsCartInjector;
import com.braranor.goodscenter.presenter.GoodsCategoryFactory;
import com.braranor.goodscenter.presenter.GoodsCategoryInjector;
import com.braranor.goodscenter.presenter.GoodsCenterPresenter;
import com.braranor.goodscenter.presenter.GoodsDetailFactory;
import com.braranor.goodscenter.presenter.GoodsDetailInjector;
import com.braranor.goodscenter.presenter.GoodsFavoriteFactory;
import com.braranor.goodscenter.presenter.GoodsFavoriteInjector;
import com.braranor.goodscenter.presenter.GoodsHistoryFactory;
import com.braranor.goodscenter.presenter.GoodsHistoryInjector;
import com.braranor.goodscenter.presenter.GoodsListFactory;
import com.braranor.goodscenter.presenter.GoodsListInjector;
import com.braranor.goodscenter.presenter.GoodsOrderFactory;
import com.braranor.goodscenter.presenter.GoodsOrderInjector;
import com.braranor.goodscenter.presenter.GoodsPresenter;
import com.braranor.goodscenter.presenter.GoodsPromoFactory;
import com.braranor.goodscenter.presenter.GoodsPromoInjector;
import com.braranor.goodscenter.presenter.GoodsReviewFactory;
import com.braranor.goodscenter.presenter.GoodsReviewInjector;
import com.braranor.goodscenter.presenter.GoodsSearchFactory;
import com.braranor.goodscenter.presenter.GoodsSearchInjector;
import com.braranor.goodscenter.presenter.GoodsSettingsFactory;
import com.braranor.goodscenter.presenter.GoodsSettingsInjector;
import com.braranor.goodscenter.presenter.GoodsShopFactory;
import com.braranor.goodscenter.presenter.GoodsShopInjector;
import com.braranor.goodscenter.presenter.ProductEditPresenter;
import com.braranor.goodscenter.presenter.ProductListPresenter;
import com.braranor.goodscenter.presenter.ScanPayPresenter;
import com.braranor.goodscenter.presenter.UnitPresenter;
import com.braranor.goodscenter.service.GoodsService;
import com.braranor.goodscenter.service.impl.GoodsModelFactory;
import com.braranor.goodscenter.service.impl.GoodsModelInjector;
import com.braranor.goodscenter.service.impl.GoodsServiceImpl;
import com.braranor.goodscenter.ui.activity.AddProductActivity;
import com.braranor.goodscenter.ui.activity.AddTempleProductActivity;
import com.braranor.goodscenter.ui.activity.CartActivity;
import com.braranor.goodscenter.ui.activity.ChooseCategoryActivity;
import com.braranor.goodscenter.ui.activity.ChooseProductsActivity;
import com.braranor.goodscenter.ui.activity.ManageBrandActivity;
import com.braranor.goodscenter.ui.activity.ManageClassActivity;
import com.braranor.goodscenter.ui.activity.ManageUnitActivity;
import com.braranor.goodscenter.ui.activity.NewStoreProductActivity;
import com.braranor.goodscenter.ui.activity.ScanProductToCartActivity;
import com.braranor.goodscenter.ui.activity.SelectPayTypeActivity;
import com.braranor.goodscenter.ui.activity.StoreProductActivity;
import com.braranor.goodscenter.ui.fragment.GoodsListFragment;
import com.braranor.goodscenter.ui.fragment.PosProductsFragment;
import com.braranor.goodscenter.ui.fragment.QuickCashFragment;

import dagger.internal.Preconditions;

public final class GoodsCenterComponent implements GoodsInjector {
    /**
     * Supplies the lifecycle provider, context and immersion bar for every injection; build
     * refuses to create a component without it, so it is never null here.
     */
    private PageComponent baseComponent;
    /**
     * Passed with each newly built model to RepositoryProvider; it holds the caller's module or
     * the default that build creates when none was set.
     */
    private GoodsServiceCaster goodsModule;

    /**
     * Private, so a component only comes from Builder.build, and both fields are set before any
     * inject method can run.
     */
    private GoodsCenterComponent(Builder builder) {
        initialize(builder);
    }

    /**
     * Entry point: set the base component (required) and optionally the module on the returned
     * builder, then call build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Takes a model from GoodsModelFactory.newModel and runs it through injectGoodsModel, which
     * attaches a new GoodsRepository; this runs once for every presenter that is filled.
     */
    private GoodsServiceImpl createGoodsModel() {
        return injectGoodsModel(GoodsModelFactory.newModel());
    }

    /**
     * Produces the GoodsService handed to each presenter by passing the module and a freshly built
     * model to RepositoryProvider; which of the two it returns, or whether it combines them, is
     * decided by that provider.
     */
    private GoodsService provideGoodsService() {
        return RepositoryProvider.provideRepositoryFromClient(
                goodsModule, createGoodsModel());
    }

    /**
     * Every getXPresenter below pairs one factory's createEmpty with its injectXPresenter, and the
     * factory's name matches the injector used later: this CategoryPresenter comes from
     * GoodsFavoriteFactory and is filled through GoodsFavoriteInjector. Both GoodsListFragment and
     * ChooseProductsActivity call this method, and each call builds its own presenter.
     */
    private CategoryPresenter getCategoryPresenter() {
        return injectCategoryPresenter(
                GoodsFavoriteFactory.createEmpty());
    }

    /**
     * Only CartActivity uses this presenter; it comes from GoodsCartFactory and gets its
     * repository through GoodsCartInjector.
     */
    private GoodsCenterPresenter getGoodsCenterPresenter() {
        return injectGoodsCenterPresenter(
                GoodsCartFactory.createEmpty());
    }

    private ChooseCategoryPresenter getChooseCategoryPresenter() {
        return injectChooseCategoryPresenter(
                GoodsCategoryFactory.createEmpty());
    }

    private BrandPresenter getBrandPresenter() {
        return injectBrandPresenter(
                GoodsHistoryFactory.createEmpty());
    }

    private UnitPresenter getUnitPresenter() {
        return injectUnitPresenter(
                GoodsPromoFactory.createEmpty());
    }

    /**
     * Called by AddProductActivity and by AddTempleProductActivity; each call builds and fills a
     * new presenter, so the two screens do not share one.
     */
    private ProductEditPresenter getProductEditPresenter() {
        return injectProductEditPresenter(
                GoodsShopFactory.createEmpty());
    }

    /**
     * Called by StoreProductActivity and by NewStoreProductActivity, each time with a newly filled
     * presenter.
     */
    private ProductListPresenter getProductListPresenter() {
        return injectProductListPresenter(
                GoodsOrderFactory.createEmpty());
    }

    /**
     * Feeds the scanning screen; the presenter comes from GoodsDetailFactory and gets its
     * repository through GoodsDetailInjector.
     */
    private BarCodePresenter getBarCodePresenter() {
        return injectBarCodePresenter(
                GoodsDetailFactory.createEmpty());
    }

    private ScanPayPresenter getScanPayPresenter() {
        return injectScanPayPresenter(
                GoodsSearchFactory.createEmpty());
    }

    private ClassPresenter getClassPresenter() {
        return injectClassPresenter(
                GoodsReviewFactory.createEmpty());
    }

    /**
     * Used only by QuickCashFragment, which receives it through the presenter-slot binder rather
     * than a plain presenter binder.
     */
    private CheckoutPresenter getCheckoutPresenter() {
        return injectCheckoutPresenter(
                GoodsListFactory.createEmpty());
    }

    /**
     * Used only by PosProductsFragment, also through the presenter-slot binder.
     */
    private GoodsPresenter getGoodsPresenter() {
        return injectGoodsPresenter(
                GoodsSettingsFactory.createEmpty());
    }

    /**
     * Copies the builder's references once; calling the builder's setters again after build does
     * not change an existing component.
     */
    private void initialize(final Builder builder) {
        this.baseComponent = builder.baseComponent;
        this.goodsModule = builder.goodsModule;
    }

    /**
     * Each public inject below forwards to a private injectX that does the work and returns the
     * same screen; these wrappers discard that return value.
     */
    @Override
    public void inject(GoodsListFragment goodsListFragment) {
        injectGoodsListFragment(goodsListFragment);
    }

    @Override
    public void inject(CartActivity cartActivity) {
        injectCartActivity(cartActivity);
    }

    @Override
    public void inject(ChooseCategoryActivity cha) {
        injectChooseCategoryActivity(cha);
    }

    @Override
    public void inject(ManageBrandActivity manageBrandActivity) {
        injectManageBrandActivity(manageBrandActivity);
    }

    @Override
    public void inject(ManageUnitActivity manageUnitActivity) {
        injectManageUnitActivity(manageUnitActivity);
    }

    @Override
    public void inject(AddProductActivity argProductActivity) {
        injectAddProductActivity(argProductActivity);
    }

    @Override
    public void inject(StoreProductActivity storeProductActivity) {
        injectStoreProductActivity(storeProductActivity);
    }

    @Override
    public void inject(AddTempleProductActivity addTempleProductActivity) {
        injectAddTempleProductActivity(addTempleProductActivity);
    }

    @Override
    public void inject(ScanProductToCartActivity scanProductToCartActivity) {
        injectScanProductToCartActivity(scanProductToCartActivity);
    }

    @Override
    public void inject(ChooseProductsActivity chooseProductsActivity) {
        injectChooseProductsActivity(chooseProductsActivity);
    }

    @Override
    public void inject(ManageClassActivity manageClassActivity) {
        injectManageClassActivity(manageClassActivity);
    }

    @Override
    public void inject(QuickCashFragment quickCashFragment) {
        injectQuickCashFragment(quickCashFragment);
    }

    @Override
    public void inject(PosProductsFragment posProductsFragment) {
        injectPosProductsFragment(posProductsFragment);
    }

    @Override
    public void inject(SelectPayTypeActivity selectPayTypeActivity) {
        injectSelectPayTypeActivity(selectPayTypeActivity);
    }

    @Override
    public void inject(NewStoreProductActivity newStoreProductActivity) {
        injectNewStoreProductActivity(newStoreProductActivity);
    }

    /**
     * Attaches a new GoodsRepository to the model through GoodsModelInjector and returns the same
     * instance, so createGoodsModel can chain the call.
     */
    private GoodsServiceImpl injectGoodsModel(GoodsServiceImpl instance) {
        GoodsModelInjector.setModel(instance, new GoodsRepository());
        return instance;
    }

    /**
     * Every presenter injector follows this order: lifecycle provider, then context, then
     * repository. If the base component returns null for either getter, checkNotNull throws a
     * NullPointerException carrying the given message; the presenter is then left partly filled
     * and is never returned.
     */
    private CategoryPresenter injectCategoryPresenter(
            CategoryPresenter instance) {
        BaseInjector.injectLifecycleProvider(
                instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                instance, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));

        // provideGoodsService is called here, only after both base values have passed their null
        // checks, so a failed check never builds a model or repository.
        GoodsFavoriteInjector.injectRepository(
                instance, provideGoodsService());

        return instance;
    }

    /**
     * Fragments receive only a presenter through PresenterBinder; no immersion bar is bound to
     * them.
     */
    private GoodsListFragment injectGoodsListFragment(GoodsListFragment goodsListFragment) {
        PresenterBinder.bindPresenter(goodsListFragment, getCategoryPresenter());
        return goodsListFragment;
    }

    /**
     * The same three steps as injectCategoryPresenter, with the repository set through
     * GoodsCartInjector.
     */
    private GoodsCenterPresenter injectGoodsCenterPresenter(GoodsCenterPresenter goodsCenterPresenter) {
        BaseInjector.injectLifecycleProvider(
                goodsCenterPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                goodsCenterPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsCartInjector.injectRepository(goodsCenterPresenter, provideGoodsService());
        return goodsCenterPresenter;
    }

    /**
     * Activities get the immersion bar first; because the argument is checked before
     * getGoodsCenterPresenter runs, a null bar throws before any presenter or service is created.
     */
    private CartActivity injectCartActivity(CartActivity cartActivity) {
        ActivityBarBinder.bindImmersionBar(
                cartActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // Presenter creation happens only here, after the bar is bound, so a failed bar check
        // leaves the activity without a presenter.
        MvpActivityPresenterBinder.bindPresenter(cartActivity, getGoodsCenterPresenter());
        return cartActivity;
    }

    private ChooseCategoryPresenter injectChooseCategoryPresenter(ChooseCategoryPresenter chooseCategoryPresenter) {
        BaseInjector.injectLifecycleProvider(
                chooseCategoryPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                chooseCategoryPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsCategoryInjector.injectRepository(chooseCategoryPresenter, provideGoodsService());
        return chooseCategoryPresenter;
    }

    /**
     * The parameter name cha is used as it stands; the flow is the same as the other activities:
     * bar first, then a fresh ChooseCategoryPresenter.
     */
    private ChooseCategoryActivity injectChooseCategoryActivity(ChooseCategoryActivity cha) {
        ActivityBarBinder.bindImmersionBar(
                cha, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(cha, getChooseCategoryPresenter());
        return cha;
    }

    private BrandPresenter injectBrandPresenter(BrandPresenter brandPresenter) {
        BaseInjector.injectLifecycleProvider(
                brandPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                brandPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsHistoryInjector.injectRepository(brandPresenter, provideGoodsService());
        return brandPresenter;
    }

    private ManageBrandActivity injectManageBrandActivity(ManageBrandActivity manageBrandActivity) {
        ActivityBarBinder.bindImmersionBar(
                manageBrandActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(manageBrandActivity, getBrandPresenter());
        return manageBrandActivity;
    }

    private UnitPresenter injectUnitPresenter(UnitPresenter unitPresenter) {
        BaseInjector.injectLifecycleProvider(
                unitPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                unitPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsPromoInjector.injectRepository(unitPresenter, provideGoodsService());
        return unitPresenter;
    }

    private ManageUnitActivity injectManageUnitActivity(ManageUnitActivity manageUnitActivity) {
        ActivityBarBinder.bindImmersionBar(
                manageUnitActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        MvpActivityPresenterBinder.bindPresenter(manageUnitActivity, getUnitPresenter());
        return manageUnitActivity;
    }

    private ProductEditPresenter injectProductEditPresenter(ProductEditPresenter productEditPresenter) {
        BaseInjector.injectLifecycleProvider(
                productEditPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                productEditPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsShopInjector.injectRepository(productEditPresenter, provideGoodsService());
        return productEditPresenter;
    }

    /**
     * This activity binds its presenter through TakePhotoPresenterBinder rather than the MVP
     * binder used by most activities here.
     */
    private AddProductActivity injectAddProductActivity(AddProductActivity argProductActivity) {
        ActivityBarBinder.bindImmersionBar(
                argProductActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // The ProductEditPresenter built here is a different instance from the one
        // AddTempleProductActivity receives.
        TakePhotoPresenterBinder.bindPresenter(argProductActivity, getProductEditPresenter());
        return argProductActivity;
    }

    private ProductListPresenter injectProductListPresenter(ProductListPresenter productListPresenter) {
        BaseInjector.injectLifecycleProvider(
                productListPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                productListPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsOrderInjector.injectRepository(productListPresenter, provideGoodsService());
        return productListPresenter;
    }

    private StoreProductActivity injectStoreProductActivity(StoreProductActivity storeProductActivity) {
        ActivityBarBinder.bindImmersionBar(
                storeProductActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // StoreProductActivity also goes through TakePhotoPresenterBinder, whereas
        // NewStoreProductActivity gets the same presenter type through MvpActivityPresenterBinder.
        TakePhotoPresenterBinder.bindPresenter(storeProductActivity, getProductListPresenter());
        return storeProductActivity;
    }

    private AddTempleProductActivity injectAddTempleProductActivity(AddTempleProductActivity addTempleProductActivity) {
        ActivityBarBinder.bindImmersionBar(
                addTempleProductActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // Same presenter type as AddProductActivity, but bound through MvpActivityPresenterBinder
        // instead of TakePhotoPresenterBinder.
        MvpActivityPresenterBinder.bindPresenter(addTempleProductActivity, getProductEditPresenter());
        return addTempleProductActivity;
    }

    private BarCodePresenter injectBarCodePresenter(BarCodePresenter barCodePresenter) {
        BaseInjector.injectLifecycleProvider(
                barCodePresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                barCodePresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsDetailInjector.injectRepository(barCodePresenter, provideGoodsService());
        return barCodePresenter;
    }

    private ScanProductToCartActivity injectScanProductToCartActivity(ScanProductToCartActivity scanProductToCartActivity) {
        ActivityBarBinder.bindImmersionBar(
                scanProductToCartActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // The scanning activity uses ScanActivityPresenterBinder; its presenter is filled before
        // binding, like all the others.
        ScanActivityPresenterBinder.bindPresenter(scanProductToCartActivity, getBarCodePresenter());
        return scanProductToCartActivity;
    }

    private ChooseProductsActivity injectChooseProductsActivity(ChooseProductsActivity chooseProductsActivity) {
        ActivityBarBinder.bindImmersionBar(
                chooseProductsActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // Shares the CategoryPresenter type with GoodsListFragment but receives its own instance,
        // bound through the MVP activity binder.
        MvpActivityPresenterBinder.bindPresenter(chooseProductsActivity, getCategoryPresenter());
        return chooseProductsActivity;
    }

    private ScanPayPresenter injectScanPayPresenter(ScanPayPresenter scanPayPresenter) {
        BaseInjector.injectLifecycleProvider(
                scanPayPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                scanPayPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsSearchInjector.injectRepository(scanPayPresenter, provideGoodsService());
        return scanPayPresenter;
    }

    private ManageClassActivity injectManageClassActivity(ManageClassActivity manageClassActivity) {
        ActivityBarBinder.bindImmersionBar(
                manageClassActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // The ClassPresenter comes from GoodsReviewFactory and is filled through
        // GoodsReviewInjector before being bound here.
        MvpActivityPresenterBinder.bindPresenter(manageClassActivity, getClassPresenter());
        return manageClassActivity;
    }

    private ClassPresenter injectClassPresenter(ClassPresenter classPresenter) {
        BaseInjector.injectLifecycleProvider(
                classPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                classPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsReviewInjector.injectRepository(classPresenter, provideGoodsService());
        return classPresenter;
    }

    private QuickCashFragment injectQuickCashFragment(QuickCashFragment quickCashFragment) {
        // PresenterSlotBinder is used for this fragment and for PosProductsFragment;
        // GoodsListFragment uses PresenterBinder instead.
        PresenterSlotBinder.bindPresenterSlot(quickCashFragment, getCheckoutPresenter());
        return quickCashFragment;
    }

    private CheckoutPresenter injectCheckoutPresenter(CheckoutPresenter checkoutPresenter) {
        BaseInjector.injectLifecycleProvider(
                checkoutPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                checkoutPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsListInjector.injectRepository(checkoutPresenter, provideGoodsService());
        return checkoutPresenter;
    }

    private PosProductsFragment injectPosProductsFragment(PosProductsFragment posProductsFragment) {
        // getGoodsPresenter runs its null checks on the base component before binding, so a
        // failure here leaves the fragment without a presenter.
        PresenterSlotBinder.bindPresenterSlot(posProductsFragment, getGoodsPresenter());
        return posProductsFragment;
    }

    private GoodsPresenter injectGoodsPresenter(GoodsPresenter goodsPresenter) {
        BaseInjector.injectLifecycleProvider(
                goodsPresenter, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(),
                        "Cannot return null from a non-@Nullable component method"));
        BaseInjector.injectContext(
                goodsPresenter, Preconditions.checkNotNull(baseComponent.getContext(),
                        "Cannot return null from a non-@Nullable component method"));
        GoodsSettingsInjector.injectRepository(goodsPresenter, provideGoodsService());
        return goodsPresenter;
    }

    private SelectPayTypeActivity injectSelectPayTypeActivity(SelectPayTypeActivity selectPayTypeActivity) {
        ActivityBarBinder.bindImmersionBar(
                selectPayTypeActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // The pay-type screen gets a ScanPayPresenter from GoodsSearchFactory, filled through
        // GoodsSearchInjector.
        MvpActivityPresenterBinder.bindPresenter(selectPayTypeActivity, getScanPayPresenter());
        return selectPayTypeActivity;
    }

    private NewStoreProductActivity injectNewStoreProductActivity(NewStoreProductActivity newStoreProductActivity) {
        ActivityBarBinder.bindImmersionBar(
                newStoreProductActivity, Preconditions.checkNotNull(baseComponent.getImmersionBar(),
                        "Cannot return null from a non-@Nullable component method"));
        // Same presenter type as StoreProductActivity, but bound with MvpActivityPresenterBinder
        // after the bar.
        MvpActivityPresenterBinder.bindPresenter(newStoreProductActivity, getProductListPresenter());
        return newStoreProductActivity;
    }

    /**
     * Collects the two dependencies before the component exists; the setters reject null at once,
     * so build only has to handle values that were never set.
     */
    public static final class Builder {
        private GoodsServiceCaster goodsModule;
        private PageComponent baseComponent;

        private Builder() {}

        // The module falls back to a default instance; the base component must be supplied.
        public GoodsInjector build() {
            // The default is stored back into the builder, so calling build twice on the same
            // builder gives both components the same default module instance.
            if (goodsModule == null) {
                goodsModule = new GoodsServiceCaster();
            }
            // The message is built from PageComponent's canonical class name, and no component is
            // created when this throws.
            if (baseComponent == null) {
                throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
            }
            // Each build call makes a new component that copies the builder's current references.
            return new GoodsCenterComponent(this);
        }

        public Builder goodsModule(GoodsServiceCaster goodsModule) {
            // checkNotNull throws a NullPointerException right away for a null module; returning
            // this allows chained calls.
            this.goodsModule = Preconditions.checkNotNull(goodsModule);
            return this;
        }

        public Builder baseComponent(PageComponent baseComponent) {
            // A null base component fails here instead of at build; a later call replaces any
            // earlier value.
            this.baseComponent = Preconditions.checkNotNull(baseComponent);
            return this;
        }
    }
}
