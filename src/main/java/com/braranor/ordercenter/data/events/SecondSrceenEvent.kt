/*
 * Data class holding two mutable Int offsets, dx and dy, both defaulting to zero.
 */
package com.braranor.ordercenter.data.events

data class SecondSrceenEvent(var dx: Int = 0, var dy: Int = 0)
