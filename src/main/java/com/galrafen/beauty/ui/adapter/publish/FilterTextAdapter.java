/*
 * Base for text list adapters that mark a search term: callers store the term with setFilterText,
 * and subclasses call displayFilterText while binding a row to show the text with its first
 * case-insensitive match colored red1.
 */
package com.galrafen.beauty.ui.adapter.publish;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.TextView;

import com.obdero.util.Util_Spannable;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;

import java.util.List;

public abstract class FilterTextAdapter<T> extends BaseRecyclerAdapter<T> {
    protected String filterText;

    public FilterTextAdapter(Activity activity, List datas) {
        super(activity, datas);
    }

    public FilterTextAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Only stores the term; this code does not refresh rows, so the new highlight appears as rows
     * are bound again.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
    }

    public void displayFilterText(TextView tv, String text) {
        if (TextUtils.isEmpty(filterText)) {
            tv.setText(text);
        } else {
            // Both strings are lowercased, so the match ignores case; for text "Paris" and term
            // "AR", i is 1 and characters 1 to 3 ("ar") are colored, while no match shows the text
            // plain.
            int i = text.toLowerCase().indexOf(filterText.toLowerCase());
            if (i >= 0) {
                SpannableString spannableString = Util_Spannable.setTextForeground(text, i, filterText.length() + i, getResources().getColor(R.color.red1));
                tv.setText(spannableString);
            } else {
                tv.setText(text);
            }
        }
    }
}
