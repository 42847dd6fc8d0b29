/*
 * Static helpers that fill in reusable row layouts. Each takes an already inflated row, or a root
 * view plus the id of an included layout, and looks up fixed child ids such as tv_name, tv_value,
 * et_value, line1 and line2. It then sets text, hints, icons, divider visibility or input limits
 * and returns the child the caller still has to fill or read. No state is kept between calls, so
 * the layout passed in must contain the ids a method looks up or the cast or call on that child
 * fails.
 */
package com.galrafen.beauty.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.galrafen.beauty.R;

public class Util_layout {

	//---------------------------------------------------item_toggle-----------------------------------------------------------------------
	//*
	// 设置开关
	// @param itemView 子项视图
	// @param keyStr   文字信息
	//*
	public static SwitchButton setItemToggle(View itemView, String keyStr) {
		//设置显示信息
		((TextView) itemView.findViewById(R.id.tv_name)).setText(keyStr);
		// Only the label is set here; the checked state and change listener are left to the
		// caller, which is why the SwitchButton itself is returned.
		return (SwitchButton) itemView.findViewById(R.id.switchButton);
	}

	//---------------------------------------------------item_section-----------------------------------------------------------------------
	//*
	// 设置区间
	// @param itemView   子项视图
	// @param textString 文字信息
	// @param inputType  输入类型
	// @param letterNum  限制输入字符的长度
	// @return 所带的两个编辑框
	//*
	public static EditText[] setItemSection(View itemView, String textString) {
		// Short form defaults to numeric input capped at 2 characters per box, so a range such as
		// 18 to 35 fits but 100 does not.
		return setItemSection(itemView, textString, InputType.TYPE_CLASS_NUMBER, 2);
	}

	public static EditText[] setItemSection(View itemView, String textString, int inputType, int letterNum) {
		//设置显示信息
		((TextView) itemView.findViewById(R.id.tv_name)).setText(textString);

		EditText et_value1 = (EditText) itemView.findViewById(R.id.et_value1);
		EditText et_value2 = (EditText) itemView.findViewById(R.id.et_value2);

		//设置输入类型和最大长度
		et_value1.setInputType(inputType);
		et_value2.setInputType(inputType);
		// One filter array is shared by both boxes, but LengthFilter counts each box's own text,
		// so with letterNum 2 each field takes at most two characters; setFilters replaces any
		// filters the XML declared.
		InputFilter[] inputFilters = {new InputFilter.LengthFilter(letterNum)};
		et_value1.setFilters(inputFilters);
		et_value2.setFilters(inputFilters);

		//返回编辑框
		return new EditText[]{et_value1, et_value2};
	}

	//---------------------------------------------------item_input---------------------------------------------------------------------------------------------
	//*
	// 设置输入框
	// @param contentView      子项视图所在的根视图
	// @param includeItemInput 子项视图的ID
	// @param textString       输入框的文字信息
	// @param edtextHint       输入框的提示信息
	// @return 所带的编辑框，找不到子项视图时为null
	//*
	public static EditText setItemInput(View contentView, int includeItemInput, String textString, String edtextHint) {
		// Stays null when includeItemInput is not found under contentView, so callers must
		// null-check the returned box.
		EditText view_edtext = null;
		//设置显示信息
		View include_item_input = contentView.findViewById(includeItemInput);
		if (include_item_input != null) {
			((TextView) include_item_input.findViewById(R.id.tv_name)).setText(textString);
			view_edtext = (EditText) include_item_input.findViewById(R.id.et_value);
			view_edtext.setHint(edtextHint);
		}
		//返回编辑框
		return view_edtext;
	}

	//---------------------------------------------------item_choose-----------------------------------------------------------------------
	public static TextView setItemChoose(View itemView, SpannableString keyStr, View.OnClickListener onClickObserver) {
		// Every shorter overload delegates to the seven-argument form with no icon (0), a zero
		// top-divider margin, the top divider shown, and the bottom divider shown unless
		// ishiddenLine2 is passed.
		return setItemChoose(itemView, 0, keyStr, onClickObserver, 0, false, false);
	}

	//*
	// 设置选择
	// @param itemView   子项视图
	// @param keyStr     文字信息
	// @return 关键信息的TextView
	//*
	public static TextView setItemChoose(View itemView, int imgRid, SpannableString keyStr, View.OnClickListener onClickObserver) {
		return setItemChoose(itemView, imgRid, keyStr, onClickObserver, 0, false, false);
	}

	public static TextView setItemChoose(View itemView, int imgRid, SpannableString keyStr, View.OnClickListener onClickObserver, boolean ishiddenLine2) {
		return setItemChoose(itemView, imgRid, keyStr, onClickObserver, 0, false, ishiddenLine2);
	}

	public static TextView setItemChoose(View itemView, SpannableString keyStr, View.OnClickListener onClickObserver, int line1LeftMargin, boolean ishiddenLine2) {
		return setItemChoose(itemView, 0, keyStr, onClickObserver, line1LeftMargin, false, ishiddenLine2);
	}

