/*
 * Request for one taste item; both fields are nullable and default to null.
 */
package com.braranor.umebiz.data.protocol

data class OpenTasteItemRequest(
    var tasteItemId: String? = null,
    var isEnable: Int? = null,
)
