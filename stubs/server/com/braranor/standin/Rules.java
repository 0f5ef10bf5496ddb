package com.braranor.standin;

/*
 * Stand-in for the app's backend (test and run only; not built into the app): what the backend works
 * out from the records the app created, where the generic Store only keeps and hands them back. Store
 * asks answer() first; one method per rule:
 * catering orders (amounts from their dishes, updates add dishes, returns refund the returned lines,
 * payments; a table's unpaid orders, merged, dishes moved, the order moved to another table), the retail order's status after a payment, the operator check of the cash drawer and of
 * petty cash, and the totals of a time range (petty cash, statistic summary, cashier, top dishes,
 * shift handover, shifts not yet closed by a day-end, the day-end).
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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
            case "PUT v1/ume/pos/app/order/pay":
                return payRetail(resource, query, input, token, shape);
            case "POST qrcode/meal/cashBox/open":
                return operator(input, "operCode", "operPwd");
            case "POST qrcode/meal/pettyCash/validate":
                return operator(input, "operatorCode", "operatorPwd");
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
            case "GET qrcode/meal/shift/getShiftRecord":
            case "PUT qrcode/meal/shift/createShiftRecord":
                return handover(verb, query, token, shape);
            case "GET qrcode/meal/daily/getNotDailyShiftList/v2":
                return openShifts(query);
            case "PUT qrcode/meal/daily/dailyCheck":
                return dayEnd(resource, vars, query, input, token, shape);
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
        Store.Result kept = store.write(verb, resource, vars, query, input, token, shape);
        JsonObject order = meal(text(kept.data.getAsJsonObject(), "orderId"));
        if (order == null) return kept;
        int i = 0;
        for (JsonObject line : objects(order, "orderItemList")) {
            if (!Store.has(line, "detailId")) line.addProperty("detailId", text(order, "orderId") + "-" + i);
            i++;
        }
        if (!Store.has(order, "orderStatus")) order.addProperty("orderStatus", "nopay");
        priceMeal(order);
        return Store.Result.ok(order.deepCopy());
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
        pay.addProperty("detailId", text(kept.data.getAsJsonObject(), "id"));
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

    /** Some dishes of an order go back (orderDetailId, count each; the request is kept as sent): the order as it then stands. */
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
        priceMeal(order);
        return Store.Result.ok(order.deepCopy());
    }

    /**
     * Every dish of an order goes back (the request is kept as sent): the refund is what its lines
     * came to, back to the ways it was paid (cash among them); the order is blanked out.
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

    private JsonObject meal(String orderId) {
        for (JsonObject o : store.records(ORDERS)) if (!orderId.isEmpty() && orderId.equals(text(o, "orderId"))) return o;
        return null;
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
            if (no.equals(text(p, "orderNo"))) paid += Store.number(p, "channelMoney", 0) - Store.number(p, "channelChange", 0);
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
                return Store.Result.ok(new JsonPrimitive(id));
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
        return way.equals("2") || way.contains("togo");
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
        JsonObject history = new JsonObject();
        history.add("recordList", pageOf(open, query, "pageNo").get("pageList"));
        history.addProperty("total", open.size());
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
