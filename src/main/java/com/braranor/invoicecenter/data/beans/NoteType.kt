/*
 * Lists the printable note kinds, each pairing the display name used in print error messages with
 * a short code.
 */
package com.braranor.invoicecenter.data.beans

enum class NoteType(var noteName: String, var noteCode: String) {
    InvoiceNote("發票單", "invoice"),
    DailyNote("日結單", "daily"),
    ReceiptNote("收銀小票單", "receipt"),
    PickingNote("撿貨小票單", "picking"),
    ShiftNote("交接班單", "shift"),

}
