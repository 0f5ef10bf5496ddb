/*
 * Mutable pair of file key and email address, both starting null.
 */
package com.braranor.umebiz.data.protocol

class SendEmailRequest {
    var fileKey: String? = null
    var emailAddress: String? = null
}
