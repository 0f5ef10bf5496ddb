/*
 * Writes the given repository straight into RetailService's repository field, overwriting any
 * earlier value, including with null.
 */
package com.braranor.umebiz.service.retail;

import com.braranor.umebiz.data.api.BizApiRepository;

public final class OrderStoreInjector {
    public static void injectStore(RetailService instance, BizApiRepository repository) {
        instance.repository = repository;
    }
}
