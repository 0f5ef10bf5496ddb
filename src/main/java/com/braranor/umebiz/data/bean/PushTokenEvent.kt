/*
 * Carries a push token string as a single immutable event value.
 */
package com.braranor.umebiz.data.bean

data class PushTokenEvent(
        val token: String
)
