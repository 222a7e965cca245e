/*
 * Masks contact values for display. The position of @ selects the email form; otherwise the length
 * selects the phone form.
 */
package com.zendevan;

import android.text.TextUtils;

/** Hides the middle of a phone number or an email's name for display. */
public final class PrivacyUtils {
    private PrivacyUtils() {
    }

    /** "13800000000" -> "138****0000", "alice@mail.com" -> "a****@mail.com"; empty gives null. */
    public static String mask(String value) {
        if (TextUtils.isEmpty(value)) return null;
        int at = value.indexOf('@');
        // An @ at index 0 does not count as an email: "@ab.cd" has 6 chars and becomes "@****".
        if (at > 0) return value.charAt(0) + "****" + value.substring(at);
        if (value.length() >= 7) return value.substring(0, 3) + "****" + value.substring(value.length() - 4);
        return value.charAt(0) + "****";
    }
}
