/*
 * Marker class with no fields or methods; only its type carries meaning.
 */
package com.braranor.ordercenter.data.events

class ReturnGoodSuccessEvent
