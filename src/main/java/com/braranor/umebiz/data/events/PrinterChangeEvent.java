/*
 * Fieldless class; its type alone is all an instance can convey.
 */
package com.braranor.umebiz.data.events;

public class PrinterChangeEvent {
}
