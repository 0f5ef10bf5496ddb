package com.dorvovan.oaf.api;

import com.dorvovan.oaf.api.iccard.ICCardHandler;

/** The reader exposes no ICCard operations this app uses. */
public class ICCardImpl implements ICCardHandler {
}
