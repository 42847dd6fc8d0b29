/*
 * Runs a two-stage search screen: a default fragment shows hot, history and suggested words while
 * the user types, and a keyword fragment shows results once a search runs. Every path that starts
 * a search ends in the same steps: set the keyword on the result fragment, reset its goods filter
 * if the keyword changed, refresh it, switch to it and record the word in history. These paths are
 * the IME search key, a tapped word and a keyword passed in from outside. lastKeyword decides
 * whether clearing the box falls back to the default words or keeps the last results.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.event.SearchMoreEvent;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.ui.fragment.SearchAllKeywordFragment2;
import com.galrafen.beauty.ui.fragment.SearchDefaultFragment;
import com.galrafen.beauty.util.DataReportUtil;
import com.galrafen.beauty.util.Util_args;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 模糊搜索界面
 */
public class SearchAllActivity extends BaseFragmentActivity implements SearchDefaultFragment.OnKeywordSelectListener {
    private static final String TAG = SearchAllActivity.class.getSimpleName();
    private EditText et_search;
    private View btn_clear;
    private TextView tv_cancel;
    private View activity_fragment;
    private SearchDefaultFragment searchDefaultFragment;
    private SearchAllKeywordFragment2 searchAllKeywordFragment;
    /**
     * Compared with each new keyword to decide whether the goods filter is reset; when it is empty
     * or blank, clearing the input goes back to the default words instead of the results.
     */
    private String lastKeyword;//搜索界面最后展示出来的关键字

    /**
     * 外部打开、应该第一个显示的关键字
     */
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * 要显示的页签，/0(默认打开综合页签)、1(打开商品页签)
     */
    public static final String EXTRA_TAB_INDEX = "for_item";
    /**
     * Set to the default fragment in initFragment; the dloger and the cancel handler compare it
     * with the two fragments.
     */
    private BaseFragment showFragment = null;

