package com.dorvovan.oaf.api;

import com.dorvovan.oaf.api.printer.Printer;

/** The reader exposes no Printer operations this app uses. */
public class PrinterImpl implements Printer {
}
