/*
 * Base for letter-sorted pick lists. It sets up the title bar from the intent's "key_title", jumps
 * the list to the first item of a touched index letter, and filters by name prefix or by the
 * spelling that CharacterParser gives. Items are ordered by their sort letters, with "@" before
 * every other letter and "#" after. Subclasses supply the data.
 */
package com.galrafen.beauty.controller.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obdero.customeview.sortlistview.CharacterParser;
import com.obdero.customeview.sortlistview.SortAdapter;
import com.obdero.customeview.sortlistview.SortByLetter;
import com.obdero.customeview.sortlistview.SortListActivity;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.PinyinCityAdapter;

import java.util.Collections;
import java.util.Comparator;

public abstract class SelectSortActivity<T extends SortByLetter> extends SortListActivity implements View.OnClickListener {
    protected TextView tvTitleLeft, tvTitle, tvTitleRight;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
        }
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
        tvTitleLeft.setOnClickListener(this);
        // The title is set before super.setViews runs.
        tvTitle.setText(getIntent().getStringExtra("key_title"));
        super.setViews();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        //该字母首次出现的位置

        int position = ((PinyinCityAdapter) adapter).getFirstIndexOfLetter(s.toUpperCase().substring(0, 1));

        // -1 means no item starts with that letter, and the list stays where it is.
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
        // The filtered list is rebuilt on every call; an empty filter copies the whole source
        // list.
        filterDateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(SourceDateList);
        } else {
            for (Object sortByLetter : SourceDateList) {
                T sortModel = (T) sortByLetter;
                String name = sortModel.getSortName().trim();
                String sellName = CharacterParser.getInstance().getSelling(name);
                // An item matches by the start of its name or, when the filter starts with a
                // letter, by the start of its spelling. The second check leaves out items already
                // matched by name, so none is added twice; for name "Beijing" and filter "be",
                // only the name test adds it.
                if (name.toLowerCase().startsWith(filterStr)) {
                    filterDateList.add((T) sortModel);
                }
                if (Character.isLetter(filterStr.charAt(0))) {
                    if (sellName.startsWith(filterStr.toLowerCase()) && !name.toLowerCase().startsWith(filterStr)) {
                        filterDateList.add((T) sortModel);
                    }
                }
            }
        }
        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // The adapter always receives the sorted result, even when it is empty.
        adapter.setDataList(filterDateList);
    }

    @Override
    protected SortAdapter<T> getAdapter() {
        // Must stay a PinyinCityAdapter, because onTouchingLetterChanged casts to it.
        return new PinyinCityAdapter<T>();
    }

    @Override
    protected Comparator getComparator() {
        // Equal letters compare as 0. "@" sorts before everything and "#" after everything; all
        // other letters compare as strings. For example, "A" vs "#" gives -1, "#" vs "B" gives 1,
        // and "@" vs "A" gives -1.
        return new Comparator<T>() {
            @Override
            public int compare(T o1, T o2) {
                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return -1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        };
    }
}
