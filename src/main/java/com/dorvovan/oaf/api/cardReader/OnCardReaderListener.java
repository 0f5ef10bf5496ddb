/*
 * Callback for a card search: either a found card or the failure reason.
 */
package com.dorvovan.oaf.api.cardReader;

public interface OnCardReaderListener {

    void onSearchResult(CardInfoEntity cardInfoEntity);

    void onSearchFail(CardReaderFailEnum failEnum);

}
