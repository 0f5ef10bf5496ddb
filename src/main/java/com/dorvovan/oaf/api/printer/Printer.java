/*
 * Printer interface that declares no methods of its own.
 */
package com.dorvovan.oaf.api.printer;

public interface Printer {

}
