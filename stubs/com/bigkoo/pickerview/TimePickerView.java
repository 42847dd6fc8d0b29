// Stand-in for Android-PickerView 2.x TimePickerView: a DatePickerDialog that reports the chosen date.
package com.bigkoo.pickerview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Calendar time = Calendar.getInstance();
    private int startYear, endYear;
    private boolean cancelable = true;
    private OnTimeSelectListener listener;

    /**
     * The type is not kept: show always opens the platform's DatePickerDialog instead of the
     * library's wheel views.
     */
    public TimePickerView(Context context, Type type) {
        this.context = context;
    }

    /** Limits the years that can be picked (both inclusive). */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    /** The date shown first; null means today. */
    public void setTime(Date date) {
        time.setTime(date != null ? date : new Date());
    }

    /** Wheel wrapping; the dialog's picker has none. */
    public void setCyclic(boolean cyclic) {
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(year, month, day);
                time.setTime(c.getTime());
                if (listener != null) listener.onTimeSelect(c.getTime());
            }
        }, time.get(Calendar.YEAR), time.get(Calendar.MONTH), time.get(Calendar.DAY_OF_MONTH));
        if (startYear > 0 && endYear >= startYear) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(startYear, Calendar.JANUARY, 1);
            dialog.getDatePicker().setMinDate(c.getTimeInMillis());
            c.set(endYear, Calendar.DECEMBER, 31);
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
