/*
 * Trade types for an EMV run; CONSUME is the only value.
 */
package com.dorvovan.oaf.api.emv;

public enum TradeTypeEnum {
    CONSUME
}
