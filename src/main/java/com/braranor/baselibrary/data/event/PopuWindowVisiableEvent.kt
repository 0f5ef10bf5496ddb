/*
 * Data event holding one showView flag, and equality compares only that flag.
 */
package com.braranor.baselibrary.data.event

data class PopuWindowVisiableEvent(val showView:Boolean)
