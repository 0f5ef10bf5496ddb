/*
 * Single callback that receives a DisplayQRCodeEnum result for a QR display request.
 */
package com.dorvovan.oaf.api.display;

public interface OnDisplayQRCodeListener {

    void onDisplayQRCodeResult(DisplayQRCodeEnum result);

}
