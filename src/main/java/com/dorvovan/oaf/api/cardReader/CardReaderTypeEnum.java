/*
 * Which card entry methods a search waits for, alone or combined.
 */
package com.dorvovan.oaf.api.cardReader;

public enum CardReaderTypeEnum {
    WAIT_MAG_CARD, WAIT_IC_CARD, WAIT_MAG_IC_CARD, WAIT_RF_CARD, WAIT_MAG_RF_CARD, WAIT_IC_RF_CARD, WAIT_MAG_IC_RF_CARD, WAIT_FALLBACK_CARD
}
