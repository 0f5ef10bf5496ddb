/*
 * Builds and sends card-payment, QR-code, refund, init and signature-upload requests for a payment
 * terminal, then turns the server's JSON reply into a PayCallBack result. Each public entry point
 * first stores the endpoint in the shared static url, then builds a body with makeBody,
 * makeNewBody, makeInitBody or makeSignBody. It then hands the body to processData, or to
 * CommonProcessData for the newPay and newRefund paths. The callbacks pass the reply to
 * processPay, which picks the response model by the endpoint suffix. Failures reach the caller as
 * a JSON string through PayCallBack.onError, either from makeFailMsg or from a serialized
 * PayResponse.
 */
package com.solsatia.core.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.solsatia.core.callback.PayCallBack;
import com.solsatia.core.model.InitResponse;
import com.solsatia.core.model.InitVo;
import com.solsatia.core.model.PayResponse;
import com.solsatia.core.model.PayVo;
import com.solsatia.core.model.SignResponse;
import com.solsatia.core.model.SignVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Holds only static members, so every request shares the single url field below.
 */
public class NetUtils {
    /**
     * Holds the endpoint for the next request and is overwritten by every public method. It must
     * be assigned before processData or CommonProcessData runs, because both read it when they
     * send.
     */
    static String url = "";

    /**
     * 条码支付
     * @param params
     * @param callBack
     */
    public static void scanPay(HashMap<String, Object> params, final PayCallBack callBack) {
        // makeBody runs before url is set here, so a card-number mismatch still sets url and only
        // then fails inside processData.
        String params1 = makeBody(params);
        url = PayUrls.makeRequestUrl("/scanPay", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callBack, params1);
    }

    /**
     * Requires swipeMethod to be a boxed Integer and track2 to be present, because the int cast
     * and the decrypt below need them. Returns either the Base64 text of "REQ_MESSAGE=" plus the
     * field JSON, or the plain sentinel "card_error,傳入的卡號不對" when the card check fails.
     */
    private static String makeBody(HashMap<String, Object> params) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("F4", (String) params.get("money")); //交易金額
        dataMap.put("F6", (String) params.get("money")); //持卡人帳單金額
        dataMap.put("F11", (String) params.get("serialNumber"));//交易流水號
        dataMap.put("F41", (String) params.get("terNo"));//終端號
        dataMap.put("F42", (String) params.get("merId"));//商戶號
        dataMap.put("F49", "TWD"); //交易幣種
        dataMap.put("F19", "TWD");
        dataMap.put("F10", "1");
        dataMap.put("F8", "2");
        dataMap.put("F22", "052");
        dataMap.put("F50", (String) params.get("channel"));
        dataMap.put("F57", (String) params.get("qrCode")); //條碼
        dataMap.put("F60", "220000010000");
        dataMap.put("F63", (String) params.get("operatorId")); //操作員號
        dataMap.put("F37", (String) params.get("txnNo"));
        dataMap.put("operation", (String) params.get("operation"));
        dataMap.put("F64", "3143433534383636");

