/*
 * Builds the byte-command lists sent to thermal receipt printers and label printers: kitchen
 * slips, order receipts, shift handover and daily check reports, the two sides of an electronic
 * invoice, and per-unit item labels. Each public builder gets a command set from
 * PrinterCmdFactory.selectCmd for the printer model and picks a 58 or 80 ReceiptFormatter from
 * PrintInfoVo.is58Printer. It then appends one byte[] per command in print order, with a cutPaper
 * entry after each text row. Rows are sized with ReceiptFormatter.measureWidth and broken with
 * splitLines. Headings that need a font size are drawn into Android bitmaps, made black and white,
 * cut into height slices and sent through printBitmap. The static shopName is shared by the
 * builders, and several of them mark the PrintInfoVo selected as a side effect.
 */
package com.braranor.invoicecenter.print.command;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.braranor.baselibrary.common.BaseApplication;
import com.braranor.baselibrary.data.beans.CheckDataForCatering;
import com.braranor.baselibrary.data.beans.HandOverDataForCatering;
import com.braranor.baselibrary.data.beans.PrintTaskInfo;
import com.braranor.baselibrary.data.invoice.InvoiceGoodsBean;
import com.braranor.baselibrary.data.protocol.CateringOrderGoodInfo;
import com.braranor.baselibrary.data.protocol.CateringPayWayInfo;
import com.braranor.baselibrary.data.protocol.FormatTypeItemBean;
import com.braranor.baselibrary.data.protocol.InvoiceInfo;
import com.braranor.baselibrary.data.protocol.LabelInfo;
import com.braranor.baselibrary.data.protocol.PackageDetailBean;
import com.braranor.baselibrary.data.protocol.PackageItemBean;
import com.braranor.baselibrary.data.protocol.PrintInfoVo;
import com.braranor.baselibrary.utils.BitmapUtils;
import com.braranor.baselibrary.utils.CommonUtils;
import com.braranor.baselibrary.utils.DateUtils;
import com.braranor.baselibrary.utils.InvoiceUtils;
import com.braranor.baselibrary.utils.LogUtils2;
import com.braranor.baselibrary.utils.LogWriter;
import com.braranor.baselibrary.utils.SharedPrefs;
import com.braranor.baselibrary.utils.CodeImageUtils;
import com.braranor.invoicecenter.R;
import com.braranor.invoicecenter.print.service.PrintService;
import com.braranor.invoicecenter.print.support.AmountUtils;
import com.braranor.invoicecenter.print.support.IPrinterCmd;
import com.braranor.invoicecenter.print.support.PrintBitmapHelper;
import com.braranor.invoicecenter.print.support.PrinterCmdFactory;
import com.braranor.invoicecenter.print.support.ReceiptFormatter;
import com.braranor.invoicecenter.print.support.ReceiptFormatter58;
import com.braranor.invoicecenter.print.support.ReceiptFormatter80;
import com.braranor.invoicecenter.print.support.label.LabelCommand;
import com.braranor.invoicecenter.print.support.label.LabelUtils;
import com.braranor.invoicecenter.print.support.label.TextBitmapBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打印票据ESC数据
 */
public class PrintTicketBuilder {
    /**
     * Read from SP_BARNAME once when the class loads, then read again at the start of
     * buildReceiptData, buildDailyCheckData, buildHandOverPrintData and buildDailyCheckPrintData,
     * so a changed preference shows up on the next print from those builders. The kitchen and
     * label builders never read it, so their output does not depend on it.
     */
    private static String shopName = SharedPrefs.INSTANCE.getString("SP_BARNAME");
    /**
     * Public and non-final, so any class can change it. The builders below take their copy count
     * from PrintInfoVo.getPrintQuantity instead: a value of 2 appends a second copy of the
     * finished command list.
     */
    public static int DEFAULT_COPIES = 2;

    /**
     * Resolves a string resource through the context held in BaseApplication.context. Every
     * printed label therefore comes from the app's resources for the current configuration, and
     * that context must be set before any builder runs.
     */
    private static String getResString(int id) {
        return BaseApplication.context.getString(id);
    }

