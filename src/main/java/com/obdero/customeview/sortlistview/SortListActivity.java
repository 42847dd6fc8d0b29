package com.obdero.customeview.sortlistview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.callback.SimpleTextWatcher;
import com.obdero.util.Util_device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A screen that lists items sorted by letter, with a bar of letters A-Z and # on the right to
 * jump through the list. It shows the layout of getLayoutId: the list is that layout's first
 * ListView (one is added when it has none), its first EditText, if any, filters the list, and a
 * SideBar in it is used as the letter bar (one is added when it has none).
 * A tapped item is returned to the caller as the Parcelable extra "key_result". The intent
 * extra "key_isNeedSort" (default true) says whether the items are sorted before showing.
 */
public abstract class SortListActivity extends Activity {

    protected ListView sortListView;
    protected SortAdapter adapter;
    protected List SourceDateList;
    protected List filterDateList = new ArrayList();
    protected Comparator pinyinComparator;
    private EditText filterEdit;

    protected abstract int getLayoutId();

    /**
     * The items to show; null shows none.
     */
    protected abstract List getData();

    protected abstract SortAdapter getAdapter();

    protected abstract Comparator getComparator();

    /**
     * Fills filterDateList with the items matching filterStr and hands it to the adapter.
     */
    protected abstract void filterData(String filterStr);

    /**
     * Called while a letter of the side bar is touched.
     */
    public abstract void onTouchingLetterChanged(String letter);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewsById();
        List data = getData();
        SourceDateList = data != null ? data : new ArrayList();
        setViews();
    }

    public void findViewsById() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        sortListView = find(content, ListView.class);
        if (sortListView == null) {
            sortListView = new ListView(this);
            ViewGroup root = content.getChildAt(0) instanceof ViewGroup ? (ViewGroup) content.getChildAt(0) : content;
            root.addView(sortListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        filterEdit = find(content, EditText.class);
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    protected void setViews() {
        pinyinComparator = getComparator();
        if (getIntent().getBooleanExtra("key_isNeedSort", true)) {
            Collections.sort(SourceDateList, pinyinComparator);
        }
        filterDateList.clear();
        filterDateList.addAll(SourceDateList);
        adapter = getAdapter();
        sortListView.setAdapter(adapter);
        adapter.setDataList(filterDateList);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition skips the list's header views; a header gives null.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof Parcelable) itemClickLogic((Parcelable) item);
            }
        });
        if (filterEdit != null) {
            filterEdit.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    filterData(s.toString().trim());
                }
            });
        }
        addSideBar();
    }

    /**
     * Returns the chosen item to the caller and closes the screen.
     */
    protected void itemClickLogic(Parcelable item) {
        Intent data = new Intent();
        data.putExtra("key_result", item);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Uses the layout's SideBar, or puts the list in a frame together with a new one. A big
     * letter in the middle of the list shows while a letter is touched.
     */
    private void addSideBar() {
        SideBar sideBar = find(findViewById(android.R.id.content), SideBar.class);
        FrameLayout frame;
        if (sortListView.getParent() instanceof FrameLayout) {
            frame = (FrameLayout) sortListView.getParent();
        } else {
            ViewGroup parent = (ViewGroup) sortListView.getParent();
            frame = new FrameLayout(this);
            parent.addView(frame, parent.indexOfChild(sortListView), sortListView.getLayoutParams());
            parent.removeView(sortListView);
            frame.addView(sortListView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
        TextView bigLetter = new TextView(this);
        bigLetter.setTextSize(30);
        bigLetter.setTextColor(Color.WHITE);
        bigLetter.setGravity(Gravity.CENTER);
        bigLetter.setBackgroundColor(0x99000000);
        bigLetter.setVisibility(View.INVISIBLE);
        int size = Util_device.dp2px(this, 80);
        frame.addView(bigLetter, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        if (sideBar == null) {
            sideBar = new SideBar(this);
            frame.addView(sideBar, new FrameLayout.LayoutParams(Util_device.dp2px(this, 24),
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
        }
        sideBar.setTextView(bigLetter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                SortListActivity.this.onTouchingLetterChanged(letter);
            }
        });
    }
}
