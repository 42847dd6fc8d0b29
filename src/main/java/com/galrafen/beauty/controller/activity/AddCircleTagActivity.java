/*
 * Lets the user pick circles as tags, up to a limit, and returns them to the caller. The first
 * request loads a hot section and an all section into firstListView; later requests search by
 * keyword into the pull-refresh list. Picked circles become chips in flowLayout ahead of its
 * trailing input box, and addCircle and removeCircle update isSelected, tags, selectedCircles and
 * checkNum together. Typing filters the loaded circles locally, and the confirm button hands
 * selectedCircles back as the "list" extra.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.customeview.FlowLayout;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.PinyinCircleAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.myclass.PullRefreshListActivity;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_toast;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class AddCircleTagActivity extends PullRefreshListActivity<Circle> implements OnClickListener{

	protected boolean isTintStatus(){
		return false;
	}

	private View				 container_pulldown_up;
	private ListView			 firstListView;
	private FlowLayout			 flowLayout;
	/**
	 * Input box that flowLayout keeps as its last child; chips are inserted before it.
	 */
	private EditText			 et;

	// 全部分类
	private PinyinCircleAdapter	 firstAdapter;
	// 热门分类
	private PinyinCircleAdapter	 headAdapter;
	// 搜索过滤
	private PinyinCircleAdapter	 filterAdapter;

	/** 全部分类头部视图 */
	private View headview_first, headview_filter;
	private ListView head_listView;
	protected TextView tv_hotcircle, tv_allcircle;

	/** 过滤头部界面 */
	protected TextView tv_addnewcircle, tv_serchcircle, tv_empty;

	/** 已经选择了的数量 */
	private int checkNum;

	/** 最多可选择的个数 */
	private int remainMaxNum;

	/** true:获取全部分类数据 */
	private boolean	isGetFristList	    = true;

	/** 根据关键字搜索,存放全部分类匹配到关键字的集合 */
	private String keyword;
	private final List<Circle> filterList = new LinkedList<>();

	/**
	 * Circles of the all section; the local filter in watcher searches only this list, which stays
	 * empty until the first response is parsed.
	 */
	private List<Circle> list_allCircle = new ArrayList<Circle>();
	private List<Circle> list_hotCircle = new LinkedList<Circle>();
	/**
	 * Selection state by circle name, shared with all three adapters; two circles with the same
	 * name share one entry.
	 */
	private HashMap<String, Boolean>	isSelected	= new HashMap<String, Boolean>();
	/**
	 * Chip view for each selected name, so removeCircle can take the right chip out of flowLayout.
	 */
	private final HashMap<String, View>		tags		= new HashMap<String, View>();
	/**
	 * Picked circles in the order they were added; the delete key removes the last one, which
	 * matches the chip just before the input.
	 */
	private ArrayList<Circle> selectedCircles    = new ArrayList<Circle>();
	/**
	 * Delete presses on the blank input: 0 means none, 1 means the last chip is highlighted; a
	 * second press removes it and resets to 0.
	 */
	int delNum;

	/** 下拉刷新框架和视图 */
	@Override
	public PtrFrameLayout getPtrFrameLayout(){
		return (PtrFrameLayout) findViewById(R.id.container_pulldown_up);
	}

	@Override
	protected int getLayoutId(){
		return R.layout.activity_circle_addtag;
	}

	@Override
	protected void initData(Bundle savedInstanceState){
		super.initData(savedInstanceState);
		headAdapter = new PinyinCircleAdapter();
		firstAdapter = new PinyinCircleAdapter();
		firstAdapter.setIsSelected(isSelected);
		headAdapter.setIsSelected(isSelected);

		// Both adapters must exist before this loop because addCircle notifies them, and the views
		// from findViewsById must already be set; each preselected circle counts toward checkNum.
		ArrayList<Circle> list = getIntent().getParcelableArrayListExtra("list");
		if(list != null){
			for(int i = 0; i < list.size(); i++){
				Circle circle = list.get(i);
				addCircle(circle, true);
			}
		}

		// Defaults to 3 when the caller passes none; preselected circles count against it, e.g.
		// two passed in with a limit of 3 leaves one more pick.
		remainMaxNum = getIntent().getIntExtra("remainMaxNum", 3);

// 选择标签,点击 确定 进行返回到标签分类那页面	
		tvTitleRight.setText("确定");
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_right:
			Intent data = new Intent();
			// With nothing selected the caller gets RESULT_CANCELED and no list, even if circles
			// were removed during this visit.
			if(selectedCircles.size() == 0){
				setResult(RESULT_CANCELED, data);
			}else{
				data.putParcelableArrayListExtra("list", selectedCircles);
				setResult(RESULT_OK, data);
			}
			finish();
			break;
		case R.id.tv_addnewcircle:
			// A selected circle with the keyword's name is rejected as a duplicate before the
			// limit is checked; otherwise a new circle with id "-1" is added.
			Boolean lastCheckedState = false;
			if(isSelected.get(keyword) != null){
				lastCheckedState = isSelected.get(keyword);
			}
			if(lastCheckedState){
				Util_toast.toastCommon(R.string.toast_tips_selectcircle_samename);
			}else if(!lastCheckedState && checkNum >= remainMaxNum){
				Util_toast.toastError("最多只能选择" + remainMaxNum + "个标签");
			}else{
				Circle circle = new Circle();
				circle.setCir_name(keyword);
				circle.setCir_id("-1");
				addCircle(circle, true);
			}
			break;
		case R.id.tv_serchcircle:
			setGetMore();
			loadMoreData();
			break;
		}
	}

	private void setGetMore(){
		// Paging restarts at 0 so parseResponse clears earlier search results instead of keeping
		// them.
		currPage = 0;
		setPullSwitch(false, true);
	}

	@Override
	protected RequestParams setRequestParams(){
		RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
		// The first request sends the class ids from the intent and every later one sends only the
		// keyword; getRequestUrl switches endpoints on the same flag.
		if(isGetFristList){
			params.addQueryStringParameter("class_id", getIntent().getStringExtra("class_id"));// 分类id
			params.addQueryStringParameter("category_cir_id", getIntent().getStringExtra("category_cir_id"));// 分类圈子id
		}else{
			params.addQueryStringParameter("keyword", keyword);
		}

		return params;
	}

	@Override
	public void onDataIsEmpty(){
		// Only the first page shows the empty state; an empty later page keeps the results already
		// shown.
		if(currPage == 0){
			tv_serchcircle.setVisibility(View.INVISIBLE);
			tv_empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	// 过滤adapter
	protected BaseListAdapter<Circle> onCreateAdapter(){
		filterAdapter = new PinyinCircleAdapter();
		filterAdapter.setIsSelected(isSelected);
		// The pull-refresh list gets the filter adapter, so both local filtering and server
		// searches show in that list.
		return (BaseListAdapter) filterAdapter;
	}

	@Override
	protected void findViewsById(){
		super.findViewsById();
		container_pulldown_up = findViewById(R.id.container_pulldown_up);
		firstListView = (ListView) findViewById(R.id.firstListView);
		flowLayout = (FlowLayout) findViewById(R.id.flowLayout);

		// 全部分类标题
		headview_first = getLayoutInflater().inflate(R.layout.headview_addcircle, null);
		head_listView = (ListView) headview_first.findViewById(R.id.head_listView);
		tv_hotcircle = (TextView) headview_first.findViewById(R.id.tv_hotcircle);
		tv_allcircle = (TextView) headview_first.findViewById(R.id.tv_allcircle);

		// 过滤标题
		headview_filter = getLayoutInflater().inflate(R.layout.headview_selectcircle, null);
		tv_addnewcircle = (TextView) headview_filter.findViewById(R.id.tv_addnewcircle);
		tv_serchcircle = (TextView) headview_filter.findViewById(R.id.tv_serchcircle);
		tv_empty = (TextView) headview_filter.findViewById(R.id.tv_empty);

		// 动态添加输入框
		View view = getLayoutInflater().inflate(R.layout.item_tag_edittext, null);
		et = (EditText) view.findViewById(R.id.tag_et);
		// Added first, so it stays the last child and addCircle can insert chips at childCount -
		// 1.
		flowLayout.addView(view);
	}

	/**
	 * Toggles a circle by name: adding is refused once checkNum reaches remainMaxNum, but removing
	 * is always allowed, e.g. with a limit of 3 and three picks a fourth is blocked while any
	 * picked one can still be cleared. The push title swaps in its own message.
	 */
	private void itemClick(Circle circle){
		String str = "最多只能选择" + remainMaxNum + "个标签";
		Boolean lastCheckedState = false;
		if(isSelected.get(circle.getCir_name()) != null){
			lastCheckedState = isSelected.get(circle.getCir_name());
		}

		if(!lastCheckedState && checkNum >= remainMaxNum){
			if(tvTitle.getText().equals("推送到圈子")){
				str = "最多推送3个圈子";
			}
			Util_toast.toastError(str);
		}else{
			isSelected.put(circle.getCir_name(), !lastCheckedState);
			if(!lastCheckedState){
				addCircle(circle, true);
			}else{
				removeCircle(circle);
			}
		}
	}

	@Override
	protected void setViews(){
		super.setViews();
		setPullSwitch(false, true);
		tv_addnewcircle.setOnClickListener(this);
		tv_serchcircle.setOnClickListener(this);

		((ListView) getAbsListView()).addHeaderView(headview_filter);

		getAbsListView().setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l){
				if(filterAdapter.getDataList() == null || filterAdapter.getDataList().size() == 0){
					return;
				}
				// Row 0 is headview_filter, so row i maps to data index i - 1; position size + 1,
				// one past the last row, is ignored.
				if(i != 0 && filterAdapter.getDataList().size() + 1 != i){
					itemClick((Circle) filterAdapter.getDataList().get(i - 1));
				}
			}
		});

		head_listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> firstAdapterView, View view, int i, long l){
				// The hot list has no header, so the position is the data index.
				itemClick((Circle) headAdapter.getDataList().get(i));
			}
		});

		firstListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> firstAdapterView, View view, int i, long l){
				// headview_first is added only when the hot section has circles, so the header
				// count is 0 or 1 and is subtracted from the position.
				int headView2 = firstListView.getHeaderViewsCount(); 
				if(firstAdapter.getDataList() == null || firstAdapter.getDataList().size() == 0){
					return;
				}
				if(i < headView2){
					return;
				}
				itemClick((Circle) firstAdapter.getDataList().get(i - headView2));
			}
		});

		tvTitleRight.setText("确定");
		tvTitleRight.setOnClickListener(this);

		flowLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				Util_input.switchKeyboard(et);
			}
		});

		et.setOnKeyListener(new View.OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event){

				//back删除输入框左边的tag  
				if(keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN){
					// Only a blank input acts here; otherwise the key deletes text as usual. With
					// chips A and B, childCount is 3 and child 1 is B: the first press highlights
					// B and the second removes the last of selectedCircles, which is B.
					if(TextUtils.isEmpty(et.getText().toString().trim())){
						TextView lastView = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2);
						// Null when flowLayout holds only the input, since index -1 has no child;
						// the key event then passes on.
						if(lastView == null){
							return false;
						}
						delNum += 1;
						switch (delNum){
						case 1:
							lastView.setBackgroundResource(R.drawable.shape_rectangle_tag_bgorange);
							lastView.setTextColor(getActivity().getResources().getColor(R.color.white));
							break;
						case 2:
							removeCircle(selectedCircles.get(selectedCircles.size() - 1));
							delNum = 0;
							break;
						}
						return true;
					}
				}
				return false;
			}
		});
		et.addTextChangedListener(new watcher());// 获取文字

	}

	/**
	 * Records a circle as picked: bumps checkNum, marks its name in isSelected, keeps its chip in
	 * tags and appends it to selectedCircles, then clears the input and redraws both lists.
	 * Tapping the chip asks for confirmation before removeCircle. The limit is not checked here;
	 * itemClick and the add-new button check it first.
	 */
	private void addCircle(final Circle circle, boolean isAddLayout){
		// Runs before the new chip is inserted, while the chip at childCount - 2 is still the one
		// the delete key highlighted.
		clearDelNum();
		container_pulldown_up.setVisibility(View.INVISIBLE);// 过滤列表隐藏
		firstListView.setVisibility(View.VISIBLE);
		
		checkNum+=1;
		View tag_circle = getLayoutInflater().inflate(R.layout.item_tag_circle, null);
		TextView tv = (TextView) tag_circle.findViewById(R.id.item_tag);
		tv.setText(circle.getCir_name());
		tv.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v){
				final NiftyDialog dialog =
						new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx
								- Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
				dialog.withEffect(NiftyDialog.Effectstype.Fall);
				TextView title_tv = (TextView) dialog.findViewById(R.id.dialog_title);
				title_tv.setText("确认要删除这个标签吗");
				dialog.findViewById(R.id.dialog_click1).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
						removeCircle(circle);
					}
				});
				dialog.show();
			}
		});

		isSelected.put(circle.getCir_name(), true);
		if(isAddLayout){
			flowLayout.addView(tag_circle, flowLayout.getChildCount() - 1);
		}
		tags.put(circle.getCir_name(), tag_circle);
		selectedCircles.add(circle);
		// Clearing the input fires the watcher, which switches back to the full list.
		et.setText("");
		firstAdapter.notifyDataSetInvalidated();
		headAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Reverses addCircle for one name; clearDelNum runs before the chip is removed, so it restores
	 * the chip it highlighted and not a neighbour.
	 */
	private void removeCircle(Circle circle){
		String circleName = circle.getCir_name();
		container_pulldown_up.setVisibility(View.INVISIBLE);// 过滤列表隐藏
		firstListView.setVisibility(View.VISIBLE);
		
		checkNum-=1;
		clearDelNum();
		isSelected.put(circleName, false);
		flowLayout.removeView(tags.get(circleName));
		tags.remove(circleName);
		selectedCircles.remove(circle);
		firstAdapter.notifyDataSetInvalidated();
		headAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Resets the delete count, first taking the highlight off the last chip that one delete
	 * press marked.
	 */
	private void clearDelNum(){
		if(delNum == 1){
			TextView lastView = (TextView) flowLayout.getChildAt(flowLayout.getChildCount() - 2);
			lastView.setBackgroundResource(R.drawable.shape_rectange_rounded_graystroke);
			lastView.setTextColor(getActivity().getResources().getColor(R.color.red1));
		}
		delNum = 0;
	}

	@Override
	protected String getRequestUrl(){
		return isGetFristList ? RequestUrl_circles.URL_getCircleByClass : RequestUrl_circles.URL_getMoreCircle;
	}

	/**
	 * Reacts to every edit of the input: non-blank text filters the all section locally, while
	 * empty or space-only text returns to the full list.
	 */
	class watcher implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s){
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after){
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count){
			keyword = s.toString();
			// Any edit drops a pending chip highlight.
			clearDelNum();
			if(!TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(keyword.trim())){//过滤空格没有子项,头部可以添加新的用户选择过滤
				keyword = s.toString().trim();
				firstListView.setVisibility(View.INVISIBLE);// 全部列表隐藏
				container_pulldown_up.setVisibility(View.VISIBLE);
				tv_empty.setVisibility(View.INVISIBLE);// 中间区域隐藏
				List<Circle> list_filter = new ArrayList<Circle>();
				for(int i = 0; i < list_allCircle.size(); i++){
					Circle circle = list_allCircle.get(i);
					// Matching ignores case by upper-casing both sides, e.g. keyword "lip" matches
					// "Lipstick" because "LIP" is in "LIPSTICK".
					String cirNameIgnoreCase = new String(circle.getCir_name().toUpperCase());
					if(cirNameIgnoreCase.contains(keyword.toUpperCase())){
						list_filter.add(circle);
					}
				}
				tv_addnewcircle.setText("添加新圈子：" + keyword);
				tv_serchcircle.setText("搜索更多“" + keyword + "”相关圈子");
				tv_serchcircle.setVisibility(View.VISIBLE);
				headview_filter.setVisibility(View.VISIBLE);
				tv_serchcircle.setVisibility(View.VISIBLE);
				// Each edit replaces the filter results with the new local matches.
				filterAdapter.removeAll();
				filterAdapter.setDataList((List) list_filter);
			}else{
				container_pulldown_up.setVisibility(View.INVISIBLE);// 过滤列表隐藏
				firstListView.setVisibility(View.VISIBLE);
				headview_filter.setVisibility(View.GONE);
				firstAdapter.notifyDataSetInvalidated();
				headAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/** 首次获取全部分类时 0:热门分类 1:全部分类;
				否则为关键字搜索的结果 */
	protected List<Circle> parseResponse(String data){
		// The whole body is parsed as circles, and that list is returned in both branches.
		List<Circle> list = JSON.parseArray(data, Circle.class);
		// The first response is read as two sections, hot then all, each with section_name and
		// circles.
		if(isGetFristList){
			// Cleared before parsing, so even if the sections fail to parse, later requests are
			// keyword searches.
			isGetFristList = false;
			container_pulldown_up.setVisibility(View.INVISIBLE);// 过滤列表隐藏
			firstListView.setVisibility(View.VISIBLE);
			try{
				JSONArray jsonArray = new JSONArray(data);
				String headName = jsonArray.optJSONObject(0).optString("section_name");
				list_hotCircle =
				JSONObject.parseArray(jsonArray.optJSONObject(0).optString("circles"), Circle.class);

				String allCircleName = jsonArray.optJSONObject(1).optString("section_name");
				list_allCircle =
				JSONObject.parseArray(jsonArray.optJSONObject(1).optString("circles"), Circle.class);

				tv_hotcircle.setText(headName);
				tv_allcircle.setText(allCircleName);

				// The hot header is added only when that section has circles.
				if(list_hotCircle != null && list_hotCircle.size() > 0){
					headAdapter.setDataList((List) list_hotCircle);
					head_listView.setAdapter(headAdapter);
					firstListView.addHeaderView(headview_first);
				}
				firstAdapter.setDataList((List) list_allCircle);
				firstListView.setAdapter(firstAdapter);
			}catch (Exception e){
				e.printStackTrace();
			}
		}else{
			firstListView.setVisibility(View.INVISIBLE);// 全部列表隐藏
			container_pulldown_up.setVisibility(View.VISIBLE);
			tv_serchcircle.setVisibility(View.GONE);
			tv_empty.setVisibility(View.GONE);// 中间区域隐藏
			
			// On the first page of a search, old results are cleared and an empty result shows the
			// empty label.
			if(currPage < 1){ 
				filterAdapter.removeAll();
				if(list == null || list.size() == 0){
					tv_serchcircle.setVisibility(View.INVISIBLE);
					tv_empty.setVisibility(View.VISIBLE);
				}
			}
			if(list != null){
				filterList.addAll(list);
			}
		}
		return list;
	}
}
