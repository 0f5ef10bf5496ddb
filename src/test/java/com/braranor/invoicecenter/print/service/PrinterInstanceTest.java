/*
 * Prints one receipt through PrinterInstance to a local server socket that takes the place of a
 * network printer, then checks the bytes that arrive. The template turns the order number on, the
 * printer info gives the loopback address, paper width and device brand, and the order holds only
 * its number. The test then blocks on the future from firstReceipt until the received bytes are
 * available.
 */
package com.braranor.invoicecenter.print.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.braranor.baselibrary.data.protocol.OrderDetailInfo;
import com.braranor.baselibrary.data.protocol.PrinterInfo;
import com.braranor.baselibrary.data.protocol.TicketSetModel;

import com.braranor.standin.StandInSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

/**
 * Printing an order receipt: the ESC/POS commands are built from the order and the receipt template
 * and sent to the network printer whose address the user set (here a socket on this machine that
 * keeps what it receives, on the printers' raw port 9100).
 */
@RunWith(RobolectricTestRunner.class)
public class PrinterInstanceTest {

    @Test
    public void receiptBytesReachTheNetworkPrinter() throws Exception {
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            // The receive future is set up before printing, so the socket is being served by the
            // time printReceipt connects.
            CompletableFuture<byte[]> received = StandInSupport.firstReceipt(printer);

            TicketSetModel template = new TicketSetModel();
            template.setOrderNoFlag("on");
            // The template is set on the companion, so every PrinterInstance shares it, not only
            // the one created below.
            PrinterInstance.Companion.setTicketSetModel(template);
            PrinterInfo info = new PrinterInfo();
            info.setPrintIp("127.0.0.1");
            info.setPaperSize("80mm");
            info.setDeviceBrand("BP-T3B");
            OrderDetailInfo order = new OrderDetailInfo();
            order.setOrderNo("SO20261214001");

            new PrinterInstance(info).printReceipt(order);

            // get waits without a timeout until the first receipt's bytes are complete.
            byte[] bytes = received.get();
            // starts with ESC @ (initialise) and carries the order number the template asks for
            assertArrayEquals(new byte[]{0x1b, 0x40}, Arrays.copyOf(bytes, 2));
            // ISO_8859_1 maps each byte to exactly one char, so the ASCII order number is found
            // whatever command bytes surround it.
            assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("SO20261214001"));
        }
    }
}
