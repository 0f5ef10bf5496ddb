/*
 * Choice between the FULL and SIMPLE EMV flows, set on EmvAttributeEntity.
 */
package com.dorvovan.oaf.api.emv;

public enum EmvTransFlowEnum {
    FULL, SIMPLE
}
