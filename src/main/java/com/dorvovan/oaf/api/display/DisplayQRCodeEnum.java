/*
 * Outcomes of showing a QR code on the reader.
 */
package com.dorvovan.oaf.api.display;

public enum DisplayQRCodeEnum {
    SUCCESS, WRONG_POSITION, OTHER_ERROR
}
