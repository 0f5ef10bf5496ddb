/*
 * Implements ARouter's SerializationService by handing every conversion to fastjson's
 * JSON.parseObject and JSON.toJSONString, so routed parameters are turned into JSON and back.
 */
package com.braranor.baselibrary.data.beans

import android.content.Context
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.fastjson.JSON
import java.lang.reflect.Type

/**
 * 继承自 SerializationService，实现 json<->object 的解析
 */
open class JsonServiceImpl : SerializationService {
    override fun <T> json2Object(input: String?, clazz: Class<T>?): T {
        return JSON.parseObject(input, clazz)
    }

    override fun object2Json(instance: Any?): String {
        return JSON.toJSONString(instance)
    }

    override fun <T> parseObject(input: String?, clazz: Type?): T {
        return JSON.parseObject(input, clazz)
    }

    /**
     * Needs no setup, so the context is ignored.
     */
    override fun init(context: Context?) {

    }
}
