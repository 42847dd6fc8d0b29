/*
 * Builds a two-level picker over wish categories parsed from a cached JSON string, laid over a
 * blurred background, with a dialog for entering a custom name. Every choice is written into
 * static fields of SelectTagActivity (clothes_want, category_cir_id, tagimage), which act as state
 * shared with that activity. Tapping a primary item either moves straight on through toCircleTag
 * or slides in a secondary list of its subcategories. An entry whose cir_id is "0" opens the input
 * dialog instead. The animators loaded in initData are used by the click handlers and the delayed
 * reveal, so they must exist before those run.
 */
package com.galrafen.beauty.controller.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.customeview.HorizontalListView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.SelectTagActivity;
import com.galrafen.beauty.model.bean.Tags;
import com.galrafen.beauty.model.bean.WishType;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class WishTypeTagFragment extends BaseFragment{
	private ImageView lLayout_bg;
	private TextView tv_WntInfo;
	private HorizontalListView horizonalListView;
	private HorizontalListView horizonalListView_secondary;
	
	private NiftyDialog niftyDialog;
	private EditText et_otherName;
	private TextView icon;
	 Animator push_right_in,push_left_in;
	 
	 
	/**
	 * Handles only the dialog's cancel and next-step buttons. The edit field is also registered
	 * here but matches no case, so tapping it does nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle:
			Util_input.forceHideKeyboard(et_otherName);
			niftyDialog.dismiss();
			break;

		case R.id.dialog_nextstep:
			confirmOther();
			break;
		}
		
	}
	/**
	 * Reads clothes_want rather than the field, because the TextWatcher keeps that static in step
	 * with the trimmed input. Blank input therefore stops here with a toast.
	 */
	private void confirmOther(){
		if(TextUtils.isEmpty(SelectTagActivity.clothes_want)){
			Util_toast.toastError(R.string.toast_error_selecttype);
			return;
		}
		
		// Existing tags are cleared first, so the tag list holds only the custom name, tagged with
		// id "0".
		SelectTagActivity.tagimage.clearTagView();
		SelectTagActivity.addEditableTag(et_otherName.getText().toString().trim(),"0");
		Util_input.forceHideKeyboard(et_otherName);
		niftyDialog.dismiss();
		SelectTagActivity.toCircleTag((BaseActivity) getActivity());
	}
	/**
	 * Builds the dialog lazily on first use and reuses it afterwards, so listeners and views are
	 * wired only once. isType is true from the primary list and false from the secondary list; it
	 * picks the hint text and the bottom drawable.
	 */
	private void showOtherDialog(boolean isType){
		if(niftyDialog==null){
			niftyDialog = new  NiftyDialog(getActivity(),R.layout.dialog_inputother,false,MyApplication.mScreenWidthPx,MyApplication.mScreenHeightPx);
			niftyDialog.withEffect(NiftyDialog.Effectstype.SlideBottom);
			niftyDialog.findViewById(R.id.et_otherName).setOnClickListener(this);
			niftyDialog.findViewById(R.id.cancle).setOnClickListener(this);
			niftyDialog.findViewById(R.id.dialog_nextstep).setOnClickListener(this);
			et_otherName = (EditText) niftyDialog.findViewById(R.id.et_otherName);
			Util_view.setInputFilter(et_otherName, 24);
			icon = (TextView) niftyDialog.findViewById(R.id.icon);
			et_otherName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// The keyboard's Done action confirms exactly like the next-step button.
					// Returning true consumes the action.
					if(actionId == EditorInfo.IME_ACTION_DONE){
						confirmOther();
						 return true;
					}
					return false;
				}
			});
			et_otherName.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					// Every edit overwrites the shared clothes_want with the trimmed text,
					// replacing any category name set by the list click.
					SelectTagActivity.clothes_want = et_otherName.getText().toString().trim();
				}
			});
			
		}
		Util_input.showKeyboard(et_otherName);
		// Clearing the text fires the watcher, which sets clothes_want to "". For example, after
		// tapping an item named "X", the value "X" is wiped, so confirming without typing fails
		// the empty check.
		et_otherName.setText("");
		icon.setText(isType?"请输入其他品类名称":"请输入其他款式名称");
		icon.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, isType?R.drawable.icon_others:R.drawable.icon_others_more);
		niftyDialog.show();
	}
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_selecttype;
	}
	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		lLayout_bg = (ImageView) parentView.findViewById(R.id.lLayout_bg);
		tv_WntInfo = (TextView) parentView.findViewById(R.id.tv_WntInfo);
		horizonalListView = (HorizontalListView) parentView.findViewById(R.id.horizonalListView);
		horizonalListView_secondary = (HorizontalListView) parentView.findViewById(R.id.horizonalListView_sub);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Both animators are loaded once and reused. Callers call setTarget before each start to
		// point them at whichever list is sliding in.
		push_right_in = AnimatorInflater.loadAnimator(getActivity(), R.animator.push_right_in);  
		push_left_in = AnimatorInflater.loadAnimator(getActivity(), R.animator.push_left_in);  
	}
	/**
	 * Colors and sizes the first prefix.length() characters of fullText, so prefix must be a prefix of
	 * fullText and no longer than it, or setSpan throws. For example, "你想要的是？" styles characters 0 to
	 * 6 and leaves the hint line plain.
	 */
	public static void setTipTitle(TextView tv,String prefix,String fullText){
		SpannableString ss1 = new SpannableString(fullText);  
        //设置前景颜色
		ss1.setSpan(new ForegroundColorSpan(MyApplication.mInstance.getResources().getColor(R.color.black7)), 0, prefix.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss1.setSpan(new AbsoluteSizeSpan(Util_device.dp2px(MyApplication.mInstance, 16)), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        //设置给TextView
        tv.setText(ss1); 
	}
	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		lLayout_bg.setImageBitmap(SelectTagActivity.fastblur);
		
		setTipTitle(tv_WntInfo, "你想要的是？", "你想要的是？\n点击选择一个品类...");
		
		List<WishType> wishTypes = JSONObject.parseArray(Util_sp.getString("SP_jsonCache_DefaultCategory"),WishType.class);
		final WishTypeAdapter wishTypeAdapter = new WishTypeAdapter();
		final  WishTypeAdapter wishSecondaryTypeAdapter = new WishTypeAdapter();
		// The primary list stays hidden until the 400 ms delayed runnable reveals it with the
		// slide-in animation.
		horizonalListView.setVisibility(View.INVISIBLE);
		horizonalListView.setAdapter(wishTypeAdapter);
		horizonalListView_secondary.setAdapter(wishSecondaryTypeAdapter);
		horizonalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Style_ClassTab, 1);
				final WishType wishType = wishTypeAdapter.getDataList().get(position);
				SelectTagActivity.clothes_want = wishType.getCir_name();
				SelectTagActivity.category_cir_id =wishType.getCir_id();
				// Both statics are written before this branch, so the dialog path also leaves
				// category_cir_id set to "0".
				if("0".equals(wishType.getCir_id())){
					showOtherDialog(true);
				}else{
					// Replaces any earlier tag with the chosen category before checking for
					// subcategories.
					SelectTagActivity.tagimage.clearTagView();
					SelectTagActivity.addEditableTag(wishType.getCir_name(),wishType.getCir_id());
					List<WishType> sub_cys = wishTypeAdapter.getDataList().get(position).getSub_category();
					// A category with no subcategories (null or empty) goes straight on to
					// toCircleTag without showing the second level.
					if(sub_cys == null || sub_cys.size() == 0){
						SelectTagActivity.toCircleTag((BaseActivity) getActivity());
						return;
					}
					setTipTitle(tv_WntInfo, "你想要的是？", "你想要的是？\n点击下方选择一个款式...");
					// The "返回" entry is inserted into the category's own sub-list, which persists
					// across taps. The first-name check stops a second insert: [A, B] becomes [返回,
					// A, B] once, and a later tap on the same category sees "返回" at index 0 and
					// leaves the list as it is.
					if(!"返回".equals(sub_cys.get(0).getCir_name())){
						WishType secondaryType = new WishType();
						secondaryType.setImg("res:///" + R.drawable.icon_back);
						secondaryType.setCir_name("返回");
						sub_cys.add(0,secondaryType);
					}
					horizonalListView.setVisibility(View.INVISIBLE);
					horizonalListView_secondary.setVisibility(View.VISIBLE);
					push_right_in.setTarget(horizonalListView_secondary);
					push_right_in.start();
					wishSecondaryTypeAdapter.setDataList(sub_cys);
					wishSecondaryTypeAdapter.notifyDataSetInvalidated();
				}
				
			}
		});
		horizonalListView_secondary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Style_TypeTab, 1);
				// Index 0 of the secondary list is always the inserted back entry. Tapping it
				// restores the primary list and slides it in from the left.
				if(position == 0){
					setTipTitle(tv_WntInfo, "你想要的是？", "你想要的是？\n点击下方选择一个品类...");
					horizonalListView.setVisibility(View.VISIBLE);
					horizonalListView_secondary.setVisibility(View.INVISIBLE);
					push_left_in.setTarget(horizonalListView);
					push_left_in.start();
				}else{
					final WishType wishType = wishSecondaryTypeAdapter.getDataList().get(position);
					// A subcategory with cir_id "0" opens the dialog in style mode. confirmOther
					// later replaces all tags with the typed name.
					if("0".equals(wishType.getCir_id())){
						showOtherDialog(false);
					}else{
						SelectTagActivity.clothes_want = wishType.getCir_name();
						// With no tag present, a new one is added and the list stays on screen.
						// Otherwise the first tag's id, title and visible label are rewritten in
						// place, and only this branch moves on to toCircleTag.
						if(SelectTagActivity.tagimage.tagList.size() == 0){
							SelectTagActivity.addEditableTag(wishType.getCir_name(),wishType.getCir_id());
						}else{
							Tags tag = SelectTagActivity.tagimage.tagList.get(0);
							tag.setMk_id(wishType.getCir_id());
							tag.setTitle(wishType.getCir_name());
							TextView tv = ((TextView)tag.getView().findViewById(R.id.tag_text));
							tv.setText(wishType.getCir_name());
							SelectTagActivity.toCircleTag((BaseActivity) getActivity());
						}
					}
				}
			}
		});
		// The data is set after both listeners are attached. The list is still invisible at this
		// point, and the posted runnable shows and animates it.
		wishTypeAdapter.setDataList(wishTypes);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				horizonalListView.setVisibility(View.VISIBLE);
				push_right_in.setTarget(horizonalListView);
				push_right_in.start();
			}
		}, 400);
	}
	/**
	 * Serves both lists. The item view is inflated once in onCreateViewHolder and its holder is
	 * stored as the view tag, so onBindViewHolder can refill it by position.
	 */
	class WishTypeAdapter extends BaseListAdapter<WishType>{

		public WishTypeAdapter() {
		}

		@Override
		protected View onCreateViewHolder(int position, ViewGroup parent) {
			View convertView = View.inflate(getActivity(), R.layout.item_wishtype, null);
			ViewHolder holder = new ViewHolder();
			holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.iv);
			holder.tv = (TextView) convertView.findViewById(R.id.tv);
			holder.rLayout_WishType = (LinearLayout) convertView.findViewById(R.id.rLayout_WishType);
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		protected void onBindViewHolder(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			WishType wishType = getItem(position);
			holder.tv.setText(wishType.getCir_name().trim());
			// The image is set only when the URL string is non-empty.
			if(!TextUtils.isEmpty(wishType.getImg()))
			holder.iv.setImageURI(Uri.parse(wishType.getImg()));
			// Every item gets 20 dp of left padding, and the last also gets 20 dp on the right.
			// The row therefore has equal 20 dp gaps between items and at both ends.
			if(position == getCount() -1){
				holder.rLayout_WishType.setPadding(Util_device.dp2px(MyApplication.mInstance, 20), 0,Util_device.dp2px(MyApplication.mInstance, 20), 0);
			}else{
				holder.rLayout_WishType.setPadding(Util_device.dp2px(MyApplication.mInstance, 20), 0,0, 0);
			}
		}
		/**
		 * Caches the three child views of an item layout so binding avoids repeated findViewById
		 * lookups.
		 */
		class ViewHolder {
			SimpleDraweeView iv;
			TextView tv;
			LinearLayout rLayout_WishType;
			
		}
		
	}
}
