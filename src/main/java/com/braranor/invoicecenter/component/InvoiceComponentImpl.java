/*
 * Wires the invoice screens. Each inject call builds a new presenter for that activity and fills
 * it with the page component's lifecycle provider and context, plus an invoice service. It then
 * binds the immersion bar and that presenter onto the activity. The service comes from
 * provideService, which passes an api implementation holding a new InvoiceRepository through the
 * module. Instances come only from Builder, which demands a PageComponent and supplies a default
 * module. Nothing is cached, so every injection repeats the whole chain.
 */
package com.braranor.invoicecenter.component;

import dagger.internal.Preconditions;
import com.braranor.baselibrary.component.PageComponent;
import com.braranor.baselibrary.injector.BaseInjector;
import com.braranor.baselibrary.ui.activity.ActivityBarBinder;
import com.braranor.baselibrary.ui.activity.MvpActivityPresenterBinder;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import com.braranor.invoicecenter.api.impl.DataInjector;
import com.braranor.invoicecenter.api.impl.DataProviderFactory;
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl;
import com.braranor.invoicecenter.data.repository.InvoiceRepository;
import com.braranor.invoicecenter.module.InvoiceBaseFactory;
import com.braranor.invoicecenter.module.InvoiceBaseInjector;
import com.braranor.invoicecenter.module.InvoiceDetailPresenter;
import com.braranor.invoicecenter.module.InvoiceDialogFactory;
import com.braranor.invoicecenter.module.InvoiceDialogInjector;
import com.braranor.invoicecenter.module.InvoiceEditorFactory;
import com.braranor.invoicecenter.module.InvoiceEditorInjector;
import com.braranor.invoicecenter.module.InvoiceListFactory;
import com.braranor.invoicecenter.module.InvoiceListInjector;
import com.braranor.invoicecenter.module.InvoiceListPresenter;
import com.braranor.invoicecenter.module.InvoiceNoteFactory;
import com.braranor.invoicecenter.module.InvoiceNoteInjector;
import com.braranor.invoicecenter.module.InvoicePresenter;
import com.braranor.invoicecenter.module.InvoicePrinterFactory;
import com.braranor.invoicecenter.module.InvoicePrinterInjector;
import com.braranor.invoicecenter.module.InvoiceSettingFactory;
import com.braranor.invoicecenter.module.InvoiceSettingInjector;
import com.braranor.invoicecenter.module.InvoiceSettingPresenter;
import com.braranor.invoicecenter.module.InvoiceTicketFactory;
import com.braranor.invoicecenter.module.InvoiceTicketInjector;
import com.braranor.invoicecenter.module.NotePresenter;
import com.braranor.invoicecenter.module.PrinterListPresenter;
import com.braranor.invoicecenter.module.PrinterPresenter;
import com.braranor.invoicecenter.module.TicketSetPresenter;
import com.braranor.invoicecenter.ui.activity.InvoiceDetailActivity;
import com.braranor.invoicecenter.ui.activity.InvoiceListActivity;
import com.braranor.invoicecenter.ui.activity.InvoiceLoginActivity;
import com.braranor.invoicecenter.ui.activity.ModifyInvoiceSetActivity;
import com.braranor.invoicecenter.ui.activity.ModifyPrinterActivity;
import com.braranor.invoicecenter.ui.activity.NoteListActivity;
import com.braranor.invoicecenter.ui.activity.PrinterSetActivity;
import com.braranor.invoicecenter.ui.activity.TicketModelSetActivity;

public final class InvoiceComponentImpl implements InvoiceInjector {
  /**
   * Source of the lifecycle provider, context and immersion bar; the builder guarantees it is
   * non-null after build.
   */
  private PageComponent baseComponent;

  /**
   * Converts an api implementation into the InvoiceCenterApi handed to presenters; it defaults to
   * a new InvoiceModule when the builder got none.
   */
  private InvoiceModule module;

  /**
   * Reachable only from Builder.build, which has already checked baseComponent.
   */
  private InvoiceComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Gives whatever DataProviderFactory.newInstance returns a fresh InvoiceRepository; this runs
   * again for every service request.
   */
  private InvoiceCenterApiImpl provideRepository() {
    return injectRepository(DataProviderFactory.newInstance());
  }

  /**
   * Runs a freshly built api implementation through module.provideInvoiceService; a null result
   * throws NullPointerException inside InvoiceServiceFactory.
   */
  private InvoiceCenterApi provideService() {
    return InvoiceServiceFactory.createServiceFromInstance(module, provideRepository());
  }

