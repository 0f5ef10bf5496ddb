/*
 * Holds one mutable flag, sevenElevenLogistics, which stays false unless a caller sets it.
 */
package com.braranor.ordercenter.data.events

class SendSuccessEvent {

    var sevenElevenLogistics:Boolean = false
}
