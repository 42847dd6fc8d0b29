package com.obdero.util;

import android.net.Uri;
import android.text.TextUtils;

import org.xutils.common.util.KeyValue;

import java.util.List;

/**
 * Null-safe string helpers: defaults for empty values, lenient number parsing, URL query
 * building and reading, and counting of Chinese characters.
 */
public class Util_str {

    /**
     * True for null, blank text and the literal "null" that some replies carry.
     */
    public static boolean isNull(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static boolean isEmptyByTrim(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Returns "" for null.
     */
    public static String optString(String s) {
        return s == null ? "" : s;
    }

    /**
     * Returns def for null or "".
     */
    public static String optString(String s, String def) {
        return TextUtils.isEmpty(s) ? def : s;
    }

    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True only when a is not empty and equals b.
     */
    public static boolean equalsNotEmpty(String a, String b) {
        return !TextUtils.isEmpty(a) && a.equals(b);
    }

    public static boolean contains(String s, String part) {
        return s != null && part != null && s.contains(part);
    }

    /**
     * True when s is one or more ASCII digits.
     */
    public static boolean isNumeric(String s) {
        return s != null && s.matches("[0-9]+");
    }

    public static int parseInt(String s) {
        return parseInt(s, 0);
    }

    /**
     * Parses surrounding-trimmed text; a decimal like "12.7" gives 12. Anything else gives def.
     */
    public static int parseInt(String s, int def) {
        return (int) parseDouble(s, def);
    }

    public static long parseLong(String s) {
        return parseLong(s, 0L);
    }

    public static long parseLong(String s, long def) {
        if (s == null) return def;
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return (long) parseDouble(s, def);
        }
    }

    public static float parseFloat(String s) {
        return parseFloat(s, 0f);
    }

    public static float parseFloat(String s, float def) {
        return (float) parseDouble(s, def);
    }

    public static double parseDouble(String s) {
        return parseDouble(s, 0d);
    }

    private static double parseDouble(String s, double def) {
        if (s == null) return def;
        try {
            double d = Double.parseDouble(s.trim());
            return Double.isNaN(d) || Double.isInfinite(d) ? def : d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Adds delta to a count kept as text, e.g. add("9", 1) gives "10"; unreadable text counts 0.
     */
    public static String add(String count, int delta) {
        return String.valueOf(parseLong(count) + delta);
    }

    /**
     * Appends key/value pairs as query parameters: getUriWithParams("see://a", "id", "1") gives
     * see://a?id=1. Pairs with a null value are left out, and a last key without value too.
     */
    public static Uri getUriWithParams(String base, String... keyValues) {
        Uri.Builder builder = parseUri(base).buildUpon();
        for (int i = 0; keyValues != null && i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] != null && keyValues[i + 1] != null) {
                builder.appendQueryParameter(keyValues[i], keyValues[i + 1]);
            }
        }
        return builder.build();
    }

    /**
     * Appends request parameters (e.g. xUtils' getQueryStringParams()) as query parameters;
     * parameters without a value are left out.
     */
    public static Uri getUriWithParams(String base, List<KeyValue> params) {
        Uri.Builder builder = parseUri(base).buildUpon();
        for (int i = 0; params != null && i < params.size(); i++) {
            KeyValue kv = params.get(i);
            if (kv != null && kv.key != null && kv.getValueStr() != null) {
                builder.appendQueryParameter(kv.key, kv.getValueStr());
            }
        }
        return builder.build();
    }

    /**
     * @see #getUriWithParams(String, List)
     */
    public static String getUriWithParamsStr(String base, List<KeyValue> params) {
        return getUriWithParams(base, params).toString();
    }

    /**
     * @see #getUriWithParams(String, String...)
     */
    public static String getUrlWithParams(String base, String... keyValues) {
        return getUriWithParams(base, keyValues).toString();
    }

    public static Uri parseUri(String url) {
        return Uri.parse(url == null ? "" : url.trim());
    }

    /**
     * The first value of a query parameter, or null when the url lacks it or has no query.
     */
    public static String getQueryParam(String url, String key) {
        Uri uri = parseUri(url);
        return uri.isHierarchical() ? uri.getQueryParameter(key) : null;
    }

    /**
     * A query parameter read as int; 0 when absent or not a number.
     */
    public static int getQueryIntParam(String url, String key) {
        return parseInt(getQueryParam(url, key));
    }

    /**
     * Turns escapes such as "\u4e2d" in the text into the characters they stand for.
     */
    public static String decodeUnicode(String s) {
        if (s == null) return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 5 < s.length() && s.charAt(i + 1) == 'u'
                    && s.substring(i + 2, i + 6).matches("[0-9a-fA-F]{4}")) {
                sb.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Counts the Chinese characters (U+4E00 to U+9FA5) in s.
     */
    public static int getChineseCount(String s) {
        int count = 0;
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fa5') count++;
        }
        return count;
    }

    /**
     * The length with each Chinese character counted twice, e.g. "ab中" gives 4.
     */
    public static int getLengthContainsChinese(CharSequence s) {
        return s == null ? 0 : s.length() + getChineseCount(s.toString());
    }
}
