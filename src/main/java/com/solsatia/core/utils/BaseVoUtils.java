/*
 * Builds the short code-and-msg JSON with fastjson; unlike a full reply, it carries no data key.
 */
package com.solsatia.core.utils;

import com.alibaba.fastjson.JSONObject;

public class BaseVoUtils {

    /** {"code":code,"msg":msg} as a JSON string. */
    public static String makeBaseVoTool(String code, String msg) {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("msg", msg);
        return obj.toJSONString();
    }
}
