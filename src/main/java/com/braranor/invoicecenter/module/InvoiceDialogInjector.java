/*
 * Writes the service straight into an InvoiceListPresenter's invoiceService field.
 */
package com.braranor.invoicecenter.module;

import com.braranor.invoicecenter.api.InvoiceCenterApi;

public final class InvoiceDialogInjector {
  public static void setService(InvoiceListPresenter instance, InvoiceCenterApi service) {
    instance.invoiceService = service;
  }
}
