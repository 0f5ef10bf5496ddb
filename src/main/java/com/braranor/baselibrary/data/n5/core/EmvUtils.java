/*
 * Builds the AID list and the CA public key entry list that the kernel setup reads through the
 * static getters. The constructor fills static fields, so both getters return null until an
 * EmvUtils has been constructed. Each new construction replaces both lists.
 */
package com.braranor.baselibrary.data.n5.core;

import android.content.Context;

import com.dorvovan.oaf.apiv3.emv.AidEntity;
import com.dorvovan.oaf.apiv3.emv.CapkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * EMV parameters for the N5 kernel: the payment-scheme AIDs and the CA key entries (RID, index).
 */
public class EmvUtils {

    private static final String[] AIDS = {"A0000000031010", "A0000000041010", "A0000000651010", "A000000333010101", "A000000333010102"};
    /**
     * Each pair is a RID and a key index written in hex.
     */
    private static final String[][] CAPKS = {{"A000000003", "09"}, {"A000000004", "06"}, {"A000000065", "11"}, {"A000000333", "03"}};

    private static List<AidEntity> aidList;
    private static List<CapkEntity> capkList;

    public EmvUtils(Context context) {
        aidList = new ArrayList<>();
        for (String aid : AIDS) {
            AidEntity entity = new AidEntity();
            entity.setAid(aid);
            aidList.add(entity);
        }
        capkList = new ArrayList<>();
        for (String[] capk : CAPKS) {
            CapkEntity entity = new CapkEntity();
            entity.setRid(capk[0]);
            // The index text is read as base 16, so "09" becomes 9 and "11" becomes 17.
            entity.setCapki(Integer.parseInt(capk[1], 16));
            capkList.add(entity);
        }
    }

    public static List<AidEntity> getAidList() {
        return aidList;
    }

    public static List<CapkEntity> getCapkList() {
        return capkList;
    }
}
