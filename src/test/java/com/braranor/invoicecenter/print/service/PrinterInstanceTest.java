package com.braranor.invoicecenter.print.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.braranor.baselibrary.data.beans.PrintTaskInfo;
import com.braranor.baselibrary.data.protocol.CateringOrderDetailInfo;
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo;
import com.braranor.baselibrary.data.protocol.OrderDetailInfo;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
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
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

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
            CompletableFuture<byte[]> received = StandInSupport.firstReceipt(printer);

            TicketSetModel template = new TicketSetModel();
            template.setOrderNoFlag("on");
            PrinterInstance.Companion.setTicketSetModel(template);
            PrinterInfo info = new PrinterInfo();
            info.setPrintIp("127.0.0.1");
            info.setPaperSize("80mm");
            info.setDeviceBrand("BP-T3B");
            OrderDetailInfo order = new OrderDetailInfo();
            order.setOrderNo("SO20261214001");

            new PrinterInstance(info).printReceipt(order);

            byte[] bytes = received.get();
            // starts with ESC @ (initialise) and carries the order number the template asks for
            assertArrayEquals(new byte[]{0x1b, 0x40}, Arrays.copyOf(bytes, 2));
            assertTrue(new String(bytes, StandardCharsets.ISO_8859_1).contains("SO20261214001"));
        }
    }

    /** The kitchen ticket centres a short order remark in its large-font half-width line. */
    @Test
    public void kitchenTicketCentresAShortRemark() throws Exception {
        try (ServerSocket printer = new ServerSocket(9100, 1, InetAddress.getByName("127.0.0.1"))) {
            CompletableFuture<byte[]> received = StandInSupport.firstReceipt(printer);

            PrintInfoVo kitchen = new PrintInfoVo();
            kitchen.setManagerId("kitchen");
            kitchen.setConnectType("ip");
            kitchen.setDeviceIp("127.0.0.1");
            kitchen.setPrintBillsName("Kitchen");
            CateringOrderGoodInfo dish = new CateringOrderGoodInfo();
            dish.productName = "Lemon tart";
            dish.productQuantity = 1;
            CateringOrderDetailInfo order = new CateringOrderDetailInfo();
            order.orderId = "K1";
            order.tableCode = "A3";
            order.orderRemark = "No nuts";
            order.orderItemByIpMap = Collections.singletonMap("kitchen", Collections.singletonList(dish));

            PrintService.getInstance().printKitchenBill(new PrintTaskInfo(order), kitchen, "kitchen");

            String ticket = new String(received.get(30, TimeUnit.SECONDS), StandardCharsets.ISO_8859_1);
            // 80 mm: half of 48 columns is 24; "Remark: No nuts" takes 15, so (24 - 15) / 2 = 4 spaces go before it
            assertTrue(ticket, ticket.contains("\n    Remark: No nuts"));
        }
    }
}
