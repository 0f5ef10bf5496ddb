/*
 * Outcomes that a firmware update reports to OnUpdateFirmwareListener.
 */
package com.dorvovan.oaf.api.terminal;

public enum OnUpdateFirmwareResultEnum {
    SUCCESS, FILE_NOT_EXIST, NOT_CONNECTED, NOT_SUPPORTED, FAIL
}
