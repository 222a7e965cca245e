/*
 * Small string checks: counting distinct characters and testing whether any text in a list is
 * empty.
 */
package com.pelvivia.util;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

public final class WlbTextUtils {

    /**
     * Number of different characters, e.g. 3 for "#0000" plus two more digits; 0 for null. Ids such
     * as "000000000000000" (1) count as invalid.
     */
    public static int getDiffCharNumber(String text) {
        if (text == null) {
            return 0;
        }
        // Counts UTF-16 chars, so "aab" gives 2, "" gives 0 and a surrogate pair counts as its two
        // halves.
        Set<Character> chars = new HashSet<>();
        for (int i = 0; i < text.length(); i++) {
            chars.add(text.charAt(i));
        }
        return chars.size();
    }

    public static boolean isAnyEmpty(String... texts) {
        // A null array counts as empty; an empty array gives false.
        if (texts == null) {
            return true;
        }
        for (String text : texts) {
            if (TextUtils.isEmpty(text)) {
                return true;
            }
        }
        return false;
    }
}
