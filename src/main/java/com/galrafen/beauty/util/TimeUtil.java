package com.galrafen.beauty.util;

import java.util.Calendar;

/**
 * Time texts of the chat.
 */
public class TimeUtil {

    /**
     * "HH:mm" today, "昨天 HH:mm" yesterday, "M月d日 HH:mm" this year, else "yyyy年M月d日 HH:mm".
     */
    public static String getMsgTimeShow(long millis) {
        long today = Util_date.resetDayOfTime(System.currentTimeMillis());
        if (millis >= today) {
            return Util_date.getStringDate(millis, "HH:mm");
        } else if (millis >= today - 86400000L) {
            return Util_date.getStringDate(millis, "昨天 HH:mm");
        } else if (Util_date.getTimeFields(millis)[0] == Calendar.getInstance().get(Calendar.YEAR)) {
            return Util_date.getStringDate(millis, "M月d日 HH:mm");
        }
        return Util_date.getStringDate(millis, "yyyy年M月d日 HH:mm");
    }
}
