/*
 * Acts as the SDK entry point. open records the transport type and initialises the matching BLE or
 * SPP layer. Connect, scan and disconnect requests are posted as EventBus events, and the replies
 * come back to this instance's main-thread subscribers, which forward them to the listeners stored
 * by the latest request. Device handlers live in static fields and are created lazily, so all
 * instances share one handler of each kind. When a device is reported connected and discovered,
 * terminal information is requested through a listener that wraps this instance; close undoes the
 * registrations made by open and the constructor.
 */
package com.dorvovan.oaf.api;

import android.content.Context;
import android.os.SystemClock;

import com.dorvovan.common.LogUtils;
import com.dorvovan.libble.BleConnectMain;
import com.dorvovan.libbluetooth.SppConnectMain;
import com.dorvovan.oaf.api.beeper.Beeper;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.communication.Communication;
import com.dorvovan.oaf.api.communication.OnDeviceConnectListener;
import com.dorvovan.oaf.api.communication.OnDeviceScannerListener;
import com.dorvovan.oaf.api.communication.ScanFailEnum;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.iccard.ICCardHandler;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.printer.Printer;
import com.dorvovan.oaf.api.storage.Storage;
import com.dorvovan.oaf.api.terminal.OnGetTerminalInfoListener;
import com.dorvovan.oaf.api.terminal.Terminal;
import com.dorvovan.oaf.mpos.InnerEvent;

import oaf.datahub.DataHubManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.scf4a.Event;
import org.scf4a.ScfManager;

/**
 * Communication interface implementation.
 */

public class CommunicationImpl implements Communication {

  /**
   * Unlike the other handler fields this one is package-visible; it is created by getTerminal or
   * by the connected-and-discovered handler, whichever runs first.
   */
  static Terminal terminal = null;

  private static PinPad pinPad = null;
  private static EmvHandler emvHandler = null;
  private static Display display = null;
  private static Beeper beeper = null;
  private static CardReader cardReader = null;
  private static Printer printer = null;
  private static Storage storage = null;
  private static ICCardHandler icCardHandler = null;

  /**
   * Static, so the type from the most recent open applies to every instance; it stays null until
   * open is called.
   */
  private static Event.ConnectType connectType = null;
  private Context context = null;
  /**
   * Replaced by each startConnect and disConnect call; only the latest listener receives
   * onDeviceDisConnected.
   */
  OnDeviceConnectListener connectListener;
  private OnDeviceScannerListener scannerListener;

