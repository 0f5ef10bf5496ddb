/*
 * Stand-in for the N5 terminal SDK (com.dorvovan.oaf.apiv3, vendor jar, not published): the card
 * reader. A search waits for the card a test or run presents (presentCard) or for a failed read
 * (failRead); a card presented in a slot that is not searched is ignored.
 */
package com.dorvovan.oaf.apiv3.device.reader;

import java.util.HashSet;
import java.util.Set;

public class CardReader {

    private Set<CardSlotTypeEnum> slots = new HashSet<>();
    private OnCardInfoListener listener;
    private CardInfoEntity lastCard;

    public void searchCard(HashSet<CardSlotTypeEnum> slotTypes, int timeout, OnCardInfoListener listener) {
        this.slots = new HashSet<>(slotTypes);
        this.listener = listener;
    }

    public void stopSearch() {
        listener = null;
    }

    public void close(CardSlotTypeEnum slot) {
        slots.remove(slot);
    }

    public boolean isSearching() {
        return listener != null;
    }

    /** The card that was read last (the EMV kernel reads its data from it). */
    public CardInfoEntity getLastCard() {
        return lastCard;
    }

    public void presentCard(CardInfoEntity card) {
        OnCardInfoListener l = listener;
        if (l == null || !slots.contains(card.getCardExistslot())) {
            return;
        }
        listener = null;
        lastCard = card;
        l.onCardInfo(0, card);
    }

    public void failRead(int retCode) {
        OnCardInfoListener l = listener;
        listener = null;
        if (l != null) {
            l.onCardInfo(retCode, null);
        }
    }

    public void swipeIncorrect() {
        if (listener != null) {
            listener.onSwipeIncorrect();
        }
    }
}
