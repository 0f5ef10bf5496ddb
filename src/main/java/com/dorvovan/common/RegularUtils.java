/*
 * Masks card numbers for display; null values and strings of ten characters or fewer are returned
 * unchanged.
 */
package com.dorvovan.common;

public class RegularUtils {

    /** Keeps the first 6 and last 4 digits: 6228480012345678 -> 622848******5678. */
    public static String getHidenCardNumber(String cardNumber) {
        // With 10 characters or fewer, the kept first 6 and last 4 would meet or overlap, so
        // nothing is masked.
        if (cardNumber == null || cardNumber.length() <= 10) {
            return cardNumber;
        }
        StringBuilder sb = new StringBuilder(cardNumber.substring(0, 6));
        for (int i = 6; i < cardNumber.length() - 4; i++) {
            sb.append('*');
        }
        return sb.append(cardNumber.substring(cardNumber.length() - 4)).toString();
    }
}
