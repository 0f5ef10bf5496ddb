/*
 * Marker interface for beeper operations; it declares no methods.
 */
package com.dorvovan.oaf.api.beeper;

public interface Beeper {

}
