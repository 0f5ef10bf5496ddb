/*
 * Holds a property reference that gives the runtime class of a WebSocketService instance.
 */
package com.braranor.umebiz.service.push

internal val handleNowForCateringJavaClass = WebSocketService::javaClass