    /**
     * Filled from the launching intent before super.onCreate; a non-empty keyword makes setViews
     * search on its own, and a positive index then selects that result page.
     */
    private int deliverIndex = 0;
    private String deliverKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // handleIntent runs first so that the soft input mode chosen below can depend on
        // deliverKeyword.
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                deliverKeyword = data.getQueryParameter(EXTRA_KEYWORD);
                boolean showItemTab = Util_str.parseInt(data.getQueryParameter(EXTRA_TAB_INDEX)) == 1;
                deliverIndex = showItemTab ? 0 : 1;
            }

            @Override
            public void onBundle(Bundle extras) {
                deliverKeyword = getIntent().getStringExtra(EXTRA_KEYWORD);
                // Extras path: the index is taken as given, defaulting to 0, and 0 skips the page
                // switch in setViews.
                deliverIndex = getIntent().getIntExtra(EXTRA_TAB_INDEX, 0);
            }
        });

        // The window resizes for the keyboard in both cases; the keyboard opens on entry only when
        // no keyword was passed in, since a passed keyword is searched right away.
        int inputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        if (TextUtils.isEmpty(deliverKeyword)) {
            inputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
        } else {
            inputMode |= WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN;//直接搜索，隐藏键盘
        }
        getWindow().setSoftInputMode(inputMode);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onKeywordSelect(Keyword keyword, int position) {
        // Called by the default fragment when a word is tapped. setText fires the text watcher
        // once it is attached, and the watcher switches to the default fragment. The later
        // showFragment call is what leaves the results visible, so it must stay after setText.
        if (et_search != null && keyword != null) {
            Util_input.hideKeyboardFromActivity(getActivity());
            et_search.setText(Util_str.optString(keyword.key));
            et_search.setSelection(et_search.length());
            try {
                // Arguments are read only when the fragment starts (and older platforms throw here
                // once it is active), so an active fragment gets the keyword through setKeyword and
                // reloads.
                searchAllKeywordFragment.setArguments(Util_args.getArgs(SearchMoreActivity.EXTRA_KEYWORD, keyword.key));
            } catch (Exception e) {
                searchAllKeywordFragment.setKeyword(keyword.key);
            }
            searchAllKeywordFragment.setKeyword(keyword.key);
            // TextUtils.equals treats two nulls as equal, so tapping the same word again keeps the
            // current goods filter.
            if (!TextUtils.equals(keyword.key, lastKeyword)) {
                searchAllKeywordFragment.resetGoodsFilter();
            }
            searchAllKeywordFragment.refresh();
            showFragment(searchAllKeywordFragment);
            lastKeyword = keyword.key;
            // A blank word is still searched but is not added to history.
            if (!Util_str.isEmptyByTrim(lastKeyword)) {
                searchDefaultFragment.addHistoryKeyword(lastKeyword);
            }
        }
    }


    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Page id for reports is 4 on the default fragment, 11 on the results and 0
                // otherwise; SearchEvent reports read it through getDloger.
                return showFragment == searchDefaultFragment ? 4 : showFragment == searchAllKeywordFragment ? 11 : 0;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                try {
                    if (showFragment == searchDefaultFragment) {//搜索界面点击取消
                        getDloger().pageDlog(110);
                    } else if (showFragment == searchAllKeywordFragment) {//模糊搜索界面点击取消
                        getDloger().pageDlog(110);
                    }

                    // Reports the cancel together with the current text; any reporting failure is
                    // printed and swallowed, so the screen still closes.
                    SeeDLog.getInstance().searchFlow(EventDLog.Event_Id_Search.Event_Id_Search_Cancel, false, 0, et_search.getText().toString(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.btn_clear:
                // Clearing the text goes through the watcher once it is attached, which picks the
                // default words or the last results based on lastKeyword.
                et_search.setText("");
                break;
        }
    }

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment_search);
        activity_fragment = findViewById(R.id.activity_fragment);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        btn_clear = findViewById(R.id.btn_clear);
    }


    @Override
    protected void setViews() {
        super.setViews();
        tv_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    // Marks this search as started by the keyboard search key (widget number 4),
                    // so the next SearchEvent is reported with that number.
                    lastClickWidget = 4;
                    return true;
                }
                return false;
            }
        });
        // A launch URI with a keyword puts the default fragment into suggestion mode for that
        // word; otherwise it starts on the hot and history words.
        Uri u = getIntent().getData();
        if (u != null) {
            String keyword = u.getQueryParameter(SearchAllActivity.EXTRA_KEYWORD);
            searchDefaultFragment.setKeyword(keyword);
            searchDefaultFragment.showSearchResult();
        } else {
            searchDefaultFragment.showDefaultResult();
        }
        btn_clear.setOnClickListener(this);
        // The clear button stays hidden until the watcher sees non-empty text.
        btn_clear.setVisibility(View.GONE);

        // With no passed keyword, the watcher is attached at once. With one, the fragment area is
        // hidden and the search runs 150 ms later. Only then is the area shown and the watcher
        // attached, so the programmatic setText does not switch back to the default fragment.
        if (TextUtils.isEmpty(deliverKeyword)) {
            addTextChangedCallback();
        } else {//外部已知关键字情况之下
            activity_fragment.setVisibility(View.INVISIBLE);
            //直接搜索结果,同时隐藏搜索按钮
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    et_search.setText(deliverKeyword);
                    et_search.setSelection(deliverKeyword.length());//光标移动到末尾
                    search();
                    // An index of 0 leaves the result fragment on its current page.
                    if (deliverIndex > 0) {
                        searchAllKeywordFragment.setCurrentPageIndex(deliverIndex);
                    }
                    activity_fragment.setVisibility(View.VISIBLE);
                    addTextChangedCallback();
                }
            }, 150);
        }
    }

    /**
     * 添加输入变化监听器
     */
    private void addTextChangedCallback() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String keyword = s.toString();
                // The default fragment gets every text change, even while it is not shown.
                searchDefaultFragment.setKeyword(keyword);
                // Blank input shows the hot and history words when the last search was empty or
                // blank, and otherwise keeps the last results on screen.
                if (Util_str.isEmptyByTrim(keyword)) {//输入变空内容
                    if (Util_str.isEmptyByTrim(lastKeyword)) {//上一个关键字是空的，那么界面俩显示热门词和历史词
                        showFragment(searchDefaultFragment);
                        searchDefaultFragment.showDefaultResult();
                    } else {//上一个关键字不为空，仍显示搜索结果页
                        showFragment(searchAllKeywordFragment);
                    }
                } else {
                    //显示关联词
                    showFragment(searchDefaultFragment);
                    searchDefaultFragment.showSearchResult();
                }
                // Uses isEmpty rather than a trimmed check, so a box holding only spaces still
                // shows the clear button.
                btn_clear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 搜索关键词
     */
    private void search() {
        String keyword = et_search.getText().toString();
        // Blank text counts as empty: the default words are shown and nothing is added to history.
        if (!Util_str.isEmptyByTrim(keyword)) {
            Util_input.hideKeyboardFromActivity(getActivity());
            try {
                searchAllKeywordFragment.setArguments(Util_args.getArgs(SearchMoreActivity.EXTRA_KEYWORD, keyword));
            } catch (Exception e) {
                searchAllKeywordFragment.setKeyword(keyword);
            }
            // Arguments are read only when the fragment starts, so an active one needs the keyword.
            searchAllKeywordFragment.setKeyword(keyword);

            // keyword is non-null here, so the first search, with lastKeyword still null, always
            // resets the filter.
            if (!keyword.equals(lastKeyword)) {
                searchAllKeywordFragment.resetGoodsFilter();
            }
            searchAllKeywordFragment.refresh();
            showFragment(searchAllKeywordFragment);
            searchDefaultFragment.addHistoryKeyword(keyword);
        } else {//空内容
            showFragment(searchDefaultFragment);
            searchDefaultFragment.showDefaultResult();
        }
        // Updated for blank input too, so after a blank search a cleared box falls back to the
        // default words.
        lastKeyword = keyword;
    }

    @Override
    protected List<Fragment> getAllFragments() {
        // Lists the two fragments the screen switches between, default first.
        List<Fragment> f = new ArrayList<>();
        f.add(searchDefaultFragment);
        f.add(searchAllKeywordFragment);
        return f;
    }

    @Override
    protected BaseFragment initFragment() {
        // Both fragments start with an empty keyword argument; the real keyword arrives later
        // through search() or onKeywordSelect. The listener routes word taps back to
        // onKeywordSelect, and the default fragment is shown first.
        searchAllKeywordFragment = new SearchAllKeywordFragment2();
        searchAllKeywordFragment.setArguments(Util_args.getArgs(SearchMoreActivity.EXTRA_KEYWORD, ""));
        searchDefaultFragment = new SearchDefaultFragment();
        searchDefaultFragment.setArguments(Util_args.getArgs(SearchMoreActivity.EXTRA_KEYWORD, ""));
        searchDefaultFragment.setOnKeywordSelectListener(this);
        showFragment = searchDefaultFragment;
        return showFragment;
    }


    /**
     * 上次触发搜索的控件编号
     */
    private int lastClickWidget;

    /**
     * 搜索次数
     */
    @Subscribe
    public void onEventMainThread(SearchEvent event) {
        if (event == null) return;
        // Only a search started by the keyboard search key is reported, and only once; resetting
        // to 0 keeps later SearchEvents unreported until the next keyboard search.
        if (lastClickWidget > 0) {
            DataReportUtil.searchKeywordDlog(getDloger().getDlogPageId(), lastClickWidget, event.searchType,
                    event.keyword, event.count);
            lastClickWidget = 0;
        }
    }

    /**
     * 关闭此界面的一波
     */
    @Subscribe
    public void onEventMainThread(SearchMoreEvent event) {
        if (event == null) {
            return;
        }
        // Lets other screens close this one by posting a SearchMoreEvent of TYPE_ACTIVITY_FINISH;
        // other types are ignored.
        if (event.type == SearchMoreEvent.TYPE_ACTIVITY_FINISH) {
            finish();
        }
    }
}