	/**
	 * @param itemView        子项视图
	 * @param imgRid          左侧图标，大于0时显示
	 * @param keyStr          文字信息
	 * @param onClickObserver 点击的对象
	 * @param line1LeftMargin     上分割线的左边距
	 * @param ishiddenLine1   是否隐藏上分割线
	 * @param ishiddenLine2   是否隐藏下分割线
	 * @return 说明信息的TextView
	 */
	public static TextView setItemChoose(View itemView, int imgRid, SpannableString keyStr, View.OnClickListener onClickObserver, int line1LeftMargin, boolean ishiddenLine1, boolean ishiddenLine2) {
		// The cast requires line1's parent to be a RelativeLayout; the margin is written straight
		// into its existing params, and 0 lets the top divider start at the left edge.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) itemView.findViewById(R.id.line1).getLayoutParams();
		params.leftMargin = line1LeftMargin;

		itemView.findViewById(R.id.line1).setVisibility( ishiddenLine1?View.GONE:View.VISIBLE);
		itemView.findViewById(R.id.line2).setVisibility(ishiddenLine2? View.GONE:View.VISIBLE);

		TextView textView_key = (TextView) itemView.findViewById(R.id.tv_name);
		// The left icon is set only for a positive resource id; 0 or less leaves whatever compound
		// drawable the label already has.
		if(imgRid>0){
			textView_key.setCompoundDrawablesWithIntrinsicBounds(imgRid, 0, 0, 0);
		}
		//key,保持不变
		textView_key.setText(keyStr);
		//设置点击事件监听者
		if (onClickObserver != null) {
			// A null listener leaves any earlier click listener on the row in place instead of
			// clearing it.
			itemView.setOnClickListener(onClickObserver);
		}
		//设置value,返回说明信息的TextView
		return (TextView) itemView.findViewById(R.id.tv_value);
	}

	//---------------------------------------------------set_image_text-----------------------------------------------------------------------
	//*
	// 设置图片文字：用于登录、注册界面中
	// @param itemView   子项信息
	// @param keyStr     描述信息
	// @param topDp      距离顶部的距离
	// @param imgResId   图片的ID
	// @param clickObserver  点击的对象
	//*
	public static ImageView setImageText(View itemView, SpannableString keyStr, int topDp, int imgResId, View.OnClickListener clickObserver) {
		ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
		TextView textView = (TextView) itemView.findViewById(R.id.textView);

		//设置图片和文字
		imageView.setImageResource(imgResId);
		// topDp goes into topMargin unconverted, so the value is applied as pixels; the cast
		// requires textView's parent to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
		params.topMargin = topDp;
		textView.setText(keyStr);

		//设置监听者
		itemView.setOnClickListener(clickObserver);
		return imageView;
	}

	//---------------------------------------------------item_show---------------------------------------------------------------------------------------
	//*
	// 设置选择
	// @param itemView   子项视图
	// @param keyStr     文字信息
	// @return 关键信息的TextView
	//*
	public static TextView setItemShow(View itemView, SpannableString keyStr) {
		// A null itemView returns null; this layout's label id is tv_key, not tv_name as in the
		// other rows.
		TextView value = null;
		if (itemView != null) {
			((TextView) itemView.findViewById(R.id.tv_key)).setText(keyStr);
			value = (TextView) itemView.findViewById(R.id.tv_value);
		}
		return value;
	}

	//---------------------------------------------------item_bottom_2btn---------------------------------------------------------------------------------------
	//*
	// 设置底部选择按钮   例如：服务协议，忘记密码
	// @param contentView    子项视图所在的根视图
	// @param includeViewId  需要添加的子项视图
	// @param keyStrLeft      文字信息
	// @param keyStrRight      文字信息
	// @param imageResId     图片信息
	// @param clickListener  点击的对象
	//*
	public static void setBottom2Btn(View contentView, int includeViewId, String keyStrLeft, String keyStrRight, int imageResId, View.OnClickListener clickListener) {
		View include = contentView.findViewById(includeViewId);
		if (include != null) {
			// Made visible on every call, whatever visibility the included layout declared.
			include.setVisibility(View.VISIBLE);
			TextView textViewleft = (TextView) include.findViewById(R.id.tv_left);
			TextView textViewRight = (TextView) include.findViewById(R.id.tv_right);
			// Null or empty left text hides the left button; it still receives the listener below,
			// but a GONE view cannot be tapped.
			if(TextUtils.isEmpty(keyStrLeft)){
				textViewleft.setVisibility(View.GONE);
			}else{
				textViewleft.setText(keyStrLeft);
			}
			textViewRight.setText(keyStrRight);
			// The right button's icon is drawn to the left of its text; imageResId 0 clears any
			// left drawable.
			textViewRight.setCompoundDrawablesWithIntrinsicBounds(imageResId, 0, 0, 0);

			// Both buttons share one listener, so the caller tells them apart by the clicked
			// view's id, tv_left or tv_right.
			textViewleft.setOnClickListener(clickListener);
			textViewRight.setOnClickListener(clickListener);
		}
	}

}
