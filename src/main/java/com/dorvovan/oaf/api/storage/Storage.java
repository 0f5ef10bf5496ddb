/*
 * Storage interface that declares no methods of its own.
 */
package com.dorvovan.oaf.api.storage;

public interface Storage {

}
