/*
 * Plain public-field holder with no logic, carried as CardInfoResponse.data.
 */
package com.solsatia.core.model;

/** A card read from the reader; the PAN is masked, track2 stays encrypted. */
public class CardInfo {
    public String panWithMask;
    public String expDate;
    public String csn;
    /** 1 = swiped stripe, 2 = chip or contactless. */
    public int swipeMethod;
    public String track2;
}
