/*
 * Wraps one token as an immutable value, equal when the tokens match.
 */
package com.braranor.baselibrary.data.protocol

data class LogoutReq(val token:String)
