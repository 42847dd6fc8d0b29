package com.obdero.util;

import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Format checks for phone numbers, passwords, numbers and web addresses.
 */
public class Util_verify {

    /**
     * A mainland China mobile number: 11 digits starting with 1 and a second digit 3 to 9.
     */
    public static boolean isMobileNO(String s) {
        return s != null && s.trim().matches("1[3-9][0-9]{9}");
    }

    /**
     * A mainland China fixed-line number: an optional area code (0 plus 2 or 3 digits, an optional
     * "-"), 7 or 8 digits and an optional "-" extension, e.g. 010-12345678.
     */
    public static boolean isFixMobileNO(String s) {
        return s != null && s.trim().matches("(0[0-9]{2,3}-?)?[1-9][0-9]{6,7}(-[0-9]{1,6})?");
    }

    /**
     * Letters and digits only; the length is checked by the callers.
     */
    public static boolean isPassword(String s) {
        return s != null && s.matches("[A-Za-z0-9]+");
    }

    /**
     * A whole or decimal number without sign, e.g. "12" or "12.50".
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+(\\.[0-9]+)?");
    }

    /**
     * An http or https address with a valid host.
     */
    public static boolean isUrlValid(String s) {
        return s != null && s.matches("(?i)https?://.+") && Patterns.WEB_URL.matcher(s).matches();
    }

    /**
     * The first run of exactly length digits in an SMS body, or "" when there is none.
     */
    public static String getVerifyCode(String body, int length) {
        if (body == null) return "";
        Matcher m = Pattern.compile("(?<![0-9])[0-9]{" + length + "}(?![0-9])").matcher(body);
        return m.find() ? m.group() : "";
    }
}