  /**
   * Each provide method makes a bare presenter with its factory's newInstance and then runs the
   * matching inject method here, so the factory's provider-based create path is not used.
   */
  private PrinterListPresenter providePrinterSet() {
    return injectPrinterSet(InvoicePrinterFactory.newInstance());
  }

  private TicketSetPresenter provideTicketModelSet() {
    return injectTicketModelSet(InvoiceTicketFactory.newInstance());
  }

  private PrinterPresenter provideModifyPrinter() {
    return injectModifyPrinter(InvoiceSettingFactory.newInstance());
  }

  private NotePresenter provideNoteList() {
    return injectNoteList(InvoiceNoteFactory.newInstance());
  }

  private InvoiceSettingPresenter provideInvoiceLogin() {
    return injectInvoiceLogin(InvoiceEditorFactory.newInstance());
  }

  /**
   * Pairs ModifyInvoiceSetActivity with an InvoiceDetailPresenter made by InvoiceListFactory and
   * filled via InvoiceListInjector; follow these calls rather than the names when tracing a
   * screen.
   */
  private InvoiceDetailPresenter provideModifyInvoiceSet() {
    return injectModifyInvoiceSet(InvoiceListFactory.newInstance());
  }

  /**
   * InvoiceListActivity receives an InvoiceListPresenter from InvoiceDialogFactory, filled through
   * InvoiceDialogInjector.
   */
  private InvoiceListPresenter provideInvoiceList() {
    return injectInvoiceList(InvoiceDialogFactory.newInstance());
  }

  /**
   * InvoiceDetailActivity receives an InvoicePresenter from InvoiceBaseFactory, filled through
   * InvoiceBaseInjector.
   */
  private InvoicePresenter provideInvoiceDetail() {
    return injectInvoiceDetail(InvoiceBaseFactory.newInstance());
  }

  /**
   * Copies references from a builder that has already been validated; later setter calls on that
   * builder do not reach this component.
   */
  private void initialize(Builder builder) {
    this.baseComponent = builder.baseComponent;
    this.module = builder.module;
  }

  /**
   * Each inject overload delegates to a private method and discards its returned target; injecting
   * the same activity twice builds a second presenter and a second service chain.
   */
  @Override
  public void inject(PrinterSetActivity target) {
    injectPrinterSetActivity(target);
  }

  @Override
  public void inject(TicketModelSetActivity target) {
    injectTicketModelSetActivity(target);
  }

  @Override
  public void inject(ModifyPrinterActivity target) {
    injectModifyPrinterActivity(target);
  }

  @Override
  public void inject(NoteListActivity target) {
    injectNoteListActivity(target);
  }

  @Override
  public void inject(InvoiceLoginActivity target) {
    injectInvoiceLoginActivity(target);
  }

  @Override
  public void inject(ModifyInvoiceSetActivity target) {
    injectModifyInvoiceSetActivity(target);
  }

  @Override
  public void inject(InvoiceListActivity target) {
    injectInvoiceListActivity(target);
  }

  @Override
  public void inject(InvoiceDetailActivity target) {
    injectInvoiceDetailActivity(target);
  }

  /**
   * Hands setData a new InvoiceRepository on each call, so no two services built here share one
   * through this path.
   */
  private InvoiceCenterApiImpl injectRepository(InvoiceCenterApiImpl instance) {
    DataInjector.setData(instance, new InvoiceRepository());
    return instance;
  }

  /**
   * Order is lifecycle provider, then context, then service. If the page component returns null
   * for either of the first two, checkNotNull throws NullPointerException with this message and
   * the partly filled presenter is dropped.
   */
  private PrinterListPresenter injectPrinterSet(PrinterListPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    // provideService builds a complete new service chain just for this presenter.
    InvoicePrinterInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * The immersion bar is checked and bound before the presenter is created, so a null bar fails
   * before any presenter or service work happens.
   */
  private PrinterSetActivity injectPrinterSetActivity(PrinterSetActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, providePrinterSet());
    return instance;
  }

  /**
   * Same sequence as injectPrinterSet, except that InvoiceTicketInjector writes the service.
   */
  private TicketSetPresenter injectTicketModelSet(TicketSetPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceTicketInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * Binds the immersion bar first and then a newly built TicketSetPresenter.
   */
  private TicketModelSetActivity injectTicketModelSetActivity(TicketModelSetActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideTicketModelSet());
    return instance;
  }

