/*
 * Builds an ordered list of profile-completion steps from boolean intent extras and walks the user
 * through them, tracking the shown step in currentIndex. initData appends a GangedPage for each
 * enabled flag, in a fixed order: style, birthday, avatar and nickname, then phone binding. The
 * title-bar right button logs a click and calls next(), which moves the index forward, updates the
 * title and back icon, and starts that step's fragment by reflection. Past the last step,
 * complete() optionally opens the main screen and finishes. onBackPressed moves the index back and
 * restores the title, and the logger reports the current step's page id.
 */
package com.galrafen.beauty.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.CommonFragmentActivity;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.GangedPage;
import com.galrafen.beauty.ui.fragment.user.UserBindPhoneFragment;
import com.galrafen.beauty.ui.fragment.user.UserBirthdayFragment;
import com.galrafen.beauty.ui.fragment.user.UserNickNameFragment;
import com.galrafen.beauty.ui.fragment.user.UserStyleFragment;

import java.util.ArrayList;

public class CompleteMyInfoActivity extends CommonFragmentActivity
{
	/**
	 * Zero-based index into gangedPages of the step on screen; it starts at 0, the first step.
	 */
	public int									currentIndex;
	public ArrayList<GangedPage>	gangedPages	= new ArrayList<>();
	private Bundle								bundleExtra;
	@Override
	protected void setViews()
	{
		super.setViews();
		// Reads bundleExtra, so this relies on initData having assigned it first. With the flag
		// set, the first step shows no back icon and the right title becomes a skip button.
		if (bundleExtra.getBoolean("IS_showStep"))
		{
			tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			tvTitleRight.setTextColor(getResources().getColor(R.color.black7));
			tvTitleRight.setText("跳过");
			tvTitleRight.setOnClickListener(this);
		}
	}

	@Override
	protected void initData(Bundle savedInstanceState)
	{
		super.initData(savedInstanceState);
		bundleExtra = getIntent().getExtras();
		// The order of these checks fixes the step order. For example, if only the birthday and
		// phone flags are true, birthday gets pageIndex 1 and phone gets pageIndex 2 with
		// previousTitle "生日".
		if (bundleExtra.getBoolean("reg_complete_style_page"))
			addGangedPage(97, R.color.orange10, "风格", UserStyleFragment.class.getName());
		if (bundleExtra.getBoolean("reg_complete_birthday_page"))
			addGangedPage(98, R.color.orange11, "生日", UserBirthdayFragment.class.getName());
		if (bundleExtra.getBoolean("reg_complete_avatar_page"))
			addGangedPage(99, R.color.red10, "头像昵称", UserNickNameFragment.class.getName());
		if (bundleExtra.getBoolean("IS_showPhoneBind"))
			addGangedPage(100, R.color.red11, "绑定手机号", UserBindPhoneFragment.class.getName());
	}

	private void addGangedPage(int dlogPageId, int index_bgcolor, String currentTitle, String currentClassName)
	{
		GangedPage gangedPage = new GangedPage();
		gangedPage.dlogPageId = dlogPageId;
		// pageIndex is one-based: it is the list size before this page is added, plus one.
		gangedPage.pageIndex = gangedPages.size() + 1;
		// Only pages after the first get a previousTitle, taken from the page added just before.
		if (gangedPages.size() > 0)
			gangedPage.previousTitle = gangedPages.get(gangedPages.size() - 1).currentTitle;
		gangedPage.index_bgcolor = index_bgcolor;
		gangedPage.currentTitle = currentTitle;
		gangedPage.currentClassName = currentClassName;
		gangedPages.add(gangedPage);
	}

	@Override
	public UIDloger getDloger()
	{
		// A new logger object is built on each call; it reads currentIndex when asked, so it
		// always reports the current step.
		return initDloger();
	}

	@Override
	protected UIDloger initDloger()
	{
		return new UIDloger()
		{
			@Override
			public int getDlogPageId()
			{
				// Guards the empty list, where get would throw; with no steps the page id is 0.
				return gangedPages.size() == 0 ? 0 : gangedPages.get(currentIndex).dlogPageId;
			}

			@Override
			public int getDlogContentId()
			{
				return 0;
			}
		};
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// On the first step there is no earlier title to restore, so only the base handling runs.
		if (currentIndex < 1)
			return;
		// Moving from index 1 back to 0 removes the back icon, matching the first step's bar as
		// set up in setViews.
		if (currentIndex == 1)
			tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		GangedPage gangedPage = gangedPages.get(--currentIndex);
		tvTitle.setText(gangedPage.currentTitle);
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.titlebar_right:
			// Logs the skip click while currentIndex still points at the step being skipped.
			getDloger().pageDlog(112);
			next();
			break;

		default:
			break;
		}
	}

	public void next()
	{
		// Example: with 3 steps and currentIndex 2, 2 + 1 >= 3, so the flow completes. With no
		// steps it completes at once.
		if (currentIndex + 1 >= gangedPages.size())
		{
			complete();
			return;
		}
		// The index is incremented before the lookup. Every step after the first gets a back icon.
		GangedPage gangedPage = gangedPages.get(++currentIndex);
		tvTitleLeft.setCompoundDrawablesWithIntrinsicBounds(R.drawable.selector_back, 0, 0, 0);
		tvTitle.setText(gangedPage.currentTitle);
		try
		{
			// Builds the fragment from its stored class name, and every step receives the same
			// extras bundle. Failures are only printed, and the index and title have already moved
			// on.
			Util_skipPage.startFragment(getActivity(), (BaseFragment) Class.forName(gangedPage.currentClassName).newInstance(), bundleExtra);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void complete()
	{
		// The main screen opens only when the caller asked for it; the activity finishes either
		// way.
		if (bundleExtra.getBoolean("is_to_main"))
			Controller_skipPage.toMain(getActivity(), true);
		finish();
	}
}
