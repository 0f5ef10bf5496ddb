package com.dorvovan.oaf.api;

import com.dorvovan.oaf.api.beeper.Beeper;

/** The reader exposes no Beeper operations this app uses. */
public class BeeperImpl implements Beeper {
}
