package com.solsatia.k206.utils;

import com.dorvovan.common.ByteUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * EMV parameters loaded into the K206: the payment-scheme AIDs and the CA public key entries
 * (as TLV hex: 9F06 RID/AID, 9F22 key index).
 */
public class K206Constants {

    private static final String[] AIDS = {
            "9F0607A0000000031010", // Visa credit/debit
            "9F0607A0000000041010", // Mastercard
            "9F0607A0000000651010", // JCB
            "9F0608A000000333010101", // UnionPay debit
            "9F0608A000000333010102", // UnionPay credit
    };

    private static final String[] CAPKS = {
            "9F0605A0000000039F220109",
            "9F0605A0000000049F220106",
            "9F0605A0000000659F220111",
            "9F0605A0000003339F220103",
    };

    /** A fresh list each call, because the loader pops it. */
    public static LinkedList<String> getCAPKDATA() {
        return new LinkedList<>(Arrays.asList(CAPKS));
    }

    public static List<byte[]> getAID() {
        List<byte[]> aids = new ArrayList<>();
        for (String aid : AIDS) {
            aids.add(ByteUtils.hexString2ByteArray(aid));
        }
        return aids;
    }
}
