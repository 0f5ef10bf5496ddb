package com.braranor.invoicecenter.component;

import c.a.b_2;
import c.a.e;
import com.braranor.invoicecenter.api.InvoiceCenterApi;
import com.braranor.invoicecenter.api.impl.InvoiceCenterApiImpl;
import javax.a.a_2;

/**
 * Turns an InvoiceCenterApiImpl into the InvoiceCenterApi that presenters receive, through the
 * module.
 */
public final class InvoiceServiceFactory implements b_2 {
  private InvoiceModule module;

  private a_2<InvoiceCenterApiImpl> provider;

  @Override
  public Object get() {
    return createService();
  }

  public InvoiceCenterApi createService() {
    return createServiceFromProvider(module, provider);
  }

  /**
   * Calls provider.get() exactly once per call, so each service wraps its own instance.
   */
  public static InvoiceCenterApi createServiceFromProvider(InvoiceModule module,
      a_2<InvoiceCenterApiImpl> provider) {
    return createServiceFromInstance(module, provider.get());
  }

  /**
   * The module decides what to return. The message passed along says this provides method must not
   * yield null.
   */
  public static InvoiceCenterApi createServiceFromInstance(InvoiceModule module,
      InvoiceCenterApiImpl instance) {
    return e.a(module.provideInvoiceService(instance), "Cannot return null from a non-@Nullable @Provides method");
  }
}
