package com.braranor.standin;

/*
 * Stand-in for the app's backend (test and run only; not built into the app): what the backend works
 * out from the records the app created, where the generic Store only keeps and hands them back. Store
 * asks answer() first; one method per rule:
 * catering orders (ids of the backend's form and a serial number of the day, amounts from their dishes,
 * updates add dishes, returns refund the returned lines, payments in cash or with the finish, the counts
 * waiting for the shop, their lists by status and kind, confirmed, delivery orders accepted or denied; a
 * table's unpaid orders, merged, dishes moved, the order moved to another table), the retail order's status
 * after a payment, the operator check of the cash drawer and of
 * petty cash, and the totals of a time range (petty cash, statistic summary, cashier, top dishes, dishes
 * and tastes per day, orders with dishes returned, shift handover, shifts not yet closed by a day-end, the
 * day-end); members' points, their grade, and what
 * their coupons and grade take off a retail order; the retail shift and day from their payments and returns,
 * and the lists of handovers, day-ends and drawer openings; a taste category's items, set meals among the
 * dishes, the order of dishes and categories, the menu (a set meal's parts as the ordering page reads them), report exports and their mails; the package order
 * paid by the gateway's word, platform-points orders, SMS bought with points and sent; settings a shop never saved, an
 * order opened (read), a goods category at any level, and the short messages that petty cash and mails answer.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Rules {

    static final String ORDERS = "qrcode/meal/order";
    static final String TABLES = "qrcode/meal/table";
    static final String PETTY = "qrcode/meal/pettyCash";
    static final String SHIFTS = "qrcode/meal/shift/shiftRecord";
    static final String RETAIL_ORDERS = "v1/ume/pos/app/order";
    static final String MEMBERS = "public/service/member";
    static final String GRADES = "public/service/memberGrade";
    static final String COUPONS = "public/service/mycoupon/order";
    /** CateringGoodInfo.DEFAULT_NEW_PRICE: the price of the line was not changed. */
    static final double UNCHANGED = -888888;
    static final String TIME = "yyyy-MM-dd HH:mm:ss";
    static final long DAY = 24 * 3600 * 1000L;
    /** The handover figures a day-end adds up over its shifts. */
    static final String[] SHIFT_SUMS = {"orderQuantity", "orderAmountQuantity", "receiveAmountQuantity",
            "diningroomOrderCount", "diningroomSaleAmount", "takeoutOrderCount", "takeoutSaleAmount",
            "blankoutOrderAmount", "blankoutAmount", "refundTotalCount", "refundTotalAmount", "unpayRefundCount",
            "unpayRefundAmount", "payRefundCount", "payRefundAmount", "cash", "card", "dinerQuantity"};

    private final Store store;

    Rules(Store store) {
        this.store = store;
    }

    /** The answer of a rule for this request, or null where the generic store answers it. */
    Store.Result answer(String verb, String path, String resource, Map<String, String> vars, Map<String, String> query,
                        JsonObject input, String token, Contracts.Shape shape) {
        switch (verb + " " + (vars.isEmpty() ? path : resource)) {
            case "POST qrcode/meal/order/operator":
                return commitMeal(verb, resource, vars, query, input, token, shape);
            case "PUT qrcode/meal/order/finish":
                if (!Store.has(input, "payAmount")) return null;
                // fall through: a finish that carries the payment
            case "POST qrcode/meal/order/pay/cash/v1":
                return payMeal(resource, query, input, token, shape);
            case "PUT qrcode/meal/order/unpayrefund/v1":
                return returnSome(verb, resource, vars, query, input, token, shape);
            case "PUT qrcode/meal/order/refundall/v1":
                return returnAll(resource, query, input, token, shape);
            case "GET qrcode/meal/table/list":
                return tables();
            case "PUT qrcode/meal/order/merge/table":
                return mergeMeals(input);
            case "PUT qrcode/meal/order/split":
                return splitMeal(input, token, shape);
            case "PUT qrcode/meal/order/changeTable":
                return changeTable(vars, input);
            case "GET qrcode/meal/count/unread/order/v1":
                return unread();
            case "GET qrcode/meal/read/order":
                return read(vars.values().iterator().next());
            case "GET qrcode/meal/sale/list/v2":
            case "GET qrcode/meal/sale/list":
                return orderList(query);
            case "PUT qrcode/meal/order/confirm":
                return decide(text(input, "orderId"), input, "confirmed");
            case "PUT qrcode/meal/uber/eats/order/accept":
                return decide(vars.values().iterator().next(), input, "payed");
            case "PUT qrcode/meal/uber/eats/order/cancel":
                return decide(vars.values().iterator().next(), input, "invalid");
            case "PUT v1/ume/pos/app/order/pay":
                return payRetail(resource, query, input, token, shape);
            case "POST qrcode/meal/cashBox/open":
                return openDrawer(input);
            case "POST qrcode/meal/pettyCash/validate":
                return operator(input, "operatorCode", "operatorPwd");
            case "POST qrcode/meal/pettyCash/add":
                store.write(verb, resource, vars, query, input, token, shape);
                return said("Saved");
            case "PUT qrcode/meal/pettyCash/invalid":
                return voidPetty(vars);
            case "GET qrcode/meal/pettyCash/query":
                return pettySummary(query);
            case "GET qrcode/meal/pettyCash/query/daily":
                return pettyDays(query);
            case "GET qrcode/meal/pettyCash/query/daily/record":
                return pettyDay(query);
            case "GET qrcode/meal/summary":
                return summary(query);
            case "GET qrcode/meal/cashout":
                return cashout(query);
            case "GET qrcode/meal/sale/hot":
                return hotDishes(query);
            case "GET qrcode/meal/report/product/day":
                return dishDays(query, shape);
            case "GET qrcode/meal/order/abnormal":
                return abnormal(query);
            case "GET qrcode/meal/product/list/all":
            case "GET qrcode/meal/product/all":
                return menu();
            case "GET qrcode/meal/tasteCategory":
                return vars.isEmpty() ? null : tasteCategory(vars);
            case "POST qrcode/meal/product/search":
                return dishes(input);
            case "POST qrcode/meal/product/sortproduct":
                return reorder(input.getAsJsonArray("items"), "productId", DISHES, SET_MEALS);
            case "PUT qrcode/meal/category/order":
                return reorder(input.getAsJsonArray("ids"), "categoryId", CATEGORIES);
            case "GET qrcode/meal/report/export/cashier":
            case "GET qrcode/meal/report/export/order":
            case "GET qrcode/meal/report/export/salesProduct":
            case "GET qrcode/meal/report/export/order/product/day":
            case "GET qrcode/meal/report/export/pettyCash":
                return export(path, query, token, shape);
            case "POST qrcode/meal/report/send/email":
                return email(resource, query, input, token, shape);
            case "GET qrcode/meal/shift/getShiftRecord":
            case "PUT qrcode/meal/shift/createShiftRecord":
                return handover(verb, query, token, shape);
            case "GET qrcode/meal/daily/getNotDailyShiftList/v2":
                return openShifts(query);
            case "PUT qrcode/meal/daily/dailyCheck":
                return dayEnd(resource, vars, query, input, token, shape);
            case "GET v1/ume/pos/app/shift":
            case "GET v1/ume/pos/app/daily":
                if (!vars.isEmpty()) return null;
                // fall through: the current one
            case "POST v1/ume/pos/app/shift":
            case "POST v1/ume/pos/app/daily":
                return retailShift(verb, resource, store.userOf(token), token, shape);
            case "GET v1/ume/pos/app/shift/history":
                return retailHistory(RETAIL_SHIFTS, query, store.userOf(token));
            case "GET v1/ume/pos/app/daily/history":
                return retailHistory(RETAIL_DAYS, query, store.userOf(token));
            case "GET qrcode/meal/shift/getShiftList":
                return handovers(query);
            case "GET qrcode/meal/daily/dailyList":
                return dayEnds(query);
            case "GET qrcode/meal/cashBox/query":
                return drawerLog(query);
            case "POST qrcode/meal/user":
                return addUser(verb, resource, vars, query, input, token, shape);
            case "POST public/service/member/integral/changeAndCheckPermisssion":
            case "POST qrcode/meal/operator/permission/addInteger":
            case "POST v1/ume/pos/app/order/integral":
                return memberPoints(resource, query, input, token, shape);
            case "GET public/service/member/getOne":
            case "GET public/service/member/list":
                return gradeMembers();
            case "GET qrcode/meal/advanced/option":
            case "GET public/service/member/integral/rule":
            case "GET public/service/store/integral":
            case "GET v1/ume/pos/app/printNoteConfig":
                return setting(resource, vars, query, shape);
            case "GET rest/member/product/category":
                return vars.isEmpty() ? null : goodsCategory(store.records(resource), vars.values().iterator().next());
            case "POST public/service/store/integral/charge":
                return pointsCharge(input, token, shape);
            case "POST public/service/sms/addSmsRecord":
                return buySms(input, token);
            case "GET public/service/sms/getCurrentSmsRecord":
                return Store.Result.ok(new JsonPrimitive(smsLeft(query.getOrDefault("braId", ""), query.getOrDefault("platform", ""))));
            case "POST public/service/push/saveMemberPush":
                return pushSms(resource, query, input, token, shape);
            default:
                return null;
        }
    }

    // ---- catering orders ----------------------------------------------------------------------

    /** A new order, or with isOrderUpdate 1 the dishes added to the order it names; priced either way. */
    private Store.Result commitMeal(String verb, String resource, Map<String, String> vars, Map<String, String> query,
                                    JsonObject input, String token, Contracts.Shape shape) {
        JsonObject was = "1".equals(text(input, "isOrderUpdate")) ? meal(text(input, "orderId")) : null;
        if (was != null && was.has("orderItemList")) {
            JsonArray lines = was.getAsJsonArray("orderItemList").deepCopy();
            if (input.has("orderItemList")) lines.addAll(input.getAsJsonArray("orderItemList"));
            input.add("orderItemList", lines);
        }
        if (was == null) numberMeal(input);
        Store.Result kept = store.write(verb, resource, vars, query, input, token, shape);
        JsonObject order = meal(text(kept.data.getAsJsonObject(), "orderId"));
        if (order == null) return kept;
        for (JsonObject line : objects(order, "orderItemList")) {
            if (!Store.has(line, "detailId")) line.addProperty("detailId", newId());
        }
        if (!Store.has(order, "orderStatus")) order.addProperty("orderStatus", "nopay");
        priceMeal(order);
        return Store.Result.ok(order.deepCopy());
    }

    /** A new order's id in the backend's form and its serial number of the day (one above the day's highest). */
    private void numberMeal(JsonObject order) {
        long today = startOfDay(System.currentTimeMillis());
        int serial = 0;
        for (JsonObject o : store.records(ORDERS)) {
            if (millis(o.get("createTime")) >= today) serial = Math.max(serial, (int) Store.number(o, "orderSerialNo", 0));
        }
        order.addProperty("orderId", newId());
        order.addProperty("orderSerialNo", serial + 1);
    }

    /** How many ids newId has given. */
    private long idsGiven;

    /** An id in the backend's form (18 digits, as the sample order of CheckSelfActivity): the time and a running count. */
    private String newId() {
        return String.format("%d%05d", System.currentTimeMillis(), ++idsGiven % 100000);
    }

    /**
     * Works out a catering order from its dishes: a line's unit price is its updatePrice where that is
     * not the "unchanged" marker, else its price with its tastes and set choices; the returned part of a
     * line is its refundAmount, the rest counts; the chosen discounts (percentage of the discountable
     * lines, or a signed amount) give orderAmount, the payments payedAmount and what is left nopayAmount.
     */
    static void priceMeal(JsonObject order) {
        double listed = 0, goods = 0, discountable = 0;
        for (JsonObject line : objects(order, "orderItemList")) {
            double own = Store.number(line, "productPrice", 0);
            for (JsonObject taste : objects(line, "tasteList")) own += Store.number(taste, "price", 0);
            for (JsonObject part : objects(line, "productPackages")) {
                for (JsonObject d : objects(part, "packageDetails")) own += Store.number(d, "adjustPrice", 0);
            }
            double changed = Store.number(line, "updatePrice", UNCHANGED);
            double unit = changed == UNCHANGED ? own : changed;
            double returned = Store.number(line, "refundQuantity", 0);
            double left = Store.number(line, "productQuantity", 0) - returned;
            line.addProperty("refundAmount", Store.cents(unit * returned));
            listed += own * left;
            goods += unit * left;
            if (Store.number(line, "isDiscount", 1) != 0) discountable += unit * left;
        }
        double amount = goods;
        for (JsonObject d : objects(order, "discountList")) {
            if (!"true".equals(text(d, "isSelect"))) continue;
            double cut = Store.number(d, "discountType", 1) == 1
                    ? -Store.cents(discountable * (1 - Store.number(d, "discountPercentage", 100) / 100))
                    : Store.number(d, "discountAmount", 0);
            d.addProperty("discountAmount", cut);
            amount += cut;
        }
        amount = Store.cents(Math.max(0, amount));
        double paid = 0;
        for (JsonObject p : objects(order, "orderPayList")) paid += Store.number(p, "payAmount", 0);
        order.addProperty("orderAmount", amount);
        order.addProperty("orderDiscountAmount", Store.cents(listed - goods));
        order.addProperty("orderDiscountTotalAmount", Store.cents(listed - amount));
        order.addProperty("payedAmount", Store.cents(paid));
        order.addProperty("nopayAmount", Store.cents(Math.max(0, amount - paid)));
    }

    /** A payment is kept as sent and joins its order's pay list; paid in full, the order is "payed". */
    private Store.Result payMeal(String resource, Map<String, String> query, JsonObject input, String token,
                                 Contracts.Shape shape) {
        Store.Result kept = store.write("POST", resource, new HashMap<>(), query, input, token, shape);
        JsonObject order = meal(text(input, "orderId"));
        if (order == null) return kept;
        JsonObject pay = new JsonObject();
        pay.addProperty("detailId", newId());
        pay.addProperty("orderId", text(order, "orderId"));
        pay.addProperty("payWay", text(input, "payWay"));
        pay.addProperty("payWayName", Store.has(input, "payWayName") ? text(input, "payWayName") : text(input, "payWay"));
        pay.addProperty("payAmount", Store.number(input, "payAmount", 0));
        pay.addProperty("payCategory", "pay");
        pay.addProperty("payTime", format(System.currentTimeMillis()));
        if (!order.has("orderPayList")) order.add("orderPayList", new JsonArray());
        order.getAsJsonArray("orderPayList").add(pay);
        priceMeal(order);
        if (Store.number(order, "nopayAmount", 0) <= 0) {
            order.addProperty("orderStatus", "payed");
            order.addProperty("payWay", text(input, "payWay"));
        }
        return Store.Result.ok(order.deepCopy());
    }

    /**
     * Some dishes of an order go back (orderDetailId, count each; the request is kept as sent, its reason as
     * the order's refundReason): the order as it then stands.
     */
    private Store.Result returnSome(String verb, String resource, Map<String, String> vars, Map<String, String> query,
                                    JsonObject input, String token, Contracts.Shape shape) {
        Store.Result kept = store.write(verb, resource, vars, query, input, token, shape);
        JsonObject order = meal(text(input, "orderId"));
        if (order == null) return kept;
        for (JsonObject food : objects(input, "foods")) {
            for (JsonObject line : objects(order, "orderItemList")) {
                if (!text(line, "detailId").equals(text(food, "orderDetailId"))) continue;
                double all = Store.number(line, "productQuantity", 0);
                line.addProperty("refundQuantity", (int) Math.min(all, Store.number(line, "refundQuantity", 0)
                        + Store.number(food, "count", 0)));
            }
        }
        order.addProperty("refundReason", text(input, "reason"));
        priceMeal(order);
        return Store.Result.ok(order.deepCopy());
    }

    /**
     * Every dish of an order goes back (the request is kept as sent): the refund is what its lines
     * came to, back to the ways it was paid (cash among them); the order is blanked out, the reason kept.
     */
    private Store.Result returnAll(String resource, Map<String, String> query, JsonObject input, String token,
                                   Contracts.Shape shape) {
        Store.Result kept = store.write("POST", resource, new HashMap<>(), query, input, token, shape);
        JsonObject order = meal(text(input, "orderId"));
        if (order == null) return kept;
        priceMeal(order);
        double total = Store.number(order, "orderAmount", 0), left = total, cash = 0;
        JsonArray details = new JsonArray();
        for (JsonObject p : objects(order, "orderPayList")) {
            double back = Math.min(left, Store.number(p, "payAmount", 0));
            left -= back;
            JsonObject d = new JsonObject();
            d.addProperty("refundAmount", Store.cents(back));
            d.addProperty("refundWay", text(p, "payWay"));
            d.addProperty("refundWayName", text(p, "payWayName"));
            details.add(d);
            if ("cashpay".equals(text(p, "payWay"))) cash += back;
        }
        for (JsonObject line : objects(order, "orderItemList")) line.add("refundQuantity", line.get("productQuantity"));
        order.addProperty("refundReason", text(input, "reason"));
        order.addProperty("blankoutAmount", total);
        order.addProperty("isRefund", Store.number(order, "payedAmount", 0) > 0 ? 1 : 0);
        order.addProperty("orderStatus", "blankout");
        priceMeal(order);
        JsonObject out = new JsonObject();
        out.addProperty("refundTotalAmount", total);
        out.addProperty("refundCashAmount", Store.cents(cash));
        if (details.size() > 0) {
            out.add("refundWay", details.get(0).getAsJsonObject().get("refundWay"));
            out.add("refundWayName", details.get(0).getAsJsonObject().get("refundWayName"));
        }
        out.addProperty("needIntegral", 0);
        out.add("refundDetailList", details);
        return Store.Result.ok(out);
    }

    /** The tables, each with its orders not yet paid or voided (orderList). */
    private Store.Result tables() {
        JsonArray out = new JsonArray();
        for (JsonObject t : store.records(TABLES)) out.add(table(t));
        return Store.Result.ok(out);
    }

    private JsonObject table(JsonObject stored) {
        JsonObject t = stored.deepCopy();
        JsonArray orders = new JsonArray();
        for (JsonObject o : store.records(ORDERS)) {
            String status = text(o, "orderStatus");
            if (!text(o, "tableCode").equals(text(t, "tableCode")) || Store.PAID.contains(status) || status.equals("blankout")) continue;
            JsonObject in = new JsonObject();
            for (String k : new String[]{"orderId", "orderSerialNo", "orderStatus", "tableCode", "seatNum"}) {
                if (o.has(k)) in.add(k, o.get(k).deepCopy());
            }
            long at = millis(o.get("dinnerTime"));
            in.addProperty("dinnerTime", at >= 0 ? at : Math.max(0, millis(o.get("createTime"))));
            orders.add(in);
        }
        t.add("orderList", orders);
        return t;
    }

    private JsonObject tableAt(String code) {
        for (JsonObject t : store.records(TABLES)) if (code.equals(text(t, "tableCode"))) return table(t);
        JsonObject t = new JsonObject();
        t.addProperty("tableCode", code);
        return table(t);
    }

    /** The orders named (orderIds) become the first: the others' lines join it, priced again, and they go. The table answers. */
    private Store.Result mergeMeals(JsonObject input) {
        JsonObject kept = null;
        for (JsonElement id : input.has("orderIds") ? input.getAsJsonArray("orderIds") : new JsonArray()) {
            JsonObject o = meal(id.getAsString());
            if (o == null || o == kept) continue;
            if (kept == null) {
                kept = o;
                continue;
            }
            if (!kept.has("orderItemList")) kept.add("orderItemList", new JsonArray());
            for (JsonObject line : objects(o, "orderItemList")) kept.getAsJsonArray("orderItemList").add(line);
            store.records(ORDERS).remove(o);
        }
        if (kept != null) priceMeal(kept);
        return Store.Result.ok(tableAt(text(input, "tableCode")));
    }

    /**
     * The lines named (detailIdList) leave oldOrderId for newOrderId, or for a new order at tableCode;
     * both are priced again. The id of the order they went to answers.
     */
    private Store.Result splitMeal(JsonObject input, String token, Contracts.Shape shape) {
        JsonObject from = meal(text(input, "oldOrderId"));
        if (from == null) return Store.Result.error(404, "Not found");
        List<String> ids = new ArrayList<>();
        for (JsonElement id : input.has("detailIdList") ? input.getAsJsonArray("detailIdList") : new JsonArray()) ids.add(id.getAsString());
        JsonArray moved = new JsonArray(), left = new JsonArray();
        for (JsonObject line : objects(from, "orderItemList")) (ids.contains(text(line, "detailId")) ? moved : left).add(line);
        from.add("orderItemList", left);
        priceMeal(from);
        JsonObject to = meal(text(input, "newOrderId"));
        if (to == null) {
            JsonObject made = new JsonObject();
            made.addProperty("tableCode", text(input, "tableCode"));
            made.addProperty("operatorCode", text(input, "operatorCode"));
            made.addProperty("orderStatus", "nopay");
            numberMeal(made);
            store.write("POST", ORDERS, new HashMap<>(), new HashMap<>(), made, token, shape);
            to = store.records(ORDERS).get(store.records(ORDERS).size() - 1);
        }
        if (!to.has("orderItemList")) to.add("orderItemList", new JsonArray());
        to.getAsJsonArray("orderItemList").addAll(moved);
        priceMeal(to);
        return Store.Result.ok(new JsonPrimitive(text(to, "orderId")));
    }

    /** An order moves to another table: only its tableCode changes (the path's word is no new status). */
    private Store.Result changeTable(Map<String, String> vars, JsonObject input) {
        JsonObject order = meal(vars.values().iterator().next());
        if (order == null) return Store.Result.error(404, "Not found");
        order.addProperty("tableCode", text(input, "tableCode"));
        return Store.Result.ok(order.deepCopy());
    }

    /**
     * The orders waiting for the shop by kind (dingRoom, takeOut, togoUber, as UnreadOrderData names them):
     * NotConfirm those not yet confirmed; NotPayed and Payed those not yet read (isRead 0), unpaid or paid.
     */
    private Store.Result unread() {
        JsonObject counts = new JsonObject();
        for (JsonObject o : store.records(ORDERS)) {
            String way = text(o, "diningWay"), status = text(o, "orderStatus");
            String kind = way.equals("togoUber") ? "togoUber" : togo(o) ? "takeOut" : "dingRoom";
            String state = status.equals("unconfirm") ? "NotConfirm" : !"0".equals(text(o, "isRead")) ? ""
                    : status.equals("nopay") ? "NotPayed" : Store.PAID.contains(status) ? "Payed" : "";
            if (!state.isEmpty()) counts.addProperty(kind + state, (int) Store.number(counts, kind + state, 0) + 1);
        }
        return Store.Result.ok(counts);
    }

    private JsonObject meal(String orderId) {
        for (JsonObject o : store.records(ORDERS)) if (!orderId.isEmpty() && orderId.equals(text(o, "orderId"))) return o;
        return null;
    }

    /** An order opened from the lists (read/order): it is read (isRead 1), out of the unread counts. */
    private Store.Result read(String orderId) {
        JsonObject order = meal(orderId);
        if (order == null) return Store.Result.error(404, "Not found");
        order.addProperty("isRead", 1);
        return Store.Result.ok(new JsonPrimitive(orderId));
    }

    // ---- order lists --------------------------------------------------------------------------

    /**
     * The catering orders of the asked statuses (orderStatus, a comma list), kind (orderType as DinnerWay
     * names it: takeout, diningroom or the delivery platform's togoUber; any when not sent) and id (orderId,
     * the part typed in a search), latest first, a page (pageNo, pageSize) where one is asked: OrderInfoData.
     */
    private Store.Result orderList(Map<String, String> query) {
        String statuses = query.getOrDefault("orderStatus", ""), type = query.getOrDefault("orderType", "");
        List<JsonObject> rows = new ArrayList<>(), all = store.records(ORDERS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            boolean uber = text(o, "diningWay").equals("togoUber");
            // a confirmed order waits for its payment among the unpaid ones
            String status = text(o, "orderStatus").equals("confirmed") ? "nopay" : text(o, "orderStatus");
            boolean kind = type.equals("togoUber") ? uber : type.equals("takeout") ? togo(o) && !uber : !type.equals("diningroom") || !togo(o);
            if (kind && (statuses.isEmpty() || Arrays.asList(statuses.split(",")).contains(status))
                    && text(o, "orderId").contains(query.getOrDefault("orderId", ""))) rows.add(o.deepCopy());
        }
        JsonArray list = new JsonArray();
        if (query.containsKey("pageSize")) list = pageOf(rows, query, "pageNo").getAsJsonArray("pageList");
        else rows.forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("orderNumber", rows.size());
        out.add("orderList", list);
        return Store.Result.ok(out);
    }

    /**
     * An order taken on (order/confirm: "confirmed"; a delivery order accepted: "payed", paid on the
     * platform, as the delivery tabs list it then) or a delivery order denied ("invalid", its reason
     * kept): the order takes the status and what was sent.
     */
    private Store.Result decide(String orderId, JsonObject input, String status) {
        JsonObject order = meal(orderId);
        if (order == null) return Store.Result.error(404, "Not found");
        for (Map.Entry<String, JsonElement> e : input.entrySet()) order.add(e.getKey(), e.getValue().deepCopy());
        order.addProperty("orderStatus", status);
        return Store.Result.ok(new JsonPrimitive(true));
    }

    // ---- retail payment -----------------------------------------------------------------------

    /** Each payment is kept; the order it names answers, "complete" once its payments (less change) cover it. */
    private Store.Result payRetail(String resource, Map<String, String> query, JsonObject input, String token,
                                   Contracts.Shape shape) {
        Store.Result kept = store.write("POST", resource, new HashMap<>(), query, input, token, shape);
        String no = text(input, "orderNo");
        JsonObject order = null;
        for (JsonObject o : store.records(RETAIL_ORDERS)) if (!no.isEmpty() && no.equals(text(o, "orderNo"))) order = o;
        if (order == null) return kept;
        double paid = 0;
        for (JsonObject p : store.records(resource)) {
            if (no.equals(text(p, "orderNo"))) paid += received(p);
        }
        if (paid >= Store.number(order, "orderPayAmt", 0) - 0.005) order.addProperty("orderStatus", "complete");
        return Store.Result.ok(order.deepCopy());
    }

    // ---- operator check -----------------------------------------------------------------------

    /** The operator's number and password against the stored users: {status, msg}. */
    private Store.Result operator(JsonObject input, String number, String password) {
        JsonObject who = new JsonObject();
        who.addProperty("userNo", text(input, number));
        boolean fits = Store.has(input, number) && Store.has(input, password)
                && store.findUser(who, text(input, password)) != null;
        JsonObject out = new JsonObject();
        out.addProperty("status", fits);
        out.addProperty("msg", fits ? "Verified" : "Wrong operator number or password");
        return Store.Result.ok(out);
    }

    // ---- petty cash ---------------------------------------------------------------------------

    private Store.Result voidPetty(Map<String, String> vars) {
        String id = vars.values().iterator().next();
        for (JsonObject r : store.records(PETTY)) {
            if (id.equals(text(r, "id"))) {
                r.addProperty("status", 2);
                return said("Voided");
            }
        }
        return Store.Result.error(404, "Not found");
    }

    /** A record as the lists show it: spending negative, its id as recordId, its time as text. */
    private static JsonObject pettyItem(JsonObject r) {
        JsonObject out = r.deepCopy();
        out.addProperty("amount", signed(r));
        out.add("recordId", r.get("id"));
        out.addProperty("createTime", format(millis(r.get("createTime"))));
        return out;
    }

    /** operateType 2 spends. */
    private static double signed(JsonObject r) {
        double a = Math.abs(Store.number(r, "amount", 0));
        return "2".equals(text(r, "operateType")) ? -a : a;
    }

    private static boolean voided(JsonObject r) {
        return "2".equals(text(r, "status"));
    }

    /** The petty cash (cashType 1) balance, the income (cashType 2) and the asked kind's deposits, spending and records. */
    private Store.Result pettySummary(Map<String, String> query) {
        String kind = query.getOrDefault("cashType", "1");
        double balance = 0, temp = 0, in = 0, out = 0;
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject r : store.records(PETTY)) {
            if (kind.equals(text(r, "cashType"))) listed.add(0, pettyItem(r));
            if (voided(r)) continue;
            double a = signed(r);
            if ("1".equals(text(r, "cashType"))) balance += a;
            else temp += a;
            if (kind.equals(text(r, "cashType")) && a > 0) in += a;
            else if (kind.equals(text(r, "cashType"))) out += a;
        }
        long now = System.currentTimeMillis();
        JsonObject bean = new JsonObject();
        bean.addProperty("balance", balance);
        bean.addProperty("tempBalance", temp);
        bean.addProperty("incomeAmount", in);
        bean.addProperty("expendAmount", out);
        bean.addProperty("dailyTimeStart", format(startOfDay(now)));
        bean.addProperty("dailyTimeEnd", format(now));
        bean.addProperty("recordId", "");
        bean.add("pageBean", pageOf(listed, query, "pageNum"));
        return Store.Result.ok(bean);
    }

    /** One row per day of the asked range that has records: its balance at its end, its income, deposits and spending. */
    private Store.Result pettyDays(Map<String, String> query) {
        long[] range = range(query, "startTime", "endTime", 0, Long.MAX_VALUE);
        if (range == null) return badTime();
        Map<String, JsonObject> days = new LinkedHashMap<>();
        double balance = 0;
        for (JsonObject r : store.records(PETTY)) {
            long t = millis(r.get("createTime"));
            if (voided(r) || t < 0) continue;
            double a = signed(r);
            if ("1".equals(text(r, "cashType"))) balance += a;
            long day = startOfDay(t);
            if (day > range[1] || day + DAY <= range[0]) continue;
            String name = format(day).substring(0, 10);
            JsonObject row = days.computeIfAbsent(name, n -> {
                JsonObject o = new JsonObject();
                o.addProperty("recordId", n);
                o.addProperty("dailyTimeStart", n + " 00:00:00");
                o.addProperty("dailyTimeEnd", n + " 23:59:59");
                o.addProperty("tempBalance", 0);
                o.addProperty("incomeAmount", 0);
                o.addProperty("expendAmount", 0);
                return o;
            });
            row.addProperty("balance", balance);
            if (!"1".equals(text(r, "cashType"))) row.addProperty("tempBalance", Store.number(row, "tempBalance", 0) + a);
            String key = a > 0 ? "incomeAmount" : "expendAmount";
            row.addProperty(key, Store.number(row, key, 0) + a);
        }
        List<JsonObject> rows = new ArrayList<>(days.values());
        Collections.reverse(rows);
        return Store.Result.ok(pageOf(rows, query, "pageNum"));
    }

    /** The records of one day row (its recordId is the day). */
    private Store.Result pettyDay(Map<String, String> query) {
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject r : store.records(PETTY)) {
            if (format(millis(r.get("createTime"))).startsWith(query.getOrDefault("recordId", "-"))) listed.add(0, pettyItem(r));
        }
        return Store.Result.ok(pageOf(listed, query, "pageNum"));
    }

    // ---- statistic report ---------------------------------------------------------------------

    /** The paid catering orders created in the range. */
    private List<JsonObject> sales(long[] range) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : store.records(ORDERS)) {
            long t = millis(o.get("createTime"));
            if ("payed".equals(text(o, "orderStatus")) && t >= range[0] && t <= range[1]) out.add(o);
        }
        return out;
    }

    private static boolean togo(JsonObject order) {
        String way = text(order, "diningWay");
        return way.equals("2") || way.contains("togo") || way.equals("takeout");
    }

    /** Today when the range is not asked. */
    private static long[] askedOrToday(Map<String, String> query, String from, String to) {
        long day = startOfDay(System.currentTimeMillis());
        return range(query, from, to, day, day + DAY - 1000);
    }

    /** Sales of the range: amount, count and average, by order type, discounts and the dishes sold most. */
    private Store.Result summary(Map<String, String> query) {
        long[] range = askedOrToday(query, "beginTime", "endTime");
        if (range == null) return badTime();
        List<JsonObject> sales = sales(range);
        double all = 0, togo = 0, changed = 0, discounts = 0;
        int n = 0, togoN = 0;
        for (JsonObject o : sales) {
            double a = Store.number(o, "orderAmount", 0);
            all += a;
            n++;
            if (togo(o)) {
                togo += a;
                togoN++;
            }
            changed += Store.number(o, "orderDiscountAmount", 0);
            discounts += Store.number(o, "orderDiscountTotalAmount", 0);
        }
        JsonObject s = new JsonObject();
        s.addProperty("beginTime", range[0]);
        s.addProperty("endTime", range[1]);
        s.addProperty("businessMoney", Store.cents(all));
        s.addProperty("saleOrderNum", n);
        s.addProperty("orderAvgMoney", average(all, n));
        s.addProperty("togoSaleMoney", Store.cents(togo));
        s.addProperty("togoOrderNum", togoN);
        s.addProperty("togoAvgMoney", average(togo, togoN));
        s.addProperty("diningroomSaleMoney", Store.cents(all - togo));
        s.addProperty("diningroomOrderNum", n - togoN);
        s.addProperty("diningroomAvgMoney", average(all - togo, n - togoN));
        s.addProperty("allDiscountAmount", Store.cents(discounts));
        s.addProperty("productUpdatePriceDisountAmount", Store.cents(changed));
        s.addProperty("orderDisountAmount", Store.cents(discounts - changed));
        s.add("newProductSaleList", topDishes(sales, ""));
        return Store.Result.ok(s);
    }

    /** The payments of the range (of one pay way when asked), by order type and by pay way. */
    private Store.Result cashout(Map<String, String> query) {
        long[] range = askedOrToday(query, "beginTime", "endTime");
        if (range == null) return badTime();
        String way = query.getOrDefault("payWay", "");
        double room = 0, togo = 0;
        Map<String, JsonObject> ways = new LinkedHashMap<>();
        for (JsonObject o : store.records(ORDERS)) {
            for (JsonObject p : objects(o, "orderPayList")) {
                long t = millis(p.get("payTime"));
                if (t < range[0] || t > range[1] || !(way.isEmpty() || way.equals(text(p, "payWay")))) continue;
                double a = Store.number(p, "payAmount", 0);
                if (togo(o)) togo += a;
                else room += a;
                JsonObject d = ways.computeIfAbsent(text(p, "payWay"), w -> new JsonObject());
                d.addProperty("payWay", text(p, "payWay"));
                d.addProperty("payWayName", text(p, "payWayName"));
                d.addProperty("payMoney", Store.cents(Store.number(d, "payMoney", 0) + a));
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("beginTime", range[0]);
        c.addProperty("endTime", range[1]);
        c.addProperty("diningroomAmount", Store.cents(room));
        c.addProperty("togoAmount", Store.cents(togo));
        c.addProperty("saleMoneyAmount", Store.cents(room + togo));
        JsonArray details = new JsonArray();
        for (JsonObject d : ways.values()) details.add(d);
        c.add("payDetails", details);
        return Store.Result.ok(c);
    }

    private Store.Result hotDishes(Map<String, String> query) {
        long[] range = askedOrToday(query, "beginTime", "endTime");
        if (range == null) return badTime();
        JsonObject d = new JsonObject();
        d.addProperty("beginTime", range[0]);
        d.addProperty("endTime", range[1]);
        d.add("productList", topDishes(sales(range), query.getOrDefault("categoryId", "")));
        return Store.Result.ok(d);
    }

    /** The dishes of these orders (of one category when given) by the count sold less returned, most first. */
    private static JsonArray topDishes(List<JsonObject> orders, String category) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            for (JsonObject line : objects(o, "orderItemList")) {
                if (!category.isEmpty() && !category.equals(text(line, "categoryId"))
                        && !category.equals(text(line, "productCategoryId"))) continue;
                int n = (int) (Store.number(line, "productQuantity", 0) - Store.number(line, "refundQuantity", 0));
                counts.merge(text(line, "productName"), n, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Integer> e : sorted) {
            JsonObject dish = new JsonObject();
            dish.addProperty("productName", e.getKey());
            dish.addProperty("productQuantity", e.getValue());
            out.add(dish);
        }
        return out;
    }

    /** startTime and endTime where sent as bare dates: from the first day's start to the last day's end. */
    private static Map<String, String> wholeDays(Map<String, String> query) {
        Map<String, String> asked = new HashMap<>(query);
        for (String k : new String[]{"startTime", "endTime"}) {
            if (asked.getOrDefault(k, "").matches("\\d{4}-\\d{2}-\\d{2}")) asked.put(k, asked.get(k) + (k.equals("endTime") ? " 23:59:59" : " 00:00:00"));
        }
        return asked;
    }

    /**
     * Each day's dishes and tastes (a dish without tastes on its own) of the orders created in the range
     * (startTime..endTime, today when not asked), with how many orders had them (orderNum), the latest
     * ordered first, one page (ListData of FoodAttr).
     */
    private Store.Result dishDays(Map<String, String> query, Contracts.Shape shape) {
        long[] range = askedOrToday(wholeDays(query), "startTime", "endTime");
        if (range == null) return badTime();
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        List<JsonObject> all = store.records(ORDERS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            long t = millis(o.get("createTime"));
            if (t < range[0] || t > range[1]) continue;
            String day = format(t).substring(0, 10);
            List<String> counted = new ArrayList<>();
            for (JsonObject line : objects(o, "orderItemList")) {
                List<JsonObject> tastes = objects(line, "tasteList");
                if (tastes.isEmpty()) tastes.add(new JsonObject());
                for (JsonObject taste : tastes) {
                    String tasteId = Store.has(taste, "tasteId") ? text(taste, "tasteId") : text(taste, "tasteItemId");
                    String key = day + "/" + text(line, "productId") + "/" + text(line, "productName") + "/" + tasteId;
                    JsonObject row = rows.get(key);
                    if (row == null) {
                        row = new JsonObject();
                        row.addProperty("braId", text(o, "braId"));
                        row.addProperty("statsDate", day);
                        for (String k : new String[]{"productId", "productName"}) row.addProperty(k, text(line, k));
                        row.addProperty("tasteId", tasteId);
                        for (String k : new String[]{"tasteName", "tasteCategoryId"}) row.addProperty(k, text(taste, k));
                        rows.put(key, row);
                    }
                    if (!counted.contains(key)) row.addProperty("orderNum", (int) Store.number(row, "orderNum", 0) + 1);
                    counted.add(key);
                }
            }
        }
        return Store.Result.ok(Store.pageObject(new ArrayList<>(rows.values()), query, shape));
    }

    /**
     * The orders created in the range (beginTime..endTime, today when not asked) whose dishes were returned,
     * latest first: refundType 1 returned in full (blanked out), 2 dishes returned from an order not blanked
     * out (before its payment); of one abnormalType, operator (operatorCode) and pay way (payWay) where asked.
     * Each with the amount returned (orderAmount), the reason given and its time as the row shows it (uiTime).
     */
    private Store.Result abnormal(Map<String, String> query) {
        long[] range = askedOrToday(query, "beginTime", "endTime");
        if (range == null) return badTime();
        String type = query.getOrDefault("abnormalType", ""), who = query.getOrDefault("operatorCode", ""),
                way = query.getOrDefault("payWay", "");
        JsonArray rows = new JsonArray();
        List<JsonObject> all = store.records(ORDERS);
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i);
            long t = millis(o.get("createTime"));
            double returned = 0, count = 0;
            for (JsonObject line : objects(o, "orderItemList")) {
                returned += Store.number(line, "refundAmount", 0);
                count += Store.number(line, "refundQuantity", 0);
            }
            String kind = "blankout".equals(text(o, "orderStatus")) ? "1" : count > 0 ? "2" : "";
            boolean paidSo = way.isEmpty();
            for (JsonObject p : objects(o, "orderPayList")) paidSo |= way.equals(text(p, "payWay"));
            if (kind.isEmpty() || t < range[0] || t > range[1] || !(type.isEmpty() || type.equals(kind))
                    || !(who.isEmpty() || who.equals(text(o, "operatorCode"))) || !paidSo) continue;
            JsonObject row = new JsonObject();
            for (String k : new String[]{"orderId", "operatorCode", "refundReason", "tableCode"}) row.addProperty(k, text(o, k));
            row.addProperty("refundType", kind);
            row.addProperty("orderAmount", Store.cents(returned));
            row.addProperty("createTime", t);
            row.addProperty("uiTime", new SimpleDateFormat("MM-dd HH:mm").format(new Date(t)));
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("beginTime", range[0]);
        out.addProperty("endTime", range[1]);
        out.add("orderList", rows);
        return Store.Result.ok(out);
    }

    // ---- dishes, tastes and exports -----------------------------------------------------------

    static final String DISHES = "qrcode/meal/product";
    static final String SET_MEALS = "qrcode/meal/package";
    static final String CATEGORIES = "qrcode/meal/category";
    static final String TASTES = "qrcode/meal/tasteCategory";
    static final String TASTE_ITEMS = "qrcode/meal/tasteItem";
    static final String EXPORTS = "qrcode/meal/report/export";
    static final String HOT_LIST = "qrcode/meal/hotlist/product";

    /** A taste category with its taste items as they were stored (tasteItemList). */
    private Store.Result tasteCategory(Map<String, String> vars) {
        String id = vars.values().iterator().next();
        for (JsonObject c : store.records(TASTES)) {
            if (!id.equals(text(c, "tasteCategoryId"))) continue;
            JsonObject out = c.deepCopy();
            JsonArray items = new JsonArray();
            for (JsonObject i : store.records(TASTE_ITEMS)) if (id.equals(text(i, "tasteCategoryId"))) items.add(i.deepCopy());
            out.add("tasteItemList", items);
            return Store.Result.ok(out);
        }
        return Store.Result.error(404, "Not found");
    }

    /** The dishes (productType "S") and set meals ("P") that fit the body's fields (a name by part). */
    private Store.Result dishes(JsonObject input) {
        JsonArray out = new JsonArray();
        for (String kind : new String[]{DISHES, SET_MEALS}) {
            next:
            for (JsonObject r : store.records(kind)) {
                for (Map.Entry<String, JsonElement> e : input.entrySet()) {
                    String want = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : "", have = text(r, e.getKey());
                    if (want.isEmpty() || have.isEmpty() && !e.getKey().equals("productName")) continue;
                    if (e.getKey().equals("productName") ? !have.toLowerCase().contains(want.toLowerCase()) : !have.equals(want)) continue next;
                }
                JsonObject d = r.deepCopy();
                if (!Store.has(d, "productType")) d.addProperty("productType", kind.equals(DISHES) ? "S" : "P");
                out.add(d);
            }
        }
        return Store.Result.ok(out);
    }

    /**
     * The shop's menu as stored: each category with its dishes and set meals (productList), and the hot list (hotSaleList).
     * A dish's taste categories read as stored (whether one is a must, how many) with its items of them as stored, not
     * as the dish screen's taste picker handed them over (without those rules, its items marked chosen).
     */
    private Store.Result menu() {
        JsonArray dishes = dishes(new JsonObject()).data.getAsJsonArray(), categories = new JsonArray(), hot = new JsonArray();
        Map<String, JsonObject> byId = new HashMap<>();
        for (JsonElement e : dishes) {
            byId.put(text(e.getAsJsonObject(), "productId"), e.getAsJsonObject());
            for (JsonObject t : objects(e.getAsJsonObject(), "tasteCategoryList")) {
                for (JsonObject c : store.records(TASTES)) {
                    if (!text(c, "tasteCategoryId").equals(text(t, "tasteCategoryId"))) continue;
                    for (String k : new String[]{"categoryName", "isChoose", "isChooseMulti", "tasteNumber"}) if (c.has(k)) t.add(k, c.get(k).deepCopy());
                }
                JsonArray items = new JsonArray();
                for (JsonObject i : objects(t, "tasteItemList")) {
                    JsonObject kept = i;
                    for (JsonObject s : store.records(TASTE_ITEMS)) if (text(s, "tasteItemId").equals(text(i, "tasteItemId"))) kept = s.deepCopy();
                    items.add(kept);
                }
                t.add("tasteItemList", items);
            }
        }
        for (JsonElement e : dishes) {
            if (Store.has(e.getAsJsonObject(), "productPackages")) e.getAsJsonObject().add("oringeProductPackages", parts(e.getAsJsonObject(), byId));
        }
        for (JsonObject c : store.records(CATEGORIES)) {
            JsonObject category = c.deepCopy();
            JsonArray own = new JsonArray();
            for (JsonElement d : dishes) {
                if (Store.has(c, "categoryId") && text(c, "categoryId").equals(text(d.getAsJsonObject(), "categoryId"))) own.add(d);
            }
            category.add("productList", own);
            categories.add(category);
        }
        for (JsonObject d : store.records(HOT_LIST)) hot.add(d.deepCopy());
        JsonObject out = new JsonObject();
        out.add("categoryList", categories);
        out.add("hotSaleList", hot);
        return Store.Result.ok(out);
    }

    /**
     * A set meal's parts as the ordering page reads them (oringeProductPackages), from the parts the set-meal screen stored
     * (productPackages): each part gets an id its dishes carry (packageId: the set's productId and the part's place), each of
     * its dishes one of its own (detailId) and the status, picture and tastes of that dish on the menu; a part stored without
     * how many dishes are chosen from it (optionalQuantity 0) has all of its dishes chosen.
     */
    private static JsonArray parts(JsonObject meal, Map<String, JsonObject> menuDishes) {
        JsonArray out = new JsonArray();
        List<JsonObject> stored = objects(meal, "productPackages");
        for (int i = 0; i < stored.size(); i++) {
            JsonObject part = stored.get(i).deepCopy();
            String id = Store.has(part, "packageId") ? text(part, "packageId") : text(meal, "productId") + "-" + (i + 1);
            part.addProperty("packageId", id);
            List<JsonObject> details = objects(part, "packageDetails");
            if (Store.number(part, "optionalQuantity", 0) <= 0) part.addProperty("optionalQuantity", details.size());
            for (int j = 0; j < details.size(); j++) {
                JsonObject d = details.get(j), dish = menuDishes.get(text(d, "productId"));
                d.addProperty("packageId", id);
                if (!Store.has(d, "detailId")) d.addProperty("detailId", id + "-" + (j + 1));
                for (String k : new String[]{"productStatus", "productIcon1", "tasteCategoryList"}) {
                    if (dish != null && Store.has(dish, k)) d.add(k, dish.get(k).deepCopy());
                }
            }
            out.add(part);
        }
        return out;
    }

    /** The records of these resources named by ids (under idKey) take the places they hold there in the order given. */
    private Store.Result reorder(JsonArray given, String idKey, String... resources) {
        List<String> ids = new ArrayList<>();
        for (JsonElement id : given == null ? new JsonArray() : given) ids.add(id.getAsString());
        for (String resource : resources) {
            List<JsonObject> all = store.records(resource), named = new ArrayList<>();
            List<Integer> places = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) {
                if (!ids.contains(text(all.get(i), idKey))) continue;
                places.add(i);
                named.add(all.get(i));
            }
            named.sort((a, b) -> ids.indexOf(text(a, idKey)) - ids.indexOf(text(b, idKey)));
            for (int k = 0; k < places.size(); k++) all.set(places.get(k), named.get(k));
        }
        return Store.Result.ok(new JsonPrimitive(String.valueOf(ids.size())));
    }

    /**
     * A new file of the report the path names over startTime..endTime (a bare date: the whole day): the
     * figures of that report's rule, kept with its fileName and the fileKey it is e-mailed by.
     */
    private Store.Result export(String path, Map<String, String> query, String token, Contracts.Shape shape) {
        String report = path.substring(EXPORTS.length() + 1);
        Map<String, String> asked = wholeDays(query);
        asked.put("beginTime", asked.getOrDefault("startTime", ""));
        asked.put("pageSize", String.valueOf(Integer.MAX_VALUE / 2));
        Contracts.Shape rows = shape.copy();
        rows.pageListField = "list";
        Store.Result figures = report.equals("cashier") ? cashout(asked) : report.equals("order") ? summary(asked)
                : report.equals("pettyCash") ? pettyDays(asked) : report.equals("salesProduct") ? hotDishes(asked) : dishDays(asked, rows);
        if (!figures.ok) return figures;
        JsonObject file = new JsonObject();
        file.addProperty("report", report);
        file.add("content", figures.data);
        store.write("POST", EXPORTS, new HashMap<>(), new HashMap<>(), file, token, shape);
        JsonObject kept = store.records(EXPORTS).get(store.records(EXPORTS).size() - 1);
        kept.addProperty("fileName", report.replace('/', '-') + "-" + text(kept, "id") + ".json");
        kept.addProperty("fileKey", "report-" + text(kept, "id"));
        JsonObject out = new JsonObject();
        out.add("fileName", kept.get("fileName"));
        out.add("fileKey", kept.get("fileKey"));
        return Store.Result.ok(out);
    }

    /** A report e-mailed by its fileKey: kept with the file it sends; a key no export gave is not found. */
    private Store.Result email(String resource, Map<String, String> query, JsonObject input, String token, Contracts.Shape shape) {
        for (JsonObject f : store.records(EXPORTS)) {
            if (!Store.has(input, "fileKey") || !text(input, "fileKey").equals(text(f, "fileKey"))) continue;
            JsonObject mail = input.deepCopy();
            mail.add("file", f.deepCopy());
            store.write("POST", resource, new HashMap<>(), query, mail, token, shape);
            return said("Sent");
        }
        return Store.Result.error(404, "Not found");
    }

    // ---- shifts and day-end -------------------------------------------------------------------

    /**
     * The operator's shift up to endTime, from the end of their last handover: their orders (count,
     * amount, by order type, unpaid, blanked out, returned dishes) and the payments taken, by pay way.
     * createShiftRecord keeps it as a handover not yet closed by a day-end (unShift 1).
     */
    private Store.Result handover(String verb, Map<String, String> query, String token, Contracts.Shape shape) {
        long[] end = range(query, "endTime", "endTime", System.currentTimeMillis(), 0);
        if (end == null) return badTime();
        String who = query.getOrDefault("operatorCode", "");
        long from = 0;
        for (JsonObject s : store.records(SHIFTS)) {
            if (who.equals(text(s, "operatorCode"))) from = Math.max(from, millis(s.get("changeTime")));
        }
        JsonObject s = shift(who, from, end[0]);
        if ("GET".equals(verb)) return Store.Result.ok(s);
        s.addProperty("unShift", 1);
        return store.write("POST", SHIFTS, new HashMap<>(), new HashMap<>(), s, token, shape);
    }

    private JsonObject shift(String who, long from, long to) {
        int orders = 0, room = 0, blank = 0, unpaid = 0, unpayReturns = 0, payRefunds = 0, receipts = 0;
        double amount = 0, roomAmount = 0, blankAmount = 0, received = 0, unpayReturned = 0, payRefunded = 0;
        long first = to;
        Map<String, JsonObject> ways = new LinkedHashMap<>();
        for (JsonObject o : store.records(ORDERS)) {
            if (!who.equals(text(o, "operatorCode"))) continue;
            // by the second, as the times are sent
            long t = millis(o.get("createTime")) / 1000;
            if (t > from / 1000 && t <= to / 1000) {
                first = Math.min(first, t * 1000);
                if ("blankout".equals(text(o, "orderStatus"))) {
                    blank++;
                    blankAmount += Store.number(o, "blankoutAmount", 0);
                    if (Store.number(o, "isRefund", 0) == 1) {
                        payRefunds++;
                        payRefunded += Store.number(o, "blankoutAmount", 0);
                    }
                } else {
                    orders++;
                    amount += Store.number(o, "orderAmount", 0);
                    if (!togo(o)) {
                        room++;
                        roomAmount += Store.number(o, "orderAmount", 0);
                    }
                    if (!"payed".equals(text(o, "orderStatus"))) unpaid++;
                    for (JsonObject line : objects(o, "orderItemList")) {
                        if (Store.number(line, "refundQuantity", 0) <= 0) continue;
                        unpayReturns++;
                        unpayReturned += Store.number(line, "refundAmount", 0);
                    }
                }
            }
            for (JsonObject p : objects(o, "orderPayList")) {
                long pt = millis(p.get("payTime")) / 1000;
                if (pt <= from / 1000 || pt > to / 1000) continue;
                double a = Store.number(p, "payAmount", 0);
                received += a;
                receipts++;
                JsonObject d = ways.computeIfAbsent(text(p, "payWay"), w -> new JsonObject());
                d.addProperty("payWay", text(p, "payWay"));
                d.addProperty("payWayName", text(p, "payWayName"));
                d.addProperty("payAmount", Store.cents(Store.number(d, "payAmount", 0) + a));
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("operatorCode", who);
        s.addProperty("businessTime", format(from > 0 ? from : first));
        s.addProperty("changeTime", format(to));
        s.addProperty("orderQuantity", orders);
        s.addProperty("orderAmountQuantity", Store.cents(amount));
        s.addProperty("diningroomOrderCount", room);
        s.addProperty("diningroomSaleAmount", Store.cents(roomAmount));
        s.addProperty("takeoutOrderCount", orders - room);
        s.addProperty("takeoutSaleAmount", Store.cents(amount - roomAmount));
        s.addProperty("noPayOrderCount", unpaid);
        s.addProperty("blankoutOrderAmount", blank);
        s.addProperty("blankoutAmount", Store.cents(blankAmount));
        s.addProperty("unpayRefundCount", unpayReturns);
        s.addProperty("unpayRefundAmount", Store.cents(unpayReturned));
        s.addProperty("payRefundCount", payRefunds);
        s.addProperty("payRefundAmount", Store.cents(payRefunded));
        s.addProperty("refundTotalCount", unpayReturns + payRefunds);
        s.addProperty("refundTotalAmount", Store.cents(unpayReturned + payRefunded));
        s.addProperty("receiveAmountQuantity", Store.cents(received - payRefunded));
        s.addProperty("dinerQuantity", receipts);
        JsonArray details = new JsonArray();
        for (JsonObject d : ways.values()) details.add(d);
        s.add("changeDetails", details);
        s.addProperty("cash", ways.containsKey("cashpay") ? Store.number(ways.get("cashpay"), "payAmount", 0) : 0);
        s.addProperty("card", ways.containsKey("cardpay") ? Store.number(ways.get("cardpay"), "payAmount", 0) : 0);
        return s;
    }

    /** The handovers up to endTime not yet closed by a day-end, latest first, and the unpaid orders until then. */
    private Store.Result openShifts(Map<String, String> query) {
        long[] end = range(query, "endTime", "endTime", System.currentTimeMillis(), 0);
        if (end == null) return badTime();
        List<JsonObject> open = new ArrayList<>();
        for (JsonObject s : store.records(SHIFTS)) {
            if (!Store.has(s, "dailyId") && millis(s.get("changeTime")) <= end[0]) open.add(0, s.deepCopy());
        }
        JsonObject history = listed(open, query);
        history.addProperty("noPayOrderCount", unpaidUntil(end[0]));
        return Store.Result.ok(history);
    }

    private int unpaidUntil(long end) {
        int n = 0;
        for (JsonObject o : store.records(ORDERS)) {
            String status = text(o, "orderStatus");
            if (millis(o.get("createTime")) <= end && !status.equals("payed") && !status.equals("blankout")) n++;
        }
        return n;
    }

    /**
     * The day-end (kept as sent) closes the handovers it names: their figures added up, their pay ways
     * joined, from the start of the first to its changeTime (else the end of the last), with the
     * petty cash of that time.
     */
    private Store.Result dayEnd(String resource, Map<String, String> vars, Map<String, String> query, JsonObject input,
                                String token, Contracts.Shape shape) {
        JsonObject sent = input.deepCopy();
        sent.addProperty("operatorCode", vars.values().iterator().next());
        Store.Result kept = store.write("POST", resource, new HashMap<>(), query, sent, token, shape);
        JsonObject day = null;
        for (JsonObject d : store.records(resource)) if (text(d, "id").equals(text(kept.data.getAsJsonObject(), "id"))) day = d;
        List<String> ids = new ArrayList<>();
        for (JsonElement id : input.has("recordIdList") ? input.getAsJsonArray("recordIdList") : new JsonArray()) ids.add(id.getAsString());
        long from = Long.MAX_VALUE, to = 0;
        Map<String, JsonObject> ways = new LinkedHashMap<>();
        JsonArray closed = new JsonArray();
        for (String k : SHIFT_SUMS) day.addProperty(k, 0);
        for (JsonObject s : store.records(SHIFTS)) {
            if (!ids.contains(text(s, "recordId"))) continue;
            s.addProperty("dailyId", text(day, "recordId"));
            closed.add(s.deepCopy());
            for (String k : SHIFT_SUMS) day.addProperty(k, Store.cents(Store.number(day, k, 0) + Store.number(s, k, 0)));
            from = Math.min(from, millis(s.get("businessTime")));
            to = Math.max(to, millis(s.get("changeTime")));
            for (JsonObject p : objects(s, "changeDetails")) {
                JsonObject d = ways.get(text(p, "payWay"));
                if (d == null) ways.put(text(p, "payWay"), p.deepCopy());
                else d.addProperty("payAmount", Store.cents(Store.number(d, "payAmount", 0) + Store.number(p, "payAmount", 0)));
            }
        }
        JsonArray details = new JsonArray();
        for (JsonObject d : ways.values()) details.add(d);
        day.add("changeDetails", details);
        day.add("shiftDailyVoList", closed);
        if (to == 0) from = to = System.currentTimeMillis();
        day.addProperty("businessTime", format(from));
        if (!Store.has(day, "changeTime")) day.addProperty("changeTime", format(to));
        long end = millis(day.get("changeTime"));
        day.addProperty("noPayOrderCount", unpaidUntil(end));
        day.addProperty("averageOrderConsumer", average(Store.number(day, "orderAmountQuantity", 0),
                (int) Store.number(day, "orderQuantity", 0)));
        double balance = 0, temp = 0, in = 0, out = 0;
        for (JsonObject r : store.records(PETTY)) {
            long t = millis(r.get("createTime"));
            if (voided(r) || t > end) continue;
            double a = signed(r);
            if ("1".equals(text(r, "cashType"))) balance += a;
            else temp += a;
            if (t >= from && a > 0) in += a;
            else if (t >= from) out += a;
        }
        day.addProperty("balance", balance);
        day.addProperty("tempBalance", temp);
        day.addProperty("incomeAmount", in);
        day.addProperty("expendAmount", out);
        return Store.Result.ok(day.deepCopy());
    }

    // ---- members ------------------------------------------------------------------------------

    /**
     * Points added at the counter (quantity, less where negative) or redeemed (integral) change the
     * member's integral; the request is kept as sent. Taking more than the member holds is refused.
     */
    private Store.Result memberPoints(String resource, Map<String, String> query, JsonObject input, String token,
                                      Contracts.Shape shape) {
        JsonObject member = member(text(input, "memberId"));
        double left = member == null ? 0 : Store.number(member, "integral", 0)
                + (Store.has(input, "quantity") ? Store.number(input, "quantity", 0) : -Store.number(input, "integral", 0));
        if (left < 0) return Store.Result.error(400, "Not enough points");
        if (member != null) member.addProperty("integral", Store.cents(left));
        return store.write("POST", resource, new HashMap<>(), query, input, token, shape);
    }

    /** Members are answered with the stored grade their memberGradeId names (memberGrade); the store answers the rest. */
    private Store.Result gradeMembers() {
        for (JsonObject m : store.records(MEMBERS)) {
            JsonObject grade = grade(text(m, "memberGradeId"));
            if (grade != null) m.add("memberGrade", grade.deepCopy());
        }
        return null;
    }

    /**
     * What a retail order's member saves on its goods (goodsPay): couponAmt, its chosen coupons (couponIds, among
     * the members' coupons as mycoupon/order lists them), a discount coupon its percentage (discountValue 85 pays
     * 85%), another its discountValue once the goods reach its useByAttainAmount; memberDiscountAmt, the discount
     * benefit of the member's grade (benefitValue 90 pays 90%).
     */
    void memberCuts(JsonObject order, double goods) {
        List<String> ids = Arrays.asList(text(order, "couponIds").split(","));
        Map<String, JsonObject> chosen = new LinkedHashMap<>();
        for (JsonObject r : store.records(COUPONS)) {
            for (JsonObject c : objects(r, "myCouponList")) if (ids.contains(text(c, "myCouponId"))) chosen.put(text(c, "myCouponId"), c);
        }
        chosen.remove("");
        double coupons = 0, rate = 100;
        for (JsonObject c : chosen.values()) {
            if ("discount".equals(text(c, "couponType"))) coupons += goods * (1 - Store.number(c, "discountValue", 100) / 100);
            else if (goods >= Store.number(c, "useByAttainAmount", 0)) coupons += Store.number(c, "discountValue", 0);
        }
        for (JsonObject b : objects(grade(text(member(text(order, "memberId")), "memberGradeId")), "benefitList")) {
            if ("discount".equals(text(b, "benefitType"))) rate = Store.number(b, "benefitValue", 100);
        }
        order.addProperty("couponAmt", Store.cents(coupons));
        order.addProperty("memberDiscountAmt", Store.cents(goods * (1 - rate / 100)));
    }

    /** The latest member record of that memberId, else null. */
    private JsonObject member(String id) {
        JsonObject found = null;
        for (JsonObject m : store.records(MEMBERS)) if (!id.isEmpty() && id.equals(text(m, "memberId"))) found = m;
        return found;
    }

    /** The grade of that id (gradeId, or its memberGradeId), else null. */
    private JsonObject grade(String id) {
        for (JsonObject g : store.records(GRADES)) {
            if (!id.isEmpty() && (id.equals(text(g, "gradeId")) || id.equals(text(g, "memberGradeId")))) return g;
        }
        return null;
    }

    // ---- retail shifts and record lists -------------------------------------------------------

    static final String RETAIL_SHIFTS = "v1/ume/pos/app/shift";
    static final String RETAIL_DAYS = "v1/ume/pos/app/daily";
    static final String DAY_ENDS = "qrcode/meal/daily/dailyCheck";
    static final String DRAWER = "qrcode/meal/cashBox";

    /**
     * The logged-in operator's retail shift (daily: their branch's day) from the close of the last one to
     * now, worked out from the payments and returns made since; POST closes it (kept, shiftDailyId) and
     * the next one begins.
     */
    private Store.Result retailShift(String verb, String resource, JsonObject user, String token, Contracts.Shape shape) {
        boolean day = resource.equals(RETAIL_DAYS);
        String who = "";
        for (String k : Store.ACCOUNT_ALIASES[0]) if (who.isEmpty() && user != null && Store.has(user, k)) who = text(user, k);
        long from = 0;
        for (JsonObject s : store.records(resource)) {
            if (ours(s, user) && (day || who.equals(text(s, "createdBy")))) from = Math.max(from, millis(s.get("createTime")));
        }
        JsonObject s = retailFigures(user, from, System.currentTimeMillis());
        s.addProperty("createdBy", who);
        s.addProperty("recordType", day ? "daily" : "shift");
        if ("GET".equals(verb)) return Store.Result.ok(s);
        return store.write("POST", resource, new HashMap<>(), new HashMap<>(), s, token, shape);
    }

    /**
     * The retail payments (less change) and returns of the user's branch in (from, to]: orders sold, the
     * amounts, what came and went back in cash, the change given, and the payments by pay channel.
     */
    private JsonObject retailFigures(JsonObject user, long from, long to) {
        List<String> sold = new ArrayList<>();
        Map<String, JsonObject> ways = new LinkedHashMap<>();
        int cashCount = 0, returns = 0, cashReturns = 0;
        double sales = 0, cash = 0, change = 0, returned = 0, cashReturned = 0;
        long first = to;
        for (JsonObject p : store.records(RETAIL_ORDERS + "/pay")) {
            long t = millis(p.get("createTime"));
            if (!ours(p, user) || t <= from || t > to) continue;
            first = Math.min(first, t);
            double got = received(p);
            if (!sold.contains(text(p, "orderNo"))) sold.add(text(p, "orderNo"));
            sales += got;
            change += Store.number(p, "channelChange", 0);
            if ("cashpay".equals(text(p, "channelCode"))) {
                cashCount++;
                cash += got;
            }
            JsonObject w = ways.computeIfAbsent(text(p, "channelCode"), c -> new JsonObject());
            w.addProperty("channelCode", text(p, "channelCode"));
            w.addProperty("channelName", Store.has(p, "channelName") ? text(p, "channelName") : text(p, "channelCode"));
            w.addProperty("channelNum", (int) Store.number(w, "channelNum", 0) + 1);
            w.addProperty("channelMoney", Store.cents(Store.number(w, "channelMoney", 0) + got));
        }
        for (JsonObject r : store.records(RETAIL_ORDERS + "/return")) {
            long t = millis(r.get("createTime"));
            if (!ours(r, user) || t <= from || t > to) continue;
            first = Math.min(first, t);
            double paid = 0, inCash = 0;
            for (JsonObject p : store.records(RETAIL_ORDERS + "/pay")) {
                if (!text(p, "orderNo").equals(text(r, "orderNo"))) continue;
                double got = received(p);
                paid += got;
                if ("cashpay".equals(text(p, "channelCode"))) inCash += got;
            }
            returns++;
            returned += paid;
            double back = "cash".equals(text(r, "returnStyle")) ? paid : inCash;
            if (back > 0) {
                cashReturns++;
                cashReturned += back;
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("startTime", format(from > 0 ? from : first));
        s.addProperty("createdTime", format(to));
        s.addProperty("createdDate", format(to).substring(0, 10));
        s.addProperty("totalSaleNum", sold.size());
        s.addProperty("totalSaleAmt", Store.cents(sales));
        s.addProperty("totalReturnNum", returns);
        s.addProperty("totalReturnAmt", Store.cents(returned));
        s.addProperty("totalActualAmt", Store.cents(sales - returned));
        s.addProperty("totalCashNum", cashCount);
        s.addProperty("totalCashAmt", Store.cents(cash));
        s.addProperty("cashReturnNum", cashReturns);
        s.addProperty("cashReturnAmt", Store.cents(cashReturned));
        s.addProperty("actualCashNum", cashCount - cashReturns);
        s.addProperty("actualCashAmt", Store.cents(cash - cashReturned));
        s.addProperty("cashChangeAmt", Store.cents(change));
        JsonArray channels = new JsonArray();
        for (JsonObject w : ways.values()) channels.add(w);
        s.add("shiftDailyDetailBoList", channels);
        return s;
    }

    /** The closed shifts (or days) of the user's branch that ended in the range (of one operator: empNo), latest first, one page. */
    private Store.Result retailHistory(String resource, Map<String, String> query, JsonObject user) {
        long[] range = range(query, "startTime", "endTime", 0, Long.MAX_VALUE);
        if (range == null) return badTime();
        String who = query.getOrDefault("empNo", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.records(resource)) {
            long t = millis(s.get("createdTime"));
            if (ours(s, user) && t >= range[0] && t <= range[1] && (who.isEmpty() || who.equals(text(s, "createdBy")))) {
                rows.add(0, s.deepCopy());
            }
        }
        return Store.Result.ok(pageOf(rows, query, "pageNo").get("pageList"));
    }

    /** What a retail payment brought in: the money taken less the change given. */
    private static double received(JsonObject pay) {
        return Store.number(pay, "channelMoney", 0) - Store.number(pay, "channelChange", 0);
    }

    /** A record made under the user's branch (without a login: one made without). */
    private static boolean ours(JsonObject record, JsonObject user) {
        return text(record, "merId").equals(text(user, "merId")) && text(record, "braId").equals(text(user, "braId"));
    }

    /** The handovers (kept under shift/shiftRecord) that ended in the range, latest first, one page. */
    private Store.Result handovers(Map<String, String> query) {
        long[] range = range(query, "beginTime", "endTime", 0, Long.MAX_VALUE);
        if (range == null) return badTime();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : store.records(SHIFTS)) {
            long t = millis(s.get("changeTime"));
            if (t >= range[0] && t <= range[1]) rows.add(0, s.deepCopy());
        }
        JsonObject history = listed(rows, query);
        history.addProperty("noPayOrderCount", unpaidUntil(Math.min(range[1], System.currentTimeMillis())));
        return Store.Result.ok(history);
    }

    /** The day-ends (kept under daily/dailyCheck), latest first, one page. */
    private Store.Result dayEnds(Map<String, String> query) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject d : store.records(DAY_ENDS)) rows.add(0, d.deepCopy());
        return Store.Result.ok(listed(rows, query));
    }

    /** One page of the rows as the history lists take them: recordList and total. */
    private static JsonObject listed(List<JsonObject> rows, Map<String, String> query) {
        JsonObject out = new JsonObject();
        out.add("recordList", pageOf(rows, query, "pageNo").get("pageList"));
        out.addProperty("total", rows.size());
        return out;
    }

    /** The drawer check (operator()), each answer kept as a row of the drawer log: operator, time, status 1 opened, 0 refused. */
    private Store.Result openDrawer(JsonObject input) {
        Store.Result checked = operator(input, "operCode", "operPwd");
        JsonObject row = new JsonObject();
        row.addProperty("operator", text(input, "operCode"));
        row.addProperty("operateTime", format(System.currentTimeMillis()));
        row.addProperty("status", checked.data.getAsJsonObject().get("status").getAsBoolean() ? 1 : 0);
        store.records(DRAWER).add(row);
        return checked;
    }

    /** The drawer log in the range (of one operator: operCode), latest first, one page. */
    private Store.Result drawerLog(Map<String, String> query) {
        long[] range = range(query, "startTime", "endTime", 0, Long.MAX_VALUE);
        if (range == null) return badTime();
        String who = query.getOrDefault("operCode", "");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : store.records(DRAWER)) {
            long t = millis(r.get("operateTime"));
            if (t >= range[0] && t <= range[1] && (who.isEmpty() || who.equals(text(r, "operator")))) rows.add(0, r.deepCopy());
        }
        return Store.Result.ok(pageOf(rows, query, "pageNum"));
    }

    /** A user added in the app gets the userCode users have: its staff number, the code it logs in and operates by. */
    private Store.Result addUser(String verb, String resource, Map<String, String> vars, Map<String, String> query,
                                 JsonObject input, String token, Contracts.Shape shape) {
        JsonObject user = input.deepCopy();
        user.add("userCode", input.get("employeeNo"));
        return store.write(verb, resource, vars, query, user, token, shape);
    }

    // ---- settings, the goods category picker, messages ----------------------------------------

    /**
     * A setting (options, points rule, receipt templates, the branch's points): the one saved; one the
     * shop never saved is a record of only what it was asked by, where the app's classes take their defaults.
     */
    private Store.Result setting(String resource, Map<String, String> vars, Map<String, String> query, Contracts.Shape shape) {
        Store.Result saved = store.get(resource, vars, query, shape);
        if (saved.ok) return saved;
        JsonObject none = new JsonObject();
        query.forEach((k, v) -> {
            if (!Store.PAGING.contains(k)) none.addProperty(k, v);
        });
        vars.forEach(none::addProperty);
        return Store.Result.ok(none);
    }

    /** A goods category at any level of the stored ones (a child in its parent's children), with its own children. */
    private Store.Result goodsCategory(List<JsonObject> categories, String id) {
        for (JsonObject c : categories) {
            if (id.equals(text(c, "categoryId"))) return Store.Result.ok(c.deepCopy());
            Store.Result child = goodsCategory(objects(c, "children"), id);
            if (child.ok) return child;
        }
        return Store.Result.error(404, "Not found");
    }

    /** The short message the app shows as the answer of a write ("Saved"). */
    private static Store.Result said(String message) {
        return Store.Result.ok(new JsonPrimitive(message));
    }

    // ---- package and platform points ----------------------------------------------------------

    static final String PACKAGE_ORDERS = "public/service/ume/package/order";
    static final String POINTS = "public/service/store/integral";
    static final String POINT_ORDERS = "public/service/ume/integral/order";
    static final String SMS_ADDED = "public/service/sms/smsAddRecord";
    static final String SMS_SENT = "public/service/sms/smsSubRecord";

    /**
     * The gateway's callback for an order whose payment went through (CardGate, once a test has marked it
     * paid): the package order of that number is paid and its merchant's package bought.
     */
    void packagePaid(String orderNo) {
        for (JsonObject o : store.records(PACKAGE_ORDERS)) {
            if (!orderNo.equals(text(o, "orderNo")) && !orderNo.equals(text(o, "id"))) continue;
            o.addProperty("payStatus", "S");
            o.addProperty("payTime", format(System.currentTimeMillis()));
            store.packageBought(text(o, "merId"));
        }
    }

    /** A platform-points recharge: its order, unpaid, of integralNum points at the price of a point (seed.json's pointPrice). */
    private Store.Result pointsCharge(JsonObject input, String token, Contracts.Shape shape) {
        JsonObject order = input.deepCopy();
        order.addProperty("amount", Store.cents(Store.number(input, "integralNum", 0) * store.pointPrice));
        order.addProperty("orderStatus", "unpay");
        return store.write("POST", POINT_ORDERS, new HashMap<>(), new HashMap<>(), order, token, shape);
    }

    /** A platform-points order paid (only a test's own call, StandInSupport.pointsPaid): its points join its branch's. */
    void pointsPaid(String orderNo) {
        for (JsonObject o : store.records(POINT_ORDERS)) {
            if (!orderNo.equals(text(o, "orderNo")) || "payed".equals(text(o, "orderStatus"))) continue;
            JsonObject account = pointsOf(text(o, "braId"));
            double before = Store.number(account, "integralNum", 0);
            account.addProperty("integralNum", before + Store.number(o, "integralNum", 0));
            o.addProperty("beforeIntegralNum", before);
            o.add("afterIntegralNum", account.get("integralNum"));
            o.addProperty("orderStatus", "payed");
        }
    }

    /** The branch's platform-points account: the latest kept for it, else a new one. */
    private JsonObject pointsOf(String braId) {
        JsonObject found = null;
        for (JsonObject a : store.records(POINTS)) if (braId.equals(text(a, "braId"))) found = a;
        if (found != null) return found;
        JsonObject a = new JsonObject();
        a.addProperty("braId", braId);
        store.write("POST", POINTS, new HashMap<>(), new HashMap<>(), a, null, new Contracts.Shape());
        return pointsOf(braId);
    }

    /** Messages bought with platform points: a point a message, as the app prices them (the bundle's count is its price). */
    private Store.Result buySms(JsonObject input, String token) {
        JsonObject account = pointsOf(text(input, "braId"));
        double count = Store.number(input, "smsNum", 0);
        account.addProperty("integralNum", Store.number(account, "integralNum", 0) - count);
        smsRecord(SMS_ADDED, input, (int) count, "", token);
        return Store.Result.ok(new JsonPrimitive(smsLeft(text(input, "braId"), text(input, "platform"))));
    }

    /** A push is kept as sent; by SMS ("sms", "all") it takes a message for each member its filter (searchId) finds. */
    private Store.Result pushSms(String resource, Map<String, String> query, JsonObject input, String token,
                                 Contracts.Shape shape) {
        Store.Result kept = store.write("POST", resource, new HashMap<>(), query, input, token, shape);
        if (!"sms".equals(text(input, "pushChannel")) && !"all".equals(text(input, "pushChannel"))) return kept;
        int members = 0;
        String target = "";
        for (JsonObject m : store.records("public/service/push/memberListByCondition")) {
            if (text(m, "searchId").equals(text(input, "searchId"))) members++;
        }
        for (JsonObject f : store.records("public/service/push/pushSearchCondition")) {
            if (text(f, "searchId").equals(text(input, "searchId"))) target = text(f, "searchName");
        }
        smsRecord(SMS_SENT, input, members, target, token);
        return kept;
    }

    /** A record of messages added to (SMS_ADDED) or taken from (SMS_SENT) the branch's, with its balance before and after. */
    private void smsRecord(String resource, JsonObject input, int count, String target, String token) {
        int before = smsLeft(text(input, "braId"), text(input, "platform"));
        JsonObject r = new JsonObject();
        for (String k : new String[]{"braId", "merId", "platform", "createdBy"}) if (Store.has(input, k)) r.add(k, input.get(k));
        r.addProperty("smsNum", count);
        r.addProperty("addBefore", before);
        r.addProperty("lastNum", before + (resource.equals(SMS_ADDED) ? count : -count));
        r.addProperty("searchName", target);
        r.addProperty("createdTime", format(System.currentTimeMillis()));
        store.write("POST", resource, new HashMap<>(), new HashMap<>(), r, token, new Contracts.Shape());
    }

    /** The branch's messages left on the platform: those bought less those sent. */
    private int smsLeft(String braId, String platform) {
        int left = 0;
        for (String resource : new String[]{SMS_ADDED, SMS_SENT}) {
            for (JsonObject r : store.records(resource)) {
                if (!braId.equals(text(r, "braId")) || !platform.equals(text(r, "platform"))) continue;
                left += (resource.equals(SMS_ADDED) ? 1 : -1) * (int) Store.number(r, "smsNum", 0);
            }
        }
        return left;
    }

    // ---- helpers ------------------------------------------------------------------------------

    static String text(JsonObject o, String key) {
        return o == null ? "" : Store.text(o.get(key)).getAsString();
    }

    /** The objects of a list field (none when absent). */
    static List<JsonObject> objects(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (o != null && o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) if (e.isJsonObject()) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static double average(double amount, int count) {
        return count == 0 ? 0 : Store.cents(amount / count);
    }

    /** One page of the rows (pageSize, and the page number under noKey) in the app's page form. */
    private static JsonObject pageOf(List<JsonObject> rows, Map<String, String> query, String noKey) {
        int size = Math.max(1, Store.toInt(query.getOrDefault("pageSize", "10"), 10));
        int no = Math.max(1, Store.toInt(query.getOrDefault(noKey, "1"), 1));
        JsonArray list = new JsonArray();
        for (int i = (no - 1) * size; i < rows.size() && i < no * size; i++) list.add(rows.get(i));
        JsonObject page = new JsonObject();
        page.add("pageList", list);
        page.addProperty("currentPageNo", no);
        page.addProperty("pageNo", no);
        page.addProperty("pageSize", size);
        page.addProperty("start", (no - 1) * size);
        page.addProperty("totalCount", rows.size());
        page.addProperty("totalPages", (rows.size() + size - 1) / size);
        return page;
    }

    static String format(long millis) {
        return new SimpleDateFormat(TIME).format(new Date(millis));
    }

    /** A stored time, epoch milliseconds or text in TIME form; -1 when there is none. */
    static long millis(JsonElement e) {
        String t = e == null || e.isJsonNull() ? "" : e.getAsString();
        if (t.matches("\\d+")) return Long.parseLong(t);
        Date d = new SimpleDateFormat(TIME).parse(t, new ParsePosition(0));
        return d == null ? -1 : d.getTime();
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * The asked range from two query fields in the backend's TIME form ("2026-12-14 08:00:00"), each
     * taking its default when not sent; null when one is sent in another form.
     */
    private static long[] range(Map<String, String> query, String from, String to, long fromDefault, long toDefault) {
        long[] out = {fromDefault, toDefault};
        String[] keys = {from, to};
        for (int i = 0; i < 2; i++) {
            String v = query.getOrDefault(keys[i], "");
            if (v.isEmpty()) continue;
            SimpleDateFormat f = new SimpleDateFormat(TIME);
            f.setLenient(false);
            ParsePosition at = new ParsePosition(0);
            Date d = f.parse(v, at);
            if (d == null || at.getIndex() != v.length()) return null;
            out[i] = d.getTime();
        }
        return out;
    }

    private static Store.Result badTime() {
        return Store.Result.error(400, "Times are yyyy-MM-dd HH:mm:ss");
    }
}
