/*
 * Declares the SDK's reader session. open chooses the link type and context, and scanning and
 * connecting report back through listeners. The get methods return the handler for each reader
 * function: beeper, card reader, EMV, printer, storage, display, chip card, terminal and PIN pad.
 * close and disConnect end the session, and disConnect reports its outcome through its listener.
 */
package com.dorvovan.oaf.api.communication;

import android.content.Context;
import org.scf4a.Event;
import com.dorvovan.oaf.api.beeper.Beeper;
import com.dorvovan.oaf.api.cardReader.CardReader;
import com.dorvovan.oaf.api.display.Display;
import com.dorvovan.oaf.api.emv.EmvHandler;
import com.dorvovan.oaf.api.iccard.ICCardHandler;
import com.dorvovan.oaf.api.pinpad.PinPad;
import com.dorvovan.oaf.api.printer.Printer;
import com.dorvovan.oaf.api.storage.Storage;
import com.dorvovan.oaf.api.terminal.Terminal;

public interface Communication {

    void open(Event.ConnectType type, Context context);

    void startConnect(String macAddress, OnDeviceConnectListener listener);

    void startScanner(OnDeviceScannerListener listener);

    void stopScanner();

    boolean getConnectionStatus();

    Beeper getBeeper();

    CardReader getCardReader();

    EmvHandler getEmvHandler();

    Printer getPrinter();

    Storage getStorage();

    Display getDisplay();

    ICCardHandler getICCard();

    Terminal getTerminal();

    PinPad getPinPad();

    void close();

    void disConnect(OnDeviceConnectListener listener);

}
