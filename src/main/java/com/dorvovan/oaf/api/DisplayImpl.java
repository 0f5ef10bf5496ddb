/*
 * Sends display commands to the terminal by posting Frame events: clear screen, multi-line text
 * encoded by MultiLineTransBytes, and a QR code with keep time, position and content. Replies
 * arrive as EventBus events on the main thread. Multi-line results are only logged. QR results are
 * mapped to DisplayQRCodeEnum and passed to the listener stored by the latest
 * displayQRCodeOnTerminal call, which is never cleared.
 */
package com.dorvovan.oaf.api;

import android.text.TextUtils;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.display.DisPlayContentList;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.display.DisplayMultiLineResult;
import com.dorvovan.oaf.api.display.DisplayQRCodeEnum;
import com.dorvovan.oaf.api.display.DisplayQRCodeResult;
import com.dorvovan.oaf.api.display.MultiLineTransBytes;
import com.dorvovan.oaf.api.display.OnDisplayQRCodeListener;
import com.dorvovan.oaf.api.display.QRCodeEntity;

import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DisplayImpl implements Display {

  private OnDisplayQRCodeListener qrCodeListener;

  public DisplayImpl() {
    LogUtils.debug("DisplayImpl().");
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void sendPacket(byte[] cmdBytes, byte[] data) {
    EventBus.getDefault().post(new Frame(cmdBytes, data));
  }

  @Override
  public void clearSceen() {
    LogUtils.debug("clearSceen()");

    byte[] peclearScreen = PackageUtils.CMD_CLEAR_SCREEN;
    // Clear screen carries an empty payload; the command bytes alone select the action.
    byte[] bytes4ClearScreen = new byte[] {};
    sendPacket(peclearScreen, bytes4ClearScreen);
  }

  @Override
  public void displayOnMultiLine(DisPlayContentList disPlayContentList) {
    LogUtils.debug("displayOnMultiLine()");

    byte[] command = PackageUtils.CMD_DISPLAY_MULTI_LINE;
    // This overload always encodes with isUtf8 set to false.
    byte[] data = MultiLineTransBytes.toBytes(disPlayContentList, false);
    sendPacket(command, data);
  }

  @Override
  public void displayOnMultiLine(DisPlayContentList disPlayContentList, boolean isUtf8) {
    LogUtils.debug("displayOnMultiLine(disPlayContentList,isUtf8)");

    byte[] command = PackageUtils.CMD_DISPLAY_MULTI_LINE;
    byte[] data = MultiLineTransBytes.toBytes(disPlayContentList, isUtf8);
    sendPacket(command, data);
  }

  @Override
  public void displayQRCodeOnTerminal(QRCodeEntity qrCodeEntity,
      OnDisplayQRCodeListener onDisplayQRCodeListener) {
    // A null entity or listener returns without sending or calling back; null or empty content
    // instead reports OTHER_ERROR directly to the listener, also without sending.
    if (qrCodeEntity == null || onDisplayQRCodeListener == null) {
      return;
    }
    this.qrCodeListener = onDisplayQRCodeListener;
    LogUtils.debug("displayQRCodeOnTerminal()");

    byte[] command = PackageUtils.CMD_DISPLAY_QR_CODE;
    if (TextUtils.isEmpty(qrCodeEntity.getContent())) {
      DisplayQRCodeEnum displayQRCodeEnum = DisplayQRCodeEnum.OTHER_ERROR;
      onDisplayQRCodeListener.onDisplayQRCodeResult(displayQRCodeEnum);
      return;
    }
    // Layout: keep time 1 byte, x 2, y 2, BCD content length 2, then the content. Example: content
    // "ABC" gives 7 + 3 = 10 bytes, with the content at offsets 7..9.
    int qrCode_length = 1 + 2 + 2 + 2 + qrCodeEntity.getContent().getBytes().length;
    byte[] param = new byte[qrCode_length];
    int offset = 0;
    // Keep time is cast to a byte, so only its low 8 bits are sent; x and y are each cast to short
    // before splitting.
    param[offset] = (byte) qrCodeEntity.getKeepTime();
    offset += 1;
    byte[] xPosition = ByteUtils.short2ByteArrayHigh((short) qrCodeEntity.getX_position());
    param[offset] = xPosition[0];
    offset += 1;
    param[offset] = xPosition[1];
    offset += 1;

    byte[] yPosition = ByteUtils.short2ByteArrayHigh((short) qrCodeEntity.getY_position());
    param[offset] = yPosition[0];
    offset += 1;
    param[offset] = yPosition[1];
    offset += 1;

    // getBytes uses the platform default charset, the same one used for the length computed above.
    byte[] qrcode_content_data = qrCodeEntity.getContent().getBytes();
    byte[] qrcode_content_length = ByteUtils.int2BCDByteArray(qrcode_content_data.length);
    param[offset] = qrcode_content_length[0];
    offset += 1;
    param[offset] = qrcode_content_length[1];
    offset += 1;

    System.arraycopy(qrcode_content_data, 0, param, offset, qrcode_content_data.length);
    sendPacket(command, param);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DisplayMultiLineResult multiLineResult) {

    LogUtils.debug("onReceiveDisplayMultiLineResult:{}", multiLineResult.isOK());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(DisplayQRCodeResult qrCodeResult) {

    LogUtils.debug("onReceiveDisplayQRCodeResult:{}", qrCodeResult.getDisplayQRCodeResult());
    DisplayQRCodeEnum displayQRCodeEnum = null;
    // Codes other than 0x00 to 0x02 leave the enum null, and the listener receives that null.
    switch (qrCodeResult.getDisplayQRCodeResult()) {
      case 0x00:
        displayQRCodeEnum = DisplayQRCodeEnum.SUCCESS;
        break;
      case 0x01:
        displayQRCodeEnum = DisplayQRCodeEnum.WRONG_POSITION;
        break;
      case 0x02:
        displayQRCodeEnum = DisplayQRCodeEnum.OTHER_ERROR;
        break;
      default:
        break;
    }
    if (qrCodeListener != null) {
      qrCodeListener.onDisplayQRCodeResult(displayQRCodeEnum);
    }
  }
}
