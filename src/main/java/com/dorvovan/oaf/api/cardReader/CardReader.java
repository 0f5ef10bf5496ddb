/*
 * Starts a card search that reports to a listener, and stops it.
 */
package com.dorvovan.oaf.api.cardReader;

public interface CardReader {

    void startSearch(CardReaderEntity entity, OnCardReaderListener listener);

    void stopSearch();

}
