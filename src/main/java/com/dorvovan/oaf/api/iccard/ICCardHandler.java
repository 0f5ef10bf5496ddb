/*
 * Marker interface for IC card operations; it declares no methods of its own.
 */
package com.dorvovan.oaf.api.iccard;

public interface ICCardHandler {

}
