/*
 * Permission request that carries only a nullable merchant id.
 */
package com.braranor.baselibrary.data.protocol

/**
 *  获取权限接口
 */
class GetRoleRequest {
    var merId: String? = null //商户id
}
