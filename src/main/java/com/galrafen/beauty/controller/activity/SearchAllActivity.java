/*
 * Runs a search screen that swaps between two fragments under one search box: a default fragment
 * for suggestions and a keyword fragment for full results. Typing updates and shows the default
 * fragment. Pressing the search key or picking a suggested keyword loads that keyword into the
 * results fragment and shows it. initFragment creates both fragments and registers for EventBus,
 * so a FinishActivityEvent naming this class can close the screen.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Fragment;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.SearchAllKeywordFragment;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;
import com.galrafen.beauty.myevent.FinishActivityEvent;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_args;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchAllActivity extends BaseFragmentActivity implements SearchDefaultFragment.OnKeywordSelectListener {

	private SearchDefaultFragment searchDefaultFragment;
	private SearchAllKeywordFragment searchAllKeywordFragment;
	public static final String EXTRA_KEYWORD = "searchText";

	private EditText et_search;
	private TextView tv_cancel;
	private View btn_clear;
	private BaseFragment showFragment = null;

	@Override
	public void onKeywordSelect(Keyword keyword, int position) {

		// Does nothing before the views are bound or for a null keyword.
		if (et_search== null || keyword == null) {
			return;
		}

		// 隐藏软键盘
		Util_input.forceHideKeyboard(getActivity());
		// setText fires the text watcher, which shows the default fragment. The results fragment
		// is shown afterwards, so it wins.
		et_search.setText(Util_str.optString(keyword.key));
		et_search.setSelection(et_search.length());
		// setArguments throws once a fragment is active, so the catch hands the keyword over
		// through setKeyword instead.
		try {
			searchAllKeywordFragment.setArguments(Util_args.getArgs("keyword", keyword.key));
		} catch (Exception e) {
			searchAllKeywordFragment.setKeyword(keyword.key);
		}
		searchAllKeywordFragment.refresh();
		showFragment(searchAllKeywordFragment);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_cancel:
			// Logs the cancel with the text currently in the box before closing.
			SeeDLog.getInstance().searchFlow(EventDLog.Event_Id_Search.Event_Id_Search_Cancel, false, 0, et_search.getText().toString(), null);
			getActivity().finish();
			break;
		case R.id.btn_clear:
			et_search.setText("");
			break;
		}
	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_fragment_search);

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
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					String keyword = et_search.getText().toString();
					// An empty query is still reported as handled, so the key press is consumed
					// without switching fragments.
					if (!TextUtils.isEmpty(keyword)) {
						// 隐藏软键盘
						Util_input.forceHideKeyboard(getActivity());

						try {
							searchAllKeywordFragment.setArguments(Util_args.getArgs("keyword", keyword));
						} catch (Exception e) {
							searchAllKeywordFragment.setKeyword(keyword);
						}
						searchAllKeywordFragment.refresh();
						showFragment(searchAllKeywordFragment);
					}
					handled = true;
				}
				return handled;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence  s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence  s, int start,
										  int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable  s) {
				String keyword = s.toString();
				searchDefaultFragment.setKeyword(keyword);
				// Whitespace-only text counts as empty here and shows the default result. The
				// clear button below uses a plain emptiness check, so "  " still shows it.
				if (Util_str.isEmptyByTrim(keyword)) {
					searchDefaultFragment.showDefaultResult();
				} else {
					searchDefaultFragment.showSearchResult();
				}
				showFragment(searchDefaultFragment);
				btn_clear.setVisibility(TextUtils.isEmpty(keyword) ? View.GONE : View.VISIBLE);
			}
		});

		// A data URI with a searchText query parameter opens straight into the search result view
		// for that keyword. Otherwise the default result is shown.
		Uri data = getIntent().getData();
		if (data != null) {
			String keyword = data.getQueryParameter(EXTRA_KEYWORD);
			searchDefaultFragment.setKeyword(keyword);
			searchDefaultFragment.showSearchResult();
		} else {
			searchDefaultFragment.showDefaultResult();
		}

		btn_clear.setOnClickListener(this);
		btn_clear.setVisibility(View.GONE);
	}

	@Override
	protected List<Fragment> getAllFragments() {
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(searchDefaultFragment);
		fragments.add(searchAllKeywordFragment);
		return fragments;
	}

	@Override
	protected BaseFragment initFragment() {
		// Registration happens here and pairs with the unregister in onDestroy, which runs before
		// the base teardown.
		EventBus.getDefault().register(this);
		searchAllKeywordFragment = new SearchAllKeywordFragment();
		// Both fragments start with an empty keyword argument, and the default fragment is the
		// first one shown.
		searchAllKeywordFragment.setArguments(Util_args.getArgs("keyword", ""));

		searchDefaultFragment = new SearchDefaultFragment();
		searchDefaultFragment.setArguments(Util_args.getArgs("keyword", ""));
		searchDefaultFragment.setOnKeywordSelectListener(this);

		showFragment = searchDefaultFragment;
		return showFragment;
	}

	public void onEvent(FinishActivityEvent event) {
		String action = event.getAction();
		// Matches the fully qualified class name, so events aimed at other activities are ignored.
		if (getClass().getName().equals(action)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
