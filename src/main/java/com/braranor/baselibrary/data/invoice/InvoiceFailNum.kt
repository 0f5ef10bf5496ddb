/*
 * Immutable data class wrapping a single numberStr string.
 */
package com.braranor.baselibrary.data.invoice

data class InvoiceFailNum(val numberStr: String){
}
