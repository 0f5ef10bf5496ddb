/*
 * Request carrying a nullable quantity that stays null until the caller sets it.
 */
package com.braranor.baselibrary.data.protocol

class CodeRequest {
    var quantity: Int? = null
}
