/*
 * Gets the MAC result entity on success, or a CaclMacFailEnum reason.
 */
package com.dorvovan.oaf.api.pinpad;

public interface OnCalculatMACListener {

    void onCalculatMACSuccess(CalculationMacEntity entity);

    void onCalculationMacFail(CaclMacFailEnum failEnum);

}
