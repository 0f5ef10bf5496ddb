/*
 * Loads each listed interface by reflection without initializing it, and turns every method that
 * carries a Retrofit verb annotation into an Endpoint holding the verb, the path segments and a
 * Shape built from the method's generic return type; a method whose types cannot be resolved is
 * dropped. shapeOf unwraps single-argument wrappers until it reaches a class with both a status
 * and a message field. It takes those field names and the success value ("0000" for return_code,
 * "200" for a String status, else 200), then classifies the data field as a list, a page, a record
 * or a scalar and notes whether the records' createTime is not a String. find picks, among the
 * endpoints that match, the one with the most literal segments, so "orders/latest" wins over
 * "orders/{id}", and on a tie the first one found is kept. listedAt and idNames answer their
 * lookups from the same endpoint list.
 */
package com.braranor.standin;

/*
 * Stand-in for the app's backend (test and run only; not built into the app): the request contracts.
 * They are read at start from the app's own Retrofit interfaces, so that every answer takes the envelope
 * and the data shape the calling method declares (BaseResp, BaseCommonListResp, InvoiceBaseResp,
 * BaseListResp, the paygate's return_code answers; a list, a paged object, one record or a scalar).
 */

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Contracts {

    /** The app's Retrofit service interfaces; one that is not on the classpath is skipped. */
    static final String[] INTERFACES = {
            "com.braranor.umebiz.data.api.CateringApi",
            "com.braranor.ordercenter.data.api.OrderApiService",
            "com.braranor.memberCenter.data.api.MemberApi",
            "com.braranor.usercenter.data.api.UserApi",
            "com.braranor.goodscenter.data.api.GoodsApi",
            "com.braranor.invoicecenter.data.api.InvoiceApi",
            "com.braranor.stockcenter.data.api.StockApi",
    };

    enum Kind { LIST, PAGE, OBJECT, STRING, NUMBER, BOOLEAN }

    /** How an answer is wrapped and what its data is. */
    static final class Shape {
        String status = "code";
        String message = "message";
        String data = "data";
        Object success = 200;
        Kind kind = Kind.OBJECT;
        /** For PAGE: the list field and the page class (its counters are filled by name). */
        String pageListField;
        Class<?> pageClass;
        /** The data's class when it is an object (a record or a page). */
        Class<?> dataClass;
        /** For LIST: the class of its items, where it is known. */
        Class<?> itemClass;
        /** Whether the answer's records read createTime as a number (epoch millis), not as text. */
        boolean numericTimes;

        Shape copy() {
            Shape c = new Shape();
            c.status = status;
            c.message = message;
            c.data = data;
            c.success = success;
            c.kind = kind;
            c.pageListField = pageListField;
            c.pageClass = pageClass;
            c.dataClass = dataClass;
            c.itemClass = itemClass;
            c.numericTimes = numericTimes;
            return c;
        }
    }

    static final class Endpoint {
        final String verb;
        final String[] segments;
        final Shape shape;
        final String source;

        Endpoint(String verb, String[] segments, Shape shape, String source) {
            this.verb = verb;
            this.segments = segments;
            this.shape = shape;
            this.source = source;
        }

        /** Path variables by name when verb and path fit, else null. */
        Map<String, String> match(String verb, String[] path) {
            if (!this.verb.equals(verb) || path.length != segments.length) return null;
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < path.length; i++) {
                String s = segments[i];
                if (s.startsWith("{") && s.endsWith("}")) {
                    if (path[i].isEmpty()) return null;
                    vars.put(s.substring(1, s.length() - 1), path[i]);
                } else if (!s.equals(path[i])) {
                    return null;
                }
            }
            return vars;
        }

        int literals() {
            int n = 0;
            for (String s : segments) if (!s.startsWith("{")) n++;
            return n;
        }
    }

    final List<Endpoint> endpoints = new ArrayList<>();

    Contracts(ClassLoader loader) {
        for (String name : INTERFACES) {
            Class<?> api;
            try {
                api = Class.forName(name, false, loader);
            } catch (Throwable notBuilt) {
                continue;
            }
            for (Method m : api.getDeclaredMethods()) {
                try {
                    add(m);
                } catch (Throwable unresolved) {
                    // a type the method names is not on the classpath: the generic answer serves it
                }
            }
        }
    }

    private void add(Method m) {
        String verb = null;
        String path = null;
        for (Annotation a : m.getAnnotations()) {
            if (a instanceof retrofit2.http.GET) { verb = "GET"; path = ((retrofit2.http.GET) a).value(); }
            else if (a instanceof retrofit2.http.POST) { verb = "POST"; path = ((retrofit2.http.POST) a).value(); }
            else if (a instanceof retrofit2.http.PUT) { verb = "PUT"; path = ((retrofit2.http.PUT) a).value(); }
            else if (a instanceof retrofit2.http.DELETE) { verb = "DELETE"; path = ((retrofit2.http.DELETE) a).value(); }
            else if (a instanceof retrofit2.http.PATCH) { verb = "PATCH"; path = ((retrofit2.http.PATCH) a).value(); }
            else if (a instanceof retrofit2.http.HTTP) {
                verb = ((retrofit2.http.HTTP) a).method();
                path = ((retrofit2.http.HTTP) a).path();
            }
        }
        if (verb == null) return;
        Shape shape = shapeOf(m.getGenericReturnType());
        endpoints.add(new Endpoint(verb, segments(pathOf(path)), shape,
                m.getDeclaringClass().getSimpleName() + "." + m.getName()));
    }

    /** The endpoint that fits best (most literal segments), or null. */
    Endpoint find(String verb, String[] path, Map<String, String> varsOut) {
        Endpoint best = null;
        Map<String, String> bestVars = null;
        for (Endpoint e : endpoints) {
            Map<String, String> vars = e.match(verb, path);
            if (vars != null && (best == null || e.literals() > best.literals())) {
                best = e;
                bestVars = vars;
            }
        }
        if (bestVars != null) varsOut.putAll(bestVars);
        return best;
    }

    /** Whether a GET contract serves a list or a page at exactly this path (no variables in it). */
    boolean listedAt(String[] path) {
        for (Endpoint e : endpoints) {
            if ((e.shape.kind == Kind.LIST || e.shape.kind == Kind.PAGE) && e.literals() == e.segments.length
                    && e.match("GET", path) != null) return true;
        }
        return false;
    }

    /** The names the contracts' paths give a resource's record id ("qrcode/meal/printdevice/{deviceId}"). */
    Set<String> idNames(String resource) {
        Set<String> out = new LinkedHashSet<>();
        for (Endpoint e : endpoints) {
            int n = e.segments.length;
            String last = n == 0 ? "" : e.segments[n - 1];
            if (last.startsWith("{") && last.endsWith("Id}") && Store.resourceOf(e.segments).equals(resource)) {
                out.add(last.substring(1, last.length() - 1));
            }
        }
        return out;
    }

    /** An absolute URL loses scheme and host; the path loses its leading and trailing slashes. */
    static String pathOf(String url) {
        String p = url;
        int scheme = p.indexOf("://");
        if (scheme >= 0) {
            int slash = p.indexOf('/', scheme + 3);
            p = slash < 0 ? "" : p.substring(slash);
        }
        int q = p.indexOf('?');
        if (q >= 0) p = p.substring(0, q);
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p;
    }

    static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/", -1);
    }

    // ---- shapes -----------------------------------------------------------------------------

    static Shape shapeOf(Type t) {
        // rx Observable<...>, retrofit Call<...>: take the single type argument until an envelope shows
        while (t instanceof ParameterizedType && !isEnvelope(raw(t))
                && ((ParameterizedType) t).getActualTypeArguments().length == 1) {
            t = ((ParameterizedType) t).getActualTypeArguments()[0];
            if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
        }
        Class<?> raw = raw(t);
        Shape s = new Shape();
        if (!isEnvelope(raw)) {
            s.status = null;
            s.message = null;
            s.data = null;
            setKind(s, t);
            return s;
        }
        Map<TypeVariable<?>, Type> env = new HashMap<>();
        if (t instanceof ParameterizedType) {
            TypeVariable<?>[] params = raw.getTypeParameters();
            Type[] args = ((ParameterizedType) t).getActualTypeArguments();
            for (int i = 0; i < params.length && i < args.length; i++) env.put(params[i], args[i]);
        }
        s.status = firstField(raw, "code", "rspCod", "return_code");
        s.message = firstField(raw, "message", "rspMsg", "return_message");
        s.data = firstField(raw, "data", "rspData", "rspList");
        Field status = field(raw, s.status);
        boolean textual = status != null && status.getType() == String.class;
        s.success = "return_code".equals(s.status) ? "0000" : textual ? (Object) "200" : (Object) 200;
        Field data = field(raw, s.data);
        if (data == null) {
            s.kind = Kind.OBJECT;
        } else {
            setKind(s, resolve(data.getGenericType(), env));
        }
        return s;
    }

    private static void setKind(Shape s, Type t) {
        Class<?> c = raw(t);
        if (c.isArray() || Collection.class.isAssignableFrom(c)) {
            s.kind = Kind.LIST;
            if (t instanceof ParameterizedType && ((ParameterizedType) t).getActualTypeArguments().length == 1) {
                s.itemClass = raw(((ParameterizedType) t).getActualTypeArguments()[0]);
            }
        }
        else if (CharSequence.class.isAssignableFrom(c)) s.kind = Kind.STRING;
        else if (Number.class.isAssignableFrom(c) || (c.isPrimitive() && c != boolean.class && c != void.class)) s.kind = Kind.NUMBER;
        else if (c == Boolean.class || c == boolean.class) s.kind = Kind.BOOLEAN;
        else {
            s.kind = Kind.OBJECT;
            s.dataClass = c;
            String list = pageListField(c);
            if (list != null) {
                s.kind = Kind.PAGE;
                s.pageListField = list;
                s.pageClass = c;
            }
        }
        // the records' class: the list's items, the page list's items (ListData<T>: T), else the data's own
        Class<?> record = s.kind == Kind.LIST ? s.itemClass : s.dataClass;
        if (s.kind == Kind.PAGE && field(c, s.pageListField).getGenericType() instanceof ParameterizedType) {
            Type item = ((ParameterizedType) field(c, s.pageListField).getGenericType()).getActualTypeArguments()[0];
            List<TypeVariable<?>> params = java.util.Arrays.asList(c.getTypeParameters());
            if (params.contains(item) && t instanceof ParameterizedType) item = ((ParameterizedType) t).getActualTypeArguments()[params.indexOf(item)];
            record = raw(item);
        }
        Field time = record == null ? null : field(record, "createTime");
        s.numericTimes = time != null && time.getType() != String.class;
    }

    static final String[] PAGE_COUNTERS = {"total", "totalCount", "totalNum", "totalSize", "pages", "totalPage",
            "totalPages", "pageNum", "pageNo", "pageSize", "size", "current", "count"};

    /** A class is a page when it holds a list next to a page counter, or a list and nothing else (a wrapper). */
    private static String pageListField(Class<?> c) {
        if (c.getName().startsWith("java.") || c.getName().startsWith("com.google.gson.")) return null;
        List<String> lists = new ArrayList<>();
        boolean counter = false;
        int fields = 0;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
                fields++;
                if (Collection.class.isAssignableFrom(f.getType()) || f.getType().isArray()) lists.add(f.getName());
                for (String n : PAGE_COUNTERS) if (n.equals(f.getName())) counter = true;
            }
        }
        if (lists.isEmpty() || !(counter || fields == 1)) return null;
        for (String n : new String[]{"list", "records", "rows", "data"}) if (lists.contains(n)) return n;
        return lists.get(0);
    }

    private static boolean isEnvelope(Class<?> c) {
        return firstField(c, "code", "rspCod", "return_code") != null
                && firstField(c, "message", "rspMsg", "return_message") != null;
    }

    private static String firstField(Class<?> c, String... names) {
        for (String n : names) if (field(c, n) != null) return n;
        return null;
    }

    static Field field(Class<?> c, String name) {
        if (name == null) return null;
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) if (f.getName().equals(name)) return f;
        }
        return null;
    }

    private static Type resolve(Type t, Map<TypeVariable<?>, Type> env) {
        if (t instanceof TypeVariable && env.containsKey(t)) t = env.get(t);
        if (t instanceof WildcardType) t = ((WildcardType) t).getUpperBounds()[0];
        return t;
    }

    static Class<?> raw(Type t) {
        if (t instanceof Class) return (Class<?>) t;
        if (t instanceof ParameterizedType) return raw(((ParameterizedType) t).getRawType());
        if (t instanceof GenericArrayType) return Object[].class;
        if (t instanceof WildcardType) return raw(((WildcardType) t).getUpperBounds()[0]);
        return Object.class;
    }
}
