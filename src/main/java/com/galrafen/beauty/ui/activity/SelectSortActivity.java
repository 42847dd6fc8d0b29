/*
 * Base screen for picking an item from a letter-sorted list on top of SortListActivity. Subclasses
 * supply SortByLetter items, and this class adds a title bar, jumping by index letter, text
 * filtering and page logging. The title comes from the key_title extra, and the left title button
 * closes the screen. A subclass whose initDloger returns a positive page id gets a load log once
 * setViews runs.
 */
package com.galrafen.beauty.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdero.customeview.sortlistview.CharacterParser;
import com.obdero.customeview.sortlistview.SortAdapter;
import com.obdero.customeview.sortlistview.SortByLetter;
import com.obdero.customeview.sortlistview.SortListActivity;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.ui.adapter.PinyinCityAdapter;

import java.util.Collections;
import java.util.Comparator;

/**
 * 字母排序展示界面
 */
public abstract class SelectSortActivity<T extends SortByLetter> extends SortListActivity implements View.OnClickListener {

    protected TextView tvTitleLeft, tvTitle, tvTitleRight;
    /**
     * Created lazily by getDloger from initDloger and reused after that.
     */
    private UIDloger dloger;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }

    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {//页面日志id
                return 0;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    protected UIDloger getDloger() {
        if (dloger == null) {
            dloger = initDloger();
        }
        return dloger;
    }

    /**
     * Only screens with a page id above 0 log a load; the default initDloger here returns 0, so it
     * logs nothing.
     */
    public boolean isFirstLoadDataReport() {
        return getDloger().getDlogPageId() > 0;
    }


    @Override
    public void findViewsById() {
        super.findViewsById();
        tvTitleLeft = (TextView) findViewById(R.id.titlebar_left);
        tvTitle = (TextView) findViewById(R.id.titlebar_middle);
        tvTitleRight = (TextView) findViewById(R.id.titlebar_right);
    }

    @Override
    protected void setViews() {
        // The click listener and title are set before super.setViews, and the load log is written
        // after it.
        tvTitleLeft.setOnClickListener(this);
        tvTitle.setText(getIntent().getStringExtra("key_title"));
        super.setViews();

        if (isFirstLoadDataReport()) {
            getDloger().loadDlog();
        }
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置
        int position = ((PinyinCityAdapter) adapter).getFirstIndexOfLetter(s.toUpperCase().substring(0, 1));
        if (position != -1) {
            sortListView.setSelection(position);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_city_choice;
    }

    @Override
    protected void filterData(String filterStr) {
        // An empty filter shows the whole source list. Otherwise an item matches if its trimmed,
        // lower-cased name starts with the filter. When the filter begins with a letter, an item
        // also matches if its CharacterParser spelling starts with the lower-cased filter.
        filterDateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(SourceDateList);
        } else {
            for (Object obj : SourceDateList) {
                SortByLetter sortModel = (SortByLetter) obj;
                String name = sortModel.getSortName().trim();
                String sellName = CharacterParser.getInstance().getSelling(name);
                // 汉字筛选
                if (name.toLowerCase().startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
                // 字母筛选
                if (Character.isLetter(filterStr.charAt(0))) {
                    // The second condition skips items the name test already added, so no item is
                    // listed twice.
                    if (sellName.startsWith(filterStr.toLowerCase()) && !name.toLowerCase().startsWith(filterStr)) {
                        filterDateList.add(sortModel);
                    }
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.setDataList(filterDateList);
    }

    @Override
    protected SortAdapter<T> getAdapter() {
        return (SortAdapter) new PinyinCityAdapter<T>();
    }

    @Override
    protected Comparator getComparator() {
        // Orders by sort letter, with "@" before every other letter and "#" after. For example,
        // comparing "B" with "#" returns -1, so "B" comes first, and two equal letters compare as
        // 0.
        return new Comparator<T>() {
            @Override
            public int compare(T lhs, T rhs) {
                if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                    return 0;
                } else if (lhs.getSortLetters().equals("@") || rhs.getSortLetters().equals("#")) {
                    return -1;
                } else if (lhs.getSortLetters().equals("#") || rhs.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return lhs.getSortLetters().compareTo(rhs.getSortLetters());
                }
            }
        };
    }
}
