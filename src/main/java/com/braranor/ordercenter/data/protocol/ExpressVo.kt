/*
 * Pairs a non-null express number with its company; Serializable so instances can go through
 * object streams.
 */
package com.braranor.ordercenter.data.protocol

import java.io.Serializable

data class ExpressVo (var expressNo: String, var expressCompany: String): Serializable