        dataMap.put("F14", (String) params.get("expDate")); //卡有效日期
        dataMap.put("F23", (String) params.get("csn")); //卡序號
        // Unboxing throws NullPointerException if swipeMethod is absent, and ClassCastException if
        // it is not an Integer.
        int swipeMethod = (int) params.get("swipeMethod");
        String dataStr = "31313131313131313131313131313131";
        String track2 = ThreeDES.trides_decrypt(dataStr, (String) params.get("track2"));
        // Both '=' and lowercase 'd' become 'D', so the split below always cuts on a single
        // separator. For example, "ab1234=5678" becomes "ab1234D5678", and arrayStr[0] is
        // "ab1234".
        track2 = track2.replace("=", "D");
        track2 = track2.replace("d", "D");
        String[] arrayStr = track2.split("D");
        String F2 = "";
        // For swipeMethod 1 the first two characters are dropped from the card number. With the
        // example above, F2 becomes "1234"; any other method keeps "ab1234".
        if (swipeMethod == 1) {
            F2 = arrayStr[0].substring(2);
            dataMap.put("F35", track2.substring(2));
        } else {
            F2 = arrayStr[0];
            dataMap.put("F35", track2);
        }
        String cardNo = (String) params.get("cardNum");
        String cardNo1 = StringUtils.encryptBankAcct(F2);
        // The card number taken from the track is passed through encryptBankAcct and compared with
        // the caller's cardNum. A mismatch returns the sentinel string instead of a request body.
        if (!cardNo1.equals(cardNo)) {
            String msg = "card_error,傳入的卡號不對";
            return msg;
        }
        dataMap.put("F2", F2);
        // This second put replaces the F35 value chosen above, so F35 always loses its first two
        // characters here, whatever the swipe method.
        dataMap.put("F35", track2.substring(2));
        dataMap.put("txnChannel", (String) params.get("txnChannel"));
        dataMap.put("BRA_ID", (String) params.get("braId"));
        dataMap.put("third_pos_notify_url", (String) params.get("notifyUrl"));
        dataMap.put("third_pos_order_no", (String) params.get("orderNo"));
        String data = JSON.toJSONString(dataMap);
        // The request JSON is logged only when F2 is empty, so bodies that carry a card number are
        // not written to the log.
        if (TextUtils.isEmpty(F2)) {
            LogUtils.d("请求的值:" + data);
        }
        String req = "REQ_MESSAGE=" + data;
        String reqB = Base64Utils.base64Encode(req);
        return reqB;
    }

    /**
     * Builds the same Base64 body as makeBody, with fewer fields. Devices reporting deviceType
     * "N5" skip track decryption and send cardNum as F2 unchanged.
     */
    private static String makeNewBody(HashMap<String, Object> params) {
        Map<String, String> dataMap = new HashMap<>();
        String F2 = "";
        int swipeMethod = (int) params.get("swipeMethod");
        String deviceType = (String) params.get("deviceType");
        // A blank deviceType, or any value other than "N5", takes the decrypt-and-verify path.
        if(StringUtils.isBlank(deviceType) || !"N5".equals(deviceType)) {
            String dataStr = "31313131313131313131313131313131";
            String track2 = ThreeDES.trides_decrypt(dataStr, (String) params.get("track2"));
            track2 = track2.replace("=", "D");
            track2 = track2.replace("d", "D");
            String[] arrayStr = track2.split("D");
            if (swipeMethod == 1) {
                F2 = arrayStr[0].substring(2);
            } else {
                F2 = arrayStr[0];
            }
            String cardNo = (String) params.get("cardNum");
            String cardNo1 = StringUtils.encryptBankAcct(F2);
            if (!cardNo1.equals(cardNo)) {
                String msg = "card_error,傳入的卡號不對";
                return msg;
            }
        } else {
            // For N5 no card check is done, so F2 may be null when cardNum is missing.
            F2 = (String) params.get("cardNum");
        }
        dataMap.put("F2", F2);
        dataMap.put("F4", (String) params.get("money")); //交易金額
        dataMap.put("F6", (String) params.get("money")); //持卡人帳單金額
        dataMap.put("F8", "2");
        dataMap.put("F10", "1");
        dataMap.put("F11", (String) params.get("serialNumber"));//交易流水號
        dataMap.put("F14", (String) params.get("expDate")); //卡有效日期
        dataMap.put("F19", "TWD");
        dataMap.put("F22", "052");
        dataMap.put("F23", (String) params.get("csn")); //卡序號
        dataMap.put("F37", (String) params.get("txnNo"));
        dataMap.put("F41", (String) params.get("terNo"));//終端號
        dataMap.put("F42", (String) params.get("merId"));//商戶號
        dataMap.put("F49", "TWD"); //交易幣種
        dataMap.put("F60", "220000010000");
        dataMap.put("F63", (String) params.get("operatorId")); //操作員號
        dataMap.put("F64", "3143433534383636");
        dataMap.put("txnChannel", (String) params.get("txnChannel"));
        dataMap.put("third_pos_notify_url", (String) params.get("notifyUrl"));
        dataMap.put("third_pos_order_no", (String) params.get("orderNo"));
        String data = JSON.toJSONString(dataMap);
        if (TextUtils.isEmpty(F2)) {
            LogUtils.d("请求的值:" + data);
        }
        String req = "REQ_MESSAGE=" + data;
        String reqB = Base64Utils.base64Encode(req);
        return reqB;
    }

    /**
     * 条码支付
     * @param params
     * @param callBack
     */
    public static void codePay(HashMap<String, Object> params, final PayCallBack callBack) {
        // Here url is set before makeBody runs, which is the reverse of the order in scanPay. The
        // request is the same either way.
        url = PayUrls.makeRequestUrl("/codePay", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        String params1 = makeBody(params);
        processData(params, callBack, params1);
    }

    /**
     * 交易详情
     * @param params
     * @param callBack
     */
    public static void txnDetail(HashMap<String, Object> params, final PayCallBack callBack) {
        url = PayUrls.makeRequestUrl("/txnDetail", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        String params1 = makeBody(params);
        processData(params, callBack, params1);
    }

    /*****
     * 生成失败返回Message
     *
     * @param msg
     * @param callback
     */
    private static void makeFailMsg(String msg, PayCallBack callback) {
        // A null or empty msg leaves info empty, so onError receives "" rather than a JSON object.
        StringBuffer info = new StringBuffer();
        if (!TextUtils.isEmpty(msg)) {
            // JSON.toJSONString quotes and escapes msg, so the result is valid JSON such as
            // {"msg":"Fail","code":"-1"}.
            info.append("{\"msg\":" + JSON.toJSONString(msg) + ",\"code\":\"-1\"}");
        }
        callback.onError(info.toString());
    }

    /**
     * 解析返回數據並回調結果
     *
     * @param url
     * @param callback
     * @param result
     */
    private static void processPay(String url, final PayCallBack callback, String result) {
        // rspData holds a JSON string nested inside the outer object, so it is parsed a second
        // time. When it is absent, dataDetailObj is null and every branch falls back to
        // makeFailMsg.
        JSONObject dataObj = JSONObject.parseObject(result);
        JSONObject dataDetailObj = JSONObject.parseObject(dataObj.getString("rspData"));
        // The branch depends on the endpoint suffix, so url must end with "/init" or "/addTicket"
        // for those models. Every other endpoint is read as a PayResponse.
        if (url.endsWith("/init")) {
            InitResponse data = new InitResponse();
            data.code = dataObj.getString("rspCod");
            data.msg = dataObj.getString("rspMsg");
            if (dataDetailObj != null) {
                InitVo init = new InitVo();
                init.terNo = dataDetailObj.getString("F41");
                init.mainKey = dataDetailObj.getString("F62");
                // initPara is read from the outer object, not from rspData.
                String initPara = dataObj.getString("initPara");
                if (!StringUtils.isBlank(initPara)) {
                    JSONObject initParaObj = JSONObject.parseObject(initPara);
                    init.merName = initParaObj.getString("merName");
                    init.storeTel = initParaObj.getString("merTel");
                    // The two address lines are joined with no separator.
                    init.storeAddress = initParaObj.getString("merAddr1") + initParaObj.getString("merAddr2");
                }
                data.data = init;
                callback.onSuccess(JSON.toJSONString(data));
            } else {
                makeFailMsg(data.msg, callback);
            }
        } else if (url.endsWith("/addTicket")) {
            SignResponse data = new SignResponse();
            data.code = dataObj.getString("rspCod");
            data.msg = dataObj.getString("rspMsg");
            if (dataDetailObj != null)  {
                String F39 = dataDetailObj.getString("F39");
                // A signature upload counts as successful only when F39 is "00". Any other code
                // goes to makeFailMsg with rspMsg.
                if ("00".equals(F39)) {
                    SignVo vo = new SignVo();
                    vo.bitmapResult = dataDetailObj.getString("F62");
                    vo.txnNo = dataDetailObj.getString("txnNo");
                    data.data = vo;
                    callback.onSuccess(JSON.toJSONString(data));
                } else {
                    makeFailMsg(data.msg, callback);
                }

            } else {
                makeFailMsg(data.msg, callback);
            }
        } else {
            PayResponse data = new PayResponse();
            data.code = dataObj.getString("rspCod");
            data.msg = dataObj.getString("rspMsg");
            if (dataDetailObj != null) {
                String F39 = dataDetailObj.getString("F39");
                // txnNo, payStatus and returnToken are filled before the F39 check, so failed
                // payments still report them.
                PayVo query = new PayVo();
                query.txnNo = dataDetailObj.getString("txnNo");
                query.payStatus = dataDetailObj.getString("payStatus");
                query.returnToken = dataDetailObj.getString("returnToken");
                if ("00".equals(F39)) {
                    // needSign is copied only when present, so a missing flag keeps PayVo's
                    // default.
                    if(dataDetailObj.getBoolean("needSign") != null) {
                        query.needSign = dataDetailObj.getBoolean("needSign");
                    }
                    query.cardNoForDisplay = dataDetailObj.getString("cardNoForDisplay");
                    query.money = dataDetailObj.getString("F4");
                    query.serialNumber = dataDetailObj.getString("F11");
                    query.time = dataDetailObj.getString("txnDateTime");
                    query.braId = dataDetailObj.getString("braId");
                    query.terNo = dataDetailObj.getString("F41");
                    query.txnChannel = dataDetailObj.getString("txnChannel");
                    query.conType = dataDetailObj.getString("ConType");
                    data.data = query;
                    callback.onSuccess(JSON.toJSONString(data));
                } else {
                    data.data = query;
                    // A failed payment reaches onError as a full PayResponse JSON, unlike the
                    // {"msg","code"} shape that makeFailMsg sends.
                    callback.onError(JSON.toJSONString(data));
                }
            } else {
                makeFailMsg(data.msg, callback);
            }
        }
    }

    /**
     * 刷卡支付
     *
     * @param params
     * @param callBack
     */
    public static void pay(HashMap<String, Object> params, final PayCallBack callBack) {
        String params1 = makeBody(params);
        // Checking the sentinel here stops url from being changed for a request that will not be
        // sent.
        if (params1.equals("card_error,傳入的卡號不對")) {
            makeFailMsg("card_error,傳入的卡號不對", callBack);
            return;
        }
        url = PayUrls.makeRequestUrl("/pay", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callBack, params1);
    }

    /**
     * 刷卡支付
     *
     * @param params
     * @param callBack
     */
    public static void newPay(HashMap<String, Object> params, final PayCallBack callBack) {
        // The one-argument makeRequestUrl is used, so no terminal number goes into the URL.
        url = PayUrls.makeRequestUrl("/pay");
        LogUtils.d("請求的URL=" + url);
        CommonProcessData(params, callBack);
    }

    /**
     * Wraps the Base64 body in {"p","termId"}, encrypts that JSON with the sign value as key, and
     * posts {"storeId","data"} with sn and deviceType headers.
     */
    private static void CommonProcessData(HashMap<String, Object> params, final PayCallBack callBack) {
        String params1 = makeNewBody(params);
        if (params1.equals("card_error,傳入的卡號不對")) {
            makeFailMsg("card_error,傳入的卡號不對", callBack);
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("p", params1);
        dataMap.put("termId", (String) params.get("terNo"));
        String param2 = JSON.toJSONString(dataMap);
        try {
            // If encryption or request setup throws, the exception is only printed and the
            // caller's callback is never invoked.
            String param3 = EncryptUtils.encrypt(param2, (String) params.get("sign"));
            Map<String, String> dataMap1 = new HashMap<>();
            dataMap1.put("storeId", (String) params.get("braId"));
            dataMap1.put("data", param3);
            String param4 = JSON.toJSONString(dataMap1);
            // The endpoint is copied now, so the reply is parsed against the URL actually used
            // even if url is reassigned before it arrives.
            final String reqUrl = url;
            PostRequest request = OkGo.post(reqUrl).upString(param4, HttpParams.MEDIA_TYPE_JSON);
            request.headers("sn", (String) params.get("sn"));
            request.headers("deviceType", (String) params.get("deviceType"));
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    LogUtils.d("onSuccess-返回值:" + result);
                    // An empty body produces no callback at all.
                    if (!TextUtils.isEmpty(result)) {
                        processPay(reqUrl, callBack, result);
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    LogUtils.d("onError-返回值:" + response.message());
                    // An empty error message is replaced with "Fail", so onError always gets a
                    // JSON object on this path.
                    if(TextUtils.isEmpty(response.message())) {
                        makeFailMsg("Fail", callBack);
                    } else {
                        makeFailMsg(response.message(), callBack);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a 14-digit yyyyMMddHHmmss timestamp followed by three random digits from 0 to 9,
     * which makes 17 characters, with "507" as one possible suffix.
     */
    private static String getOrderIdByTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = df.format(new Date());
        String s = "";

        Random r = new Random();

        for (int j = 0; j < 3; j++) {
            s += r.nextInt(10);
        }
        return date + s;
    }

    /*********
     * 退貨 或 撤銷
     *
     * @param params
     * @param callBack
     */
    public static void refund(HashMap<String, Object> params, final PayCallBack callBack) {
        String operation = (String) params.get("operation");
        String params1 = makeBody(params);
        // Only the exact value "refund" selects /refund. Any other operation, including null, is
        // sent to /cancel.
        if ("refund".equals(operation)) {
            url = PayUrls.makeRequestUrl("/refund", (String) params.get("terNo"));
        } else {
            url = PayUrls.makeRequestUrl("/cancel", (String) params.get("terNo"));
        }
        LogUtils.d("請求的URL=" + url);
        processData(params, callBack, params1);
    }

    /*********
     * 退貨 或 撤銷
     *
     * @param params
     * @param callBack
     */
    public static void newRefund(HashMap<String, Object> params, final PayCallBack callBack) {
        String operation = (String) params.get("operation");
        if ("refund".equals(operation)) {
            url = PayUrls.makeRequestUrl("/refund");
        } else {
            url = PayUrls.makeRequestUrl("/cancel");
        }
        LogUtils.d("請求的URL=" + url);
        CommonProcessData(params, callBack);
    }


    /*****
     * 發送請求，返回結果交由processPay處理
     *
     * @param params
     * @param callback
     */
    private static void processData(HashMap<String, Object> params, final PayCallBack callback, String params1) {
        // This is the single sentinel check shared by every makeBody-based path, so the mismatch
        // error is reported without any network call.
        if ("card_error,傳入的卡號不對".equals(params1)) {
            makeFailMsg(params1, callback);
            return;
        }
        final String reqUrl = url;
        PostRequest request = OkGo.post(reqUrl).upString(params1, HttpParams.MEDIA_TYPE_JSON);
        // The terNo header carries the sn parameter, not terNo, and request-tk carries sign.
        request.headers("braId", (String) params.get("braId"));
        request.headers("terNo", (String) params.get("sn"));
        request.headers("request-tk", (String) params.get("sign"));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                String result = response.body();
                LogUtils.d("onSuccess-返回值:" + result);
                // As in CommonProcessData, an empty successful body leaves the callback uncalled.
                if (!TextUtils.isEmpty(result)) {
                    processPay(reqUrl, callback, result);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                LogUtils.d("onError-返回值:" + response.message());
                // Unlike CommonProcessData, there is no "Fail" fallback here, so an empty message
                // reaches onError as "".
                makeFailMsg(response.message(), callback);
            }
        });
    }

    /**
     * 扫码退款
     *
     * @param params
     * @param callBack
     */
    public static void scanRefund(HashMap<String, Object> params, final PayCallBack callBack) {
        String params1 = makeBody(params);
        url = PayUrls.makeRequestUrl("/scanRefund", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callBack, params1);
    }

    /**
     * 线上手机退货
     *
     * @param params
     * @param callBack
     */
    public static void onlineRefund(HashMap<String, Object> params, final PayCallBack callBack) {
        String params1 = makeBody(params);
        url = PayUrls.makeRequestUrl("/onlineRefund", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callBack, params1);
    }

    private static String makeInitBody(HashMap<String, Object> params) {
        Map<String, String> dataMap = new HashMap<>();
        // The init body carries only the device sn in F57 and a fixed logoType. No card data or
        // track2 is needed.
        dataMap.put("F57", (String) params.get("sn"));
        dataMap.put("logoType", "url");

        String data = JSON.toJSONString(dataMap);
        LogUtils.d("请求的值:" + data);
        String req = "REQ_MESSAGE=" + data;
        String reqB = Base64Utils.base64Encode(req);
        LogUtils.d("请求的值-加密:" + reqB);
        return reqB;
    }

    public static void init(final HashMap<String, Object> params, final PayCallBack callback) {
        String params1 = makeInitBody(params);
        // The init URL is keyed by sn, because no terminal number exists before initialization.
        url = PayUrls.makeRequestUrl("/init", (String) params.get("sn"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callback, params1);
    }

    /**
     * 上传签字
     * @param params
     * @param callback
     */
    public static void uploadSign(final HashMap<String, Object> params, final PayCallBack callback) {
        String params1 = makeSignBody(params);
        // The /addTicket suffix routes the reply to the SignResponse branch of processPay.
        url = PayUrls.makeRequestUrl("/addTicket", (String) params.get("terNo"));
        LogUtils.d("請求的URL=" + url);
        processData(params, callback, params1);
    }

    private static String makeSignBody(HashMap<String, Object> params) {
        Map<String, String> dataMap = new HashMap<>();
        // The transaction reference is taken from orderNo and sent as txnNo, and the signature
        // bitmap is sent as F62.
        dataMap.put("txnNo", (String) params.get("orderNo"));
        dataMap.put("F62", (String) params.get("bitmap"));

        String data = JSON.toJSONString(dataMap);
        LogUtils.d("请求的值:" + data);
        String req = "REQ_MESSAGE=" + data;
        String reqB = Base64Utils.base64Encode(req);
        LogUtils.d("请求的值-加密:" + reqB);
        return reqB;
    }

}
