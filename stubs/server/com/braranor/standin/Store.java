package com.braranor.standin;

/*
 * Stand-in for the app's backend (test and run only; not built into the app): the one generic store.
 * What the app creates or updates is kept per resource (the path without its ids and trailing action
 * word), handed back by the matching lists and details, removed by DELETE; ids are assigned here.
 * Login checks account and password against the seeded users and every stored record that carries a
 * password (staff, registrations), and issues the token the app sends back as header "Token". A
 * merchant's package (VIP) is unpaid ("off") until a test's own call marks it bought.
 * Verification codes are issued here and checked where a body carries one; a registration makes
 * the member and its merchant; goods lines (price and count each) get their order's amounts computed.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Predicate;

final class Store {

    /** The outcome of one request: an envelope code, its message and the data. */
    static final class Result {
        final boolean ok;
        final int code;
        final String message;
        final JsonElement data;

        Result(boolean ok, int code, String message, JsonElement data) {
            this.ok = ok;
            this.code = code;
            this.message = message;
            this.data = data;
        }

        static Result ok(JsonElement data) {
            return new Result(true, 200, "success", data);
        }

        static Result error(int code, String message) {
            return new Result(false, code, message, JsonNull.INSTANCE);
        }
    }

    static final Set<String> ACTION_WORDS = new HashSet<>(Arrays.asList("list", "add", "create", "save", "update",
            "edit", "delete", "del", "remove", "detail", "details", "info", "page", "query", "search", "all", "new", "get",
            "getOne", "operator", "usable"));
    /** Words that ask for one record, unless the backend serves a list under them (Contracts.listedAt). */
    static final Set<String> DETAIL_WORDS = new HashSet<>(Arrays.asList("info", "detail", "details"));
    static final Set<String> READ_WORDS = new HashSet<>(Arrays.asList("list", "query", "search", "page", "detail",
            "details", "info", "get", "getOne", "usable"));
    static final Set<String> PAGING = new HashSet<>(Arrays.asList("pageNo", "pageNum", "page", "current",
            "pageSize", "size", "limit"));
    static final String[] PASSWORDS = {"password", "passWord", "userPwd", "pwd"};
    /** The account fields the login bodies use, grouped where two names mean the same account. */
    static final String[][] ACCOUNT_ALIASES = {
            {"userNo", "userCode", "usrNo", "employeeNo"},
            {"merUsr", "merName"},
    };
    /** Query fields that search: a record fits when one of its values contains the text. */
    static final Set<String> KEYWORDS = new HashSet<>(Arrays.asList("keyWord", "keyword", "keywords",
            "searchKeyword", "searchKey", "phoneOrName"));
    /** Fields the app searches its own field by: a record fits when that field contains the text (a dish's name, a member's phone). */
    static final Set<String> SEARCHED = new HashSet<>(Arrays.asList("productName", "mobileNumber"));
    /** Order statuses of a paid order. */
    static final Set<String> PAID = new HashSet<>(Arrays.asList("payed", "complete"));
    /** Path words of a computation: the body is answered worked out, nothing is kept. */
    static final Set<String> CALC_WORDS = new HashSet<>(Arrays.asList("calc", "calculate"));
    static final String CAPTCHA = "captcha";
    /** A goods line's price after its own discount and its count. */
    static final String LINE_PRICE = "goodsPayPrice";
    static final String LINE_COUNT = "goodsSaleNum";
    static final Set<String> NOT_ACCOUNT = new HashSet<>(Arrays.asList("token", "deviceId", "invoicePlatform"));
    /** Tenant fields a logged-in user's records carry. */
    static final String[] TENANT = {"braId", "braNo", "braName", "merId", "merUsr", "merName"};

    private final Map<String, List<JsonObject>> resources = new LinkedHashMap<>();
    private final List<JsonObject> seededUsers = new ArrayList<>();
    private final Map<String, JsonObject> sessions = new HashMap<>();
    /** Merchants (merId) whose package (VIP) a test has marked bought; every other one's is unpaid. */
    private final Set<String> packagesBought = new HashSet<>();
    /** The price of one platform point (seed.json's pointPrice). */
    double pointPrice;
    private final SecureRandom random = new SecureRandom();
    /** The last id given: ids start above it, clear of the seeded shops' braIds (seed.json, up to 1000). */
    private long nextId = 1000;
    private Consumer<JsonObject> orderListener = o -> { };
    private Consumer<JsonObject> paymentListener = o -> { };
    private Predicate<String[]> listedAt = p -> false;
    private Function<String, Set<String>> idNames = r -> Collections.emptySet();
    private final Rules rules = new Rules(this);

    /** Paths the backend lists under: there a last word like "info" is a collection's own name. */
    void listsAt(Predicate<String[]> paths) {
        listedAt = paths;
    }

    /** The names a resource's paths give its records' ids. */
    void namesIdsBy(Function<String, Set<String>> names) {
        idNames = names;
    }

    void onOrderCreated(Consumer<JsonObject> listener) {
        orderListener = listener;
    }

    void onQrcodeOrderPaid(Consumer<JsonObject> listener) {
        paymentListener = listener;
    }

    synchronized void addUser(JsonObject user) {
        if (!user.has("id")) user.addProperty("id", ++nextId);
        seededUsers.add(user);
    }

    // ---- requests -----------------------------------------------------------------------------

    /**
     * @param path     the request path, without leading and trailing slash
     * @param template the contract's path segments ("{name}" for variables), or null when no contract fits
     * @param vars     the path variables by name
     */
    synchronized Result handle(String verb, String path, String[] template, Map<String, String> vars,
                               Map<String, String> query, JsonObject input, String token, Contracts.Shape shape) {
        String[] segs = Contracts.segments(path);
        if (template == null) {
            // no contract: a segment holding a digit (but not a version like v1) is taken for an id
            template = segs.clone();
            for (int i = 0; i < segs.length; i++) {
                if (segs[i].matches(".*\\d.*") && !segs[i].matches("v\\d+")) {
                    template[i] = "{id" + i + "}";
                    vars.put("id" + i, segs[i]);
                }
            }
        }
        String last = segs.length == 0 ? "" : segs[segs.length - 1];
        // a query "p" is the Base64 of a JSON of fields ("subBanks/select": {"bankParentCode":"812"}): they filter as the query's own
        String p = query.remove("p");
        if (p != null) {
            String json = new String(java.util.Base64.getDecoder().decode(p), StandardCharsets.UTF_8);
            for (Map.Entry<String, JsonElement> e : com.google.gson.JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                query.put(e.getKey(), text(e.getValue()).getAsString());
            }
        }
        if ("POST".equals(verb) && (last.equalsIgnoreCase("login") || last.equalsIgnoreCase("checkin"))) {
            return login(resourceOf(template), input, token, last.equalsIgnoreCase("checkin"), shape);
        }
        if ("GET".equals(verb) && path.endsWith("app/package/store")) {
            // the package of the signed-in merchant
            JsonObject info = new JsonObject();
            info.addProperty("packageFlag", packageFlag(userOf(token)));
            return Result.ok(info);
        }
        String resource = resourceOf(template);
        // a PUT to "<noun>/<field>" carrying that field ("commonConfig/changeSwitch") sets it on <noun>'s record
        if ("PUT".equals(verb) && segs.length > 1 && has(input, last)) resource = resourceOf(Arrays.copyOf(template, template.length - 1));
        // "printdevice/info" lists printer types, a collection of its own beside "printdevice/list"
        boolean ownName = DETAIL_WORDS.contains(last) && listedAt.test(segs);
        if (ownName) resource = resource + "/" + last;
        List<String> words = Arrays.asList(segs);
        if ("POST".equals(verb) && words.contains(CAPTCHA) && !has(input, CAPTCHA)) return issueCaptcha(resource, input);
        if (!"GET".equals(verb) && has(input, CAPTCHA) && !captchaFits(input)) {
            return Result.error(400, "Wrong verification code");
        }
        if ("POST".equals(verb) && last.equalsIgnoreCase("register")) {
            return register(resourceOf(Arrays.copyOf(template, template.length - 1)), input);
        }
        if ("POST".equals(verb) && !Collections.disjoint(words, CALC_WORDS)) {
            JsonObject worked = input.deepCopy();
            price(worked);
            return Result.ok(answer(worked, resource, query, shape));
        }
        // what the backend works out from the stored records (Rules), where a rule applies
        Result ruled = rules.answer(verb, path, resource, vars, query, input, token, shape);
        if (ruled != null) return ruled;
        if ("POST".equals(verb) && !ownName && (READ_WORDS.contains(last) || last.matches("get[A-Z].*"))) {
            // a search posted as a body ("comment/list", "order/query", "getLoveCode"): its fields filter
            Map<String, String> filters = new LinkedHashMap<>(query);
            for (Map.Entry<String, JsonElement> e : input.entrySet()) {
                if (e.getValue().isJsonPrimitive()) filters.put(e.getKey(), e.getValue().getAsString());
            }
            return get(resource, vars, filters, shape);
        }
        switch (verb) {
            case "GET":
                return get(resource, vars, query, shape);
            case "DELETE":
                return delete(resource, vars, query, input, shape);
            default:
                return write(verb, resource, vars, query, input, token, shape);
        }
    }

    /**
     * The path without its variables, trailing action words and versions: "qrcode/meal/business/time/list" ->
     * ".../time"; a last word that joins a verb or "List"/"Detail"/"Info" to its noun names the noun, so that
     * "store/goodsList", "shift/createShiftRecord" and "shift/getShiftRecord" are one thing each as
     * "store/goods" and "shift/shiftRecord" ("daily/dailyList": "daily"; "store/firstCategory": "store/category").
     */
    static String resourceOf(String[] template) {
        List<String> kept = new ArrayList<>();
        for (String s : template) if (!s.startsWith("{")) kept.add(s);
        stripActions(kept);
        int last = kept.size() - 1;
        if (last >= 0) {
            String word = kept.get(last);
            String noun = word
                    .replaceFirst("^(get|add|save|create|update|edit|delete|del|remove|query|search)(?=[A-Z])", "")
                    // a level word names the same things ("store/firstCategory": the first level of "store/category")
                    .replaceFirst("^(first|second|third)(?=[A-Z])", "")
                    .replaceFirst("(?<=[a-z])(List|Detail|Details|Info|Page|All)$", "");
            if (noun.isEmpty()) noun = word;
            else if (!noun.equals(word)) noun = Character.toLowerCase(noun.charAt(0)) + noun.substring(1);
            if (last > 0 && noun.equals(kept.get(last - 1))) kept.remove(last);
            else kept.set(last, noun);
            stripActions(kept);
        }
        return String.join("/", kept);
    }

    private static void stripActions(List<String> kept) {
        while (kept.size() > 1 && (ACTION_WORDS.contains(kept.get(kept.size() - 1))
                || kept.get(kept.size() - 1).matches("v\\d+"))) {
            kept.remove(kept.size() - 1);
        }
    }

    /** The resource's own id field besides "id": "v1/ume/pos/app/user" -> "userId". */
    static String ownIdKey(String resource) {
        String noun = resource.substring(resource.lastIndexOf('/') + 1);
        return noun.isEmpty() ? "id" : noun + "Id";
    }

    List<JsonObject> records(String resource) {
        return resources.computeIfAbsent(resource, r -> new ArrayList<>());
    }

    Result get(String resource, Map<String, String> vars, Map<String, String> query, Contracts.Shape shape) {
        // a read by ids of a resource that holds nothing reads the one it stands under, by those ids
        // ("product/package/detail/{categoryId}": the products of that category)
        String from = resource;
        while (!vars.isEmpty() && records(from).isEmpty() && from.indexOf('/') > 0) from = from.substring(0, from.lastIndexOf('/'));
        if (records(from).isEmpty()) from = resource;
        List<JsonObject> found = select(records(from), from, vars, query);
        // a query naming by its id a record that lists this resource's ids (a role's "permissionIds"): the records it lists
        String own = ownIdKey(from), ids = own + "s";
        for (Map.Entry<String, List<JsonObject>> rs : resources.entrySet()) {
            String key = ownIdKey(rs.getKey());
            for (JsonObject r : rs.getValue()) {
                if (query.containsKey(key) && text(r.get(key)).getAsString().equals(query.get(key)) && has(r, ids) && r.get(ids).isJsonArray()) {
                    found.removeIf(x -> !r.getAsJsonArray(ids).contains(text(x.get(own))));
                }
            }
        }
        switch (shape.kind) {
            case LIST:
                return Result.ok(page(found, query, null));
            case PAGE:
                return Result.ok(pageObject(found, query, shape));
            case NUMBER:
                return Result.ok(new JsonPrimitive(found.size()));
            case BOOLEAN:
                return Result.ok(new JsonPrimitive(!found.isEmpty()));
            default:
                if (found.isEmpty()) return Result.error(404, "Not found");
                JsonObject latest = found.get(found.size() - 1);
                return Result.ok(shape.kind == Contracts.Kind.STRING ? text(latest.get("id")) : latest.deepCopy());
        }
    }

    Result write(String verb, String resource, Map<String, String> vars, Map<String, String> query,
                         JsonObject input, String token, Contracts.Shape shape) {
        List<JsonObject> named = referenced(resource, input, "items");
        String owner = named == null ? null : holderOf(named);
        if (owner != null && resource.startsWith(owner + "/")) {
            // sent to a path under the resource that holds them ("product/sortproduct", "category/order"):
            // they take the places they hold there in the order given
            List<JsonObject> all = records(owner);
            List<Integer> places = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) if (named.contains(all.get(i))) places.add(i);
            for (int k = 0; k < places.size() && k < named.size(); k++) all.set(places.get(k), named.get(k));
            return Result.ok(answer(named.get(named.size() - 1), resource, query, shape));
        }
        if (named != null) {
            // a bare list of ids of stored records (the hot list's products): those records join this
            // resource, at its end in the order given (one already in it moves there)
            List<JsonObject> all = records(resource);
            for (JsonObject r : named) {
                all.removeIf(x -> sameRecord(x, r));
                all.add(r.deepCopy());
            }
            return Result.ok(answer(named.get(named.size() - 1), resource, query, shape));
        }
        JsonArray batch = batchOf(input, shape);
        if ("POST".equals(verb) && batch != null) {
            // a batch upload answered item by item (an invoice upload): each item is kept, each acknowledged
            JsonArray acks = new JsonArray();
            for (JsonElement item : batch) {
                JsonObject kept = withoutBlanks(item).getAsJsonObject();
                kept.addProperty("id", ++nextId);
                kept.addProperty("createTime", System.currentTimeMillis());
                records(resource).add(kept);
                JsonObject ack = kept.deepCopy();
                ack.addProperty("status", "success");
                acks.add(ack);
            }
            return Result.ok(acks);
        }
        JsonObject target = findTarget(verb, resource, vars, input, token);
        boolean created = target == null;
        if (created) {
            target = new JsonObject();
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (!PAGING.contains(q.getKey())) target.addProperty(q.getKey(), q.getValue());
            }
            for (Map.Entry<String, String> v : vars.entrySet()) target.addProperty(v.getKey(), v.getValue());
        }
        boolean wasPaid = PAID.contains(text(target.get("orderStatus")).getAsString());
        for (Map.Entry<String, JsonElement> e : input.entrySet()) {
            // a field sent empty holds no value: it is left out (readers take their default, not "")
            if (isBlank(e.getValue())) target.remove(e.getKey());
            else if (!e.getValue().isJsonNull()) target.add(e.getKey(), withoutBlanks(e.getValue()));
        }
        // a QR-code order that is now paid: its payment is pushed to its branch
        if (resource.endsWith("qrcodeOrder") && !wasPaid && PAID.contains(text(target.get("orderStatus")).getAsString())) {
            paymentListener.accept(target.deepCopy());
        }
        // a printer's tickets, saved as their ids ("noteIds": "1,3"), are kept as the ticket records they name, which the print reads
        if (has(input, "noteIds")) {
            List<String> ids = Arrays.asList(text(input.get("noteIds")).getAsString().split(","));
            JsonArray notes = new JsonArray();
            for (JsonObject n : records(resource.substring(0, resource.lastIndexOf('/') + 1) + "note")) {
                if (ids.contains(text(n.get("noteId")).getAsString())) notes.add(n.deepCopy());
            }
            target.add("noteInfoVoList", notes);
        }
        // an invoice reported for an order ("invoice/status") takes the order off the unissued list ("invoice/unlist")
        if (resource.endsWith("invoice/status") && has(input, "orderId")) {
            records(resource.replaceFirst("status$", "unlist")).removeIf(r -> text(r.get("orderId")).equals(text(input.get("orderId"))));
        }
        if (price(target) && created && !has(target, "orderStatus")) target.addProperty("orderStatus", "unpay");
        if (!created && !vars.isEmpty() && !records(resource).contains(target)) {
            // a write to "<noun>/<word>/{id}" naming a record of <noun> ("afterSale/agree/{returnNo}"): the word is its new status
            takeStatus(target, resource.substring(resource.lastIndexOf('/') + 1));
        }
        // a body-less update to a state word ("message/read/{msgId}") sets the record's flag of that word (isRead)
        String word = resource.substring(resource.lastIndexOf('/') + 1);
        String state = word.isEmpty() ? "" : "is" + Character.toUpperCase(word.charAt(0)) + word.substring(1);
        if (!created && input.size() == 0 && has(target, state) && target.get(state).isJsonPrimitive()) {
            JsonPrimitive was = target.getAsJsonPrimitive(state);
            target.add(state, was.isBoolean() ? new JsonPrimitive(true) : was.isNumber() ? new JsonPrimitive(1) : new JsonPrimitive("1"));
        }
        if (created) {
            JsonObject user = userOf(token);
            if (user != null) {
                for (String k : TENANT) if (!has(target, k) && has(user, k)) target.add(k, user.get(k).deepCopy());
            }
            long id = ++nextId;
            target.addProperty("id", id);
            String own = ownIdKey(resource);
            if (!has(target, own)) target.addProperty(own, String.valueOf(id));
            // and under the names the backend's paths give it ("printdevice/{deviceId}": deviceId)
            for (String k : idNames.apply(resource)) if (!has(target, k)) target.addProperty(k, String.valueOf(id));
            // and as "recordId" where the answer's class names its record's own id so (a day-end's CheckDataForCatering)
            if (shape.dataClass != null && Contracts.field(shape.dataClass, "recordId") != null && !has(target, "recordId")) {
                target.addProperty("recordId", String.valueOf(id));
            }
            // the number the answer's class names for it ("orderNo" of an order); an answer that names an
            // orderNo places an order (a points charge), which gets one as well, and a qrcodeUrl: its pay link
            String number = own.substring(0, own.length() - 2) + "No";
            for (String n : new String[]{number, "orderNo"}) {
                if (shape.dataClass != null && Contracts.field(shape.dataClass, n) != null && !has(target, n)) {
                    target.addProperty(n, String.valueOf(id));
                }
            }
            if (shape.dataClass != null && Contracts.field(shape.dataClass, "qrcodeUrl") != null && !has(target, "qrcodeUrl")) {
                target.addProperty("qrcodeUrl", "https://pay.standin.example/" + resource + "/" + id);
            }
            // a new store is a branch of its own (braId); a new package order is unpaid
            if (resource.endsWith("ume/store")) target.addProperty("braId", String.valueOf(id));
            if (resource.endsWith("package/order")) target.addProperty("payStatus", "F");
            target.addProperty("createTime", System.currentTimeMillis());
            records(resource).add(target);
            // an attachment upload names its kind (LX) and slot (ORDERNUM): answered with the file's id and address under that slot
            if (has(target, "LX") && has(target, "ORDERNUM")) {
                String slot = text(target.get("LX")).getAsString() + "_" + text(target.get("ORDERNUM")).getAsString();
                target.addProperty("FJID_" + slot, String.valueOf(id));
                target.addProperty("FJSRC_" + slot, "/" + resource + "/" + id);
            }
            if (resource.toLowerCase().matches("(.*/)?orders?")) orderListener.accept(target.deepCopy());
        }
        return Result.ok(answer(target, resource, query, shape));
    }

    /**
     * The items of a batch: the body's one list of records, where the answer is a list of per-item
     * results (their class has a status field); else null.
     */
    private static JsonArray batchOf(JsonObject input, Contracts.Shape shape) {
        if (shape.kind != Contracts.Kind.LIST || shape.itemClass == null || Contracts.field(shape.itemClass, "status") == null) {
            return null;
        }
        JsonArray found = null;
        for (Map.Entry<String, JsonElement> e : input.entrySet()) {
            if (!e.getValue().isJsonArray() || e.getValue().getAsJsonArray().size() == 0) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) if (!x.isJsonObject()) return null;
            if (found != null) return null;
            found = e.getValue().getAsJsonArray();
        }
        return found;
    }

    /**
     * The records a body that is a bare list of ids (or whose one field {@code key} is such a list) names (each by its id or
     * its resource's own id), found in this resource or any other; null when the body is not such a list or an id names none.
     */
    private List<JsonObject> referenced(String resource, JsonObject input, String key) {
        if (input.size() != 1 || !input.has(key) || !input.get(key).isJsonArray()) return null;
        JsonArray ids = input.getAsJsonArray(key);
        if (ids.size() == 0) return null;
        List<JsonObject> out = new ArrayList<>();
        next:
        for (JsonElement id : ids) {
            if (!id.isJsonPrimitive()) return null;
            String want = id.getAsString();
            // the resource the path stands under first ("product/sortproduct": the products)
            List<String> keys = new ArrayList<>(resources.keySet());
            keys.sort((p, q) -> Boolean.compare(!resource.startsWith(p + "/"), !resource.startsWith(q + "/")));
            for (String r : keys) {
                for (JsonObject x : resources.get(r)) {
                    if (text(x.get("id")).getAsString().equals(want) || text(x.get(ownIdKey(r))).getAsString().equals(want)) {
                        out.add(x);
                        continue next;
                    }
                }
            }
            return null;
        }
        return out;
    }

    /** The one resource that holds all these records (the same objects), else null. */
    private String holderOf(List<JsonObject> named) {
        for (Map.Entry<String, List<JsonObject>> e : resources.entrySet()) {
            boolean all = true;
            for (JsonObject r : named) {
                boolean in = false;
                for (JsonObject x : e.getValue()) in |= x == r;
                all &= in;
            }
            if (all) return e.getKey();
        }
        return null;
    }

    private static boolean sameRecord(JsonObject a, JsonObject b) {
        return has(a, "id") && text(a.get("id")).equals(text(b.get("id")));
    }

    /** Sets the record's one text status field (a name ending in "Status", a word as value) to the word; else nothing. */
    private static void takeStatus(JsonObject record, String word) {
        String field = null;
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if ((e.getKey().endsWith("Status") || e.getKey().equals("status")) && e.getValue().isJsonPrimitive()
                    && e.getValue().getAsJsonPrimitive().isString() && e.getValue().getAsString().matches("[A-Za-z_]+")) {
                if (field != null) return;
                field = e.getKey();
            }
        }
        if (field != null) record.addProperty(field, word);
    }

    private Result delete(String resource, Map<String, String> vars, Map<String, String> query, JsonObject input,
                          Contracts.Shape shape) {
        List<JsonObject> all = records(resource);
        List<JsonObject> gone;
        List<JsonObject> named = referenced(resource, input, input.has("items") ? "items" : ownIdKey(resource) + "s");
        if (named != null) {
            // a bare list of ids, or a body field listing the resource's ids ("discountIds"): the records they name leave this resource
            gone = new ArrayList<>();
            for (JsonObject x : all) for (JsonObject r : named) if (sameRecord(x, r)) gone.add(x);
        } else if (!vars.isEmpty()) {
            gone = select(all, resource, vars, new HashMap<>());
        } else {
            // no id in the path: the body (or query) names what to remove, by all of its fields
            Map<String, String> fields = new LinkedHashMap<>(query);
            for (Map.Entry<String, JsonElement> e : input.entrySet()) {
                if (e.getValue().isJsonPrimitive()) fields.put(e.getKey(), e.getValue().getAsString());
            }
            gone = fields.isEmpty() ? new ArrayList<>() : select(all, resource, new HashMap<>(), fields);
        }
        if (gone.isEmpty()) return Result.error(404, "Not found");
        all.removeAll(gone);
        return Result.ok(answer(gone.get(0), resource, query, shape));
    }

    /** A write's answer in the shape its caller reads: the record, its id, or the resource's list. */
    private JsonElement answer(JsonObject record, String resource, Map<String, String> query, Contracts.Shape shape) {
        switch (shape.kind) {
            case LIST:
                return page(records(resource), new HashMap<>(), null);
            case PAGE:
                return pageObject(records(resource), query, shape);
            case STRING:
                return text(record.get("id"));
            case NUMBER:
                return record.get("id");
            case BOOLEAN:
                return new JsonPrimitive(true);
            default:
                return record.deepCopy();
        }
    }

    /** The record a write updates: by the path's ids, else by the body's id or an id name of the resource's paths (a PUT to an empty resource: the record elsewhere its one id names); PUT without ids updates the latest of the caller's own shop or merchant (without a login: the latest), with none a new one is made. */
    private JsonObject findTarget(String verb, String resource, Map<String, String> vars, JsonObject input, String token) {
        if (!vars.isEmpty()) {
            // the id may name a record of this resource or of one it stands under ("coupon/invalid/{couponId}")
            for (String r = resource; !r.isEmpty(); r = r.contains("/") ? r.substring(0, r.lastIndexOf('/')) : "") {
                List<JsonObject> hit = select(records(r), r, vars, new HashMap<>());
                if (!hit.isEmpty()) return hit.get(hit.size() - 1);
            }
            return null;
        }
        String own = ownIdKey(resource);
        // by its own id, or by a name the backend's paths give it (a set meal's edit names it by its "productId")
        List<String> keys = new ArrayList<>(Arrays.asList("id", own));
        keys.addAll(idNames.apply(resource));
        for (String key : keys) {
            if (has(input, key)) {
                String id = text(input.get(key)).getAsString();
                for (JsonObject r : records(resource)) {
                    if (has(r, key) && text(r.get(key)).getAsString().equals(id)) return r;
                }
            }
        }
        // a printer route is kept once per station: its deviceType names it ("printmanager")
        if (resource.endsWith("/printmanager") && has(input, "deviceType")) {
            for (JsonObject r : records(resource)) if (text(r.get("deviceType")).equals(text(input.get("deviceType")))) return r;
            return null;
        }
        List<JsonObject> all = records(resource);
        if (("PUT".equals(verb) || "PATCH".equals(verb)) && all.isEmpty() && !listedAt.test(Contracts.segments(resource))) {
            // an update sent to a path of its own that nothing lists ("serve/servestatus") names its record by the one id it carries
            String idKey = null;
            for (String k : input.keySet()) {
                if (k.endsWith("Id") && !Arrays.asList(TENANT).contains(k)) idKey = idKey == null ? k : "";
            }
            // of several, the own id of a resource the path stands under ("member/update/grade" with memberId: that member)
            for (String k : input.keySet()) if (k.endsWith("Id") && resource.contains("/" + k.substring(0, k.length() - 2) + "/")) idKey = k;
            if (idKey != null && !idKey.isEmpty() && has(input, idKey)) {
                // first the resource that id belongs to (orderId: ".../order"), then any record that carries it
                for (boolean belongs : new boolean[]{true, false}) {
                    for (Map.Entry<String, List<JsonObject>> rs : resources.entrySet()) {
                        if (belongs && !ownIdKey(rs.getKey()).equals(idKey)) continue;
                        for (JsonObject r : rs.getValue()) if (has(r, idKey) && text(r.get(idKey)).equals(text(input.get(idKey)))) return r;
                    }
                }
            }
        }
        if (("PUT".equals(verb) || "PATCH".equals(verb)) && !has(input, "id") && !has(input, own)) {
            // the latest of the caller's own shop or merchant: none of its session's tenant fields differs
            JsonObject user = userOf(token);
            next:
            for (int i = all.size() - 1; i >= 0; i--) {
                for (String k : TENANT) if (user != null && has(user, k) && has(all.get(i), k) && !text(user.get(k)).equals(text(all.get(i).get(k)))) continue next;
                return all.get(i);
            }
        }
        return null;
    }

    /** Records that fit the path's ids and the query's fields (fields a record lacks do not filter). */
    private static List<JsonObject> select(List<JsonObject> all, String resource, Map<String, String> vars,
                                           Map<String, String> query) {
        List<JsonObject> out = new ArrayList<>();
        String own = ownIdKey(resource);
        next:
        for (JsonObject r : all) {
            for (Map.Entry<String, String> v : vars.entrySet()) {
                String want = v.getValue();
                boolean hit = (has(r, v.getKey()) && text(r.get(v.getKey())).getAsString().equals(want))
                        || (has(r, "id") && text(r.get("id")).getAsString().equals(want))
                        || (has(r, own) && text(r.get(own)).getAsString().equals(want));
                if (!hit) continue next;
            }
            for (Map.Entry<String, String> q : query.entrySet()) {
                if (KEYWORDS.contains(q.getKey()) && !has(r, q.getKey()) && !q.getValue().isEmpty()) {
                    if (!mentions(r, q.getValue().toLowerCase())) continue next;
                    continue;
                }
                if (PAGING.contains(q.getKey()) || q.getValue().isEmpty() || !has(r, q.getKey())) continue;
                JsonElement have = r.get(q.getKey());
                if (SEARCHED.contains(q.getKey())) {
                    if (!mentions(have, q.getValue().toLowerCase())) continue next;
                    continue;
                }
                if (q.getKey().toLowerCase().endsWith("version") && isVersion(q.getValue()) && have.isJsonPrimitive()
                        && isVersion(have.getAsString())) {
                    // a version asked for (an update check sends its own): that version or a newer one fits
                    if (compareVersions(have.getAsString(), q.getValue()) < 0) continue next;
                    continue;
                }
                if (!have.isJsonPrimitive() || !have.getAsString().equals(q.getValue())) continue next;
            }
            out.add(r);
        }
        return out;
    }

    /** A dotted version number ("1.0", "2.3.1"). */
    private static boolean isVersion(String s) {
        return s.matches("\\d{1,9}(\\.\\d{1,9})+");
    }

    /** Compares two dotted version numbers part by part (a missing part counts as 0). */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? Long.parseLong(x[i]) : 0, q = i < y.length ? Long.parseLong(y[i]) : 0;
            if (p != q) return Long.compare(p, q);
        }
        return 0;
    }

    /** Whether one of the record's values (at any depth) contains the text, in any case. */
    private static boolean mentions(JsonElement e, String text) {
        if (e.isJsonPrimitive()) return e.getAsString().toLowerCase().contains(text);
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (mentions(x, text)) return true;
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (mentions(x.getValue(), text)) return true;
        }
        return false;
    }

    private static int pageNo(Map<String, String> query) {
        for (String k : new String[]{"pageNo", "pageNum", "page", "current"}) {
            if (query.containsKey(k)) return Math.max(1, toInt(query.get(k), 1));
        }
        return 1;
    }

    private static int pageSize(Map<String, String> query, int all) {
        for (String k : new String[]{"pageSize", "size", "limit"}) {
            if (query.containsKey(k)) return Math.max(1, toInt(query.get(k), all));
        }
        return Math.max(1, all);
    }

    private static JsonArray page(List<JsonObject> found, Map<String, String> query, int[] counters) {
        int size = pageSize(query, found.size());
        int no = pageNo(query);
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < found.size() && i < no * size; i++) out.add(found.get(i).deepCopy());
        if (counters != null) {
            counters[0] = no;
            counters[1] = size;
        }
        return out;
    }

    /** A paged object: the list field plus the counters the page class names (as numbers or strings). */
    static JsonObject pageObject(List<JsonObject> found, Map<String, String> query, Contracts.Shape shape) {
        int[] counters = new int[2];
        JsonArray list = page(found, query, counters);
        int pages = (found.size() + counters[1] - 1) / counters[1];
        JsonObject out = new JsonObject();
        out.add(shape.pageListField, list);
        for (String name : Contracts.PAGE_COUNTERS) {
            java.lang.reflect.Field f = Contracts.field(shape.pageClass, name);
            if (f == null) continue;
            long value;
            switch (name) {
                case "pages": case "totalPage": case "totalPages": value = pages; break;
                case "pageNum": case "pageNo": case "current": value = counters[0]; break;
                case "pageSize": value = counters[1]; break;
                case "size": value = list.size(); break;
                default: value = found.size();
            }
            if (f.getType() == String.class) out.addProperty(name, String.valueOf(value));
            else out.addProperty(name, value);
        }
        return out;
    }

    // ---- orders -------------------------------------------------------------------------------

    /**
     * Works out the amounts of a body that holds goods lines: each line's total, the goods' amount before
     * and after the lines' own prices, the order discount (orderDiscount is the rate paid, 0.85 for 15% off),
     * the flat reduction, the member's coupons and grade discount (Rules.memberCuts), the fee and what is left
     * to pay. False when the body holds no goods lines.
     */
    boolean price(JsonObject order) {
        JsonArray lines = null;
        for (Map.Entry<String, JsonElement> e : order.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            for (JsonElement x : e.getValue().getAsJsonArray()) {
                if (x.isJsonObject() && has(x.getAsJsonObject(), LINE_PRICE)) lines = e.getValue().getAsJsonArray();
            }
        }
        if (lines == null) return false;
        double goodsPay = 0, goodsOriginal = 0, count = 0;
        for (JsonElement x : lines) {
            if (!x.isJsonObject()) continue;
            JsonObject line = x.getAsJsonObject();
            double pay = number(line, LINE_PRICE, 0);
            double n = number(line, LINE_COUNT, 1);
            line.addProperty("totalAmt", cents(pay * n));
            goodsPay += pay * n;
            goodsOriginal += number(line, "goodsPrice", pay) * n;
            count += n;
        }
        double discount = cents(goodsPay * (1 - number(order, "orderDiscount", 1)));
        double reduce = number(order, "orderReduceAmt", 0);
        double fee = number(order, "feeAmt", 0);
        rules.memberCuts(order, goodsPay);
        double member = number(order, "couponAmt", 0) + number(order, "memberDiscountAmt", 0);
        order.addProperty("goodsOriginalAmt", cents(goodsOriginal));
        order.addProperty("goodsPayAmt", cents(goodsPay));
        order.addProperty("discountAmt", discount);
        order.addProperty("orderReduceAmt", reduce);
        order.addProperty("orderOriginalAmt", cents(goodsOriginal + fee));
        order.addProperty("orderPayAmt", Math.max(0, cents(goodsPay - discount - reduce - member + fee)));
        order.addProperty(LINE_COUNT, (long) count);
        return true;
    }

    static double number(JsonObject o, String key, double fallback) {
        if (!has(o, key) || !o.get(key).isJsonPrimitive()) return fallback;
        try {
            return Double.parseDouble(o.get(key).getAsString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    // ---- registration -------------------------------------------------------------------------

    /**
     * A code for the phone (or whatever the body names), kept as a record of the path's resource (the
     * messages sent, as a list shows them) to be checked when it comes back.
     */
    private Result issueCaptcha(String resource, JsonObject input) {
        JsonObject issued = input.deepCopy();
        issued.addProperty(CAPTCHA, String.format("%06d", random.nextInt(1_000_000)));
        issued.addProperty("id", ++nextId);
        issued.addProperty("createTime", System.currentTimeMillis());
        records(resource).add(issued);
        return Result.ok(issued.deepCopy());
    }

    /** The body's code was issued, to the same values of the fields it was sent to that the body names too. */
    private boolean captchaFits(JsonObject input) {
        String given = text(input.get(CAPTCHA)).getAsString();
        for (Map.Entry<String, List<JsonObject>> r : resources.entrySet()) {
            if (!Arrays.asList(Contracts.segments(r.getKey())).contains(CAPTCHA)) continue;
            next:
            for (JsonObject c : r.getValue()) {
                if (!text(c.get(CAPTCHA)).getAsString().equals(given)) continue;
                for (Map.Entry<String, JsonElement> e : c.entrySet()) {
                    String k = e.getKey();
                    if (k.equals("id") || k.equals("createTime")) continue;
                    if (has(input, k) && !text(input.get(k)).equals(text(e.getValue()))) continue next;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * A new account: the member (who can log in with its account and password) and its merchant, answered
     * as {memberId, merIds, merCount, storeCount}. An account that exists is answered code 400 with its own.
     */
    private Result register(String members, JsonObject input) {
        for (JsonObject m : records(members)) {
            for (String[] group : ACCOUNT_ALIASES) {
                for (String k : group) {
                    if (has(input, k) && has(m, k) && text(m.get(k)).equals(text(input.get(k)))) {
                        return new Result(false, 400, "This account is already registered", registration(m));
                    }
                }
            }
        }
        String parent = members.contains("/") ? members.substring(0, members.lastIndexOf('/')) : members;
        JsonObject merchant = new JsonObject();
        long merId = ++nextId;
        merchant.addProperty("id", merId);
        merchant.addProperty("merId", String.valueOf(merId));
        for (String k : new String[]{"merUsr", "mobile", "mobileAreaCode"}) {
            if (has(input, k)) merchant.add(k, input.get(k).deepCopy());
        }
        merchant.addProperty("createTime", System.currentTimeMillis());
        records(parent + "/merchant").add(merchant);

        JsonObject member = input.deepCopy();
        member.remove(CAPTCHA);
        long id = ++nextId;
        member.addProperty("id", id);
        member.addProperty(ownIdKey(members), String.valueOf(id));
        member.addProperty("merId", String.valueOf(merId));
        JsonArray merIds = new JsonArray();
        merIds.add(String.valueOf(merId));
        member.add("merIds", merIds);
        member.addProperty("createTime", System.currentTimeMillis());
        records(members).add(member);
        return Result.ok(registration(member));
    }

    /** What a member holds: its merchants and the stores they have opened. */
    private JsonObject registration(JsonObject member) {
        JsonArray merIds = member.has("merIds") ? member.getAsJsonArray("merIds") : new JsonArray();
        int stores = 0;
        for (Map.Entry<String, List<JsonObject>> e : resources.entrySet()) {
            if (!e.getKey().matches("(.*/)?store")) continue;
            for (JsonObject s : e.getValue()) if (has(s, "merId") && merIds.contains(text(s.get("merId")))) stores++;
        }
        JsonObject out = new JsonObject();
        out.add("memberId", member.get("memberId"));
        out.add("merIds", merIds.deepCopy());
        out.addProperty("merCount", merIds.size());
        out.addProperty("storeCount", stores);
        return out;
    }

    // ---- login --------------------------------------------------------------------------------

    private Result login(String resource, JsonObject input, String token, boolean checkin, Contracts.Shape shape) {
        String password = null;
        for (String k : PASSWORDS) if (has(input, k)) password = input.get(k).getAsString();
        JsonObject user = password == null ? null : findUser(input, password);
        if (user == null) return Result.error(400, "Wrong account or password");
        if (checkin) {
            String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
            if ("2".equals(text(input.get("checkType")).getAsString())) {
                // checkType 2 is the check-out: the user's open attendance closes, answered with all of theirs
                JsonArray theirs = new JsonArray();
                for (JsonObject r : records(resource)) {
                    if (!user.get("id").equals(r.get("userKey"))) continue;
                    if ("1".equals(text(r.get("attendanceStatus")).getAsString())) {
                        r.addProperty("attendanceStatus", "0");
                        r.addProperty("checkOutTime", now);
                        long minutes = (System.currentTimeMillis() - r.get("createTime").getAsLong()) / 60000;
                        r.addProperty("workHoursByMinute", String.valueOf(minutes));
                        r.addProperty("workHoursHHMM", String.format("%02d:%02d", minutes / 60, minutes % 60));
                    }
                    theirs.add(r.deepCopy());
                }
                return Result.ok(theirs);
            }
            // a staff check-in is kept as an attendance record of that user
            JsonObject record = new JsonObject();
            for (Map.Entry<String, JsonElement> e : input.entrySet()) {
                if (!isPassword(e.getKey())) record.add(e.getKey(), e.getValue().deepCopy());
            }
            for (String k : new String[]{"userId", "userName", "userNo", "employeeName"}) {
                if (has(user, k) && !has(record, k)) record.add(k, user.get(k).deepCopy());
            }
            long id = ++nextId;
            record.addProperty("id", id);
            record.addProperty("attendanceId", String.valueOf(id));
            record.add("userKey", user.get("id").deepCopy());
            record.addProperty("checkInTime", now);
            record.addProperty("attendanceStatus", "1");
            record.addProperty("createTime", System.currentTimeMillis());
            records(resource).add(record);
            return Result.ok(record.deepCopy());
        }
        String issued = UUID.randomUUID().toString().replace("-", "");
        sessions.put(issued, user);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : user.entrySet()) {
            if (!isPassword(e.getKey())) out.add(e.getKey(), e.getValue().deepCopy());
        }
        String id = text(user.get("id")).getAsString();
        for (String k : new String[]{"userId", "usrId"}) if (!has(out, k)) out.addProperty(k, id);
        // the account under every name the app reads it by (a user added in the app has employeeNo and userName)
        for (String[] group : ACCOUNT_ALIASES) {
            String value = accountValue(user, group[0]);
            if (value != null) for (String k : group) if (!has(out, k)) out.addProperty(k, value);
        }
        if (!has(out, "braUserName") && has(user, "userName")) out.add("braUserName", user.get("userName").deepCopy());
        out.addProperty("packageFlag", packageFlag(user));
        out.addProperty("token", issued);
        return Result.ok(out);
    }

    /** The user a login issued this token to; null for none. */
    JsonObject userOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    /** A user's merchant's package: "on" once a test has marked it bought, else unpaid ("off"). */
    private String packageFlag(JsonObject user) {
        return user != null && packagesBought.contains(text(user.get("merId")).getAsString()) ? "on" : "off";
    }

    /** Marks the merchant's package as bought: only a test's own call does (StandInSupport.packageBought). */
    synchronized void packageBought(String merId) {
        packagesBought.add(merId);
    }

    /** The gateway's callback for an order it has charged (CardGate): Rules.packagePaid. */
    synchronized void gatewayPaid(String orderNo) {
        rules.packagePaid(orderNo);
    }

    /** Marks a platform-points order paid: only a test's own call does (StandInSupport.pointsPaid). */
    synchronized void pointsPaid(String orderNo) {
        rules.pointsPaid(orderNo);
    }

    /** The secret of a branch (braId: its appSecret or braSecret), as its users or stored records hold it; null for an unknown branch. */
    synchronized String secretOf(String braId) {
        List<JsonObject> all = new ArrayList<>(seededUsers);
        for (List<JsonObject> rs : resources.values()) all.addAll(rs);
        for (JsonObject r : all) {
            if (!has(r, "braId") || !text(r.get("braId")).getAsString().equals(braId)) continue;
            for (String k : new String[]{"appSecret", "braSecret"}) {
                if (r.has(k)) return r.get(k).isJsonNull() ? "" : r.get(k).getAsString();
            }
        }
        return null;
    }

    /** The user whose password fits and whose account fields agree with the body's (at least one of them). */
    JsonObject findUser(JsonObject input, String password) {
        List<JsonObject> users = new ArrayList<>(seededUsers);
        for (List<JsonObject> rs : resources.values()) {
            for (JsonObject r : rs) {
                for (String k : PASSWORDS) if (has(r, k)) { users.add(r); break; }
            }
        }
        for (JsonObject u : users) {
            String stored = null;
            for (String k : PASSWORDS) if (has(u, k)) stored = u.get(k).getAsString();
            if (stored == null || !passwordFits(password, stored)) continue;
            int agreed = 0;
            boolean conflict = false;
            for (Map.Entry<String, JsonElement> e : input.entrySet()) {
                String k = e.getKey();
                if (isPassword(k) || NOT_ACCOUNT.contains(k) || !e.getValue().isJsonPrimitive()) continue;
                String given = e.getValue().getAsString();
                if (given.isEmpty()) continue;
                String have = accountValue(u, k);
                if (have == null) continue;
                if (have.equals(given)) agreed++;
                else conflict = true;
            }
            if (agreed > 0 && !conflict) return u;
        }
        return null;
    }

    private static String accountValue(JsonObject user, String key) {
        if (has(user, key)) return text(user.get(key)).getAsString();
        for (String[] group : ACCOUNT_ALIASES) {
            if (!Arrays.asList(group).contains(key)) continue;
            for (String alias : group) if (has(user, alias)) return text(user.get(alias)).getAsString();
        }
        return null;
    }

    /** The app sends the password as typed (catering) or as its MD5 hex (retail, check-in). */
    static boolean passwordFits(String given, String stored) {
        return given.equals(stored) || given.equalsIgnoreCase(md5(stored)) || md5(given).equalsIgnoreCase(stored);
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder b = new StringBuilder();
            for (byte x : d) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isPassword(String key) {
        return Arrays.asList(PASSWORDS).contains(key);
    }

    // ---- helpers ------------------------------------------------------------------------------

    static boolean has(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && !(e.isJsonPrimitive() && e.getAsString().isEmpty());
    }

    private static boolean isBlank(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().isEmpty();
    }

    /** A copy whose objects (at any depth) leave out their fields that hold an empty text. */
    private static JsonElement withoutBlanks(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(withoutBlanks(x));
            return out;
        }
        if (!e.isJsonObject()) return e.deepCopy();
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            if (!isBlank(x.getValue())) out.add(x.getKey(), withoutBlanks(x.getValue()));
        }
        return out;
    }

    static JsonPrimitive text(JsonElement e) {
        if (e == null || e.isJsonNull()) return new JsonPrimitive("");
        return new JsonPrimitive(e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
