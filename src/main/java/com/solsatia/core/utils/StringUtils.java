package com.solsatia.core.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Masks a card number, keeping the first 6 and last 4 digits: 4111111111111111 -> 411111******1111. */
    public static String encryptBankAcct(String acct) {
        if (acct == null || acct.length() <= 10) {
            return acct;
        }
        StringBuilder sb = new StringBuilder(acct.substring(0, 6));
        for (int i = 6; i < acct.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(acct.substring(acct.length() - 4)).toString();
    }
}