    // ====================================================================
    //  厨打小票 - Uber Eats
    // ====================================================================
    private static List<byte[]> buildUberEatsKitchenData(PrintTaskInfo printInfo, PrintInfoVo printInfoVo) {
        // Kitchen slip layout for tasks whose diningWay is togoUber, reached only from
        // buildKitchenPrintData. It prints a fixed delivery title, the centred table code, the
        // serial number, the estimated pickup time and the order remark. These are followed by one
        // row per item routed to this printer, then the order id and print time. It returns a list
        // holding only initPrinter when this printer has no item list or every item is flagged not
        // to print. When getPrintQuantity is 2, the finished list is appended to itself so two
        // copies go out in one job.
        String model = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(model);
        ReceiptFormatter f = new ReceiptFormatter80(cmd);
        List<byte[]> data = new ArrayList<>();
        List<List<byte[]>> viewData = new ArrayList<>();
        data.add(cmd.initPrinter());
        // The setPosition(3, 2) command depends on the open_kitchen_sound preference. In combined
        // mode (printType 0) it is always added to the header. In any other mode it is added here
        // only when open_kitchen_sound_time is off.
        if (SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound")) {
            if (printInfoVo.getPrintType() != 0) {
                if (!SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound_time"))
                    data.add(cmd.setPosition(3, 2));
            } else {
                data.add(cmd.setPosition(3, 2));
            }
        }
        // A 58 formatter replaces the 80 default, and text is switched to bold. Every later width
        // comes from this formatter's getLineChars, so this choice has to be made before the first
        // layout call below.
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            data.add(cmd.setBold(true));
        } else data.add(cmd.setBold(false));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // 标题：Uber Eats - 外送
        addWrappedLine("Uber Eats - 外送", data, cmd, f, 2);
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // The table code is centred with divisor 2, so it is laid out against half of the
        // formatter's line width, like the other size-N rows in this slip.
        data.add(f.centerTextBytes(printInfo.tableCode, 2));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildSingleRule()));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // 序号
        addWrappedLine(getResString(R.string.searial_no2) + printInfo.orderSerialNo, data, cmd, f, 1);
        // 预计取餐时间
        addWrappedLine(getResString(R.string.user_reserve_time2) + ":" + trimLastThreeChars(printInfo.estimatedReadyForPickupAt), data, cmd, f, 2);
        // The printer is marked selected before the item list is checked. A task that ends with
        // only initPrinter therefore still leaves printInfoVo selected.
        printInfoVo.setSelected(true);
        // The whole-order remark is printed only when it is non-null and not the empty string, and
        // it wraps at half the line width.
        if (printInfo.orderRemark != null && !("").equals(printInfo.orderRemark)) {
            addWrappedLine(getResString(R.string.print_remark) + printInfo.orderRemark, data, cmd, f, 2);
        }
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildSingleRule()));
        // index is the position of the single rule just added. Each per-item copy built below
        // overwrites that one entry with an item tag, so no entry before it may be removed before
        // the copies are taken.
        int index = data.size() - 1;
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatPair(getResString(R.string.consume_menu), getResString(R.string.consume_num))));
        data.add(cmd.cutPaper());
        // Item rows use line spacing 120 at size N. The footer switches back to 80 at size M.
        data.add(cmd.setLineSpacing(120));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // Items are looked up by this printer's manager id. A missing map or a missing entry takes
        // the else branch at the end and returns only initPrinter.
        if (printInfo.orderItemByIpMap != null && printInfo.orderItemByIpMap.get(printInfoVo.getManagerId()) != null) {
            List<CateringOrderGoodInfo> items = printInfo.orderItemByIpMap.get(printInfoVo.getManagerId());
            // printType 1 is the split mode, in which each item gets its own slip built from a
            // copy of the header collected in viewData.
            if (printInfoVo.getPrintType() == 1) {
                // With isEveryOnePrint 1, an item whose remaining quantity (productQuantity minus
                // refundQuantity) is above 1 is marked isSingForPrint 1 and gets one clone per
                // unit marked 2. For example, 3 ordered and 1 refunded gives 2 clones. The clones
                // are appended to the list stored in orderItemByIpMap, so the task object keeps
                // them after this call.
                if (printInfoVo.isEveryOnePrint() == 1) {
                    List<CateringOrderGoodInfo> newis = new ArrayList<>();
                    for (CateringOrderGoodInfo bean : items) {
                        int quitity = (bean.productQuantity - bean.refundQuantity);
                        if (quitity > 1) {
                            bean.isSingForPrint = 1;
                            for (int i = 0; i < quitity; i++) {
                                CateringOrderGoodInfo clone = bean.clone();
                                clone.isSingForPrint = 2;
                                newis.add(clone);
                            }
                        }
                    }
                    items.addAll(newis);
                }
                // Sorts by productCategoryId read as a Long. Collections.sort is stable, so items
                // of one category keep their relative order, and appended clones end up after the
                // earlier items of their category.
                Collections.sort(items, new Comparator<CateringOrderGoodInfo>() {
                    @Override
                    public int compare(CateringOrderGoodInfo lhs, CateringOrderGoodInfo rhs) {
                        return compareCategory(lhs, rhs);
                    }

                    public int compareCategory(CateringOrderGoodInfo lhs, CateringOrderGoodInfo rhs) {
                        if (Long.valueOf(lhs.productCategoryId) > Long.valueOf(rhs.productCategoryId))
                            return 1;
                        if (Long.valueOf(lhs.productCategoryId) < Long.valueOf(rhs.productCategoryId))
                            return -1;
                        return 0;
                    }
                });
                // Makes one header copy per item in sorted order, so viewData.get(i) in the next
                // loop belongs to items.get(i). The copy's tag line gets the package_home tag for
                // a takeout item on a non-outdoor table. It gets the eat_type_at_room tag for an
                // eat-in item on an outdoor table. The serial number follows when it is not blank.
                for (int i = 0; i < items.size(); i++) {
                    List<byte[]> temp = new ArrayList<>(data);
                    String tag = "";
                    if (index != -1) {
                        if (items.get(i).isTakeout == 1 && !CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode)) {
                            tag = getResString(R.string.package_home) + "  ";
                        } else if (items.get(i).isTakeout == 0 && CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode)) {
                            tag = getResString(R.string.eat_type_at_room) + "  ";
                        }
                    }
                    if (!AmountUtils.isBlank(printInfo.orderSerialNo)) {
                        tag += getResString(R.string.searial_no2);
                        tag += printInfo.orderSerialNo;
                    }
                    if (!AmountUtils.isBlank(tag)) {
                        temp.set(index, cmd.printText(tag));
                    }
                    viewData.add(temp);
                }
            }
            // parentName holds the package name of the previous printed item, so
            // addPackageSeparator can insert a rule each time the package group changes.
            String parentName = null;
            boolean hasData = false;
            for (int i = 0; i < items.size(); i++) {
                List<byte[]> temp = new ArrayList<>();
                CateringOrderGoodInfo bean = items.get(i);
                // Items with isWantPrint 0 produce no rows. In split mode their header copy is
                // emptied so that no bare header is sent for them.
                if (bean.isWantPrint == 0) {
                    if (printInfoVo.getPrintType() == 1) {
                        List<byte[]> items3 = viewData.get(i);
                        items3.clear();
                    }
                    continue;
                }
                // A package parent (non-empty productPackages) takes its own print name as
                // parentName, so the separator check treats it as the start of a new group.
                if (bean.productPackages != null && bean.productPackages.size() > 0) {
                    bean.parentName = getPrintProductName(bean);
                }
                addPackageSeparator(data, parentName, bean.parentName, bean, f);
                parentName = bean.parentName;
                // The name row starts with an empty box "[ ]", except for isHomePackage items,
                // which print the bare print name.
                StringBuilder sb = new StringBuilder("[ ]");
                if (bean.isHomePackage) sb = new StringBuilder(getPrintProductName(bean));
                else sb.append(getPrintProductName(bean));
                // The quantity column shows the remaining quantity, or 1 for a per-unit clone
                // (isSingForPrint 2).
                String qua = "" + (bean.productQuantity - bean.refundQuantity);
                if (!(bean.isSingForPrint == 2)) {
                    qua = "" + (bean.productQuantity - bean.refundQuantity);
                } else {
                    qua = "1";
                }
                // For actionType R the quantity becomes productQuantity and the name gets the
                // refund count; for example, 3 ordered with 1 refunded prints 3 and a return X1
                // note. A appends the add-to-order marker. E and C append the source table and
                // serial, which package members show only in split mode.
                if (printInfo.actionType.equals("R")) {
                    qua = "" + (bean.productQuantity);
                    sb.append("(").append(getResString(R.string.return_good)).append("X").append(bean.refundQuantity).append(")");
                } else if (printInfo.actionType.equals("A")) {
                    sb.append(getResString(R.string.print_add_food_to_order));
                } else if (printInfo.actionType.equals("E") || printInfo.actionType.equals("C")) {
                    if (!bean.isFromPackage || printInfoVo.getPrintType() == 1) {
                        sb.append("(").append(getResString(R.string.food_come_from)).append(bean.sourceTableCode).append(getResString(R.string.desktop)).append(bean.sourceOrderSerialNo).append(")");
                    }
                }
                // Takeout and eat-in marks are added to the name only in combined mode (printType
                // 0). Split slips carry the mark in their tag line instead.
                if (!CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 1 && printInfoVo.getPrintType() == 0) {
                    sb.append(getResString(R.string.waidaikh));
                } else if (CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 0 && printInfoVo.getPrintType() == 0) {
                    sb.append(getResString(R.string.eat_type_at_room2));
                }
                // bean.quantity above 1 appends an X n portion suffix, for example X2 followed by
                // the fen resource.
                if (bean.quantity > 1) sb.append(" X").append(bean.quantity).append(getResString(R.string.fen));
                // A name wider than half the line, minus the quantity width, minus 2, is split one
                // column wider than that limit. The first piece shares a row with the quantity and
                // the rest print alone. For example, if getLineChars were 48 and the quantity
                // measured 1, the limit is 24-1-2 = 21 and splitLines gets 22.
                if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                    List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                    data.add(cmd.printText(f.formatColumns(list.get(0), qua, 2)));
                    data.add(cmd.cutPaper());
                    for (int k = 1; k < list.size(); k++) {
                        data.add(cmd.printText(list.get(k)));
                        data.add(cmd.cutPaper());
                    }
                } else {
                    data.add(cmd.printText(f.formatColumns(sb.toString(), qua, 2)));
                    data.add(cmd.cutPaper());
                }
                // A package member that is not a per-unit original starts its slip with the
                // package line. packageQua is parentQuantity, 1 for a clone, or productQuantity on
                // a refund. The member's remark is placed under that line, wrapped at half the
                // line minus 1.
                if (bean.isFromPackage && bean.isSingForPrint != 1) {
                    String packageQua;
                    if (!(bean.isSingForPrint == 2)) packageQua = "" + bean.parentQuantity;
                    else packageQua = "1";
                    if (printInfo.actionType.equals("R")) {
                        packageQua = "" + (bean.productQuantity);
                    }
                    if (ReceiptFormatter.measureWidth(bean.parentName) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(packageQua) - 2)) {
                        List<String> list = ReceiptFormatter.splitLines(bean.parentName, f.getLineChars() / 2 - ReceiptFormatter.measureWidth(packageQua) - 1);
                        temp.add(cmd.printText(f.formatColumns(list.get(0), packageQua, 2)));
                        temp.add(cmd.cutPaper());
                        for (int k = 1; k < list.size(); k++) {
                            temp.add(cmd.printText(list.get(k)));
                            temp.add(cmd.cutPaper());
                        }
                    } else {
                        temp.add(cmd.printText(f.formatColumns(bean.parentName, packageQua, 2)));
                        temp.add(cmd.cutPaper());
                    }
                    if (!TextUtils.isEmpty(bean.remark)) {
                        if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                            List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2 - 1);
                            for (int k = 0; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }
                // Only items that are not package parents, and not per-unit originals, put their
                // own name row into the slip body. A package parent adds nothing here.
                if (!(bean.productPackages == null || bean.productPackages.size() == 0)) {
                } else {
                    if (!(bean.isSingForPrint == 1)) {
                        if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                            List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                            temp.add(cmd.printText(f.formatColumns(list.get(0), qua, 2)));
                            temp.add(cmd.cutPaper());
                            for (int k = 1; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(f.formatColumns(sb.toString(), qua, 2)));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }
                // Taste names are joined with commas after a "  --" prefix, and the trailing comma
                // is cut off. For example, tastes Salt and Hot give "  --Salt,Hot". Each piece of
                // a wrapped taste line prints on its own row.
                sb = new StringBuilder();
                if (bean.tasteList != null && bean.tasteList.size() > 0) {
                    sb.append("  --");
                    for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                        sb.append(vo.tasteName).append(",");
                    }
                    sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                }
                if (sb.length() > 0) {
                    if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                        List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                        for (int k = 0; k < list.size(); k++) {
                            data.add(cmd.printText(list.get(k)));
                            data.add(cmd.cutPaper());
                        }
                    } else {
                        data.add(cmd.printText(sb.toString()));
                        data.add(cmd.cutPaper());
                    }
                    // Per-unit originals keep their tastes out of the slip body, which keeps their
                    // body empty so their slip is dropped.
                    if (bean.isSingForPrint != 1) {
                        if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                            List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                            for (int k = 0; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(sb.toString()));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }
                // Item remarks are printed here only for items outside a package, because package
                // members already put the remark under their package line. The slip copy is
                // skipped for home packages and per-unit originals. Wrapping uses the full half
                // line with no margin.
                if (!TextUtils.isEmpty(bean.remark)) {
                    if (!bean.isFromPackage) {
                        if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                            List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2);
                            for (int k = 0; k < list.size(); k++) {
                                data.add(cmd.printText(list.get(k)));
                                data.add(cmd.cutPaper());
                            }
                        } else {
                            data.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                            data.add(cmd.cutPaper());
                        }
                        if (!bean.isHomePackage) {
                            if (!(bean.isSingForPrint == 1)) {
                                if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                                    List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2);
                                    for (int k = 0; k < list.size(); k++) {
                                        temp.add(cmd.printText(list.get(k)));
                                        temp.add(cmd.cutPaper());
                                    }
                                } else {
                                    temp.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                                    temp.add(cmd.cutPaper());
                                }
                            }
                        }
                    }
                }
                // In non-combined modes the item body is appended to its header copy. An empty
                // body, as with a per-unit original or a package parent, empties the copy instead.
                if (printInfoVo.getPrintType() != 0) {
                    if (temp.size() > 0) {
                        List<byte[]> items3 = viewData.get(i);
                        items3.addAll(temp);
                    } else {
                        List<byte[]> items3 = viewData.get(i);
                        items3.clear();
                    }
                }
                // hasData becomes true as soon as any item passes the isWantPrint check.
                hasData = true;
            }
            // When every item was skipped, the list is reset to a bare initPrinter, so the printer
            // gets only an initialise command.
            if (!hasData) {
                data.clear();
                data.add(cmd.initPrinter());
                return data;
            }
            // Runs only when at least one item printed, so the selected flag set earlier is
            // confirmed here.
            printInfoVo.setSelected(hasData);
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(cmd.setLineSpacing(80));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(f.buildSingleRule()));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(getResString(R.string.print_order_id) + printInfo.orderId));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(getResString(R.string.print_time) + DateUtils.INSTANCE.getCurrentDateTime()));
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.lineFeed());
            // With printQuantity 2, a snapshot of the finished list is appended, giving two
            // identical copies in the same job.
            if (printInfoVo.getPrintQuantity() == 2) {
                List<byte[]> copy = new ArrayList<>(data);
                data.addAll(copy);
            }

            return data;
        } else {
            data.clear();
            data.add(cmd.initPrinter());
            return data;
        }
    }

    /**
     * 生成厨打打印数据
     *
     * @param printInfoVo 打印机信息
     * @return ESC/POS 字节数据列表
     */
    public static List<byte[]> buildKitchenPrintData(PrintTaskInfo printInfo, PrintInfoVo printInfoVo) {
        // Tasks whose diningWay is togoUber use the layout above. All others print a table header,
        // an optional reserve time, the item rows, the whole-order remark and an operator footer.
        // In split mode (printType 1), the returned list is one slip per printable item laid end
        // to end. Each slip is the header with a per-item tag line, that item's body, and the
        // shared footer.
        if ("togoUber".equals(printInfo.diningWay)) {
            return buildUberEatsKitchenData(printInfo, printInfoVo);
        }
        String model = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(model);
        ReceiptFormatter f = new ReceiptFormatter80(cmd);
        List<byte[]> data = new ArrayList<>();
        List<List<byte[]>> viewData = new ArrayList<>();
        data.add(cmd.initPrinter());
        // Same preference rule as the togoUber layout. In split mode with open_kitchen_sound_time
        // on, the command is added once at the head of the joined slips instead, because every
        // slip copies this header.
        if (SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound")) {
            if (printInfoVo.getPrintType() != 0) {
                if (!SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound_time"))
                    data.add(cmd.setPosition(3, 2));
            } else {
                data.add(cmd.setPosition(3, 2));
            }
        }
        // The formatter choice is made before any row is measured, because splitLines and the
        // column helpers below read getLineChars from it.
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            data.add(cmd.setBold(true));
        } else data.add(cmd.setBold(false));
        // Alignment and word spacing are set once for the slip. Rules print at size M and the
        // table line at size N.
        data.add(f.alignBytes(IPrinterCmd.Alignment.L));
        data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.printText(f.buildDoubleRule()));
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // A non-blank tableCode prints as is for an outdoor table, or after the desk label
        // otherwise. A blank one prints the package_home label when diningWay contains togo, or
        // else the desk label with the name from getRoomNameOrDefault. A non-empty orderMenuNumber
        // replaces all of these.
        String tableCode = "";
        if (!AmountUtils.isBlank(printInfo.tableCode)) {
            if (CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode)) {
                tableCode = printInfo.tableCode;
            } else {
                tableCode = getResString(R.string.print_desktop_number) + printInfo.tableCode;
            }
        } else {
            if (printInfo.diningWay.contains("togo")) {
                tableCode = getResString(R.string.package_home);
            } else {
                tableCode = getResString(R.string.print_desktop_number) + CommonUtils.INSTANCE.getRoomNameOrDefault(printInfo.tableCode, BaseApplication.context);
            }
        }
        if (!TextUtils.isEmpty(printInfo.orderMenuNumber)) {
            tableCode = getResString(R.string.menu_no2) + printInfo.orderMenuNumber;
        }
        // The action type adds a suffix: R back food, A add food, E exchange, C changed order. Any
        // other value, such as N, adds nothing.
        if (printInfo.actionType.equals("R"))
            tableCode += getResString(R.string.print_back_food);
        else if (printInfo.actionType.equals("A"))
            tableCode += getResString(R.string.print_add_food);
        else if (printInfo.actionType.equals("E"))
            tableCode += getResString(R.string.exchange_food2);
        else if (printInfo.actionType.equals("C"))
            tableCode += getResString(R.string.had_bean_change_order);

        // A reprint appends its marker after the action suffix, so a reprinted add-food slip shows
        // both.
        if (printInfo.rePrint) {
            tableCode += getResString(R.string.print_reprint);
        }
        // Line spacing 120 is set before the table line, so it applies to the header rows and the
        // item rows that follow.
        data.add(cmd.setLineSpacing(120));
        // The table line wraps at half the line width, like the other size-N rows.
        if (!AmountUtils.isBlank(tableCode)) {
            if (ReceiptFormatter.measureWidth(tableCode) > f.getLineChars() / 2) {
                List<String> list = ReceiptFormatter.splitLines(tableCode, f.getLineChars() / 2);
                for (int i = 0; i < list.size(); i++) {
                    data.add(cmd.printText(list.get(i)));
                    data.add(cmd.cutPaper());
                }
            } else {
                data.add(cmd.printText(tableCode));
                data.add(cmd.cutPaper());
            }
        }
        // The tag line holds a package_it marker when diningWay is exactly takeout on a
        // non-outdoor table, followed by the serial number. It is printed, and its position kept
        // in index, only when it is not blank.
        String tag = "";
        if ("takeout".equals(printInfo.diningWay) && !CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode))
            tag = getResString(R.string.package_it) + "  ";
        if (!AmountUtils.isBlank(printInfo.orderSerialNo)) {
            tag += getResString(R.string.searial_no2);
            tag += printInfo.orderSerialNo;
        }
        // index stays -1 when there is no tag line. In that case the serial number is blank, so
        // the per-item tag built later is blank too, and temp.set is never called with -1.
        int index = -1;
        if (!AmountUtils.isBlank(tag)) {
            data.add(cmd.printText(tag));
            index = data.size() - 1;
            data.add(cmd.cutPaper());
        }

        //打印客户预定时间
        if (printInfo.bespeakStartTime > 0) {
            //判断日期
            String userReserveTime = "";
            // The reserve time prints as HH:mm for today and MM-dd HH:mm for any other day.
            if (DateUtils.INSTANCE.isToday(printInfo.bespeakStartTime)) {
                userReserveTime = DateUtils.INSTANCE.formatTime(printInfo.bespeakStartTime, "HH:mm");
            } else {
                userReserveTime = DateUtils.INSTANCE.formatTime(printInfo.bespeakStartTime, "MM-dd HH:mm");
            }

            // On a 58 printer a time from another day is too wide for one row, so the label and
            // the time take a row each. Other cases go through addWrappedLine at half width.
            if (printInfoVo.is58Printer() && !DateUtils.INSTANCE.isToday(printInfo.bespeakStartTime)) {//不是当天的时间 需要另起一行
                data.add(cmd.printText(getResString(R.string.user_reserve_time) + ":"));
                data.add(cmd.cutPaper());
                data.add(cmd.printText(userReserveTime));
                data.add(cmd.cutPaper());
            } else
                addWrappedLine(getResString(R.string.user_reserve_time) + ":" + userReserveTime, data, cmd, f, 2);

            data.add(cmd.cutPaper());
        }

        // The menu and quantity heading prints at size M. Rows then return to size N with spacing
        // 120.
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.printText(f.formatPair(getResString(R.string.consume_menu), getResString(R.string.consume_num))));
        data.add(cmd.cutPaper());
        data.add(cmd.setLineSpacing(120));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // Same lookup rule as the togoUber layout: no item list for this manager id means only
        // initPrinter is returned.
        if (printInfo.orderItemByIpMap != null && printInfo.orderItemByIpMap.get(printInfoVo.getManagerId()) != null) {
            List<CateringOrderGoodInfo> items = printInfo.orderItemByIpMap.get(printInfoVo.getManagerId());
            if (printInfoVo.getPrintType() == 1) {
                // Per-unit expansion works as in the togoUber layout: originals become
                // isSingForPrint 1 and clones become 2. The clones stay in the shared item list.
                if (printInfoVo.isEveryOnePrint() == 1) {
                    List<CateringOrderGoodInfo> newis = new ArrayList<>();
                    for (CateringOrderGoodInfo bean : items) {
                        int quitity = (bean.productQuantity - bean.refundQuantity);
                        if (quitity > 1) {
                            bean.isSingForPrint = 1;
                            for (int i = 0; i < quitity; i++) {
                                CateringOrderGoodInfo clone = bean.clone();
                                clone.isSingForPrint = 2;
                                newis.add(clone);
                            }
                        }
                    }
                    items.addAll(newis);
                }

                // Sorted by category so that split slips come out grouped by productCategoryId.
                // Only split mode sorts; combined mode keeps the incoming order.
                Collections.sort(items, new Comparator<CateringOrderGoodInfo>() {
                    @Override
                    public int compare(CateringOrderGoodInfo lhs, CateringOrderGoodInfo rhs) {
                        return compareCategory(lhs, rhs);
                    }

                    public int compareCategory(CateringOrderGoodInfo lhs, CateringOrderGoodInfo rhs) {
                        if (Long.valueOf(lhs.productCategoryId) > Long.valueOf(rhs.productCategoryId))
                            return 1;
                        if (Long.valueOf(lhs.productCategoryId) < Long.valueOf(rhs.productCategoryId))
                            return -1;
                        return 0;
                    }
                });

                // One header copy per item, aligned by index with items. A takeout item on a
                // non-outdoor table gets the package_home tag, an eat-in item on an outdoor table
                // gets the eat_type_at_room tag, and either is followed by the serial number.
                for (int i = 0; i < items.size(); i++) {
                    List<byte[]> temp = new ArrayList<>(data);
                    String tag1 = "";
                    // The per-item takeout or eat-in tags are only added when a tag line exists in
                    // the header, that is when index is not -1.
                    if (index != -1) {
                        if (items.get(i).isTakeout == 1 && !CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode)) {
                            tag1 = getResString(R.string.package_home) + "  ";
                        } else if (items.get(i).isTakeout == 0 && CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode)) {
                            tag1 = getResString(R.string.eat_type_at_room) + "  ";
                        }
                    }

                    if (!AmountUtils.isBlank(printInfo.orderSerialNo)) {
                        tag1 += getResString(R.string.searial_no2);
                        tag1 += printInfo.orderSerialNo;
                    }
                    if (!AmountUtils.isBlank(tag1)) {
                        temp.set(index, cmd.printText(tag1));
                    }
                    viewData.add(temp);
                }
            }


            // Each printable item adds its rows to data, the combined ticket, and its slip body to
            // temp. The two differ: per-unit originals appear only in data, and clones print a
            // quantity of 1.
            String parentName = null;
            boolean hasData = false;
            for (int i = 0; i < items.size(); i++) {
                List<byte[]> temp = new ArrayList<>();
                CateringOrderGoodInfo bean = items.get(i);
                // An item with isWantPrint 0 is left out of both outputs, and its split header
                // copy is emptied.
                if (bean.isWantPrint == 0) {
                    if (printInfoVo.getPrintType() == 1) {
                        List<byte[]> items3 = viewData.get(i);
                        items3.clear();
                    }
                    continue;
                }
                if (bean.productPackages != null && bean.productPackages.size() > 0) {
                    bean.parentName = getPrintProductName(bean);
                }
                addPackageSeparator(data, parentName, bean.parentName, bean, f);
                parentName = bean.parentName;
                //定义一个当时输出的name
                StringBuilder sb = new StringBuilder("[ ]");
                // Home package items print the bare print name without the "[ ]" box.
                if (bean.isHomePackage) {
                    sb = new StringBuilder(getPrintProductName(bean));
                } else {
                    sb.append(getPrintProductName(bean));
                }
                // qua is the remaining quantity, 1 for a clone, and productQuantity on a refund
                // slip.
                String qua = "" + (bean.productQuantity - bean.refundQuantity);
                if (!(bean.isSingForPrint == 2)) {
                    qua = "" + (bean.productQuantity - bean.refundQuantity);
                } else {
                    qua = "1";
                }
                if (printInfo.actionType.equals("R")) {
                    qua = "" + (bean.productQuantity);
                    sb.append("(").append(getResString(R.string.return_good)).append("X").append(bean.refundQuantity).append(")");
                } else if (printInfo.actionType.equals("A")) {
                    sb.append(getResString(R.string.print_add_food_to_order));
                } else if (printInfo.actionType.equals("E") || printInfo.actionType.equals("C")) {
                    // For E and C, package members show the source table and serial only in split
                    // mode, so the combined list is not crowded with it under every member.
                    if (!bean.isFromPackage || printInfoVo.getPrintType() == 1) {
                        sb.append("(").append(getResString(R.string.food_come_from)).append(bean.sourceTableCode).append(getResString(R.string.desktop)).append(bean.sourceOrderSerialNo).append(")");
                    }
                }

                // Takeout and eat-in marks are added to the name only when printType is 0.
                if (!CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 1 && printInfoVo.getPrintType() == 0) {
                    sb.append(getResString(R.string.waidaikh));
                } else if (CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 0 && printInfoVo.getPrintType() == 0) {
                    sb.append(getResString(R.string.eat_type_at_room2));
                }

                if (bean.quantity > 1) sb.append(" X").append(bean.quantity).append(getResString(R.string.fen));

                //这里处理不换行的情况
                //1、判断名字是否太长,2、根据类型确定打印结构
                if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                    // Uses the same width rule as the togoUber layout: the limit is half the line
                    // minus the quantity width minus 2, and the split width is one wider.
                    List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                    data.add(cmd.printText(f.formatColumns(list.get(0), qua, 2)));
                    data.add(cmd.cutPaper());
                    for (int k = 1; k < list.size(); k++) {
                        data.add(cmd.printText(list.get(k)));
                        data.add(cmd.cutPaper());
                    }
                } else {
                    data.add(cmd.printText(f.formatColumns(sb.toString(), qua, 2)));
                    data.add(cmd.cutPaper());
                }

                // Package members open their slip with the package line and quantity. A refund
                // shows productQuantity, and a clone shows 1.
                if (bean.isFromPackage && bean.isSingForPrint != 1) {
                    String packageQua;
                    if (!(bean.isSingForPrint == 2)) packageQua = "" + bean.parentQuantity;
                    else packageQua = "1";

                    if (printInfo.actionType.equals("R")) {
                        packageQua = "" + (bean.productQuantity);
                    }
                    if (ReceiptFormatter.measureWidth(bean.parentName) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(packageQua) - 2)) {
                        List<String> list = ReceiptFormatter.splitLines(bean.parentName, f.getLineChars() / 2 - ReceiptFormatter.measureWidth(packageQua) - 1);
                        temp.add(cmd.printText(f.formatColumns(list.get(0), packageQua, 2)));
                        temp.add(cmd.cutPaper());
                        for (int k = 1; k < list.size(); k++) {
                            temp.add(cmd.printText(list.get(k)));
                            temp.add(cmd.cutPaper());
                        }
                    } else {
                        temp.add(cmd.printText(f.formatColumns(bean.parentName, packageQua, 2)));
                        temp.add(cmd.cutPaper());
                    }
                    if (!TextUtils.isEmpty(bean.remark)) {
                        if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                            List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2 - 1);
                            for (int k = 0; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }
                // Items that are not package parents and not per-unit originals put their own name
                // row into the slip.
                if (!(bean.productPackages == null || bean.productPackages.size() == 0)) {
                } else {
                    if (!(bean.isSingForPrint == 1)) {
                        if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                            List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                            temp.add(cmd.printText(f.formatColumns(list.get(0), qua, 2)));
                            temp.add(cmd.cutPaper());
                            for (int k = 1; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(f.formatColumns(sb.toString(), qua, 2)));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }

                // Tastes go into data for every item and into the slip unless the item is a
                // per-unit original.
                sb = new StringBuilder();
                if (bean.tasteList != null && bean.tasteList.size() > 0) {
                    sb.append("  --");
                    for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                        sb.append(vo.tasteName).append(",");
                    }
                    sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                }
                // Taste lines are checked against the same width limit as names, but each wrapped
                // piece prints alone without a quantity column.
                if (sb.length() > 0) {
                    //判断口味的长度
                    if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                        List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                        for (int k = 0; k < list.size(); k++) {
                            data.add(cmd.printText(list.get(k)));
                            data.add(cmd.cutPaper());
                        }
                    } else {
                        data.add(cmd.printText(sb.toString()));
                        data.add(cmd.cutPaper());
                    }
                    // A per-unit original has isSingForPrint 1, so its tastes are kept out of its
                    // slip body.
                    if (bean.isSingForPrint != 1) {
                        //判断口味的长度
                        if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 2)) {
                            List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLineChars() / 2 - ReceiptFormatter.measureWidth(qua) - 1);
                            for (int k = 0; k < list.size(); k++) {
                                temp.add(cmd.printText(list.get(k)));
                                temp.add(cmd.cutPaper());
                            }
                        } else {
                            temp.add(cmd.printText(sb.toString()));
                            temp.add(cmd.cutPaper());
                        }
                    }
                }
                // Remarks of items outside a package print in data. They are copied into the slip
                // only for items that are not home packages and not per-unit originals.
                if (!TextUtils.isEmpty(bean.remark)) {
                    if (!bean.isFromPackage) {
                        if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                            List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2);
                            for (int k = 0; k < list.size(); k++) {
                                data.add(cmd.printText(list.get(k)));
                                data.add(cmd.cutPaper());
                            }
                        } else {
                            data.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                            data.add(cmd.cutPaper());
                        }

                        if (!bean.isHomePackage) {
                            if (!(bean.isSingForPrint == 1)) {
                                if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + bean.remark) > (f.getLineChars() / 2)) {
                                    List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + bean.remark, f.getLineChars() / 2);
                                    for (int k = 0; k < list.size(); k++) {
                                        temp.add(cmd.printText(list.get(k)));
                                        temp.add(cmd.cutPaper());
                                    }
                                } else {
                                    temp.add(cmd.printText(getResString(R.string.print_remark) + bean.remark));
                                    temp.add(cmd.cutPaper());
                                }
                            }
                        }
                    }
                }

                // In non-combined modes the item's body is appended to its header copy. An empty
                // body empties the copy, so it is skipped when the slips are joined.
                if (printInfoVo.getPrintType() != 0) {
                    if (temp.size() > 0) {
                        List<byte[]> items3 = viewData.get(i);
                        items3.addAll(temp);
                    } else {
                        List<byte[]> items3 = viewData.get(i);
                        items3.clear();
                    }
                }
                hasData = true;
            }
            // No printable item leaves only initPrinter.
            if (!hasData) {
                data.clear();
                data.add(cmd.initPrinter());
                return data;
            }
            // The printer is marked selected only after at least one item printed, unlike the
            // togoUber layout, which marks it before the item check.
            printInfoVo.setSelected(hasData);

            //打印整单备注
            int indexRemark = data.size() - 1;
            // indexRemark points at the last item-section entry, which is always the closing
            // cutPaper of the last printed item. Everything from there to the end of data becomes
            // the footer shared by all split slips. A long remark is wrapped at half the line; a
            // short one is centred.
            if (printInfo.orderRemark != null && !("").equals(printInfo.orderRemark)) {
                if (ReceiptFormatter.measureWidth(getResString(R.string.print_remark) + printInfo.orderRemark) > (f.getLineChars() / 2)) {
                    List<String> list = ReceiptFormatter.splitLines(getResString(R.string.print_remark) + printInfo.orderRemark, f.getLineChars() / 2);
                    for (int k = 0; k < list.size(); k++) {
                        data.add(cmd.printText(list.get(k)));
                        data.add(cmd.cutPaper());
                    }
                } else {
                    data.add(cmd.printText(f.centerText(getResString(R.string.print_remark) + printInfo.orderRemark, 2)));
                    data.add(cmd.cutPaper());
                }
            }
            // The footer switches to size M, left alignment and spacing 80 before the closing
            // rule.
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(f.alignBytes(IPrinterCmd.Alignment.L));
            data.add(cmd.setLineSpacing(80));
            data.add(cmd.printText(f.buildDoubleRule()));
            data.add(cmd.cutPaper());

            // An operatorCode longer than 15 characters prints the operator_qrcode label instead
            // of the code. A null code falls back to SP_USER_NO. The current time shares the row.
            if (printInfo.operatorCode != null && printInfo.operatorCode.length() > 15) {
                data.add(cmd.printText(f.formatPair(DateUtils.INSTANCE.getCurrentDateTime(), getResString(R.string.operator_qrcode))));
            } else {
                if (printInfo.operatorCode != null) {
                    data.add(cmd.printText(f.formatPair(DateUtils.INSTANCE.getCurrentDateTime(), printInfo.operatorCode)));
                } else {
                    data.add(cmd.printText(f.formatPair(DateUtils.INSTANCE.getCurrentDateTime(), SharedPrefs.INSTANCE.getString("SP_USER_NO"))));
                }
            }
            data.add(cmd.cutPaper());
            // The last row pairs the order id with this printer's bill name from
            // getPrintBillsName.
            data.add(cmd.printText(f.formatPair(printInfo.orderId, printInfoVo.getPrintBillsName())));
            data.add(cmd.cutPaper());
            data.add(cmd.lineFeed());

            // Split mode returns data2 instead of data, so the combined ticket built above is used
            // only as the source of the footer.
            if (printInfoVo.getPrintType() == 1) {
                //分单
                List<byte[]> data2 = new ArrayList<>();

                // subList is a view of data. addAll copies its entries into each slip, and data is
                // not changed afterward, so every slip gets the same footer.
                List<byte[]> subData = data.subList(indexRemark, data.size());

                // With both sound preferences on, the command goes once at the start of the whole
                // split job, because it was left out of the copied header.
                if (SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound") && SharedPrefs.INSTANCE.getBoolean("open_kitchen_sound_time")) {
                    data2.add(cmd.setPosition(3, 2));
                }

                // Emptied slips (skipped items, per-unit originals, package parents) are dropped.
                // The rest are joined in sorted item order.
                for (List<byte[]> temp : viewData) {
                    if (temp.size() > 0) {
                        temp.addAll(subData);
                        data2.addAll(temp);
                    }
                }
                return data2;
            }
        } else {
            data.clear();
            data.add(cmd.initPrinter());
            return data;
        }

        // Combined mode returns the full ticket. Unlike the togoUber layout, no second copy is
        // appended here.
        return data;
    }

    /**
     * 生成票据打印数据
     *
     * @param printInfoVo 打印机信息
     * @return ESC/POS 字节数据列表
     */
    public static List<byte[]> buildReceiptData(PrintTaskInfo printInfo, PrintInfoVo printInfoVo) {

        // Order receipt for delivery tasks. It prints the logo, shop name, a fixed delivery title,
        // table code, serial, customer, estimated pickup and remark. It then prints a three-column
        // item list, a subtotal without fees, the total, a fixed payment label with the rounded
        // order amount, the order id and the print time. shopName is re-read first so this receipt
        // uses the current preference.
        shopName = SharedPrefs.INSTANCE.getString("SP_BARNAME");
        String model = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(model);
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        ReceiptFormatter f;
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            data.add(cmd.setBold(true));
        } else {
            f = new ReceiptFormatter80(cmd);
            data.add(cmd.setBold(false));
        }

        // 门店 Logo
        if (PrintService.logoBytes != null) {
            // PrintService.logoBytes is added as an already-built command when it is set, so no
            // logo conversion happens here.
            data.add(PrintService.logoBytes);
        }
        // buildShopNameBytes may return null. Then the name prints as centred text at size N with
        // its own row end.
        byte[] shopBmp = PrintBitmapHelper.buildShopNameBytes(cmd, f.getPaperPixelWidth(), shopName, printInfoVo);
        if (shopBmp != null) {
            data.add(shopBmp);
        } else {
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
            data.add(f.centerTextBytes(shopName, 2));
            data.add(cmd.cutPaper());
        }

        data.add(cmd.printText(f.buildSingleRule()));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // ====== 固定格式：Uber Eats - 外送 ======
        addWrappedLine("Uber Eats - 外送", data, cmd, f, 2);
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));

        // The table code is centred at half width, after the fixed title and before the serial
        // number.
        data.add(f.centerTextBytes(printInfo.tableCode, 2));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildSingleRule()));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        // The serial row uses divisor 1, so it may take the full line width.
        addWrappedLine(getResString(R.string.searial_no2) + printInfo.orderSerialNo, data, cmd, f, 1);
        // 用户信息
        if (!AmountUtils.isBlank(printInfo.comsumerName) && !AmountUtils.isBlank(printInfo.comsumerPhone)) {
            // The customer row prints only when both name and phone are non-blank, as name/phone.
            addWrappedLine(printInfo.comsumerName + "/" + printInfo.comsumerPhone, data, cmd, f, 2);
        }
        // Same pickup time trimming as the togoUber kitchen slip: the last three characters are
        // dropped.
        addWrappedLine(getResString(R.string.user_reserve_time2) + ":" + trimLastThreeChars(printInfo.estimatedReadyForPickupAt), data, cmd, f, 2);
        // The receipt marks the printer selected before any item check, so an early return below
        // leaves it selected.
        printInfoVo.setSelected(true);
        if (printInfo.orderRemark != null && !("").equals(printInfo.orderRemark)) {
            addWrappedLine(getResString(R.string.print_remark) + printInfo.orderRemark, data, cmd, f, 2);
        }
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildSingleRule()));
        data.add(cmd.cutPaper());
        // The item heading has three columns: menu, quantity and amount, laid out by
        // formatThreeColumns.
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.consume_menu), getResString(R.string.consume_num), getResString(R.string.print_a_part_of_amount))));
        data.add(cmd.cutPaper());
        // Items come from this printer's manager id. A missing list returns only initPrinter.
        if (printInfo.orderItemByIpMap != null && printInfo.orderItemByIpMap.get(printInfoVo.getManagerId()) != null) {
            List<CateringOrderGoodInfo> items = printInfo.orderItemByIpMap.get(printInfoVo.getManagerId());
            boolean hasData = false;
            for (int i = 0; i < items.size(); i++) {
                CateringOrderGoodInfo bean = items.get(i);
                // Quantity is the remaining quantity, or the refunded quantity for actionType R,
                // so a refund receipt lists what was returned.
                int quantity = bean.productQuantity - bean.refundQuantity;
                if (printInfo.actionType.equals("R")) quantity = bean.refundQuantity;
                //定义一个当时输出的name

                StringBuilder sb = new StringBuilder();
                // Home packages print the plain product name. Other items get the "[ ]" box only
                // when orderStatus is not payed and the item is not a package parent, and package
                // members get a package_print_title prefix. orderStatus must be non-null because
                // equals is called on it.
                if (bean.isHomePackage) {
                    sb = new StringBuilder(bean.productName);
                } else {
                    if (!printInfo.orderStatus.equals("payed") && (bean.productPackages == null || bean.productPackages.size() == 0))
                        sb.append("[ ]");
                    if (bean.isFromPackage) {
                        sb.append(" ");
                        sb.append(getResString(R.string.package_print_title));
                    }
                    sb.append(bean.productName);
                }

                // goodsDefaultPrice is the line total before any price change. It is productPrice
                // times quantity, plus each taste price times quantity, or for a package parent
                // each detail's adjustPrice times quantity plus detail quantity times each detail
                // taste price times quantity.
                boolean updatePrice = false;
                double goodsDefaultPrice = 0;
                // The flag compares bean.updatePrice with the default unit price rounded to one
                // decimal. With quantity 0 it is set by any nonzero bean.updatePrice, which avoids
                // dividing by zero. Package members use isChangePrice instead.
                if (!bean.isFromPackage) {
                    goodsDefaultPrice = bean.productPrice * quantity;
                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            goodsDefaultPrice += (vo.price * quantity);
                        }
                    } else if (bean.productPackages != null && bean.productPackages.size() > 0) {
                        for (PackageItemBean itemBean : bean.productPackages) {
                            for (PackageDetailBean detailBean : itemBean.packageDetails) {
                                goodsDefaultPrice += detailBean.adjustPrice * quantity;
                                if (detailBean.tasteList != null && detailBean.tasteList.size() > 0) {
                                    for (FormatTypeItemBean formatTypeItemBean : detailBean.tasteList) {
                                        goodsDefaultPrice += detailBean.quantity * formatTypeItemBean.price * quantity;
                                    }
                                }
                            }
                        }
                    }

                    // Example: productPrice 100 with one taste at 10 and quantity 2 gives a
                    // default of 220 and a unit price of 110. A bean.updatePrice of 110 leaves the
                    // flag false.
                    if (quantity == 0) {
                        updatePrice = bean.updatePrice != 0;
                    } else {
                        updatePrice = bean.updatePrice != CommonUtils.INSTANCE.roundOneDecimal(goodsDefaultPrice / quantity);
                        LogUtils2.log(updatePrice + "goodsDefaultPrice / amount2:" + CommonUtils.INSTANCE.roundOneDecimal(goodsDefaultPrice / quantity));
                    }

                } else {
                    updatePrice = bean.isChangePrice;
                }

                double totalPrice1;
                // The changed-price branch prints bean.updatePrice times quantity and appends the
                // old unit price note. With 90 in the earlier example it prints 180, marked
                // old_price 110. A bean.updatePrice equal to -888888.0 always takes the regular
                // branch.
                if (bean.updatePrice != -888888.0 && updatePrice && !bean.isFromPackage) {//组合商品改价打印方式不一样
                    totalPrice1 = bean.updatePrice * quantity;
                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        sb.append("(");
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            sb.append(vo.tasteName);
                            if (vo.price > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(vo.price));
                            else if (vo.price < 0)
                                sb.append("-").append(CommonUtils.INSTANCE.formatOneDecimal(Math.abs(vo.price)));
                            sb.append(",");
                        }
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        sb.append(")");
                    }
                    if (!bean.isFromPackage) {
                        if (quantity > 0)
                            sb.append(getResString(R.string.old_price)).append(CommonUtils.INSTANCE.formatOneDecimal(goodsDefaultPrice / quantity)).append(getResString(R.string.modify_price_title));
                    } else totalPrice1 = 0;
                } else {
                    // The regular branch adds each taste price times quantity, and also times
                    // bean.quantity when that is above 1. Home packages add no taste price. In the
                    // example, 100*2 + 10*2 = 220.
                    totalPrice1 = bean.productPrice * quantity;
                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        sb.append("(");
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            sb.append(vo.tasteName);
                            if (vo.price > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(vo.price));
                            else if (vo.price < 0)
                                sb.append("-").append(CommonUtils.INSTANCE.formatOneDecimal(Math.abs(vo.price)));
                            sb.append(",");
                            if (!bean.isHomePackage) {
                                if (bean.quantity > 1) totalPrice1 += (vo.price * bean.quantity) * quantity;
                                else totalPrice1 += vo.price * quantity;

                            }
                        }
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        sb.append(")");
                    }
                    // A package member whose price changed shows 0 in the amount column.
                    if (bean.isFromPackage && updatePrice) totalPrice1 = 0;
                }


                // Package members append their surcharge when productPrice is above 0, and an X n
                // portion suffix when bean.quantity is above 1.
                double refundAmount = bean.refundAmount;
                if (bean.isFromPackage) {
                    if (bean.productPrice > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(bean.productPrice));
                    if (bean.quantity > 1) sb.append(" X").append(bean.quantity).append(getResString(R.string.fen));
                }
                // Items moved from another table show the source table and serial in brackets.
                // Either part can be missing, and the bracket appears if at least one is
                // non-blank.
                if (!AmountUtils.isBlank(bean.sourceTableCode)
                        || !AmountUtils.isBlank(bean.sourceOrderSerialNo)) {
                    sb.append("(");
                    sb.append(getResString(R.string.food_come_from));

                    if (!AmountUtils.isBlank(bean.sourceTableCode)) {
                        sb.append(bean.sourceTableCode);
                        sb.append(getResString(R.string.desktop));
                    }

                    if (!AmountUtils.isBlank(bean.sourceOrderSerialNo)) {
                        sb.append(bean.sourceOrderSerialNo);
                    }

                    sb.append(")");
                }

                // A takeout item on a non-outdoor table gets the waidaikh mark on its name.
                if (!CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 1) {
                    sb.append(getResString(R.string.waidaikh));// 临时打包外带
                }
                //判断名字长度！
                if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLeftColumnWidth() - 3)) {
                    // A name wider than the left column minus 3 is split at that width. The first
                    // piece shares the row with quantity and amount, and each later piece is
                    // preceded by a cutPaper. The row's own closing cutPaper comes after the loop.
                    List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLeftColumnWidth() - 3);
                    LogUtils2.log("goodsName=====:" + JSON.toJSONString(list));
                    data.add(cmd.printText(f.formatThreeColumns(list.get(0), String.valueOf(quantity), CommonUtils.INSTANCE.formatOneDecimal(totalPrice1))));
                    for (int k = 1; k < list.size(); k++) {
                        String str = list.get(k);
                        data.add(cmd.cutPaper());
                        data.add(cmd.printText(str));
                    }
                } else {
                    data.add(cmd.printText(f.formatThreeColumns(sb.toString(), String.valueOf(quantity), CommonUtils.INSTANCE.formatOneDecimal(totalPrice1))));
                }
                data.add(cmd.cutPaper());
                hasData = true;
            }
            // With no items and an orderAmount below 1, an empty list is returned, without even
            // initPrinter. The items list is empty in that case, because any item sets hasData.
            if (!hasData && printInfo.orderAmount < 1) {
                data.clear();
                return data;
            }
            data.add(cmd.printText(f.buildSingleRule()));
            data.add(cmd.cutPaper());

            // The subtotal excludes seat and service fees. For example, orderAmount 500,
            // seatAmount 20 and serveAmount 30 print 450.
            data.add(cmd.printText(f.formatPair(getResString(R.string.print_a_part_of_amount), CommonUtils.INSTANCE.formatOneDecimal(printInfo.orderAmount - printInfo.seatAmount - printInfo.serveAmount))));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(f.formatPair(getResString(R.string.print_all_amount), CommonUtils.INSTANCE.formatOneDecimal(printInfo.orderAmount))));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(f.buildSingleRule()));
            data.add(cmd.cutPaper());

            // The payment row always shows the fixed delivery label with the order amount rounded
            // by formatRoundedInt, whatever the task's pay list holds.
            data.add(cmd.printText(f.formatPair(getResString(R.string.print_pay_amount), "UberEats " + CommonUtils.INSTANCE.formatRoundedInt(printInfo.orderAmount))));
            data.add(cmd.cutPaper());

            data.add(cmd.printText(getResString(R.string.print_order_id) + printInfo.orderId));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(getResString(R.string.print_time) + DateUtils.INSTANCE.getCurrentDateTime()));
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.lineFeed());

            return data;
        } else {
            data.clear();
            data.add(cmd.initPrinter());
            return data;
        }
    }

    /**
     * Returns null or empty input unchanged; otherwise it drops the last three characters, so
     * 18:45:00 becomes 18:45. A non-empty string shorter than three characters makes substring
     * throw StringIndexOutOfBoundsException.
     */
    private static String trimLastThreeChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.substring(0, str.length() - 3);
    }

    /**
     * 生成收银小票打印数据
     *
     * @param printInfo   打印任务信息
     * @param printInfoVo 打印机信息
     * @return ESC/POS 字节数据列表
     */
    public static List<byte[]> buildDailyCheckData(PrintTaskInfo printInfo, PrintInfoVo printInfoVo) {
        // Builds the customer receipt for one order. It prints the logo, shop name, phone and an
        // action title, then table and serial, customer and reserve time, diner count, status and
        // operator. After that come the priced item list with remarks, discounts and fees, the
        // total, payments, change and refund, the print time, the order id, and an optional amount
        // barcode. Returns only initPrinter when this printer has no item list.
        shopName = SharedPrefs.INSTANCE.getString("SP_BARNAME");
        String model = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(model);
        // Logs the printer model under the order id before any command is built.
        LogWriter.logInvoice(printInfo.orderId, "---", "打印getCashOrder:" + model);
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        ReceiptFormatter f;
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            data.add(cmd.setBold(true));
        } else {
            f = new ReceiptFormatter80(cmd);
            data.add(cmd.setBold(false));
        }
        // 门店 Logo
        if (PrintService.logoBytes != null) {
            // The logo bytes are added as is, before the shop name, when PrintService holds them.
            data.add(PrintService.logoBytes);
        }
        // 门店名称（支持中文 Bitmap）
        byte[] shopBmp = PrintBitmapHelper.buildShopNameBytes(cmd, f.getPaperPixelWidth(), shopName, printInfoVo);
        // The shop name uses the bitmap from buildShopNameBytes when it is not null; otherwise it
        // prints as centred text.
        if (shopBmp != null) {
            data.add(shopBmp);
        } else {
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
            data.add(f.centerTextBytes(shopName, 2));
            data.add(cmd.cutPaper());
        }
        // 门店电话
        String storePhone = SharedPrefs.INSTANCE.getString("service_tel");
        // The phone row prints only when the service_tel preference is non-blank.
        if (!AmountUtils.isBlank(storePhone)) {
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(f.centerTextBytes(getResString(R.string.print_shop_tel) + storePhone, 1));
            data.add(cmd.cutPaper());
        }
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        // R, A, E, C and Z each print a centred title and switch to line spacing 120. Other action
        // types, such as N or P, print no title and keep the current spacing.
        if (printInfo.actionType.equals("R")) {
            data.add(f.centerTextBytes(getResString(R.string.return_food_ticket), 2));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.cutPaper());
        } else if (printInfo.actionType.equals("A")) {
            data.add(f.centerTextBytes(getResString(R.string.add_food_ticket), 2));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.cutPaper());
        } else if (printInfo.actionType.equals("E")) {
            data.add(f.centerTextBytes(getResString(R.string.change_food_ticket), 2));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.cutPaper());
        } else if (printInfo.actionType.equals("C")) {
            data.add(f.centerTextBytes(getResString(R.string.change_table_ticket), 2));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.cutPaper());
        } else if (printInfo.actionType.equals("Z")) {
            data.add(f.centerTextBytes(getResString(R.string.abandon_ticket), 2));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.cutPaper());
        }

        // Left alignment is set explicitly before the table rows, after the centred titles above.
        data.add(cmd.setAlignment(IPrinterCmd.Alignment.L));
        String tableName = "";
        // Dining way takeout prints the package_it mark with the desk and room name, or with the
        // menu number when one exists. A dining way containing togo prints an outdoor table code
        // as is, another table code with the desk label and the waidaikh mark, or package_home
        // when the code is blank. Other dining ways print the menu number, or the desk label with
        // the room name.
        if ("takeout".equals(printInfo.diningWay)) {
            tableName = getResString(R.string.package_it) + " " + getResString(R.string.print_desktop_number) + CommonUtils.INSTANCE.getRoomNameOrDefault(printInfo.tableCode, BaseApplication.context);
            if (!TextUtils.isEmpty(printInfo.orderMenuNumber)) {
                tableName = getResString(R.string.package_it) + " " + getResString(R.string.menu_no2) + printInfo.orderMenuNumber;
            }
        } else if (printInfo.diningWay.contains("togo")) {
            if (!AmountUtils.isBlank(printInfo.tableCode)) {
                if (CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode))
                    tableName = printInfo.tableCode;
                else
                    tableName = getResString(R.string.print_desktop_number) + printInfo.tableCode + getResString(R.string.waidaikh);
            } else {
                tableName = getResString(R.string.package_home);
            }
        } else {
            if (!TextUtils.isEmpty(printInfo.orderMenuNumber)) {
                tableName = getResString(R.string.menu_no2) + printInfo.orderMenuNumber;
            } else {
                tableName = getResString(R.string.print_desktop_number) + CommonUtils.INSTANCE.getRoomNameOrDefault(printInfo.tableCode, BaseApplication.context);
            }
        }
        // The serial part is empty when orderSerialNo is blank. On a 58 printer an empty row is
        // still printed.
        String serialNo = "";
        if (!AmountUtils.isBlank(printInfo.orderSerialNo)) {
            serialNo = getResString(R.string.searial_no2) + printInfo.orderSerialNo;
        }
        // A 58 printer gives table and serial a row each. Wider paper puts them in two columns on
        // one row.
        if (printInfoVo.is58Printer()) {
            data.add(cmd.printText(tableName));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(serialNo));
            data.add(cmd.cutPaper());
        } else {
            data.add(cmd.printText(f.formatColumns(tableName, serialNo, 2)));
            data.add(cmd.cutPaper());
        }
        data.add(cmd.setLineSpacing(80));
        // The customer row needs both name and phone and wraps at half width.
        if (!AmountUtils.isBlank(printInfo.comsumerName) && !AmountUtils.isBlank(printInfo.comsumerPhone)) {
            addWrappedLine(getResString(R.string.user_msg) + printInfo.comsumerName + "/" + printInfo.comsumerPhone, data, cmd, f, 2);
        }

        // Reserve time follows the same today or other-day rule as the kitchen slip, including the
        // split row on a 58 printer.
        if (printInfo.bespeakStartTime > 0) {
            //判断日期
            String userReserveTime = "";
            if (DateUtils.INSTANCE.isToday(printInfo.bespeakStartTime)) {
                userReserveTime = DateUtils.INSTANCE.formatTime(printInfo.bespeakStartTime, "HH:mm");
            } else {
                userReserveTime = DateUtils.INSTANCE.formatTime(printInfo.bespeakStartTime, "MM-dd HH:mm");
            }
            if (printInfoVo.is58Printer() && !DateUtils.INSTANCE.isToday(printInfo.bespeakStartTime)) {//不是当天的时间 需要另起一行
                data.add(cmd.printText(getResString(R.string.user_reserve_time) + ":"));
                data.add(cmd.cutPaper());
                data.add(cmd.printText(userReserveTime));
                data.add(cmd.cutPaper());
            } else
                addWrappedLine(getResString(R.string.user_reserve_time) + ":" + userReserveTime, data, cmd, f, 2);

            data.add(cmd.cutPaper());
        }
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        // The diner count prints when BaseApplication.context.isAutoPrint() is true or seatNum is
        // not "1". seatNum must be non-null because equals is called on it.
        if (BaseApplication.context.isAutoPrint() || !printInfo.seatNum.equals("1")) {
            data.add(cmd.printText(getResString(R.string.print_eat_people_count) + printInfo.seatNum)); //就餐人数
            data.add(cmd.cutPaper());
        }

        // For N, P, C, E and jav, the status is the finish label when orderStatus is payed or
        // refuse, and the no-pay label otherwise. Other action types start with an empty status.
        String status = "";
        if (printInfo.actionType.equals("N") || printInfo.actionType.equals("P") || printInfo.actionType.equals("C") || printInfo.actionType.equals("E") || printInfo.actionType.equals("jav")) {
            if ("payed".equals(printInfo.orderStatus)) {
                status = getResString(R.string.print_finish_order);
            } else if ("refuse".equals(printInfo.orderStatus)) {
                status = getResString(R.string.print_finish_order);
            } else {
                status = getResString(R.string.print_no_pay_order);
            }
        }
        // The reprint marker is appended even when the status is empty, so a reprint of R or A
        // still prints a status row with just the marker.
        if (printInfo.rePrint) {
            status += getResString(R.string.print_reprint);
        }
        // Z never prints the status row, so a reprinted abandon receipt also leaves out the
        // reprint marker.
        if (!status.isEmpty() && !printInfo.actionType.equals("Z")) {
            data.add(cmd.printText(status));
            data.add(cmd.cutPaper());
        }
        String userCode = "";
        // An operatorCode longer than 15 characters prints the operator_qrcode label after the
        // user-name label. A shorter code prints after bra_user_code, and a null code falls back
        // to SP_USER_NO.
        if (printInfo.operatorCode != null && printInfo.operatorCode.length() > 15) {
            userCode += getResString(R.string.print_user_name) + getResString(R.string.operator_qrcode);
        } else {
            if (printInfo.operatorCode != null) {
                userCode += getResString(R.string.bra_user_code) + printInfo.operatorCode;
            } else {
                userCode += getResString(R.string.bra_user_code) + SharedPrefs.INSTANCE.getString("SP_USER_NO");
            }
        }
        data.add(cmd.printText(userCode));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildDoubleRule()));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.consume_menu), getResString(R.string.consume_num), getResString(R.string.print_a_part_of_amount))));
        data.add(cmd.cutPaper());
        if (printInfo.orderItemByIpMap != null && printInfo.orderItemByIpMap.get(printInfoVo.getManagerId()) != null) {
            List<CateringOrderGoodInfo> items = printInfo.orderItemByIpMap.get(printInfoVo.getManagerId());
            boolean hasData = false;
            // Running sums over the printed items. totalAmount becomes the subtotal when any
            // discount exists, and totalRefundAmount feeds the refund row.
            double totalRefundAmount = 0;
            double totalAmount = 0;
            for (int i = 0; i < items.size(); i++) {
                CateringOrderGoodInfo bean = items.get(i);
                // As in the delivery receipt, actionType R switches the quantity to the refunded
                // count.
                int quantity = bean.productQuantity - bean.refundQuantity;
                if (printInfo.actionType.equals("R"))
                    quantity = bean.refundQuantity;

                StringBuilder sb = new StringBuilder();
                if (bean.isHomePackage) {
                    sb = new StringBuilder(bean.productName);
                } else {
                    if (!printInfo.orderStatus.equals("payed") && (bean.productPackages == null || bean.productPackages.size() == 0))
                        sb.append("[ ]");
                    if (bean.isFromPackage) {
                        sb.append(" ");
                        sb.append(getResString(R.string.package_print_title));
                    }
                    sb.append(bean.productName);
                }


                // The price-change check matches the delivery receipt: it compares against the
                // default unit price rounded to one decimal, and package members use
                // isChangePrice.
                boolean updatePrice = false;
                double goodsDefaultPrice = 0;
                if (!bean.isFromPackage) {
                    goodsDefaultPrice = bean.productPrice * quantity;

                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            goodsDefaultPrice += vo.price * quantity;
                        }
                    } else if (bean.productPackages != null && bean.productPackages.size() > 0) {
                        for (PackageItemBean itemBean : bean.productPackages) {
                            for (PackageDetailBean detailBean : itemBean.packageDetails) {
                                goodsDefaultPrice += detailBean.adjustPrice * quantity;
                                if (detailBean.tasteList != null && detailBean.tasteList.size() > 0) {
                                    for (FormatTypeItemBean formatTypeItemBean : detailBean.tasteList) {
                                        goodsDefaultPrice += detailBean.quantity * formatTypeItemBean.price * quantity;
                                    }
                                }
                            }
                        }
                    }
                    if (quantity == 0) {
                        updatePrice = bean.updatePrice != 0;
                    } else {
                        updatePrice = bean.updatePrice != CommonUtils.INSTANCE.roundOneDecimal(goodsDefaultPrice / quantity);
                        LogUtils2.log(updatePrice + "goodsDefaultPrice / amount2:" + CommonUtils.INSTANCE.roundOneDecimal(goodsDefaultPrice / quantity));
                    }
                } else {
                    updatePrice = bean.isChangePrice;
                }

                double totalPrice1;
                // The changed-price branch prints bean.updatePrice times quantity and adds the old
                // unit price note when quantity is above 0.
                if (bean.updatePrice != -888888.0 && updatePrice && !bean.isFromPackage) {//组合商品改价打印方式不一样
                    totalPrice1 = bean.updatePrice * quantity;
                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        sb.append("(");
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            sb.append(vo.tasteName);
                            if (vo.price > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(vo.price));
                            else if (vo.price < 0)
                                sb.append("-").append(CommonUtils.INSTANCE.formatOneDecimal(Math.abs(vo.price)));
                            sb.append(",");
                        }
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        sb.append(")");
                    }
                    if (!bean.isFromPackage) {
                        if (quantity > 0)
                            sb.append(getResString(R.string.old_price)).append(CommonUtils.INSTANCE.formatOneDecimal(goodsDefaultPrice / quantity)).append(getResString(R.string.modify_price_title));
                    } else totalPrice1 = 0;
                } else {
                    // The regular branch adds taste prices times quantity, and also times
                    // bean.quantity when that is above 1. Home packages add no taste price.
                    totalPrice1 = bean.productPrice * quantity;
                    if (bean.tasteList != null && bean.tasteList.size() > 0) {
                        sb.append("(");
                        for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                            sb.append(vo.tasteName);
                            if (vo.price > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(vo.price));
                            else if (vo.price < 0)
                                sb.append("-").append(CommonUtils.INSTANCE.formatOneDecimal(Math.abs(vo.price)));
                            sb.append(",");
                            if (!bean.isHomePackage) {
                                if (bean.quantity > 1) totalPrice1 += vo.price * bean.quantity * quantity;
                                else totalPrice1 += vo.price * quantity;
                            }
                        }
                        sb = new StringBuilder(sb.substring(0, sb.length() - 1));
                        sb.append(")");
                    }
                    // A changed price on a package member prints 0 in the amount column.
                    if (bean.isFromPackage && updatePrice) totalPrice1 = 0;
                }

                // The amount added to totalAmount is the same value printed in the row, so the
                // subtotal matches the sum of the printed line amounts.
                totalRefundAmount += bean.refundAmount;
                totalAmount += totalPrice1;
                if (bean.isFromPackage) {
                    if (bean.productPrice > 0) sb.append("+").append(CommonUtils.INSTANCE.formatOneDecimal(bean.productPrice));
                    if (bean.quantity > 1) sb.append(" X").append(bean.quantity).append(getResString(R.string.fen));
                }

                if (!AmountUtils.isBlank(bean.sourceTableCode)
                        || !AmountUtils.isBlank(bean.sourceOrderSerialNo)) {
                    sb.append("(");
                    sb.append(getResString(R.string.food_come_from));

                    if (!AmountUtils.isBlank(bean.sourceTableCode)) {
                        sb.append(bean.sourceTableCode);
                        sb.append(getResString(R.string.desktop));
                    }

                    if (!AmountUtils.isBlank(bean.sourceOrderSerialNo)) {
                        sb.append(bean.sourceOrderSerialNo);
                    }

                    sb.append(")");
                }
                // A takeout item on a non-outdoor table gets the waidaikh mark.
                if (!CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode) && bean.isTakeout == 1)
                    sb.append(getResString(R.string.waidaikh));// 临时打包外带
                //判断名字长度！
                if (ReceiptFormatter.measureWidth(sb.toString()) > (f.getLeftColumnWidth() - 3)) {
                    // The name splits at the left column width minus 3. Later pieces print alone,
                    // each preceded by a cutPaper.
                    List<String> list = ReceiptFormatter.splitLines(sb.toString(), f.getLeftColumnWidth() - 3);
                    LogUtils2.log("goodsName=====:" + JSON.toJSONString(list));
                    data.add(cmd.printText(f.formatThreeColumns(list.get(0), String.valueOf(quantity), CommonUtils.INSTANCE.formatOneDecimal(totalPrice1))));
                    for (int k = 1; k < list.size(); k++) {
                        String str = list.get(k);
                        data.add(cmd.cutPaper());
                        data.add(cmd.printText(str));
                    }
                } else {
                    data.add(cmd.printText(f.formatThreeColumns(sb.toString(), String.valueOf(quantity), CommonUtils.INSTANCE.formatOneDecimal(totalPrice1))));
                }
                data.add(cmd.cutPaper());

                // Each item remark follows its row and may use the full line width (divisor 1).
                if (!TextUtils.isEmpty(bean.remark)) {
                    addWrappedLine(getResString(R.string.print_remark) + bean.remark, data, cmd, f, 1);
                }

                hasData = true;
            }
            // No items and an orderAmount below 1 give an empty list, without initPrinter.
            if (!hasData && printInfo.orderAmount < 1) {
                data.clear();
                return data;
            }
            // The printer is marked selected only when at least one item row was printed.
            printInfoVo.setSelected(hasData);

            //打印整单备注 字体缩小 单独一行显示
            if (printInfo.orderRemark != null && !("").equals(printInfo.orderRemark)) {
                // The whole-order remark sits between two double rules and may use the full line
                // width.
                data.add(cmd.printText(f.buildDoubleRule()));
                data.add(cmd.cutPaper());
                addWrappedLine(getResString(R.string.print_remark) + printInfo.orderRemark, data, cmd, f, 1);
            }
            data.add(cmd.printText(f.buildDoubleRule()));
            data.add(cmd.cutPaper());
            // Amount rows print only for Z, jav, N, P, A and R. C and E receipts go straight from
            // the items to the payment block.
            if (printInfo.actionType.equals("Z") || printInfo.actionType.equals("jav")
                    || printInfo.actionType.equals("N") || printInfo.actionType.equals("P")
                    || printInfo.actionType.equals("A") || printInfo.actionType.equals("R")) {
                data.add(cmd.setLineSpacing(80));

                // With no order discount, rebate, member discount or coupon, the subtotal is
                // orderAmount minus seat and service fees. Otherwise it is the sum of the printed
                // line amounts, followed by the discount rows.
                if (printInfo.orderDiscountAmount + printInfo.rebateAmount == 0 && printInfo.memberDiscountAmount == 0 && printInfo.couponAmount == 0) {
                    data.add(cmd.printText(f.formatPair(getResString(R.string.zan_ji), CommonUtils.INSTANCE.formatOneDecimal(printInfo.orderAmount - printInfo.seatAmount - printInfo.serveAmount))));
                    data.add(cmd.cutPaper());
                    if (printInfo.seatAmount > 0) {
                        data.add(cmd.printText(f.formatPair(getResString(R.string.seat_fee), CommonUtils.INSTANCE.formatRoundedInt(printInfo.seatAmount))));
                        data.add(cmd.cutPaper());
                    }
                    if (printInfo.serveAmount > 0) {
                        data.add(cmd.printText(f.formatPair(getResString(R.string.service_fee), CommonUtils.INSTANCE.formatRoundedInt(printInfo.serveAmount))));
                        data.add(cmd.cutPaper());
                    }
                } else {
                    // Seat and service fees print only when above 0, in both branches, right after
                    // the subtotal.
                    data.add(cmd.printText(f.formatPair(getResString(R.string.zan_ji), CommonUtils.INSTANCE.trimTrailingZeros(totalAmount))));
                    data.add(cmd.cutPaper());
                    if (printInfo.seatAmount > 0) {
                        data.add(cmd.printText(f.formatPair(getResString(R.string.seat_fee), CommonUtils.INSTANCE.formatRoundedInt(printInfo.seatAmount))));
                        data.add(cmd.cutPaper());
                    }
                    if (printInfo.serveAmount > 0) {
                        data.add(cmd.printText(f.formatPair(getResString(R.string.service_fee), CommonUtils.INSTANCE.formatRoundedInt(printInfo.serveAmount))));
                        data.add(cmd.cutPaper());
                    }
                    // Discount rows print only when order discount plus rebate is nonzero and
                    // discountList has entries. Each row shows the discount amount with trailing
                    // zeros trimmed.
                    if (printInfo.orderDiscountAmount + printInfo.rebateAmount != 0 && printInfo.discountList != null && printInfo.discountList.size() > 0) {
                        for (int j = 0; j < printInfo.discountList.size(); j++) {
                            LogWriter.logPrintInfo("显示整单优惠的明细==>", "bean==>" + printInfo.discountList.get(j).toString());

                            String amount = CommonUtils.INSTANCE.trimTrailingZeros(printInfo.discountList.get(j).discountAmount);
                            if (printInfo.discountList.get(j).discountType == 1) {
                                // Type 1 shows discountPercentage divided by 10 and truncated,
                                // followed by zhe_str; a percentage of 85 prints 8. Other types
                                // show discountName.
                                int discountRate = (int) (printInfo.discountList.get(j).discountPercentage / 10);
                                data.add(cmd.printText(f.formatPair(discountRate + getResString(R.string.zhe_str), amount)));
                            } else data.add(cmd.printText(f.formatPair(printInfo.discountList.get(j).discountName, amount)));
                            data.add(cmd.cutPaper());
                        }
                    }
                    // Member discount and coupon print as the negated amount, so a member discount
                    // of 30 shows as -30 after trimTrailingZeros.
                    if (printInfo.memberDiscountAmount != 0) {
                        String amount = CommonUtils.INSTANCE.trimTrailingZeros(printInfo.memberDiscountAmount * -1);
                        data.add(cmd.printText(f.formatPair(getResString(R.string.member_discount2), amount)));
                        data.add(cmd.cutPaper());
                    }
                    if (printInfo.couponAmount != 0) {
                        String amount = CommonUtils.INSTANCE.trimTrailingZeros(printInfo.couponAmount * -1);
                        data.add(cmd.printText(f.formatPair(getResString(R.string.coupon), amount)));
                        data.add(cmd.cutPaper());
                    }
                }
                // The discountSrvAmount row prints whenever it is nonzero, whether or not other
                // discounts exist.
                if (printInfo.discountSrvAmount != 0) {
                    String amount = CommonUtils.INSTANCE.formatRoundedInt(printInfo.discountSrvAmount);
                    data.add(cmd.printText(f.formatPair(getResString(R.string.service_fee_tip), amount)));
                    data.add(cmd.cutPaper());
                }

                data.add(cmd.printText(f.buildDoubleRule()));
                data.add(cmd.cutPaper());

                data.add(cmd.setLineSpacing(120));
                data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
                // The total prints at size N and spacing 120, with orderAmount rounded by
                // formatRoundedInt.
                data.add(cmd.printText(f.formatColumns(getResString(R.string.print_all_amount), CommonUtils.INSTANCE.formatRoundedInt(printInfo.orderAmount), 2)));
                data.add(cmd.cutPaper());

            }
            // Confirmed or unconfirme orders with dining way togoCash get the togo_cash_str note
            // in the right column. This runs for every action type.
            if ((printInfo.orderStatus.equals("confirmed") || printInfo.orderStatus.equals("unconfirme")) && printInfo.diningWay.equals("togoCash")) {
                data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
                data.add(cmd.printText(f.formatColumns("", getResString(R.string.togo_cash_str), 2)));
                data.add(cmd.cutPaper());
            }

            data.add(cmd.setLineSpacing(80));
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            // The payment block runs only when orderPayList is non-empty. It prints integral
            // deduction, payments, unpaid amount, change and refund, in that order, and closes
            // with a double rule.
            if (CommonUtils.INSTANCE.isNotEmpty(printInfo.orderPayList)) {
                // The integral deduction prints negated and rounded.
                if (printInfo.integralDeductionCash != 0) {
                    String amount = CommonUtils.INSTANCE.formatRoundedInt(printInfo.integralDeductionCash * -1);
                    data.add(cmd.printText(f.formatPair(getResString(R.string.integral_exchange_money), amount)));
                    data.add(cmd.cutPaper());
                }

                if (CommonUtils.INSTANCE.isNotEmpty(printInfo.orderPayList)) {
                    int index = 0;
                    double retun_pay_money = 0;
                    // Only entries whose payCategory is pay are listed, by payWayName or by payWay
                    // when the name is blank. The first gets the print_pay_amount label and the
                    // rest an empty label. Their returnAmount values are summed as change; for
                    // example, cash 1000 with returnAmount 150 prints 1000 and change 150.
                    for (CateringPayWayInfo beanX : printInfo.orderPayList) {
                        if ("pay".equals(beanX.payCategory)) {
                            retun_pay_money += beanX.returnAmount;
                            double count = beanX.payAmount;
                            String payment = "";
                            if (!AmountUtils.isBlank(beanX.payWayName)) {
                                payment = beanX.payWayName;
                            } else {
                                payment = beanX.payWay;
                            }

                            if (index == 0) {
                                data.add(cmd.printText(f.formatPair(getResString(R.string.print_pay_amount), payment + " " + CommonUtils.INSTANCE.formatRoundedInt(count))));
                            } else {
                                data.add(cmd.printText(f.formatPair("", payment + " " + CommonUtils.INSTANCE.formatRoundedInt(count))));
                            }
                            data.add(cmd.cutPaper());
                            index++;
                        }
                    }

                    // Unpaid and change rows print only when above 0.
                    if (printInfo.nopayAmount > 0) {
                        String amount = CommonUtils.INSTANCE.formatRoundedInt(printInfo.nopayAmount);
                        data.add(cmd.printText(f.formatPair(getResString(R.string.have_no_pay_amount), amount)));
                        data.add(cmd.cutPaper());
                    }
                    if (retun_pay_money > 0) {
                        String amount = CommonUtils.INSTANCE.formatRoundedInt(retun_pay_money);
                        data.add(cmd.printText(f.formatPair(getResString(R.string.print_pay_back), amount)));
                        data.add(cmd.cutPaper());
                    }
                }
                // isRefund 1 prints the refund row from the sum of item refundAmount values,
                // rounded by formatRoundedInt.
                if (printInfo.isRefund == 1) {
                    String amount = CommonUtils.INSTANCE.formatRoundedInt(totalRefundAmount);
                    data.add(cmd.printText(f.formatPair(getResString(R.string.print_back_food_money), amount)));
                    data.add(cmd.cutPaper());
                }
                data.add(cmd.printText(f.buildDoubleRule()));
                data.add(cmd.cutPaper());
            }


            // The time and order id rows print for every action type.
            data.add(cmd.printText(getResString(R.string.print_time) + DateUtils.INSTANCE.getCurrentDateTime()));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(getResString(R.string.print_order_id) + printInfo.orderId));
            data.add(cmd.cutPaper());
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
            // The amount barcode is added only when the is_print_bar_code preference is on and the
            // order is payed. A null result from buildAmountBarcodeData adds nothing.
            boolean isPrintBarCode = SharedPrefs.INSTANCE.getBoolean("is_print_bar_code");//根据开关打印条形码
            if (isPrintBarCode && "payed".equals(printInfo.orderStatus)) {
                byte[] barcodeData = buildAmountBarcodeData(f, printInfo.orderAmount);
                if (barcodeData != null) data.add(barcodeData);
            }
            data.add(cmd.lineFeed());
            // printQuantity 2 appends a snapshot of the whole receipt, logo and barcode included.
            if (printInfoVo.getPrintQuantity() == 2) {
                List<byte[]> copy = new ArrayList<>(data);
                data.addAll(copy);
            }
            return data;
        } else {
            data.clear();
            data.add(cmd.initPrinter());
            return data;
        }
    }

    /**
     * 将过长的文字自动换行
     */
    public static void addWrappedLine(String text, List<byte[]> list, IPrinterCmd cmd, ReceiptFormatter f, int divisor) {
        // Wraps text at getLineChars divided by divisor. If getLineChars were 48, divisor 2 gives
        // pieces 24 wide and divisor 1 gives 48. Each piece, or the whole text when it fits, is
        // followed by a cutPaper, so callers do not add one.
        if (ReceiptFormatter.measureWidth(text) > f.getLineChars() / divisor) {
            List<String> lines = ReceiptFormatter.splitLines(text, f.getLineChars() / divisor);
            for (int i = 0; i < lines.size(); i++) {
                list.add(cmd.printText(lines.get(i)));
                list.add(cmd.cutPaper());
            }
        } else {
            list.add(cmd.printText(text));
            list.add(cmd.cutPaper());
        }
    }

    /**
     * 交班打印数据
     */
    public static List<byte[]> buildHandOverPrintData(HandOverDataForCatering handOverData, PrintInfoVo printInfoVo) {
        // Shift handover report. It prints the shop name as a bitmap or text with the handover
        // title, the operator from SP_USER_NO, and then the statistics from addHandOverStatistics.
        // Unlike the order receipts, it prints no logo and does not touch the selected flag.
        shopName = SharedPrefs.INSTANCE.getString("SP_BARNAME");
        String printerModel = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printerModel);
        ReceiptFormatter f = new ReceiptFormatter80(cmd);
        List<byte[]> commands = new ArrayList<>();
        commands.add(cmd.initPrinter());
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            commands.add(cmd.setBold(true));
        } else {
            commands.add(cmd.setBold(false));
        }
        byte[] shopBmp = PrintBitmapHelper.buildShopNameBytes(cmd, f.getPaperPixelWidth(), shopName, printInfoVo);
        commands.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        commands.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        // With the bitmap, the handover title follows it directly. Without it, the name and title
        // are centred text separated by a cutPaper.
        if (shopBmp != null) {
            commands.add(shopBmp);
            commands.add(f.centerTextBytes(getResString(R.string.menu_handover2), 2));
        } else {
            commands.add(f.centerTextBytes(shopName, 2));
            commands.add(cmd.cutPaper());
            commands.add(f.centerTextBytes(getResString(R.string.menu_handover2), 2));
        }
        commands.add(cmd.cutPaper());
        commands.add(cmd.cutPaper());

        commands.add(cmd.cutPaper());

        commands.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        commands.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        commands.add(cmd.printText(f.buildSingleRule()));
        commands.add(cmd.cutPaper());

        // The operator row always reads SP_USER_NO, not an operator from the handover data.
        commands.add(f.formatPairBytes(getResString(R.string.bra_user_name), SharedPrefs.INSTANCE.getString("SP_USER_NO")));
        commands.add(cmd.cutPaper());

        // 打印详细统计信息
        addHandOverStatistics(commands, handOverData, printInfoVo, cmd, f);
        commands.add(cmd.lineFeed());
        return commands;
    }

    /**
     * 添加交班统计信息到打印命令
     *
     * @param commands    打印命令列表
     * @param handOverData 交班统计数据
     * @param printInfoVo 打印信息
     * @param cmd         打印结构信息
     * @param f           格式化工具
     */
    public static void addHandOverStatistics(List<byte[]> commands, HandOverDataForCatering handOverData,
                                              PrintInfoVo printInfoVo, IPrinterCmd cmd, ReceiptFormatter f) {
        // 营业时间段
        addTimeRange(cmd, f, commands, handOverData.businessTime, handOverData.changeTime);

        // Appends the report body to commands after the time range. The sections are overall
        // sales, orders by type, refunds, pay ways and delivery, each under a decorated title.
        // buildHandOverPrintData uses it once, and buildDailyCheckPrintData uses it once per
        // shift. All numbers come from the handover data as given; nothing is summed here.
        commands.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip))));
        commands.add(cmd.cutPaper());
        // 打印整体销售数据
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        commands.add(cmd.cutPaper());

        // The sales row shows orderQuantity and orderAmountQuantity. The row below shows the
        // blank-out order count and amount.
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.sale_str), handOverData.orderQuantity.toString(),
                CommonUtils.INSTANCE.formatCurrency(handOverData.orderAmountQuantity.doubleValue()))));
        commands.add(cmd.cutPaper());
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.print_back_food_money), handOverData.blankoutOrderAmount.toString(),
                CommonUtils.INSTANCE.formatCurrency(handOverData.blankoutAmount))));
        commands.add(cmd.cutPaper());

        // The received count is orderQuantity minus blankoutOrderAmount, both read as ints. For
        // example, 20 orders with 3 blanked out print 17, next to receiveAmountQuantity.
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.shishou_str), String.valueOf(handOverData.orderQuantity.intValue() - handOverData.blankoutOrderAmount.intValue()),
                CommonUtils.INSTANCE.formatCurrency(handOverData.receiveAmountQuantity.doubleValue()))));
        commands.add(cmd.cutPaper());

        //展示根据type 展示订单信息
        commands.add(cmd.printText(f.decorateTitle(getResString(R.string.order_type_anynestice))));
        commands.add(cmd.cutPaper());
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        commands.add(cmd.cutPaper());

        // Dining room, takeout and delivery each get a row with count and amount. The delivery row
        // uses the uber order fields.
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.dinning_room), String.valueOf(handOverData.diningroomOrderCount),
                CommonUtils.INSTANCE.formatCurrency(handOverData.diningroomSaleAmount))));
        commands.add(cmd.cutPaper());

        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.package_home), String.valueOf(handOverData.takeoutOrderCount),
                CommonUtils.INSTANCE.formatCurrency(handOverData.takeoutSaleAmount))));
        commands.add(cmd.cutPaper());

        // Uber Eats
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.package_develidy),
                String.valueOf(handOverData.uberOrderQuantity),
                CommonUtils.INSTANCE.formatCurrency(handOverData.uberOrderAmount))));
        commands.add(cmd.cutPaper());

        //退单统计
        commands.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip1))));
        commands.add(cmd.cutPaper());
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.retreat_num), getResString(R.string.amount))));
        commands.add(cmd.cutPaper());

        // Unpaid refunds, paid refunds and the refund total each show a count and an amount.
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.nopay_return), String.valueOf(handOverData.unpayRefundCount),
                CommonUtils.INSTANCE.formatCurrency(handOverData.unpayRefundAmount))));
        commands.add(cmd.cutPaper());

        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.payed_return), String.valueOf(handOverData.payRefundCount),
                CommonUtils.INSTANCE.formatCurrency(handOverData.payRefundAmount))));
        commands.add(cmd.cutPaper());

        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.total_money2), String.valueOf(handOverData.refundTotalCount),
                CommonUtils.INSTANCE.formatCurrency(handOverData.refundTotalAmount.doubleValue()))));
        commands.add(cmd.cutPaper());

        //打印支付方式
        commands.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip2))));
        commands.add(cmd.cutPaper());

        // One row per changeDetails entry, with pay way name and amount in two columns.
        for (int i = 0; i < handOverData.changeDetails.size(); i++) {
            commands.add(cmd.printText(f.formatColumns(handOverData.changeDetails.get(i).payWayName, CommonUtils.INSTANCE.formatCurrency(handOverData.changeDetails.get(i).payAmount), 1)));
            commands.add(cmd.cutPaper());
        }
        // The delivery amount is listed after the pay ways, using the same value as the delivery
        // row in the order type section.
        commands.add(cmd.printText(f.formatColumns(getResString(R.string.delivery_uber_eat_tip2), CommonUtils.INSTANCE.formatCurrency(handOverData.uberOrderAmount), 1)));
        commands.add(cmd.cutPaper());

        commands.add(cmd.printText(f.decorateTitle(getResString(R.string.delivery_money))));
        commands.add(cmd.cutPaper());

        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        commands.add(cmd.cutPaper());

        // The delivery section repeats the uber count and amount under its own title.
        commands.add(cmd.printText(f.formatThreeColumns(getResString(R.string.delivery_uber_eat_tip2), String.valueOf(handOverData.uberOrderQuantity), CommonUtils.INSTANCE.formatCurrency(handOverData.uberOrderAmount))));
        commands.add(cmd.cutPaper());

        commands.add(cmd.cutPaper());
        commands.add(cmd.cutPaper());
    }

    /**
     * 日结打印数据
     */
    public static List<byte[]> buildDailyCheckPrintData(CheckDataForCatering checkData, PrintInfoVo printInfoVo) {
        // Daily check report. It prints the shop name and title, the operator, time range, sales,
        // order types and refunds. It then prints pay ways and coupons when present, discounts,
        // delivery, petty cash, averages and the diner count. With printAllHandOver, a handover
        // report for each shift follows in the same list.
        shopName = SharedPrefs.INSTANCE.getString("SP_BARNAME");
        String printerModel = printInfoVo.getPrintDeviceModel();
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printerModel);
        ReceiptFormatter f = new ReceiptFormatter80(cmd);
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        // The formatter follows the paper width before the shop name bitmap is built from its
        // pixel width.
        if (printInfoVo.is58Printer()) {
            f = new ReceiptFormatter58(cmd);
            data.add(cmd.setBold(true));
        } else {
            data.add(cmd.setBold(false));
        }
        byte[] shopBmp = PrintBitmapHelper.buildShopNameBytes(cmd, f.getPaperPixelWidth(), shopName, printInfoVo);
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        if (shopBmp != null) {
            data.add(shopBmp);
            data.add(f.centerTextBytes(getResString(R.string.daily_check2), 2));
        } else {
            data.add(f.centerTextBytes(shopName, 2));
            data.add(cmd.cutPaper());
            data.add(f.centerTextBytes(getResString(R.string.daily_check2), 2));
        }

        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));

        data.add(f.formatPairBytes(getResString(R.string.bra_user_name), SharedPrefs.INSTANCE.getString("SP_USER_NO")));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_time_tip))));
        // addTimeRange begins with a cutPaper, which ends the decorated title row printed just
        // above.
        addTimeRange(cmd, f, data, checkData.businessTime, checkData.changeTime);
        data.add(cmd.setAlignment(IPrinterCmd.Alignment.L));
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip))));
        data.add(cmd.cutPaper());
        // 打印整体销售数据
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.sale_str), String.valueOf(checkData.orderQuantity),
                CommonUtils.INSTANCE.formatCurrency(checkData.orderAmountQuantity.doubleValue()))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.print_back_food_money), String.valueOf(checkData.blankoutOrderAmount),
                CommonUtils.INSTANCE.formatCurrency(checkData.blankoutAmount))));
        data.add(cmd.cutPaper());

        // The received count is orderQuantity minus blankoutOrderAmount, as in the handover
        // statistics.
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.shishou_str), String.valueOf(checkData.orderQuantity.intValue() - checkData.blankoutOrderAmount.intValue()),
                CommonUtils.INSTANCE.formatCurrency(checkData.receiveAmountQuantity.doubleValue()))));
        data.add(cmd.cutPaper());

        //展示根据type 展示订单信息
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.order_type_anynestice))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.dinning_room), String.valueOf(checkData.diningroomOrderCount),
                CommonUtils.INSTANCE.formatCurrency(checkData.diningroomSaleAmount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.package_home), String.valueOf(checkData.takeoutOrderCount),
                CommonUtils.INSTANCE.formatCurrency(checkData.takeoutSaleAmount))));
        data.add(cmd.cutPaper());

        //退单统计
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip1))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.retreat_num), getResString(R.string.amount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.nopay_return), String.valueOf(checkData.unpayRefundCount),
                CommonUtils.INSTANCE.formatCurrency(checkData.unpayRefundAmount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.payed_return), String.valueOf(checkData.payRefundCount),
                CommonUtils.INSTANCE.formatCurrency(checkData.payRefundAmount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.total_money2), String.valueOf(checkData.refundTotalCount),
                CommonUtils.INSTANCE.formatCurrency(checkData.refundTotalAmount.doubleValue()))));
        data.add(cmd.cutPaper());

        //打印支付方式
        if (checkData.changeDetails != null) {
            // The pay way section appears only when changeDetails is non-null. Each entry gets one
            // two-column row.
            data.add(cmd.printText(f.decorateTitle(getResString(R.string.handover_order_statistics_tip2))));
            data.add(cmd.cutPaper());
            for (int i = 0; i < checkData.changeDetails.size(); i++) {
                data.add(cmd.printText(f.formatColumns(checkData.changeDetails.get(i).payWayName, CommonUtils.INSTANCE.formatCurrency(checkData.changeDetails.get(i).payAmount), 1)));
                data.add(cmd.cutPaper());
            }
        }
        //添加团购的商品

        if (checkData.couponDetails != null) {
            // Coupon rows print only when couponDetails is non-null. Each row shows the name,
            // order count and amount, followed by a total from couponOrderCount and
            // couponOrderAmount.
            data.add(cmd.printText(f.decorateTitle(getResString(R.string.quan_use_asystistic))));
            data.add(cmd.cutPaper());
            data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.ticket009))));
            data.add(cmd.cutPaper());
            for (int i = 0; i < checkData.couponDetails.size(); i++) {
                CheckDataForCatering.CouponDetail bean = checkData.couponDetails.get(i);
                // A coupon name wider than the left column minus 6 is split. The first piece
                // shares the row with count and amount, and later pieces print alone.
                if (ReceiptFormatter.measureWidth(bean.couponName) > (f.getLeftColumnWidth() - 6)) {//名字过长时换行
                    List<String> list = ReceiptFormatter.splitLines(bean.couponName, f.getLeftColumnWidth() - 6);
                    data.add(cmd.printText(f.formatThreeColumns(list.get(0), String.valueOf(bean.orderCount), CommonUtils.INSTANCE.formatOneDecimal(bean.couponAmount))));
                    for (int k = 1; k < list.size(); k++) {
                        String str = list.get(k);
                        data.add(cmd.cutPaper());
                        data.add(cmd.printText(str));
                    }
                } else data.add(cmd.printText(f.formatThreeColumns(bean.couponName, String.valueOf(bean.orderCount), CommonUtils.INSTANCE.formatCurrency(bean.couponAmount))));
                data.add(cmd.cutPaper());
            }
            data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.total_money2), String.valueOf(checkData.couponOrderCount), CommonUtils.INSTANCE.formatCurrency(checkData.couponOrderAmount))));
            data.add(cmd.cutPaper());
        }
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.preference_asystistic))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.ticket009))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.preference_single_food), String.valueOf(checkData.productDiscountCount), CommonUtils.INSTANCE.formatCurrency(checkData.productDiscountAmount))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.order_preference), String.valueOf(checkData.discountOrderCount), CommonUtils.INSTANCE.formatCurrency(checkData.discountAmount))));
        data.add(cmd.cutPaper());
        // The discount total adds the single-item and whole-order counts and amounts. For example,
        // 4 and 6 orders with 40 and 60 print 10 and 100.
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.total_money2), String.valueOf(checkData.productDiscountCount + checkData.discountOrderCount), CommonUtils.INSTANCE.formatCurrency(checkData.discountAmount + checkData.productDiscountAmount))));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.decorateTitle(getResString(R.string.delivery_money))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.type_name2), getResString(R.string.order_count), getResString(R.string.amount))));
        data.add(cmd.cutPaper());
        // The delivery rows show uberOrderQuantity with uberOrderAmount, and then
        // uberTurnoverAmount in a separate two-column section.
        data.add(cmd.printText(f.formatThreeColumns(getResString(R.string.delivery_uber_eat_tip2), String.valueOf(checkData.uberOrderQuantity), CommonUtils.INSTANCE.formatCurrency(checkData.uberOrderAmount))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.decorateTitle(getResString(R.string.delivery_uber_eat_money_tip))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.type_name2), getResString(R.string.amount), 1)));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.delivery_uber_eat_tip3), CommonUtils.INSTANCE.formatCurrency(checkData.uberTurnoverAmount), 1)));
        data.add(cmd.cutPaper());

        data.add(cmd.printText(f.decorateTitle(getResString(R.string.temp_income_and_expenditure_title))));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.type_name2), getResString(R.string.amount), 1)));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.temp_income_and_expenditure_petty_cash_lable1), CommonUtils.INSTANCE.formatCurrency(checkData.incomeAmount), 1)));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.temp_income_and_expenditure_petty_cash_lable2), CommonUtils.INSTANCE.formatCurrency(checkData.expendAmount), 1)));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.formatColumns(getResString(R.string.temp_income_and_expenditure_icome_lable), CommonUtils.INSTANCE.formatCurrency(checkData.tempBalance), 1)));
        data.add(cmd.cutPaper());

        // The temporary income total is tempBalance plus balance. For example, 200 and 1000 print
        // 1200.
        data.add(cmd.printText(f.formatColumns(getResString(R.string.total_temporary_income_lable_1), CommonUtils.INSTANCE.formatCurrency(checkData.tempBalance + checkData.balance), 1)));
        data.add(cmd.cutPaper());
        data.add(cmd.printText(f.buildSingleRule()));
        data.add(cmd.cutPaper());
        //平均每单消费
        data.add(cmd.printText(f.formatColumns(getResString(R.string.print_service_class_one_order_cost), CommonUtils.INSTANCE.formatCurrency(checkData.averageOrderConsumer), 1)));
        data.add(cmd.cutPaper());
        //平均每人消费
        data.add(cmd.printText(f.formatColumns(getResString(R.string.print_service_class_one_people_cost), CommonUtils.INSTANCE.formatCurrency(checkData.averagePeopleConsumer), 1)));
        data.add(cmd.cutPaper());
        //就餐人数
        data.add(cmd.printText(f.formatColumns(getResString(R.string.customer_count), String.valueOf(checkData.dinerQuantity), 1)));
        data.add(cmd.cutPaper());

        data.add(cmd.lineFeed());

        // Per-shift reports are appended to the same list after a fresh initPrinter. This happens
        // only when printAllHandOver is true and shiftDailyVoList is non-null. Each shift reuses
        // addHandOverStatistics, followed by two cutPaper entries.
        if (checkData.printAllHandOver) {
            if (checkData.shiftDailyVoList != null) {
                data.add(cmd.initPrinter());
                data.add(cmd.cutPaper());
                data.add(cmd.cutPaper());
                // The shop name bitmap is built again for the shift section. When it is null, the
                // name prints as centred text.
                byte[] shopBmpX = PrintBitmapHelper.buildShopNameBytes(cmd, f.getPaperPixelWidth(), shopName, printInfoVo);
                data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
                if (shopBmpX != null) {
                    data.add(shopBmpX);
                    data.add(f.centerTextBytes(getResString(R.string.menu_handover2), 2));
                } else {
                    data.add(f.centerTextBytes(shopName, 2));
                    data.add(cmd.cutPaper());
                    data.add(f.centerTextBytes(getResString(R.string.menu_handover2), 2));
                }

                data.add(cmd.cutPaper());
                data.add(cmd.cutPaper());

                data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
                data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
                data.add(cmd.setAlignment(IPrinterCmd.Alignment.L));
                for (HandOverDataForCatering bean : checkData.shiftDailyVoList) {
                    addHandOverStatistics(data, bean, printInfoVo, cmd, f);
                    data.add(cmd.cutPaper());
                    data.add(cmd.cutPaper());

                }
                data.add(cmd.lineFeed());
            }
        }
        return data;
    }

    /**
     * Adds a leading cutPaper and then the start and end rows, each printed as formatted.
     * startTime and endTime must be non-null, because split is called on each.
     */
    private static void addTimeRange(IPrinterCmd cmd, ReceiptFormatter f, List<byte[]> commands, String startTime, String endTime) {
        commands.add(cmd.cutPaper());

        String[] split = startTime.split(" ");
        commands.add(f.formatPairBytes(getResString(R.string.start_time), startTime));
        commands.add(cmd.cutPaper());
        String[] split1 = endTime.split(" ");
        commands.add(f.formatPairBytes(getResString(R.string.end_time), endTime));
        commands.add(cmd.cutPaper());
    }

    /**
     * 生成电子发票打印数据
     *
     * @param invoiceInfo  发票数据
     * @param printerModel 打印机型号
     * @return ESC/POS 字节数据列表
     */
    public static List<byte[]> buildInvoicePrintData(InvoiceInfo invoiceInfo, String printerModel) {
        // Builds the front of an electronic invoice on 58 formatting, whatever the model. The
        // header part prints only when getDonateMark is "2". The detail part is added when
        // getPrintBody is 1 or a buyer identifier is present; otherwise the job ends after the
        // header.
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printerModel);
        LogWriter.logInvoice(invoiceInfo.getOrderId(), "---", "打印getInvoicePrintData:" + printerModel);
        ReceiptFormatter f = new ReceiptFormatter58(cmd);
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        data.add(cmd.setBold(true));
        data.add(cmd.setLineSpacing(70));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
        LogWriter.logInvoice(invoiceInfo.getOrderId(), invoiceInfo.getCurrtNo(), "打印发票-0");
        // donateMark "2" prints the department title, the electronic title, the period, the
        // invoice number, time and format, random number and total, seller and buyer, a barcode
        // strip, and the combined code image.
        if (invoiceInfo.getDonateMark().equals("2")) {
            LogWriter.logInvoice(invoiceInfo.getOrderId(), invoiceInfo.getCurrtNo(), "打印发票-1");
            addDepartNameTitle(cmd, data, invoiceInfo.getDepartName());
            int height = 0;
            // The title font shrinks with its measured width. Below 16 it is 48, up to 20 it is
            // 40, up to 24 it is 30, and above 24 it is 24. A title measuring 22 therefore uses
            // 30.
            if (AmountUtils.measureWidth(invoiceInfo.getElecTitle()) >= 16) {
                LogWriter.logInvoice(invoiceInfo.getOrderId(), invoiceInfo.getCurrtNo(), "打印发票-11");
                if (AmountUtils.measureWidth(invoiceInfo.getElecTitle()) <= 20) {
                    height = 40;
                    addTitleBitmap(cmd, data, invoiceInfo.getElecTitle(), height);
                } else if (AmountUtils.measureWidth(invoiceInfo.getElecTitle()) <= 24) {
                    height = 30;
                    addTitleBitmap(cmd, data, invoiceInfo.getElecTitle(), height);
                } else {
                    height = 24;
                    addTitleBitmap(cmd, data, invoiceInfo.getElecTitle(), height);
                }
            } else {
                LogWriter.logInvoice(invoiceInfo.getOrderId(), invoiceInfo.getCurrtNo(), "打印发票-12");
                height = 48;
                addTitleBitmap(cmd, data, invoiceInfo.getElecTitle(), height);
            }
            // The period row joins getTrnYear and getTrnMonth with the 年 and 月 characters and is
            // centred at half width.
            data.add(f.centerTextBytes(invoiceInfo.getTrnYear() + "年" + invoiceInfo.getTrnMonth() + "月", 2));
            data.add(cmd.cutPaper());
            data.add(f.centerTextBytes(invoiceInfo.getPrefix() + "-" + invoiceInfo.getCurrtNo(), 2));
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(cmd.cutPaper());

            // The format code goes in the right column only when a buyer identifier exists;
            // otherwise the right column is empty.
            if (!TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                data.add(f.formatPairBytes(invoiceInfo.getTime().replace("/", "-"), invoiceInfo.getFormat()));
            } else {
                data.add(f.formatPairBytes(invoiceInfo.getTime().replace("/", "-"), ""));
            }
            data.add(cmd.cutPaper());
            // The random number and total share one row through formatPairBytes.
            data.add(f.formatPairBytes(getResString(R.string.ticket_random) + invoiceInfo.getRandomNumber(), getResString(R.string.ticket_total) + invoiceInfo.getTotalAmount()));
            data.add(cmd.cutPaper());
            if (!TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                data.add(f.formatPairBytes(getResString(R.string.ticket_sale) + invoiceInfo.getCompCode(), getResString(R.string.ticket_pay) + invoiceInfo.getBuyerIdentifier()));//格式化右对齐
            } else
                data.add(f.formatPairBytes(getResString(R.string.ticket_sale) + invoiceInfo.getCompCode(), ""));//格式化右对齐
            data.add(cmd.cutPaper());
            // The barcode from getInvoiceQrHead is created at 400 by 60 and cut into 60-pixel
            // slices. Each slice is sent at width 418 with left alignment.
            Bitmap invoiceQrHeadBitmap = CodeImageUtils.createBarcode(
                    InvoiceUtils.INSTANCE.getInvoiceQrHead(invoiceInfo),
                    400, 60);
            List<Bitmap> bimaps = splitBitmapByHeight(60, invoiceQrHeadBitmap);
            if (bimaps.size() != 0)
                for (int i = 0; i < bimaps.size(); i++) {
                    data.add(cmd.printBitmap(bimaps.get(i), 418, IPrinterCmd.Alignment.L));
                }
            data.add(cmd.cutPaper());

            // The code string is split on ",,". Only a result with exactly two parts is printed,
            // drawn side by side by loadAndCombine.
            String[] item = InvoiceUtils.INSTANCE.buildQrCodeString(invoiceInfo).split(",,");
            StringBuffer textBuffer = new StringBuffer();
            if (item != null && item.length == 2) {
                textBuffer.append(item[1]);
                // The second part is padded with spaces to the length of the first. For example,
                // lengths 10 and 7 add 3 spaces.
                int spin = item[0].length() - item[1].length();
                if (item[0].length() > item[1].length()) {
                    for (int i = 0; i < spin; i++) {
                        textBuffer.append(' ');
                    }
                }
                Bitmap invoiceContentBitmap = PrintBitmapHelper.loadAndCombine(null, item[0], textBuffer.toString());
                // A combined image taller than 200 pixels is sent in 150-pixel slices at width
                // 418. A shorter one is sent whole at width 400.
                if (invoiceContentBitmap.getHeight() > 200) {
                    List<Bitmap> bimaps10 = splitBitmapByHeight(150, invoiceContentBitmap);
                    if (bimaps10.size() != 0)
                        for (int i = 0; i < bimaps10.size(); i++) {
                            data.add(cmd.printBitmap(bimaps10.get(i), 418, IPrinterCmd.Alignment.L));
                        }
                } else
                    data.add(cmd.printBitmap(invoiceContentBitmap, 400, IPrinterCmd.Alignment.L));

            }
        }

        // With getPrintBody not 1 and no buyer identifier, the job ends with a cutPaper and
        // lineFeed after the header.
        if (invoiceInfo.getPrintBody() != 1 && TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
            data.add(cmd.cutPaper());
            data.add(cmd.lineFeed());
        } else {
            // After a donateMark "2" header, the header is closed with a lineFeed when there is no
            // buyer identifier, or with a rule and two cutPaper entries when there is one.
            if (invoiceInfo.getDonateMark().equals("2")) {
                if (TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                    data.add(cmd.lineFeed());
                } else {
                    data.add(cmd.printText(f.buildSingleRule()));
                    data.add(cmd.cutPaper());
                    data.add(cmd.cutPaper());
                }
            }
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
            data.add(cmd.setLineSpacing(120));
            data.add(cmd.setWordSpace(IPrinterCmd.WordSpaceSize.M));
            // The centred detail heading prints only for invoices without a buyer identifier.
            if (TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                //明细：
                data.add(f.centerTextBytes(getResString(R.string.eticket_goodsinfo_lable), 2));
                data.add(cmd.cutPaper());
            }
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(cmd.setLineSpacing(70));
            // With a buyer identifier, the buyer row carries the format code in its right column.
            if (!TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                data.add(f.formatPairBytes(getResString(R.string.ticket_buyerId_lable) + invoiceInfo.getBuyerIdentifier(), invoiceInfo.getFormat()));
                data.add(cmd.cutPaper());
            }

            data.add(f.formatPairBytes(getResString(R.string.ticket_comp_lable) + invoiceInfo.getCompCode(), ""));
            data.add(cmd.setLineSpacing(10));
            data.add(cmd.cutPaper());
            // The department name is drawn as a 27-point bitmap. It is 27 pixels high when its
            // measured width is at most 30 and 54 otherwise, plus 6 pixels of padding above and
            // below.
            if (ReceiptFormatter80.measureWidth(invoiceInfo.getDepartName()) <= 30) {
                addTextBitmapLine(cmd, data, invoiceInfo.getDepartName(), 27, Layout.Alignment.ALIGN_NORMAL, 6, 27);
            } else {
                addTextBitmapLine(cmd, data, invoiceInfo.getDepartName(), 27, Layout.Alignment.ALIGN_NORMAL, 6, 54);
            }
            data.add(cmd.setLineSpacing(70));
            // An address wider than 34 is split into pieces 31 wide, each on its own row.
            if (ReceiptFormatter80.measureWidth(invoiceInfo.getAddress()) > 34) {
                List<String> list11 = ReceiptFormatter80.splitLines(invoiceInfo.getAddress(), 31);
                for (int i = 0; i < list11.size(); i++) {
                    data.add(cmd.printText(list11.get(i)));
                    data.add(cmd.cutPaper());
                }
            } else
                data.add(cmd.printText(invoiceInfo.getAddress()));
            data.add(cmd.cutPaper());
            // A love code (getNpoBan) takes precedence. The carrier id prints only when there is
            // no love code.
            if (!TextUtils.isEmpty(invoiceInfo.getNpoBan())) {
                data.add(f.formatPairBytes(getResString(R.string.ticket_lovecode_lable) + invoiceInfo.getNpoBan(), ""));
                data.add(cmd.cutPaper());
            } else if (!TextUtils.isEmpty(invoiceInfo.getCarrierId1())) {
                data.add(f.formatPairBytes(getResString(R.string.invoice_zaiju) + invoiceInfo.getCarrierId1(), ""));
                data.add(cmd.cutPaper());
            }
            // The transaction time and order number rows print only for invoices without a buyer
            // identifier.
            if (TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
                data.add(f.formatPairBytes(getResString(R.string.ticket_transtime_lable) + invoiceInfo.getTime(), ""));
                data.add(cmd.cutPaper());
                data.add(f.formatPairBytes(getResString(R.string.ticket_transno_lable) + invoiceInfo.getOrderId(), ""));
                data.add(cmd.cutPaper());
            }
            data.add(cmd.cutPaper());

            addInvoiceDetails(cmd, f, data, invoiceInfo);

            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.lineFeed());
        }

        return data;
    }

    /**
     * 生成电子发票背面打印数据
     *
     * @param invoiceInfo 发票数据
     * @return ESC/POS 字节数据列表
     */
    public static List<byte[]> buildElecTicketBackPrintData(InvoiceInfo invoiceInfo) {
        // Back side of the electronic invoice. The printer model comes from the
        // KEY_INVOICE_PRINTER_MODEL preference, with "" as the default. It prints the department
        // title, three centred titles, seller code and name, issue time and invoice number, and
        // buyer fields when present. Then come the details, the signature row and the order
        // number, separated by blank cutPaper runs.
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(SharedPrefs.INSTANCE.getString("KEY_INVOICE_PRINTER_MODEL", ""));
        ReceiptFormatter f = new ReceiptFormatter58(cmd);
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        data.add(cmd.setBold(true));
        data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
        addDepartNameTitle(cmd, data, invoiceInfo.getDepartName());
        data.add(cmd.setLineSpacing(70));

        data.add(f.centerTextBytes(getResString(R.string.elec_ticket_back_title1), 2));
        data.add(cmd.cutPaper());
        data.add(f.centerTextBytes(getResString(R.string.elec_ticket_back_title2), 2));
        data.add(cmd.cutPaper());
        data.add(f.centerTextBytes(getResString(R.string.elec_ticket_back_title3), 2));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());

        data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
        data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_mftb) + invoiceInfo.getCompCode(), ""));
        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_mfmc) + invoiceInfo.getName(), ""));
        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_fpklrq), invoiceInfo.getTime()));
        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(invoiceInfo.getInvoiceNumber(), ""));
        // With a buyer identifier, the buyer id and name rows are added. Both branches then end
        // with six cutPaper entries before the lineFeed.
        if (!TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
            data.add(cmd.cutPaper());
            data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_mftb_m) + invoiceInfo.getBuyerIdentifier(), ""));
            data.add(cmd.cutPaper());
            data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_mfmc_m) + invoiceInfo.getBuyerName(), ""));
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
        } else {
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
            data.add(cmd.cutPaper());
        }
        data.add(cmd.lineFeed());

        // The detail rows and totals are shared with the front side through addInvoiceDetails.
        addInvoiceDetails(cmd, f, data, invoiceInfo);

        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(getResString(R.string.elec_ticket_back_qsr), ""));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(getResString(R.string.eticket_back_orderno) + invoiceInfo.getOrderId(), ""));

        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());


        data.add(cmd.lineFeed());

        return data;
    }

    private static void addInvoiceDetails(IPrinterCmd cmd, ReceiptFormatter f, List<byte[]> data, InvoiceInfo invoiceInfo) {
        // For each detail line it prints the description, then unit price times quantity on the
        // left with amount and dType on the right. After that come the item count, sale amount,
        // tax amount (only with a buyer identifier) and total.
        for (InvoiceGoodsBean bean : invoiceInfo.getInvoiceDetail()) {
            // A description wider than 34 is split into pieces 30 wide, each on its own row.
            if (ReceiptFormatter80.measureWidth(bean.description) > 34) {
                List<String> list12 = ReceiptFormatter80.splitLines(bean.description, 30);
                for (int i = 0; i < list12.size(); i++) {
                    data.add(cmd.printText(list12.get(i)));
                    data.add(cmd.cutPaper());
                }
            } else
                data.add(cmd.printText(bean.description));
            data.add(cmd.cutPaper());
            // The left column reads like 50 * 2. The right column joins amount and dType with no
            // separator.
            data.add(f.formatPairBytes(bean.unitPrice + " * " + bean.quantity, bean.amount + bean.dType));
            data.add(cmd.cutPaper());
        }
        data.add(cmd.cutPaper());
        // The count row uses the number of detail entries followed by the ticket_goodsnum_lable
        // text.
        data.add(f.formatPairBytes("", invoiceInfo.getInvoiceDetail().size() + getResString(R.string.ticket_goodsnum_lable)));
        data.add(cmd.cutPaper());
        data.add(cmd.cutPaper());
        data.add(f.formatPairBytes(getResString(R.string.e_order_sall_money_need_tax), invoiceInfo.getSaleAmount()));
        data.add(cmd.cutPaper());
        if (!TextUtils.isEmpty(invoiceInfo.getBuyerIdentifier())) {
            data.add(f.formatPairBytes(getResString(R.string.e_order_tax_money), invoiceInfo.getTaxAmount()));
            data.add(cmd.cutPaper());
        }
        data.add(f.formatPairBytes(getResString(R.string.e_order_total_money), invoiceInfo.getTotalAmount()));
        data.add(cmd.cutPaper());
    }

    private static void addTitleBitmap(IPrinterCmd cmd, List<byte[]> data, String elecTitle, float fontSize) {
        // Draws the title centred at the given size on a 418-pixel-wide bitmap and cuts it into
        // 150-pixel slices. Each slice is made black and white and sent at width 418 with left
        // alignment.
        Bitmap invoiceContentBitmap = textToBitmap(elecTitle, fontSize);
        List<byte[]> list10 = new ArrayList<>();
        List<Bitmap> bimaps10 = splitBitmapByHeight(150, invoiceContentBitmap);
        if (bimaps10.size() != 0)
            for (int i = 0; i < bimaps10.size(); i++) {
                data.add(cmd.printBitmap(toBinaryBitmap(bimaps10.get(i)), 418, IPrinterCmd.Alignment.L));
            }

    }

    /*
      将Bitmap按高度分割为多份，每份高度不超过count像素
       */
    private static List<Bitmap> splitBitmapByHeight(int count, Bitmap bitmap) {
        // Cuts the bitmap into ceil(height / count) horizontal slices of the full width. Every
        // slice is count pixels high except the last, which takes the remainder. For example,
        // height 130 with count 60 gives slices of 60, 60 and 10, and height 120 gives two of 60.
        int bitmap_width, bitmap_height;
        bitmap_width = bitmap.getWidth();
        bitmap_height = bitmap.getHeight();
        int singleHeight = count;
        // isInt decides whether the last slice is full height. Without the remainder case,
        // createBitmap would read past the bottom edge.
        boolean isInt = bitmap_height % singleHeight == 0;
        int n = 1;
        if (isInt) {
            n = bitmap_height / singleHeight;
        } else {
            n = bitmap_height / singleHeight + 1;
        }
        Bitmap bitmap2 = null;
        List<Bitmap> bitmapList = new ArrayList<>();
        for (int m = 0; m < n; m++) {
            if (isInt) {
                bitmap2 = Bitmap.createBitmap(bitmap, 0, m * singleHeight, bitmap_width, singleHeight);
            } else {
                if (m == n - 1) {
                    bitmap2 = Bitmap.createBitmap(bitmap, 0, m * singleHeight, bitmap_width, bitmap_height - m * singleHeight);
                } else {
                    bitmap2 = Bitmap.createBitmap(bitmap, 0, m * singleHeight, bitmap_width, singleHeight);
                }
            }
            bitmapList.add(bitmap2);
        }
        return bitmapList;
    }


    private static void addDepartNameTitle(IPrinterCmd cmd, List<byte[]> data, String departName) {
        // Picks the font size from the character count: 54 up to 7 characters or for null, 37 for
        // 8 to 10, 30 for 11 or 12, and 24 above that. A 9-character name therefore uses 37. The
        // text is centred in a 54-pixel band with 1 pixel of padding.
        if (departName != null && departName.length() > 7) {
            if (departName.length() <= 10) {
                addTextBitmapLine(cmd, data, departName, 37, Layout.Alignment.ALIGN_CENTER, 1, 54);
            } else if (departName.length() <= 12) {
                addTextBitmapLine(cmd, data, departName, 30, Layout.Alignment.ALIGN_CENTER, 1, 54);
            } else {
                addTextBitmapLine(cmd, data, departName, 24, Layout.Alignment.ALIGN_CENTER, 1, 54);
            }
        } else {
            addTextBitmapLine(cmd, data, departName, 54, Layout.Alignment.ALIGN_CENTER, 1, 54);
        }

    }

    private static void addTextBitmapLine(IPrinterCmd cmd, List<byte[]> data, String text,
                                          float fontSize, Layout.Alignment alignment, int verticalMargin, int bitmapHeight) {
        // Renders the text into a fixed-height bitmap, sends its black-and-white version at width
        // 418, and then recycles the rendered bitmap. The command bytes are already built by then.
        Bitmap bitmap = textToBitmapAligned(text, fontSize, alignment, verticalMargin, bitmapHeight);
        data.add(cmd.printBitmap(toBinaryBitmap(bitmap), 418, IPrinterCmd.Alignment.L));
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap textToBitmap(String text, float textSize) {
        // Lays the text out centred in 418 pixels with word wrapping, so long text grows in
        // height. The bitmap height equals the layout height and the background is filled white
        // before drawing.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, 418,
                Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        Bitmap bitmap = Bitmap.createBitmap(418, layout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        layout.draw(canvas);
        String tag = "textAsBitmap";
        String logs = String.format("1:%d %d", layout.getWidth(), layout.getHeight());
        Log.d(tag, logs);
        return bitmap;
    }

    public static Bitmap textToBitmapAligned(String text, float textSize, Layout.Alignment alignment,
                                              int verticalPadding, int bitmapHeight) {
        // Unlike textToBitmap, the bitmap height is fixed at bitmapHeight plus twice the padding,
        // for example 54 + 2 = 56. Text taller than that is cut off at the bottom edge.
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, 418,
                alignment, 1.0F, 0.0F, false);
        Bitmap bitmap = Bitmap.createBitmap(418, bitmapHeight + verticalPadding * 2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        // The canvas is moved down by the padding, so the first line starts verticalPadding pixels
        // below the top.
        canvas.translate(0, verticalPadding);
        layout.draw(canvas);
        String tag = "textAsBitmap";
        String logs = String.format("1:%d %d", layout.getWidth(), layout.getHeight());
        Log.d(tag, logs);
        return bitmap;
    }


    /*
    * 二值化处理：以红色通道平均值为阈值
    * */
    public static Bitmap toBinaryBitmap(Bitmap bitmap) {
        // Turns the bitmap black and white with one threshold: the average red value over all
        // pixels. Red at or above the average becomes white, and lower red becomes black. For
        // example, an image half white and half black averages 127, so each half keeps its colour.
        // An all-white image averages 255 and stays all white.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        double countR = 0.0D;

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int grey = pixels[width * y + x];
                // The mask keeps bits 16 to 23 of each ARGB pixel, the red channel that the
                // threshold uses.
                int red = (grey & 16711680) >> 16;
                countR += (double) red;
            }
        }

        int avgRed = (int) (countR / (double) (width * height));

        for (int y = 0; y < height; ++y) {
            for (int x = 0; x < width; ++x) {
                int grey = pixels[width * y + x];
                int red = (grey & 16711680) >> 16;

                if (red >= avgRed) {
                    red = 255;
                } else {
                    red = 0;
                }

                // The output pixel is opaque, with red, green and blue all set to the chosen
                // value, so it is pure black or pure white.
                pixels[width * y + x] = -16777216 | red << 16 | red << 8 | red;
            }
        }

        // The result is a new RGB_565 bitmap. The input bitmap is left as it is and is not
        // recycled here.
        Bitmap newbm = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        newbm.setPixels(pixels, 0, width, 0, 0, width, height);
        return newbm;
    }


    /**
     * 构建实收金额条形码打印数据
     */
    private static byte[] buildAmountBarcodeData(ReceiptFormatter f, double receiveAmount) {
        // Left-pads the rounded amount with zeros to 7 characters and appends it to the fixed
        // prefix. For example, an amount of 350 becomes 0000350. An amount already 7 or more
        // characters long is used unpadded.
        String amnount = CommonUtils.INSTANCE.formatRoundedInt(receiveAmount);
        int n = 7 - amnount.length();
        if (n > 0) {
            for (int i = 0; i < n; i++) {
                amnount = "0" + amnount;
            }
        }
        String code39 = "A+5140001" + amnount;

        byte[] data = null;
        // The barcode is as wide as the formatter's paper pixel width, 60 pixels high, with the
        // text drawn under it.
        Bitmap bitmap = createCode39Bitmap(code39, f.getPaperPixelWidth(), 60, true);
        if (bitmap != null) {
            // The command set comes from PrinterCmdFactory.getCurrentCmd, not from a parameter.
            // The bitmap is recycled once its bytes are built, and the result is null when no
            // bitmap was made.
            data = PrinterCmdFactory.getCurrentCmd().printBitmap(bitmap, f.getPaperPixelWidth(), IPrinterCmd.Alignment.L);
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return data;
    }


    /**
     * 创建条形码
     *
     * @param contents      条形码内容
     * @param width         条形码宽度
     * @param height        条形码高度
     * @param isShowContent 是否显示与线条下方
     */
    private static Bitmap createCode39Bitmap(String contents, int width, int height, boolean isShowContent) {
        // Returns null for empty content, or when CODE_39 encoding throws WriterException.
        // Otherwise it returns a black and white bitmap, with the content drawn under it when
        // isShowContent is true.
        if (TextUtils.isEmpty(contents)) {
            return null;
        }
        Bitmap bitmap = null;
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        try {
            BitMatrix bitMatrix = multiFormatWriter.encode(contents, BarcodeFormat.CODE_39, width, height, hints);
            // The width is replaced by the width the encoder produced, so the pixel array and
            // bitmap match the bit matrix. The height stays as requested.
            width = bitMatrix.getWidth();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * width + x] = Color.BLACK;
                    } else {
                        pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            // The bitmap with text is a new, taller image. drawTextUnderBitmap recycles the
            // barcode-only bitmap.
            if (isShowContent) {
                bitmap = drawTextUnderBitmap(bitmap, contents);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 在图片底部绘制文字
     */
    private static Bitmap drawTextUnderBitmap(Bitmap bitmap, String text) {
        // Returns null for empty text or a null bitmap.
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        paint.setTextSize(24);
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setDither(true);
        textPaint.setFilterBitmap(true);
        textPaint.set(paint);
        // The text is centred over the bitmap's width at 24 pixels.
        StaticLayout staticLayout = new StaticLayout(text, textPaint, bitmap.getWidth(), Layout.Alignment.ALIGN_CENTER, 1, 2, false);
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        // The result is 28 pixels taller than the barcode. The text starts 2 pixels below it.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight() + 28, bitmapConfig);
        try {
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawColor(Color.WHITE);
            canvas.save();
            canvas.translate(0, 0);
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.translate(0, bitmap.getHeight() + 2);
            staticLayout.draw(canvas);
            canvas.restore();
            // The source bitmap is recycled only after drawing succeeds. After a caught exception
            // the possibly unfinished result is still returned.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * 构建切纸数据
     */
    public static List<byte[]> buildCutPaperData(PrintInfoVo printInfoVo) {
        // A two-command job: initPrinter followed by one cutPaper.
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printInfoVo.getPrintDeviceModel());
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        data.add(cmd.cutPaper());
        return data;
    }

    /**
     * 开钱箱: the cash drawer pulse (resetStyle in both printer command sets)
     */
    public static List<byte[]> buildOpenCashBox(PrintInfoVo printInfoVo) {
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printInfoVo.getPrintDeviceModel());
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        data.add(cmd.resetStyle());
        return data;
    }

    public static List<byte[]> buildFeedPaperData(PrintInfoVo printInfoVo) {
        // Returns only initPrinter for the chosen model.
        IPrinterCmd cmd = PrinterCmdFactory.selectCmd(printInfoVo.getPrintDeviceModel());
        List<byte[]> data = new ArrayList<>();
        data.add(cmd.initPrinter());
        return data;
    }

    /**
     * 标签打印
     *
     * @param printInfo   打印信息
     * @param printInfoVo 打印机配置信息
     * @return 打印指令数据
     */
    public static List<byte[]> buildLabelPrintData(PrintTaskInfo printInfo, PrintInfoVo printInfoVo) {
        // Builds label commands, one label per remaining unit of each printable item that is not a
        // package parent. Each label is a bitmap built from the layout slots in getLabelList.
        // Nothing is added unless the list holds a type -1 slot and this printer has an item list.
        // The result is tsc.commands, including when nothing was added.
        LabelCommand tsc = new LabelCommand();


        if (printInfoVo.getLabelList() != null && printInfoVo.getLabelList().size() > 0) {
            LabelInfo type1 = null;//桌台号
            LabelInfo type2 = null;//流水号+份数
            LabelInfo type3 = null;//时间
            LabelInfo type4 = null;//菜名
            LabelInfo type5 = null;//口味备注
            LabelInfo type6 = null;//份数序号、价格
            LabelInfo type7 = null;//监督
            // Keeps one slot per label type. When a type appears more than once, the last one
            // wins. Types not listed in the switch are ignored.
            for (LabelInfo info:printInfoVo.getLabelList()){
                switch (info.getLabelType()){
                    case -1:
                        type1 = info;
                        break;
                    case 1:    //流水号+份数
                        type2 = info;
                        break;
                    case 3:    //时间
                        type3 = info;
                        break;
                    case 4:    //菜名
                        type4 = info;
                        break;
                    case 5:    //口味备注
                        type5 = info;
                        break;
                    case 6:    //份数序号、价格
                        type6 = info;
                        break;
                    case 7:    //监督
                        type7 = info;
                        break;
                }
            }

            if (type1!=null) {
                if (printInfo.orderItemByIpMap != null && printInfo.orderItemByIpMap.get(printInfoVo.getManagerId()) != null) {
                    String sb = "";
                    // The table text is the outdoor table code as is, "UE | " plus the code for
                    // dining way togoUber, or the plain code. A blank code uses
                    // getRoomNameOrDefault. A non-empty orderMenuNumber replaces it.
                    if (!AmountUtils.isBlank(printInfo.tableCode)) {
                        if (CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode))
                            sb = printInfo.tableCode;
                        else if ("togoUber".equals(printInfo.diningWay))
                            sb = "UE | " + printInfo.tableCode;
                        else
                            sb = printInfo.tableCode;
                    } else {
                        sb = CommonUtils.INSTANCE.getRoomNameOrDefault(printInfo.tableCode, BaseApplication.context);
                    }
                    if (!TextUtils.isEmpty(printInfo.orderMenuNumber)) {
                        sb = printInfo.orderMenuNumber;
                    }
                    // The printer is marked selected as soon as an item list exists, even if no
                    // unit produces a label.
                    printInfoVo.setSelected(true);
                    List<CateringOrderGoodInfo> items = printInfo.orderItemByIpMap.get(printInfoVo.getManagerId());

                    // Label width and height come from the type -1 slot's positions times 10,
                    // formatted to two decimals and passed to parseIntSafe together with 40 and
                    // 25.
                    int width = AmountUtils.parseIntSafe(CommonUtils.INSTANCE.formatTwoDecimal(type1.getPositionX() * 10.0),40);
                    int height = AmountUtils.parseIntSafe(CommonUtils.INSTANCE.formatTwoDecimal(type1.getPositionY() * 10.0), 25);
                    // maxchin is (width - 2) * 8, the wrap width given to each text line; a width
                    // of 40 gives 304.
                    int maxchin = (width - 2) * 8;
                    tsc.size(width, AmountUtils.parseIntSafe(CommonUtils.INSTANCE.formatTwoDecimal(type1.getPositionY() * 10.0),25));
                    tsc.gap(printInfoVo.getSpacing());
                    tsc.reference(0, 0);
                    tsc.tear(LabelUtils.ENABLE.OFF);
                    tsc.direction(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
                    List<CateringOrderGoodInfo> itemsTemp = new ArrayList<>();
                    for (int i = 0; i < items.size(); i++) {
                        CateringOrderGoodInfo bean = items.get(i);
                        if (bean.isWantPrint == 1) {
                            int quantity = bean.productQuantity - bean.refundQuantity;
                            if (quantity > 0) {
                                if (bean.productPackages == null || bean.productPackages.size() == 0) {
                                    // When bean.updatePrice is -888888, it is replaced with
                                    // productPrice plus all taste prices at one decimal, for
                                    // example 80 + 5 gives 85.0. Package members then multiply
                                    // their unit count by bean.quantity.
                                    if (bean.updatePrice == -888888) {
                                        if (bean.isFromPackage) {
                                            quantity = quantity * bean.quantity;
                                        }
                                        double bigDecimalAmount = bean.productPrice;
                                        if (bean.tasteList != null && bean.tasteList.size() > 0) {
                                            for (CateringOrderGoodInfo.TastyVo vo : bean.tasteList) {
                                                bigDecimalAmount += vo.price;
                                            }
                                        }
                                        bean.updatePrice = Double.valueOf(CommonUtils.INSTANCE.formatOneDecimal(bigDecimalAmount));
                                    }
                                    // The same bean is added once per unit. For example, 2 of A
                                    // and 1 of B give three labels numbered 1/3, 2/3 and 3/3.
                                    for (int k = 0; k < quantity; k++) {
                                        //多张打印
                                        itemsTemp.add(bean);
                                    }
                                }
                            }
                        }
                    }


                    for (int j = 0; j < itemsTemp.size(); j++) {
                        tsc.clear();
                        CateringOrderGoodInfo goodInfo = itemsTemp.get(j);
                        // Each label is drawn on a bitmap of width*8 by height*8 pixels. For
                        // example, 40 by 25 gives 320 by 200.
                        TextBitmapBuilder textBitmapBuilder = new TextBitmapBuilder(width * 8, height * 8);
                        String Ts = sb;
                        // A takeout item on a non-outdoor table adds package_it2 to the table
                        // text, and an eat-in item on an outdoor table adds eat_type_at_room2.
                        if (goodInfo.isTakeout == 1 && !CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode))
                            Ts = sb + getResString(R.string.package_it2);
                        else if (goodInfo.isTakeout == 0 && CommonUtils.INSTANCE.isOutdoorTable(printInfo.tableCode))
                            Ts = sb + getResString(R.string.eat_type_at_room2);

                        // Slot 1 prints the table text, plus NO. and the serial when there is one,
                        // 3 pixels above its set y.
                        if (type2 != null) {
                            if (printInfo.orderSerialNo != null && printInfo.orderSerialNo.length() > 0) {
                                textBitmapBuilder.addText(type2.getX(), type2.getY() - 3, type2.getFont(), 1, maxchin, type2.getAlginment(), Ts + " NO." + printInfo.orderSerialNo);
                            } else {
                                textBitmapBuilder.addText(type2.getX(), type2.getY() - 3, type2.getFont(), 1, maxchin, type2.getAlginment(), Ts);
                            }
                        }
                        if (type3 != null) {
                            String dtemp = DateUtils.INSTANCE.getCurrentDateTime();
                            // The date keeps the text after the first "-" up to index 16. A value
                            // shaped like yyyy-MM-dd HH:mm:ss becomes MM-dd HH:mm.
                            if (dtemp.contains("-")) {
                                dtemp = dtemp.substring(dtemp.indexOf("-") + 1, 16);
                            }
                            textBitmapBuilder.addText(type3.getX(), type3.getY() + 5, type3.getFont(), 1, maxchin, type3.getAlginment(), dtemp);
                        }
                        if (type4 != null) {
                            int fontSize = type4.getFont();
                            String s = goodInfo.productName;
                            int countword = 0;

                            // The name fits in 2 lines of lineChins units: width / 6, minus 1 when
                            // the remainder is below 2, times 2. A width of 40 gives 6 with
                            // remainder 4, so 12.
                            countword = width;
                            int temp = countword / 6;
                            int syu = countword - temp * 6;
                            if (syu < 2) {
                                temp -= 1;
                            }
                            int lineChins = temp * 2;
                            //单品只能有2行
                            if (AmountUtils.measureLength(s) > lineChins) {
                                // A longer name halves the font and moves down 15 pixels. A dashed
                                // rule is then drawn 40 pixels below the name slot.
                                fontSize = fontSize / 2;
                                textBitmapBuilder.addText(type4.getX(), type4.getY() + 15, fontSize, 2, maxchin, type4.getAlginment(), s);
                            } else {
                                textBitmapBuilder.addText(type4.getX(), type4.getY(), fontSize, 2, maxchin, type4.getAlginment(), s);
                            }
                            textBitmapBuilder.addText(0, type4.getY() + 40, 24, 1, maxchin * 3, type4.getAlginment(), "------------------------------------------");
                        }
                        // Slot 5 prints tastes joined by commas, then the remark after " 註:". It
                        // prints only when there are tastes or a remark.
                        if (type5 != null) {
                            if (goodInfo.tasteList != null && goodInfo.tasteList.size() > 0 || !TextUtils.isEmpty(goodInfo.remark)) {
                                StringBuilder sb1 = new StringBuilder();
                                if (goodInfo.tasteList != null && goodInfo.tasteList.size() > 0) {
                                    for (CateringOrderGoodInfo.TastyVo vo : goodInfo.tasteList) {
                                        sb1.append(vo.tasteName).append(",");
                                    }
                                    sb1 = new StringBuilder(sb1.substring(0, sb1.length() - 1));
                                }
                                int fontSize = type5.getFont();
                                //备注接在口味后面一起
                                String tasteText = sb1.toString();
                                if (!TextUtils.isEmpty(goodInfo.remark)) {
                                    tasteText += " 註:" + goodInfo.remark;
                                }
                                // Short taste text gets a font 8 larger. The limit is width / 3,
                                // minus 1 when the remainder is below 2, times 2. A width of 40
                                // gives 13 with remainder 1, so 24.
                                int countword1 = width;
                                int temp1 = countword1 / 3;
                                int syu1 = countword1 - temp1 * 3;
                                if (syu1 < 2) {
                                    temp1 -= 1;
                                }
                                int lineChins1 = temp1 * 2;
                                if (AmountUtils.measureLength(tasteText) <= lineChins1) {
                                    fontSize += 8;
                                }
                                textBitmapBuilder.addText(type5.getX(), type5.getY(), fontSize, 2, maxchin, type5.getAlginment(), tasteText);
                            }
                        }
                        // Slot 6 is used twice: once for the unit's position among all labels with
                        // alignment 1, and once for the price 10 pixels to the left with the
                        // slot's own alignment.
                        if (type6 != null) {
                            textBitmapBuilder.addText(type6.getX(), type6.getY(), type6.getFont(), 1, maxchin, 1, (j + 1) + "/" + itemsTemp.size());
                        }
                        if (type6 != null) {
                            textBitmapBuilder.addText(type6.getX() -10, type6.getY(), type6.getFont(), 1, maxchin, type6.getAlginment(), CommonUtils.INSTANCE.formatCurrency(goodInfo.updatePrice));
                        }
                        // Slot 7 prints getAdvisory only when it is not blank.
                        if (type7 != null) {
                            String advisorText = AmountUtils.isBlank(printInfoVo.getAdvisory()) ? "" : printInfoVo.getAdvisory();
                            if (!AmountUtils.isBlank(advisorText)) {
                                textBitmapBuilder.addText(type7.getX(), type7.getY(), type7.getFont(), 1, maxchin, type7.getAlginment(), advisorText);
                            }
                        }

                        // The finished bitmap is placed at 0,0 and printed as one label. It is
                        // recycled after its command is added.
                        Bitmap bitmap = textBitmapBuilder.toBitmap();
                        tsc.printBitmap(0, 0, bitmap);
                        tsc.print(1, 1);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                }
            }
        }
        return tsc.commands;
    }

    private static void addPackageSeparator(List<byte[]> data, String parentName, String name, CateringOrderGoodInfo bean, ReceiptFormatter f) {
        // Adds a rule block whenever the package group changes: from none to a package, from a
        // package to a different name or to none, or at any isHomePackage item. For example, items
        // with parents none, S, S, none get rules before the first S and before the last item. The
        // block restores size N and spacing 120 for the next row.
        IPrinterCmd cmd = PrinterCmdFactory.getCurrentCmd();
        if ((AmountUtils.isBlank(parentName) && !AmountUtils.isBlank(name)) || (!AmountUtils.isBlank(parentName) && !parentName.equals(name)) || bean.isHomePackage) {
            data.add(cmd.setLineSpacing(80));
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.M));
            data.add(cmd.printText(f.buildSingleRule()));
            data.add(cmd.cutPaper());
            data.add(cmd.setFontSize(IPrinterCmd.FontSize.N));
            data.add(cmd.setLineSpacing(120));
        }
    }

    private static String getPrintProductName(CateringOrderGoodInfo goodInfo) {
        // Uses printName when it is non-empty, and productName otherwise.
        String name = goodInfo.productName;
        if (goodInfo.printName != null && goodInfo.printName.length() > 0) name = goodInfo.printName;
        return name;
    }


}
