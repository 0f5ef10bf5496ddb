/*
 * Reasons why a card search can end without a card.
 */
package com.dorvovan.oaf.api.cardReader;

public enum CardReaderFailEnum {
    CANCEL_READ_CARD, READ_CARD_TIMEOUT, READ_CARD_ERROR, OTHER_ERROR
}