  public CommunicationImpl() {
    LogUtils.debug("CommunicationImpl().");

    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  private void unregisterFromEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  @Override
  public void open(Event.ConnectType type, Context context) {
    LogUtils.debug("openSDK()--connectType:{}", type);
    connectType = type;
    this.context = context;
    ScfManager.getInstance();

    DataHubManager.getInstance().setProtocolFlag(true);
    if (type == Event.ConnectType.BLE) {
      BleConnectMain.getInstance().init(context);
    } else if (type == Event.ConnectType.SPP) {
      SppConnectMain.getInstance().init(context);
    }
  }

  @Override
  public void startConnect(String macAddress, OnDeviceConnectListener listener) {
    // If a connect cancel is still in progress, CancelConnect is posted ahead of the new connect
    // request.
    if (ScfManager.getInstance().isConnectCanceling()) {
      EventBus.getDefault().post(new InnerEvent.CancelConnect());
    }
    LogUtils.debug("startConnect()-- macAddr:{}", macAddress);
    this.connectListener = listener;
    // USB connects ignore macAddress; every other type, including a null type when open was never
    // called, posts Connect with the address.
    if (connectType == Event.ConnectType.USB) {
      EventBus.getDefault().post(new Event.UsbConnect());
    } else {
      EventBus.getDefault().post(new Event.Connect(macAddress, connectType, true, true));
    }
  }

  @Override
  public void startScanner(OnDeviceScannerListener listener) {
    LogUtils.debug("startScanner()");
    this.scannerListener = listener;
    EventBus.getDefault().post(new Event.StartScan());
  }

  @Override
  public boolean getConnectionStatus() {
    boolean mStatus;
    LogUtils.debug("getConnectionStatus()");
    mStatus = ScfManager.getInstance().isConnected();
    return mStatus;
  }

  /**
   * Each getter below follows the same lazy pattern: the first call creates the implementation and
   * stores it in the static field, and later calls return that same object; the null checks are
   * not synchronized.
   */
  @Override
  public Beeper getBeeper() {
    Beeper beep;
    if (beeper == null) {
      beep = new BeeperImpl();

      beeper = beep;
    } else {
      beep = beeper;
    }
    return beep;
  }

  @Override
  public CardReader getCardReader() {
    CardReader cR;
    if (cardReader == null) {
      cR = new CardReaderImpl();
      cardReader = cR;
    } else {
      cR = cardReader;
    }
    return cR;
  }

  @Override
  public EmvHandler getEmvHandler() {
    EmvHandler handler;
    if (emvHandler == null) {
      handler = new EmvHandlerImpl();
      emvHandler = handler;
    } else {
      handler = emvHandler;
    }
    return handler;
  }

  @Override
  public Printer getPrinter() {
    Printer printerTmp;
    if (printer == null) {
      printerTmp = new PrinterImpl();
      printer = printerTmp;
    } else {
      printerTmp = printer;
    }
    return printerTmp;
  }

  @Override
  public Storage getStorage() {
    Storage storageT;
    if (storage == null) {
      storageT = new StorageImpl();
      storage = storageT;
    } else {
      storageT = storage;
    }
    return storageT;
  }

  @Override
  public Display getDisplay() {
    Display displayTmp;
    if (display == null) {
      displayTmp = new DisplayImpl();
      display = displayTmp;
    } else {
      displayTmp = display;
    }
    return displayTmp;
  }

  @Override
  public ICCardHandler getICCard() {
    ICCardHandler handler;
    if (icCardHandler == null) {
      handler = new ICCardImpl();
      icCardHandler = handler;
    } else {
      handler = icCardHandler;
    }
    return handler;
  }

  @Override
  public Terminal getTerminal() {
    Terminal terminalTmp;
    if (terminal == null) {
      terminalTmp = new TerminalImpl();
      terminal = terminalTmp;
    } else {
      terminalTmp = terminal;
    }
    return terminalTmp;
  }

  @Override
  public PinPad getPinPad() {
    PinPad pinPadTmp;
    if (pinPad == null) {
      pinPadTmp = new PinPadImpl();
      pinPad = pinPadTmp;
    } else {
      pinPadTmp = pinPad;
    }
    return pinPadTmp;
  }

  @Override
  public void close() {
    LogUtils.debug("closeSDK()");
    // Teardown order: the disconnect event goes out first, then the data hub, ScfManager and
    // transport layer are released, and this object stops receiving events last.
    EventBus.getDefault().post(new Event.Disconnect(connectType));
    DataHubManager.getInstance().unregisterSelf();
    ScfManager.getInstance().release();
    if (connectType == Event.ConnectType.BLE) {
      BleConnectMain.getInstance().uninit();
    } else if (connectType == Event.ConnectType.SPP) {
      SppConnectMain.getInstance().unRegister();
    }
    unregisterFromEventBus();
  }

  @Override
  public void stopScanner() {
    LogUtils.debug("stopScanner()");
    EventBus.getDefault().post(new Event.StopScan());
  }

  @Override
  public void disConnect(OnDeviceConnectListener listener) {
    this.connectListener = listener;
    LogUtils.debug("startDisConnect()");
    // The disconnect is posted before any CancelConnect, the opposite of the order in
    // startConnect.
    sendDeviceDisconnect();
    if (ScfManager.getInstance().isConnectCanceling()) {
      EventBus.getDefault().post(new InnerEvent.CancelConnect());
    }
  }

  /**
   * Chooses the USB-specific disconnect event, or the generic one carrying the recorded
   * connectType.
   */
  final void sendDeviceDisconnect() {
    if (connectType == Event.ConnectType.USB) {
      EventBus.getDefault().post(new Event.UsbDisconnect());
    } else {
      EventBus.getDefault().post(new Event.Disconnect(connectType));
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(Event.BackScanResult backScanResult) {
    LogUtils.debug("onReceive BackScanResult. deviceName,deviceAddr:{},{}",
        backScanResult.getDevice().getName(), backScanResult.getDevice().getAddress());
    LogUtils.debug("listener:{}", scannerListener);
    if (backScanResult.getDevice() != null && (scannerListener != null)) {
      scannerListener.onScannerResult(backScanResult.getDevice());
    } else {
      scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(Event.ScanFailed backScanFail) {
    LogUtils.debug("onReceive ScanFailed.");
    // Error codes 1 to 5 map to scan failure reasons; any other code is ignored and no callback is
    // made.
    switch (backScanFail.getErrorCode()) {
      case 1:
        if (scannerListener != null) {
          scannerListener.onScanFailed(ScanFailEnum.ALREADY_STARTED);
        }
        break;
      case 2:
        if (scannerListener != null) {
          scannerListener.onScanFailed(ScanFailEnum.APPLICATION_REGISTRATION_FAILED);
        }
        break;
      case 3:
        if (scannerListener != null) {
          scannerListener.onScanFailed(ScanFailEnum.INTERNAL_ERROR);
        }
        break;
      case 4:
        if (scannerListener != null) {
          scannerListener.onScanFailed(ScanFailEnum.FEATURE_UNSUPPORTED);
        }
        break;
      case 5:
        if (scannerListener != null) {
          scannerListener.onScanFailed(ScanFailEnum.OUT_OF_HARDWARE_RESOURCES);
        }
      default:
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(Event.ConnectedAndDiscovered discovered) {

    LogUtils.debug("onReceive service connect and discovered");
    // Blocks the main thread for 50 ms before the terminal info request is sent.
    SystemClock.sleep(50);
    if (terminal == null) {
      terminal = new TerminalImpl();
    }
    terminal.getTerminalInfo(terminalInfoListener);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(Event.Disconnected disconnect) {

    LogUtils.debug("onReceive service disconnect!");

    // While a connect cancel is in progress, this disconnect is taken as its outcome: the flag is
    // reset and the listener is not told.
    if (ScfManager.getInstance().isConnectCanceling()) {
      LogUtils.debug("Cancel Delivery BTDisConnected event");
      ScfManager.getInstance().setConnectCanceling(false);
    } else if (connectListener != null) {
      connectListener.onDeviceDisConnected();
    }
  }

  /**
   * Initialised during construction, before the constructor body runs; it wraps this instance and
   * is the listener passed to getTerminalInfo in the connected-and-discovered handler.
   */
  private OnGetTerminalInfoListener terminalInfoListener = new ConnectTerminalInfoListener(this);


}
