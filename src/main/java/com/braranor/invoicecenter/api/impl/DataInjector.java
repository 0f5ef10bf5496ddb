/*
 * Hands an InvoiceRepository to an InvoiceCenterApiImpl by assigning its repository field
 * directly; DataProviderFactory uses it when it builds instances.
 */
package com.braranor.invoicecenter.api.impl;

import com.braranor.invoicecenter.data.repository.InvoiceRepository;

public final class DataInjector {
    public static void setData(InvoiceCenterApiImpl invoiceCenterApiImpl, InvoiceRepository invoiceRepository) {
        invoiceCenterApiImpl.repository = invoiceRepository;
    }
}
