/*
 * Drives a card search on the connected terminal through EventBus. startSearch encodes the
 * requested reader type, timeout, key index and track algorithm into a command frame and posts it.
 * The terminal's answer comes back as a CardInfoEntity event on the main thread. The listener
 * given to startSearch is the only shared state: it gets at most one result or failure callback
 * and is then cleared. stopSearch posts a stop frame and leaves the listener in place.
 */
package com.dorvovan.oaf.api;

import com.dorvovan.common.ByteUtils;
import com.dorvovan.common.LogUtils;
import com.dorvovan.oaf.api.cardReader.CardInfoEntity;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.cardReader.CardReaderEntity;
import com.dorvovan.oaf.api.cardReader.CardReaderFailEnum;
import com.dorvovan.oaf.api.cardReader.OnCardReaderListener;

import oaf.datahub.protocol.Frame;
import oaf.datahub.protocol.PackageUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * This class is search card interface implementation.
 */
public class CardReaderImpl implements CardReader {
  private OnCardReaderListener listener;

  /**
   * Registering here is what lets onEventMainThread receive CardInfoEntity events; the
   * isRegistered check avoids registering the same object twice, which EventBus rejects.
   */
  public CardReaderImpl() {
    LogUtils.debug("SearchCardImpl().");
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void sendPacket(byte[] cmdBytes, byte[] data) {
    EventBus.getDefault().post(new Frame(cmdBytes, data));
  }

  /**
   * Receiving search event callback.
   *
   * @param cardInfoEntity search card result.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(CardInfoEntity cardInfoEntity) {
    LogUtils.error("cardType:{}", cardInfoEntity.getCardType());
    if (cardInfoEntity != null) {
      CardReaderFailEnum failEnum;
      // Card types 0x00, 0x10, 0x11 and 0x31 become failure callbacks; any other value counts as a
      // found card, and the whole entity is passed to onSearchResult.
      switch (cardInfoEntity.getCardType()) {
        case 0x00:
          failEnum = CardReaderFailEnum.CANCEL_READ_CARD;
          if (listener != null) {
            listener.onSearchFail(failEnum);
          }
          break;
        case 0x10:
          failEnum = CardReaderFailEnum.READ_CARD_TIMEOUT;
          if (listener != null) {
            listener.onSearchFail(failEnum);
          }
          break;
        case 0x31:
          failEnum = CardReaderFailEnum.OTHER_ERROR;
          if (listener != null) {
            listener.onSearchFail(failEnum);
          }
          break;
        case 0x11:
          failEnum = CardReaderFailEnum.READ_CARD_ERROR;
          if (listener != null) {
            listener.onSearchFail(failEnum);
          }
          break;
        default:
          if (listener != null) {
            listener.onSearchResult(cardInfoEntity);
          }
          break;
      }
      // Clearing after every handled event, success or failure, means a duplicate or late event
      // reaches no listener until startSearch is called again.
      listener = null;
    }
  }

  //start search card
  @Override
  public void startSearch(CardReaderEntity entity, OnCardReaderListener listener) {
    // The listener is stored even when entity is null, in which case no frame is sent.
    this.listener = listener;
    byte[] start_cmd = PackageUtils.CMD_SEARCH_CARD;
    if (entity != null) {
      int cardReaderType;
      int trackAlgorithmMode = 9;
      // A null reader type enum is not guarded and throws out of this method; any enum constant
      // not listed falls back to type 3.
      switch (entity.getCardReaderTypeEnum()) {
        case WAIT_MAG_CARD: {
          cardReaderType = 1;
          break;
        }
        case WAIT_IC_CARD: {
          cardReaderType = 2;
          break;
        }
        case WAIT_RF_CARD: {
          cardReaderType = 4;
          break;
        }
        case WAIT_MAG_RF_CARD: {
          cardReaderType = 5;
          break;
        }
        case WAIT_IC_RF_CARD: {
          cardReaderType = 6;
          break;
        }
        case WAIT_MAG_IC_RF_CARD: {
          cardReaderType = 7;
          break;
        }
        case WAIT_FALLBACK_CARD: {
          cardReaderType = 9;
          break;
        }
        default: {
          cardReaderType = 3;
        }
      }
      // Switching on a null algorithm enum throws NullPointerException, which is caught and mapped
      // to 0xFF like an unmatched constant, so the initial 9 is always overwritten.
      try {
        switch (entity.getTrackAlgorithmModeEnum()) {
          case STANDARD_UNIONPAY_ALGORITH:
            trackAlgorithmMode = 1;
            break;
          case FULL_TRACK_ENCRYPTION:
            trackAlgorithmMode = 2;
            break;
          case DISPERSED_BY_MASTERKEY:
            trackAlgorithmMode = 5;
            break;
          case DISPERSED_BY_RANDOM:
            trackAlgorithmMode = 6;
            break;
          case ENCRYPT_BY_STANDARD_WKEY:
            trackAlgorithmMode = 7;
            break;
          case DUKPT:
            trackAlgorithmMode = 9;
            break;
          default:
            trackAlgorithmMode = 0xFF;
            break;
        }
      } catch (NullPointerException e) {

        LogUtils.debug("error:{}", e);
        trackAlgorithmMode = 0xFF;
      }
      //a non-zero raw algorithm mode overrides the enum value
      if (entity.getTrackAlgorithmMode() != 0) {
        // For example, DUKPT gives 9 above, but a raw mode of 3 sends 3 instead.
        trackAlgorithmMode = entity.getTrackAlgorithmMode();
      }

      // Unless both an order id and random data are present, the payload is a fixed five bytes:
      // reader type, two timeout bytes, key index and algorithm mode.
      if (entity.getOrderId() == null || entity.getRandomData() == null) {
        byte[] param;
        // The timeout is cast to short, so values above 32767 wrap before being split into the two
        // bytes that are sent.
        byte[] arr = ByteUtils.short2ByteArrayHigh((short) entity.getTimeOut());

        param = new byte[]{(byte) cardReaderType, arr[0], arr[1], (byte) entity.getKeyIndex(),
            (byte) trackAlgorithmMode};
        sendPacket(start_cmd, param);
      } else {
        int buffer_length;
        byte[] buffer;
        // Worked example: an 8-byte order id and 16-byte random value give 1+2+1+1+1+8+1+16 = 31
        // bytes, with the order id at 6..13, the random-data length at 14 and the random data at
        // 15..30.
        buffer_length = 1 + 2 + 1 + 1 + 1 + entity.getOrderId().length + 1 + entity.getRandomData().length;
        byte[] arr = ByteUtils.short2ByteArrayHigh((short) entity.getTimeOut());

        // Each length field keeps only the second byte of int2BCDByteArray's result.
        buffer = new byte[buffer_length];
        //1.first byte save mode of look for card
        buffer[0] = (byte) cardReaderType;
        //2(:3).second and third bytes save time out
        buffer[1] = arr[0];
        buffer[2] = arr[1];
        //3.forth byte save a key index
        buffer[3] = (byte) entity.getKeyIndex();
        //4.Fifth byte save a encrypt algorithm type
        buffer[4] = (byte) trackAlgorithmMode;
        //5.sixth byte save right orderIdlength
        buffer[5] = ByteUtils.int2BCDByteArray(entity.getOrderId().length)[1];
        //6.below orderIdlength save orderId byte array
        System.arraycopy(entity.getOrderId(), 0, buffer, 6, entity.getOrderId().length);
        //7.below byte save random length
        buffer[6 + entity.getOrderId().length] =
            ByteUtils.int2BCDByteArray(entity.getRandomData().length)[1];
        //8.below byte save random byte array
        System.arraycopy(entity.getRandomData(), 0, buffer, 1 + 6 + entity.getOrderId().length,
            entity.getRandomData().length);
        LogUtils.debug("buffer length {} ", buffer.length);
        sendPacket(start_cmd, buffer);
      }

    }
  }

  //stop search card
  @Override
  public void stopSearch() {
    // Every stop request carries the single byte 0x07; no listener state changes here, so a
    // pending listener can still receive the terminal's reply.
    byte[] cancel_oper = new byte[]{0x07};
    byte[] stop_cmd = PackageUtils.CMD_STOP_SEARCH_CARD;
    sendPacket(stop_cmd, cancel_oper);
  }


}
