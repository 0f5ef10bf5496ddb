/*
 * Carries an operator code, password and serial number as the input to validatePettyCash.
 */
package com.braranor.umebiz.data.protocol

data class ValidatePettyCashRequest(
    val operatorCode: String,
    val operatorPwd: String,
    val serNo: String,
)
