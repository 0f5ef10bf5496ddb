/*
 * Sets an InvoicePresenter's invoiceService field directly, bypassing any constructor or setter.
 */
package com.braranor.invoicecenter.module;

import com.braranor.invoicecenter.api.InvoiceCenterApi;

public final class InvoiceBaseInjector {
  public static void setService(InvoicePresenter instance, InvoiceCenterApi service) {
    instance.invoiceService = service;
  }
}