  /**
   * PrinterPresenter gets its service through InvoiceSettingInjector; the lifecycle provider and
   * context are checked as in the other presenter methods.
   */
  private PrinterPresenter injectModifyPrinter(PrinterPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceSettingInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * ModifyPrinterActivity is bound to the PrinterPresenter from provideModifyPrinter.
   */
  private ModifyPrinterActivity injectModifyPrinterActivity(ModifyPrinterActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideModifyPrinter());
    return instance;
  }

  /**
   * NotePresenter follows the same lifecycle, context and service order, with InvoiceNoteInjector
   * writing the service.
   */
  private NotePresenter injectNoteList(NotePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceNoteInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * NoteListActivity gets the immersion bar and then a new NotePresenter.
   */
  private NoteListActivity injectNoteListActivity(NoteListActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideNoteList());
    return instance;
  }

  /**
   * InvoiceSettingPresenter is filled through InvoiceEditorInjector; this feeds the login screen.
   */
  private InvoiceSettingPresenter injectInvoiceLogin(InvoiceSettingPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceEditorInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * InvoiceLoginActivity is bound to the InvoiceSettingPresenter from provideInvoiceLogin.
   */
  private InvoiceLoginActivity injectInvoiceLoginActivity(InvoiceLoginActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideInvoiceLogin());
    return instance;
  }

  /**
   * InvoiceDetailPresenter's service is written by InvoiceListInjector.
   */
  private InvoiceDetailPresenter injectModifyInvoiceSet(InvoiceDetailPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceListInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * Binds the InvoiceDetailPresenter produced by provideModifyInvoiceSet.
   */
  private ModifyInvoiceSetActivity injectModifyInvoiceSetActivity(
      ModifyInvoiceSetActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideModifyInvoiceSet());
    return instance;
  }

  /**
   * InvoiceListPresenter's service is written by InvoiceDialogInjector.
   */
  private InvoiceListPresenter injectInvoiceList(InvoiceListPresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceDialogInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * InvoiceListActivity gets the immersion bar and then a new InvoiceListPresenter.
   */
  private InvoiceListActivity injectInvoiceListActivity(InvoiceListActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideInvoiceList());
    return instance;
  }

  /**
   * InvoicePresenter's service is written by InvoiceBaseInjector.
   */
  private InvoicePresenter injectInvoiceDetail(InvoicePresenter instance) {
    BaseInjector.injectLifecycleProvider(instance, Preconditions.checkNotNull(baseComponent.getLifecycleProvider(), "Cannot return null from a non-@Nullable component method"));
    BaseInjector.injectContext(instance, Preconditions.checkNotNull(baseComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    InvoiceBaseInjector.setService(instance, provideService());
    return instance;
  }

  /**
   * InvoiceDetailActivity is bound to the InvoicePresenter from provideInvoiceDetail.
   */
  private InvoiceDetailActivity injectInvoiceDetailActivity(InvoiceDetailActivity instance) {
    ActivityBarBinder.bindImmersionBar(instance, Preconditions.checkNotNull(baseComponent.getImmersionBar(), "Cannot return null from a non-@Nullable component method"));
    MvpActivityPresenterBinder.bindPresenter(instance, provideInvoiceDetail());
    return instance;
  }

  /**
   * Collects the module and page component; the two setters may be called in either order before
   * build.
   */
  public static final class Builder {
    private InvoiceModule module;

    private PageComponent baseComponent;

    /**
     * Private, so builder() is the only way to obtain one.
     */
    private Builder() {
    }

    /**
     * Supplies a default module first, then insists on a page component. For example,
     * builder().build() throws IllegalStateException naming PageComponent, while
     * builder().setBaseComponent(c).build() succeeds with a new InvoiceModule.
     */
    public InvoiceInjector build() {
      if(module == null) {
        this.module = new InvoiceModule();
      }
      if(baseComponent == null) {
        throw new IllegalStateException(PageComponent.class.getCanonicalName() + " must be set");
      }
      return new InvoiceComponentImpl(this);
    }

    /**
     * A null module throws NullPointerException immediately, so build's default applies only when
     * this setter was never called.
     */
    public Builder setModule(InvoiceModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    /**
     * A null value throws here, so build's IllegalStateException is reached only when this setter
     * was never called.
     */
    public Builder setBaseComponent(PageComponent baseComponent) {
      this.baseComponent = Preconditions.checkNotNull(baseComponent);
      return this;
    }
  }
}
