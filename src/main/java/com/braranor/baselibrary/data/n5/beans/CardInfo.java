/*
 * The fields start as empty strings, so a CardInfo that is never filled in holds no nulls.
 */
package com.braranor.baselibrary.data.n5.beans;

/** A card read on the N5: number, expiry (YYMM), sequence number and track 2. */
public class CardInfo {
    public String pan = "";
    public String expDate = "";
    public String csn = "";
    public String track2 = "";
}
