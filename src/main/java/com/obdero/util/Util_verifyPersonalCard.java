package com.obdero.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident ID card number of mainland China (GB 11643).
 */
public class Util_verifyPersonalCard {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CHARS = "10X98765432";

    /**
     * Returns "" for a valid number, else the message to show. 18-character numbers need a valid
     * province code, birth date and check character; old 15-digit numbers (year without "19")
     * need a valid province code and birth date.
     */
    public static String IDCardValidate(String id) {
        id = id == null ? "" : id.trim().toUpperCase(Locale.US);
        if (!id.matches("[0-9]{17}[0-9X]") && !id.matches("[0-9]{15}")) {
            return "身份证号码应为18位，或15位数字";
        }
        int province = Integer.parseInt(id.substring(0, 2));
        if (province < 11 || province > 91) {
            return "身份证号码的地区编码错误";
        }
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        if (!isPastDate(birth)) {
            return "身份证号码的出生日期无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
                return "身份证号码的校验位错误";
            }
        }
        return "";
    }

    private static boolean isPastDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
