/*
 * Event object that carries one boolean, set at construction and left publicly mutable afterwards.
 */
package com.braranor.umebiz.data.events;

//切换打印设备显示
public class SwitchPrinterDeviceEvent {
    public boolean isPrinter;

    public SwitchPrinterDeviceEvent(boolean isPrinter) {
        this.isPrinter = isPrinter;
    }
}
