/*
 * Reader screen operations: clearing, multi-line text with an optional UTF-8 flag, and QR codes.
 */
package com.dorvovan.oaf.api.display;

public interface Display {

    void clearSceen();

    void displayOnMultiLine(DisPlayContentList disPlayContentList);

    void displayOnMultiLine(DisPlayContentList disPlayContentList, boolean isUtf8);

    void displayQRCodeOnTerminal(QRCodeEntity qrCodeEntity, OnDisplayQRCodeListener listener);

}
