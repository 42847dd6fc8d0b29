/*
 * Runs the tag picker with the title that itemClick checks for, so hitting the limit shows the
 * push message; hot and all labels turn red and orange.
 */
package com.galrafen.beauty.controller.activity;

import com.galrafen.beauty.R;

public class AddPushCircleActivity extends AddCircleTagActivity{
	@Override
	protected void setViews(){
		super.setViews();
		
		tvTitle.setText("推送到圈子");
		
	     // 热门待选区域
		tv_hotcircle.setBackgroundResource(R.drawable.rectangle_red_corner3);
		// 全部待选区域
		tv_allcircle.setBackgroundResource(R.drawable.rectangle_orange_corner3);
	}
}
