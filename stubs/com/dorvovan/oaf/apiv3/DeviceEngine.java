/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the
 * terminal, handing out one instance of each device.
 */
package com.dorvovan.oaf.apiv3;

import com.dorvovan.oaf.apiv3.device.beeper.Beeper;
import com.dorvovan.oaf.apiv3.device.pinpad.PinPad;
import com.dorvovan.oaf.apiv3.device.printer.Printer;
import com.dorvovan.oaf.apiv3.device.reader.CardReader;
import com.dorvovan.oaf.apiv3.device.scanner.Scanner;
import com.dorvovan.oaf.apiv3.emv.EmvHandler;

public class DeviceEngine {

    private final Scanner scanner = new Scanner();
    private final CardReader cardReader = new CardReader();
    private final Printer printer = new Printer();
    private final PinPad pinPad = new PinPad();
    private final Beeper beeper = new Beeper();
    private final EmvHandler emvHandler = new EmvHandler(cardReader);
    private DeviceInfoEntity deviceInfo = new DeviceInfoEntity("N5000000000001");

    public Scanner getScanner() {
        return scanner;
    }

    public CardReader getCardReader() {
        return cardReader;
    }

    public EmvHandler getEmvHandler(String appId) {
        return emvHandler;
    }

    public Printer getPrinter() {
        return printer;
    }

    public PinPad getPinPad() {
        return pinPad;
    }

    public Beeper getBeeper() {
        return beeper;
    }

    public DeviceInfoEntity getDeviceInfo() {
        return deviceInfo;
    }

    public void setSn(String sn) {
        deviceInfo = new DeviceInfoEntity(sn);
    }
}
